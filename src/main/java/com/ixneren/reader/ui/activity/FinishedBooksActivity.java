/*
 * Builds a sectioned sale page from one FinishedBookResult: each section is a list of BookInfo,
 * and the adapter receives a list of these lists. showFinishedBooksInfo orders the sections as
 * banner, limited-time sale, four coin-price tiers, then four themed categories. It skips any
 * section that is null or empty and tags items with a type and a fallback title. Loading goes
 * through the injected presenter, and isRefresh blocks overlapping pull-to-refresh requests until
 * complete or showError resets it.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.FinishedBookResult;
import com.ixneren.reader.ui.adapter.FinishedBooksAdapter;
import com.ixneren.reader.ui.contract.FinishedBooksContract;
import com.ixneren.reader.ui.presenter.FinishedBooksPresenter;
import com.ixneren.reader.utils.IdPool;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 单本特卖
 */

public class FinishedBooksActivity extends BaseRVActivity<List<FinishedBookResult.DataBean.BookInfo>> implements FinishedBooksContract.View {

    private static final String TAG = "FinishedBooksActivity";
    @Inject
    FinishedBooksPresenter mPresenter;
    /**
     * Set by onRefresh and cleared by complete and showError, so pull-to-refresh starts at most
     * one request at a time.
     */
    private boolean isRefresh = false;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FinishedBooksActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_reader_finshedbooks;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("单本特卖");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(FinishedBooksAdapter.class, true, false);
        if (mAdapter != null) mAdapter.setNoMore(R.layout.wellchosen_nomore_view);
        // The first load is started here directly, without setting isRefresh.
        mPresenter.getFinishedBooksInfo();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void showError(Exception e) {
        // isLoadFinish comes from BaseRVActivity; both flags are reset on error as well as on
        // success, so later refreshes are allowed.
        isRefresh = false;
        isLoadFinish = true;
        mRecyclerView.setRefreshing(false);
        loaddingError();
    }

    @Override
    public void complete() {
        isLoadFinish = true;
        isRefresh = false;
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showFinishedBooksInfo(FinishedBookResult finishedBookResult) {
        // Clearing first makes each response replace the whole list instead of appending to it.
        mAdapter.clear();

        List<List<FinishedBookResult.DataBean.BookInfo>> finishedBookResultList = new ArrayList<>();

        //轮播图
        if (finishedBookResult.data.banner != null && finishedBookResult.data.banner.size() > 0) {
            // In the banner and sale sections only the first item gets a type and a fallback
            // title: type 0 marks the banner and 3 the sale block, while resetItemDataInfo uses 1
            // and 2.
            finishedBookResult.data.banner.get(0).type = 0;
            if (finishedBookResult.data.banner.get(0).title == null)
                finishedBookResult.data.banner.get(0).title = "单本特卖轮播图";
            finishedBookResultList.add(finishedBookResult.data.banner);
        }
        //限时抢购
        if (finishedBookResult.data.sale != null && finishedBookResult.data.sale.size() > 0) {
            finishedBookResult.data.sale.get(0).type = 3;
            if (finishedBookResult.data.sale.get(0).title == null)
                finishedBookResult.data.sale.get(0).title = "特惠·限时抢购";
            // With more than four sale items, four indices from IdPool.takeIds(4, size) pick the
            // entries shown (9 items need four indices below 9); the first picked item is then
            // retagged, because the original first item may not be among them.
            if (finishedBookResult.data.sale.size() <= 4) {
                finishedBookResultList.add(finishedBookResult.data.sale);
            } else {
                List<Long> longList = IdPool.takeIds(4, finishedBookResult.data.sale.size());
                List<FinishedBookResult.DataBean.BookInfo> needShowList = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    needShowList.add(finishedBookResult.data.sale.get(longList.get(i).intValue()));
                }
                needShowList.get(0).type = 3;
                if (needShowList.get(0).title == null)
                    needShowList.get(0).title = "特惠·限时抢购";
                finishedBookResultList.add(needShowList);
            }
        }
        //1000K币
        //500~999K币
        //101~499K币
        //100K币
        showTitle_Kb = true;
        // showTitle_Kb was just set to true, so the first non-empty coin tier shows its title and
        // resetItemDataInfo turns the flag off for later tiers; if kb1000 is empty, for example,
        // kb500 is the tier that shows it.
        if (finishedBookResult.data.kb1000 != null && finishedBookResult.data.kb1000.size() > 0)
            finishedBookResultList.add(resetItemDataInfo(finishedBookResult.data.kb1000, 1, "1000K币+专区"));
        if (finishedBookResult.data.kb500 != null && finishedBookResult.data.kb500.size() > 0)
            finishedBookResultList.add(resetItemDataInfo(finishedBookResult.data.kb500, 1, "500~999K币专区"));
        if (finishedBookResult.data.kb101 != null && finishedBookResult.data.kb101.size() > 0)
            finishedBookResultList.add(resetItemDataInfo(finishedBookResult.data.kb101, 1, "101~499K币专区"));
        if (finishedBookResult.data.kb100 != null && finishedBookResult.data.kb100.size() > 0)
            finishedBookResultList.add(resetItemDataInfo(finishedBookResult.data.kb100, 1, "100K币专区"));
        //影视原著
        //热血青春
        //出版畅销
        //当代经典
        showTitle_Kb = true;
        // The flag is set back to true above, so the first non-empty themed category also shows
        // its title while later ones do not.
        if (finishedBookResult.data.film != null && finishedBookResult.data.film.size() > 0)
            finishedBookResultList.add(resetItemDataInfo(finishedBookResult.data.film, 2, "影视原著"));
        if (finishedBookResult.data.youth != null && finishedBookResult.data.youth.size() > 0)
            finishedBookResultList.add(resetItemDataInfo(finishedBookResult.data.youth, 2, "热血青春"));
        if (finishedBookResult.data.publish != null && finishedBookResult.data.publish.size() > 0)
            finishedBookResultList.add(resetItemDataInfo(finishedBookResult.data.publish, 2, "出版畅销"));
        if (finishedBookResult.data.classical != null && finishedBookResult.data.classical.size() > 0)
            finishedBookResultList.add(resetItemDataInfo(finishedBookResult.data.classical, 2, "当代经典"));


        mAdapter.addAll(finishedBookResultList);
    }

    /**
     * Shared by showFinishedBooksInfo and resetItemDataInfo; its value at each call decides
     * whether that group's items show a title.
     */
    private boolean showTitle_Kb = true;

    /**
     * 设置条目类型和标题，超过4条时只取其中4条
     */
    private List<FinishedBookResult.DataBean.BookInfo> resetItemDataInfo(List<FinishedBookResult.DataBean.BookInfo> data, int dataType, String title) {
        // Tags every item, not just the first, with the type, the fallback title and the current
        // showTitle_Kb, then lowers the flag; a group larger than four is cut to four entries
        // chosen by IdPool.takeIds, and a smaller one is returned as the same list.
        List<FinishedBookResult.DataBean.BookInfo> listShow;
        for (int j = 0; j < data.size(); j++) {
            data.get(j).type = dataType;
            if (data.get(j).title == null)
                data.get(j).title = title;
            data.get(j).showTitle = showTitle_Kb;
        }
        showTitle_Kb = false;

        if (data.size() > 4) {
            List<Long> longList = IdPool.takeIds(4, data.size());
            listShow = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                listShow.add(data.get(longList.get(i).intValue()));
            }
            return listShow;
        } else {
            return data;
        }

    }


    @Override
    protected void onDestroy() {
        if (mPresenter != null)
            mPresenter.detachView();
        super.onDestroy();
        // The cast requires mAdapter to be the FinishedBooksAdapter created in configViews.
        if (mAdapter != null)
            ((FinishedBooksAdapter) mAdapter).removeHandler();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Ignored while a refresh request is pending, so repeated pull gestures start only one
        // request.
        if (mAdapter != null && !isRefresh) {
            isRefresh = true;
            mPresenter.getFinishedBooksInfo();
        }
    }
}

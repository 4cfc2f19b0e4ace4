/*
 * Shows a book's fan honor board: a fan summary with score, rank, title and level badge above a
 * paged vertical list of ranked fans. The first request waits until the tab becomes visible with
 * an empty list. Page numbers are derived from how many items the adapter already holds, at 20 per
 * page. Pull-to-refresh asks for page 1, and the base class's refresh and load-more paths ask for
 * the next page. showFansHonor clears the list on page 1, appends later pages and stops load-more
 * once the count reaches the server's total.
 */
package com.ixneren.reader.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.HonorFansItemData;
import com.ixneren.reader.model.HonorFansResult;
import com.ixneren.reader.ui.activity.RewardActivity;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.ixneren.reader.ui.adapter.HonorFansAdapter;
import com.ixneren.reader.ui.contract.HonorFansContract;
import com.ixneren.reader.ui.presenter.HonorFansPresenter;
import com.ixneren.reader.view.MySwipeRefreshLayout;

/**
 * 粉丝荣誉榜
 */
public class HonorFansFragment extends BaseRVFragment<HonorFansPresenter, HonorFansItemData> implements View.OnClickListener, HonorFansContract.View {
    /**
     * The page number is count / pageSize + 1 using integer division, so 0 items requests page 1
     * and 40 items requests page 3.
     */
    private final int pageSize=20;
    @Bind(R.id.fans_title_tv)TextView fansTitleTv;
    @Bind(R.id.fans_info_tv)TextView fansInfoTv;
    @Bind(R.id.fans_rule_tv)TextView fansRuleTv;
    @Bind(R.id.swiperefreshlayout)MySwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.honor_fans_level_title)ImageView honorFansLevelTitle;
    @Bind(R.id.honor_book_empty_reward_tv)TextView honor_book_empty_reward_tv;
    private String bookId="0";

    /**
     * Maps a fan level to its badge drawable for keys 0 to 19; SparseIntArray.get returns 0 for
     * any other level.
     */
    private SparseIntArray levelMap;

    public static HonorFansFragment newInstance(String bookId) {
        HonorFansFragment fragment = new HonorFansFragment();
        Bundle bundle=new Bundle();
        bundle.putString("bookId",bookId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public HonorFansFragment(){}

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_honor_fans;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initDatas() {
        bookId=getArguments().getString("bookId");
        // Built here, so showFansHonor depends on initDatas having run first.
        levelMap=new SparseIntArray();

        levelMap.put(0,R.drawable.fans_level_0);
        levelMap.put(1,R.drawable.fans_level_1);
        levelMap.put(2,R.drawable.fans_level_2);
        levelMap.put(3,R.drawable.fans_level_3);
        levelMap.put(4,R.drawable.fans_level_4);
        levelMap.put(5,R.drawable.fans_level_5);
        levelMap.put(6,R.drawable.fans_level_6);
        levelMap.put(7,R.drawable.fans_level_7);
        levelMap.put(8,R.drawable.fans_level_8);
        levelMap.put(9,R.drawable.fans_level_9);
        levelMap.put(10,R.drawable.fans_level_10);
        levelMap.put(11,R.drawable.fans_level_11);
        levelMap.put(12,R.drawable.fans_level_12);
        levelMap.put(13,R.drawable.fans_level_13);
        levelMap.put(14,R.drawable.fans_level_14);
        levelMap.put(15,R.drawable.fans_level_15);
        levelMap.put(16,R.drawable.fans_level_16);
        levelMap.put(17,R.drawable.fans_level_17);
        levelMap.put(18,R.drawable.fans_level_18);
        levelMap.put(19,R.drawable.fans_level_19);

    }

    @Override
    public void showError(Exception e) {
        loaddingError();
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    public void complete() {
        if (mRecyclerView!=null){
            mRecyclerView.setRefreshing(false);
        }
        swiperefreshlayout.setRefreshing(false);
    }

    /**
     * Loads only when the tab becomes visible while the list is empty; at that point the formula
     * gives 0 / 20 + 1 = page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            //此时说明可视
            if (mAdapter.getCount()<=0){
                mPresenter.getFansHonor(bookId, mAdapter.getCount() / pageSize+1, pageSize);
            }
        }
    }

    /**
     * Unlike the book board, no request is sent here, because the first load comes from
     * setUserVisibleHint.
     */
    @Override
    public void configViews() {
        //recycleview初始化相关
        initAdapter(HonorFansAdapter.class,false,true);
        mRecyclerView.setRefreshing(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        fansRuleTv.setOnClickListener(this);
        honor_book_empty_reward_tv.setOnClickListener(this);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asking for page 1 makes showFansHonor clear the list, so a pull-to-refresh
                // rebuilds it from the top.
                mPresenter.getFansHonor(bookId, 1, pageSize);
            }
        });
    }

    /**
     * The base class's refresh path requests the page after the items already loaded, not page 1.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getFansHonor(bookId, mAdapter.getCount() / pageSize+1, pageSize);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        mPresenter.getFansHonor(bookId, mAdapter.getCount() / pageSize+1, pageSize);
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * A rank_num of 0 means unranked: the text is first set with the number and then overwritten
     * with "无". A null fans_info shows score 0, a placeholder title and no badge.
     */
    @Override
    public void showFansHonor(HonorFansResult result) {
        if(result.data.fans_info!=null){
            fansInfoTv.setText(Html.fromHtml(String.format(getString(R.string. honor_fans_info),result.data.fans_info.score,result.data.fans_info.rank_num+"")));
            if (result.data.fans_info.rank_num==0){
                fansInfoTv.setText(Html.fromHtml(String.format(getString(R.string. honor_fans_info),result.data.fans_info.score,"无")));
            }
            fansTitleTv.setText(Html.fromHtml(String.format(getString(R.string. honor_fans_title),result.data.fans_info.title)));
            honorFansLevelTitle.setVisibility(View.VISIBLE);
            honorFansLevelTitle.setImageResource(levelMap.get(result.data.fans_info.level));
        }else {
            fansInfoTv.setText(Html.fromHtml(String.format(getString(R.string. honor_fans_info),0,"无")));
            fansTitleTv.setText(Html.fromHtml(String.format(getString(R.string. honor_fans_title),"暂无称号")));
            honorFansLevelTitle.setVisibility(View.GONE);
        }
        // Page 1 or lower replaces the list and later pages append. For example, with total_num
        // 45, pages 1, 2 and 3 bring the count to 45, and stopMore then ends loading.
        if (result.data.fans_rank.others_data.cur_page<=1){
            mAdapter.clear();
        }
        mAdapter.addAll(result.data.fans_rank.lists);
        if (mAdapter.getCount()>=result.data.fans_rank.others_data.total_num){
            mAdapter.stopMore();
        }
    }

    /**
     * The rules link opens the same page as the book board but with tab 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fans_rule_tv:
                WebViewActivity.startActivity(mContext, "http://h5.novelsite.example/app/react/rongyu.html?tab=2");
                break;
            case R.id.honor_book_empty_reward_tv:
                RewardActivity.start(mContext, bookId);
                break;
        }
    }
}

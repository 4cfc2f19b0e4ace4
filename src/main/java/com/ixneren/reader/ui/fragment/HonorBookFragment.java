/*
 * Shows a book's reward honor board: a header with the cover, weekly and total reward figures and
 * a title level, above a three-column grid of rewarders. newInstance stores the book id and cover
 * URL as arguments, and initDatas reads them back. configViews sets up the grid and asks the
 * presenter for the board, and pull-to-refresh and load-more send the same request. The presenter
 * answers through showBookHonor, which chooses between the populated and empty-state headers,
 * replaces the grid contents and styles the header by title level. showError and complete stop the
 * spinners, and the rules and reward links open a web page or the reward screen.
 */
package com.ixneren.reader.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.HonorBookItemData;
import com.ixneren.reader.model.HonorBookResult;
import com.ixneren.reader.ui.activity.RewardActivity;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.ixneren.reader.ui.adapter.HonorBookAdapter;
import com.ixneren.reader.ui.contract.HonorBookContract;
import com.ixneren.reader.ui.presenter.HonorBookPresenter;
import com.ixneren.reader.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 书荣誉榜
 */
public class HonorBookFragment extends BaseRVFragment<HonorBookPresenter,HonorBookItemData> implements View.OnClickListener,HonorBookContract.View{
    /**
     * Holds "0" until initDatas replaces it with the argument; every presenter request in this
     * class sends this value.
     */
    private String bookId="0";
    private String bookImage="";
    /**
     * Last title level received; it is written only by showBookHonor, and 0 or less means the book
     * has no title.
     */
    private int bookLevel=0;
    private List<HonorBookItemData> list = new ArrayList<>();
    /**
     * Stays hidden until a result with at least one rewarder arrives; its background color follows
     * the title level.
     */
    @Bind(R.id.honor_book_header_fl)FrameLayout honorBookHeaderFl;
    @Bind(R.id.honor_book_header_image)ImageView honorBookHeaderImage;
    @Bind(R.id.honor_book_header_title_tv)TextView honorBookHeaderTitleTv;
    @Bind(R.id.honor_book_header_rules_tv)TextView honorBookHeaderRulesTv;
    @Bind(R.id.honor_book_header_week_tv)TextView honorBookHeaderWeekTv;
    @Bind(R.id.honor_book_header_total_tv)TextView honorBookHeaderTotalTv;
    @Bind(R.id.swiperefreshlayout)MySwipeRefreshLayout swiperefreshlayout;
    /**
     * Decorative frame over the cover, shown only when the title level is above 0.
     */
    @Bind(R.id.cover_bg)View cover_bg;
    @Bind(R.id.book_honor_title_iv)ImageView book_honor_title_iv;

    //无人打赏时显示
    @Bind(R.id.honor_book_empty_header_image)ImageView honor_book_empty_header_image;
    @Bind(R.id.honor_book_empty_header_rules_tv)TextView honor_book_empty_header_rules_tv;
    @Bind(R.id.honor_book_empty_reward_tv)TextView honor_book_empty_reward_tv;

    /**
     * The keys written here must match the ones initDatas reads, because the fragment gets its
     * book id and cover only from the argument bundle.
     */
    public static HonorBookFragment newInstance(String bookId,String bookImage) {
        HonorBookFragment fragment = new HonorBookFragment();
        Bundle bundle=new Bundle();
        bundle.putString("bookId",bookId);
        bundle.putString("bookImage",bookImage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The system re-creates fragments through a public no-argument constructor, so state must
     * travel in the arguments and not in constructor parameters.
     */
    public HonorBookFragment(){}

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_honor_book;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initDatas() {
        bookId=getArguments().getString("bookId");
        bookImage=getArguments().getString("bookImage");
    }

    /**
     * Reports the failure through the base class and stops the pull-to-refresh indicator, which
     * would otherwise keep spinning after a failed request.
     */
    @Override
    public void showError(Exception e) {
        loaddingError();
        swiperefreshlayout.setRefreshing(false);
    }

    /**
     * Clears both refresh indicators; only mRecyclerView is null-checked here.
     */
    @Override
    public void complete() {
        if (mRecyclerView!=null){
            mRecyclerView.setRefreshing(false);
        }
        swiperefreshlayout.setRefreshing(false);
    }

    /**
     * Hides the header until the first result decides which header to use, then swaps the default
     * list layout for a three-column grid without item decorations. The first request is sent
     * here, and pull-to-refresh repeats the same request.
     */
    @Override
    public void configViews() {
        honorBookHeaderFl.setVisibility(View.GONE);
        //recycleview初始化相关
        initAdapter(HonorBookAdapter.class, false,false);
        mRecyclerView.setRefreshing(false);
        mRecyclerView.removeAllItemDecoration();
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        honorBookHeaderRulesTv.setOnClickListener(this);
        honor_book_empty_header_rules_tv.setOnClickListener(this);
        honor_book_empty_reward_tv.setOnClickListener(this);

        mPresenter.getBookHonor(bookId);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getBookHonor(bookId);
            }
        });
    }

    /**
     * Requests the whole board again with no page argument, and showBookHonor clears the adapter
     * before adding, so load-more replaces the grid instead of appending to it.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        mPresenter.getBookHonor(bookId);
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * A non-null, non-empty list shows the header frame and loads the cover into its image;
     * otherwise the frame is hidden and the cover goes into the empty-state image. The default
     * cover is shown both while loading and if the load fails.
     */
    @Override
    public void showBookHonor(HonorBookResult result) {
        if (result.list!=null&&result.list.size()>0){
            //有人打赏时处理
            honorBookHeaderFl.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(bookImage)
                    .placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover)
                    .into(honorBookHeaderImage);
        }else {
            //头部显示无人打赏的相关处理
            honorBookHeaderFl.setVisibility(View.GONE);
            Glide.with(this)
                    .load(bookImage)
                    .placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover)
                    .into(honor_book_empty_header_image);
        }
        // A missing weekly rank is shown as amount 0 with the text "无" as its rank; for example,
        // week_rank with amount 120 and rank_num 3 fills both placeholders of the format string,
        // and Html.fromHtml then renders its markup.
        if (result.data.week_rank!=null){
            honorBookHeaderWeekTv.setText(Html.fromHtml(String.format(getString(R.string. honor_book_reward_week),result.data.week_rank.amount,result.data.week_rank.rank_num)));
        }else {
            honorBookHeaderWeekTv.setText(Html.fromHtml(String.format(getString(R.string. honor_book_reward_week),0,"无")));
        }
        if (result.data.total_rank!=null){
            honorBookHeaderTotalTv.setText(Html.fromHtml(String.format(getString(R.string. honor_book_reward_total),result.data.total_rank.amount,result.data.total_rank.rank_num)));
        }else {
            honorBookHeaderTotalTv.setText(Html.fromHtml(String.format(getString(R.string. honor_book_reward_total),0,"无")));
        }
        // Each response replaces the grid contents and scrolls back to the first item.
        mAdapter.clear();
        mAdapter.addAll(result.list);
        mRecyclerView.scrollToPosition(0);

        //背景颜色
        honorBookHeaderFl.setBackgroundColor(getResources().getColor(R.color.honor_book_bg_0));

        // The level-0 color set just above is the default, and only levels 1 to 3 override the
        // frame, icon and color. When data.book is null, the frame, icon and title visibility keep
        // whatever state they already had.
        if (result.data.book!=null){
            bookLevel=result.data.book.title_level;
            if (bookLevel>0){
                cover_bg.setVisibility(View.VISIBLE);
                book_honor_title_iv.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the title text's space in the layout while the
                // level icon is shown.
                honorBookHeaderTitleTv.setVisibility(View.INVISIBLE);
                switch (bookLevel){
                    case 1:
                        cover_bg.setBackgroundResource(R.drawable.honor_book_frame_1);
                        book_honor_title_iv.setImageResource(R.drawable.honor_book_title_icon_1);
                        //背景颜色
                        honorBookHeaderFl.setBackgroundColor(getResources().getColor(R.color.honor_book_bg_1));
                        break;
                    case 2:
                        cover_bg.setBackgroundResource(R.drawable.honor_book_frame_2);
                        book_honor_title_iv.setImageResource(R.drawable.honor_book_title_icon_2);
                        //背景颜色
                        honorBookHeaderFl.setBackgroundColor(getResources().getColor(R.color.honor_book_bg_2));
                        break;
                    case 3:
                        cover_bg.setBackgroundResource(R.drawable.honor_book_frame_3);
                        book_honor_title_iv.setImageResource(R.drawable.honor_book_title_icon_3);
                        //背景颜色
                        honorBookHeaderFl.setBackgroundColor(getResources().getColor(R.color.honor_book_bg_3));
                        break;
                }
            }else{
                cover_bg.setVisibility(View.GONE);
                book_honor_title_iv.setVisibility(View.INVISIBLE);
                honorBookHeaderTitleTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both rules links open the same page with tab 1, and the empty-state reward button opens
        // the reward screen for this book.
        switch (v.getId()){
            case R.id.honor_book_header_rules_tv:
            case R.id.honor_book_empty_header_rules_tv:
                WebViewActivity.startActivity(mContext, "http://h5.novelsite.example/app/react/rongyu.html?tab=1");
                break;
            case R.id.honor_book_empty_reward_tv:
                RewardActivity.start(mContext, bookId);
                break;
        }
    }
}

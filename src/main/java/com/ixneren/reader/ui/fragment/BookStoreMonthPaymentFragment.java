/*
 * Shows a recycler list filled through a presenter. configViews sets up the adapter, the divider
 * and the tip view, then triggers the first refresh. onRefresh clears the list, resets to page 1
 * and asks the presenter for that page, passing a timestamp kept in preferences under a key built
 * from TAG and the page number. The presenter answers through one of three callbacks:
 * showVerticalRecommendList appends items, showError records a timestamp and shows the error
 * state, and complete stops the refresh indicator.
 */
package com.ixneren.reader.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.MonthPaymentBookStoreData;
import com.ixneren.reader.ui.adapter.BookStoreMonthPaymentListAdapter;
import com.ixneren.reader.ui.contract.BookStoreMonthPaymentContract;
import com.ixneren.reader.ui.presenter.BookStoreMonthPaymentPresenter;
import com.ixneren.reader.utils.DensityUtils;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.ReaderUtils;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 全本包月
 */
public class BookStoreMonthPaymentFragment extends BaseRVFragment<BookStoreMonthPaymentPresenter, MonthPaymentBookStoreData.MonthPaymentStoreItem> implements BookStoreMonthPaymentContract.View {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @Bind(R.id.tvTip)
    TextView tipView;

    static {
        ajc$preClinit();
    }

    // join point description used by the analytics aspect around onResume
    private static void ajc$preClinit() {
        Factory factory = new Factory("BookStoreMonthPaymentFragment.java", BookStoreMonthPaymentFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.ixneren.reader.ui.fragment.BookStoreMonthPaymentFragment", "", "", "",
                "void"), 49);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookstore_monthpayment;
    }


    @Override
    protected void setupActivityComponent(AppComponent mainComponent) {
        // Lets the component inject this fragment's dependencies.
        mainComponent.inject(this);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This is the class's simple name, so preference keys read like
     * "BookStoreMonthPaymentFragmentPAGE1".
     */
    public static final String TAG = BookStoreMonthPaymentFragment.class.getSimpleName();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            try {
                super.onResume();
            } finally {
                // report the resume to the analytics aspect
                FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void configViews() {
        initAdapter(BookStoreMonthPaymentListAdapter.class, true, false);
        // The 10dp argument is converted to pixels, e.g. 20px at density 2.
        mRecyclerView.setItemDecoration(ContextCompat.getColor(activity, R.color.monthpayment_list_split_line_color), DensityUtils.dip2px(getContext(),10), 0, 0);
        ReaderUtils.tintBackgroundTm(mContext, tipView);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The time is saved only when items are already shown, under the page in effect before the
        // reset below; that page is 0 until the first refresh sets it to 1.
        if(mAdapter.getCount() > 0) {
            PreferenceUtils.getInstance().putLong(TAG + "PAGE" + page, System.currentTimeMillis());
        }

        mAdapter.clear();
        page = 1;
        // The stored time for page 1 goes to the presenter; after a refresh with items showing, it
        // is the time just written above.
        mPresenter.getVerticalRecommendList(page, PreferenceUtils.getInstance().getLong(TAG + "PAGE" + page));
    }

    @Override
    public void showVerticalRecommendList(MonthPaymentBookStoreData data){
        // Items are appended, and onRefresh clears the adapter beforehand, so a refresh shows only
        // the newly loaded items.
        mAdapter.addAll(data.data);
    }


    @Override
    public void showError(Exception e) {
        isLoadFinish = true;
        // The failure time is stored under the same page key that onRefresh reads, so the next
        // request for that page carries it.
        PreferenceUtils.getInstance().putLong(TAG + "PAGE" + page, System.currentTimeMillis());
        loaddingError();
    }

    @Override
    public void complete() {
        isLoadFinish = true;
        // Both complete and showError set isLoadFinish; only this path hides the pull-to-refresh
        // indicator.
        mRecyclerView.setRefreshing(false);
    }


    public static BookStoreMonthPaymentFragment newInstance() {
        return new BookStoreMonthPaymentFragment();
    }

    /**
     * Starts at 0 and becomes 1 on each refresh.
     */
    private int page = 0;
    private boolean isRefresh = false;

    @Override
    public void onItemClick(int position) {
    }

    /**
     * Lets onResume rethrow any Throwable unchanged through throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

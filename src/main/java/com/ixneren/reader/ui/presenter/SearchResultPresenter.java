/*
 * Runs a search with caller-supplied query parameters and shows the SearchResult on the attached
 * view. getSearchResultList passes the whole map to BookApi.getSearchResult, subscribes on
 * RxJava's io scheduler and observes on the Android main thread. It then applies the view-binding
 * transformer and ends in a SampleProgressObserver that forwards the result.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.SearchResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.SearchResultContract;
import com.ixneren.reader.utils.RxTransformers;

import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchResultPresenter extends RxPresenter<SearchResultContract.View>
        implements SearchResultContract.Presenter<SearchResultContract.View> {

    private BookApi bookApi;
    private final String TAG = SearchResultPresenter.class.getSimpleName();

    @Inject
    public SearchResultPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /* *
         * 获取搜索的结果排序列表
         *
         * */
    @Override
    public void getSearchResultList(Map<String, String> params) {
        // The params map is forwarded as given, so the caller decides every key and value and the
        // presenter adds none.
        addSubscrebe(bookApi.getSearchResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<SearchResult>(mView) {
                    @Override
                    public void onNext(SearchResult result) {
                        mView.showSearchResultList(result);
                    }
                }));
    }

}

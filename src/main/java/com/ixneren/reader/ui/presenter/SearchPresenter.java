/*
 * Backs the search screen with three independent requests: hot search terms, keyword autocomplete
 * and a result list. getHotWordList filters the hot-search response in a map step before delivery.
 * It drops every entry in the interest, hot and extend lists whose start and end times do not
 * enclose the current moment. The other two methods subscribe on the io scheduler and observe on
 * the Android main thread directly. None of the three composes the view-binding transformer.
 */
package com.ixneren.reader.ui.presenter;

import android.util.Log;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.HotSearchResult;
import com.ixneren.reader.model.SearchAutoCmpData;
import com.ixneren.reader.model.SearchHotWordsData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.SearchContract;
import com.ixneren.reader.utils.DateUtils2;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchPresenter extends RxPresenter<SearchContract.View>
        implements SearchContract.Presenter<SearchContract.View> {

    private BookApi bookApi;
    private final String TAG = SearchPresenter.class.getSimpleName();

    @Inject
    public SearchPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }


    // 获取搜索热词列表
    @Override
    public void getHotWordList() {
        addSubscrebe(bookApi.getHotSearch()
                .map(new Func1<HotSearchResult, HotSearchResult>() {
                    @Override
                    public HotSearchResult call(HotSearchResult hotSearchResult) {
                        // After a removal the later items shift down one index, so i-- makes the
                        // loop test the same index again. For example, with [A, B, C] and B
                        // expired, i goes from 1 to 0 and then back to 1, which now holds C.
                        for (int i = 0; i < hotSearchResult.data.lists.interest.lists.size(); i++) {
                            HotSearchResult.SearchDetailData bean = hotSearchResult.data.lists.interest.lists.get(i);
                            // An entry is kept only when DateUtils2.isNowBetween returns true for
                            // its start_time and end_time. Each dropped entry has its title
                            // logged, and remove(bean) removes the first element equal to it.
                            if (!DateUtils2.isNowBetween(bean.start_time, bean.end_time)) {
                                Log.i("sampleuser", bean.title);
                                // A null data, lists or sub-list object throws an exception inside
                                // map, and RxJava passes that exception to the observer's onError
                                // instead of onNext.
                                hotSearchResult.data.lists.interest.lists.remove(bean);
                                i--;
                            }
                        }

                        // The same filter is applied to the hot list, with the same step back of
                        // the index after each removal.
                        for (int i = 0; i < hotSearchResult.data.lists.hot.lists.size(); i++) {
                            HotSearchResult.SearchDetailData bean = hotSearchResult.data.lists.hot.lists.get(i);
                            if (!DateUtils2.isNowBetween(bean.start_time, bean.end_time)) {
                                Log.i("sampleuser", bean.title);
                                hotSearchResult.data.lists.hot.lists.remove(bean);
                                i--;
                            }
                        }

                        // The same filter is applied again to the extend list; the filtered object
                        // itself is returned, not a copy.
                        for (int i = 0; i < hotSearchResult.data.lists.extend.lists.size(); i++) {
                            HotSearchResult.SearchDetailData bean = hotSearchResult.data.lists.extend.lists.get(i);
                            if (!DateUtils2.isNowBetween(bean.start_time, bean.end_time)) {
                                Log.i("sampleuser", bean.title);
                                hotSearchResult.data.lists.extend.lists.remove(bean);
                                i--;
                            }
                        }

                        return hotSearchResult;
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<HotSearchResult>(mView) {
                    @Override
                    public void onNext(HotSearchResult data) {
                        mView.showHotWordList(data);
                    }
                }));
    }

    /* *
     * 获取搜索的自动匹配联想列表
     *
     * */
    @Override
    public void getAutoCompleteList(String keyWords) {
        // keyWords is sent unchanged, and the response goes to showAutoCompleteList on the main
        // thread.
        addSubscrebe(bookApi.getSearchAutoCmpData(keyWords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SampleProgressObserver<SearchAutoCmpData>(mView) {
                    @Override
                    public void onNext(SearchAutoCmpData data) {
                        mView.showAutoCompleteList(data);
                    }
                }));

    }

    // 获取搜索的结果排序列表
    @Override
    public void getSearchResultList(String keyWords) {
        // The request made here takes no arguments, so the keyWords parameter does not change what
        // is fetched.
        addSubscrebe(bookApi.getSearchHotWordsData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SampleProgressObserver<SearchHotWordsData>(mView) {
                    @Override
                    public void onNext(SearchHotWordsData data) {
                        mView.showSearchResultList(data);
                    }
                }));
    }
}

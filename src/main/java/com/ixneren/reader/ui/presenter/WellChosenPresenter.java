/*
 * Supplies the "well chosen" bookstore screen with recommendation lists (first page or label
 * pages), hot search terms and a horn message. The request methods call BookApi through the shared
 * scheduler transformer, register with addSubscrebe and push their results to matching view
 * methods. getFalseData instead shows an empty WellChosenData after a one-second delay, without
 * any request. The first page and later label pages both arrive through showVerticalRecommendList,
 * so the view cannot tell them apart by callback.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.BookStoreHornResult;
import com.ixneren.reader.model.HotSearchResult;
import com.ixneren.reader.model.WellChosenData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.WellChosenContract;
import com.ixneren.reader.utils.RxTransformers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class WellChosenPresenter extends RxPresenter<WellChosenContract.View> implements WellChosenContract.Presenter<WellChosenContract.View> {

    private static String TAG = "WellChosenPresenter";
    private BookApi bookApi;

    @Inject
    public WellChosenPresenter(BookApi api) {

        this.bookApi = api;
    }


    @Override
    public void getVerticalRecommendList(int sex) {

    }

    /**
     * Emits once after 1000 ms, then gives the view a newly built, empty WellChosenData.
     * Completion and errors are ignored.
     */
    public void getFalseData() {

        Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxTransformers.applySchedulers()).subscribe(
                new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                        mView.showVerticalRecommendList(new WellChosenData());
                    }
                }
        );

    }

    /**
     * Page 0 loads the first screen from getWellChosen with the given type. Any other page loads
     * label results from getWellChosenLabel, with type forced to "2". For example, page 3 with tag
     * "x" sends client, page "3", type "2" and key "x", plus sex when it is not null.
     */
    public void getVerticalRecommendList(String client, int page, long categoryId, int type, String sex, String tag) {

        Map<String, String> params = new HashMap<>();
        params.put("client", client);
        // A null sex leaves the key out of the request entirely instead of sending an empty value.
        if (sex != null) {

            params.put("sex", sex);
        }

        if (page == 0) {
            params.put("type", "" + type);

            addSubscrebe(bookApi.getWellChosen(params).compose(RxTransformers.applySchedulers())
                    .subscribe(new SampleProgressObserver<WellChosenData>(mView) {
                        @Override
                        public void onNext(WellChosenData wellChosenData) {
                            mView.showVerticalRecommendList(wellChosenData);
                        }
                    }));

        } else {
            params.put("page", "" + page);
            params.put("type", "2");
            if (tag != null){

                params.put("key", tag);
            }

            addSubscrebe(bookApi.getWellChosenLabel(params).compose(RxTransformers.applySchedulers())
                    .subscribe(new SampleProgressObserver<WellChosenData>(mView) {
                        @Override
                        public void onNext(WellChosenData wellChosenData) {
                            mView.showVerticalRecommendList(wellChosenData);
                        }
                    }));

        }

    }


    @Override
    public void getHotSearch() {

        addSubscrebe(bookApi.getHotSearch().compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<HotSearchResult>() {
                    @Override
                    public void onNext(HotSearchResult result) {
                        mView.showHotSearch(result);
                    }
                }));
    }

    @Override
    public void getBookStoreHorn() {


        // A plain Subscriber is used so that a failure goes directly to showBookStoreError instead
        // of through SampleProgressObserver.
        addSubscrebe(bookApi.getBookStoreHorn().compose(RxTransformers.applySchedulers()).subscribe(new Subscriber<BookStoreHornResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                mView.showBookStoreError();
            }

            @Override
            public void onNext(BookStoreHornResult bookStoreHornResult) {

                mView.showBookStoreHorn(bookStoreHornResult);
            }
        }));

    }
}

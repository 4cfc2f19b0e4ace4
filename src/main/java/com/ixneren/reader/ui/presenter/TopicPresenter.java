/*
 * Fetches the topic list and passes it to the view. Unlike the other presenters, getTopicList sets
 * its threads directly: the BookApi request subscribes on the io scheduler and its result is
 * observed on the Android main thread, before the view-binding transformer, so showTopicList runs
 * on the main thread. The subscription is registered with addSubscrebe so RxPresenter keeps it.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.TopicListResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.TopicContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicPresenter extends RxPresenter<TopicContract.View> implements TopicContract.Presenter<TopicContract.View> {

    private final String TAG = TopicPresenter.class.getSimpleName();

    private BookApi bookApi;

    @Inject
    public TopicPresenter(BookApi api) {

        this.bookApi=api;
    }


    @Override
    public void getTopicList() {

        addSubscrebe(bookApi.getTopicList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformers.bindView(mView)).
                subscribe(new SampleProgressObserver<TopicListResult>(mView) {

                    @Override
                    public void onNext(TopicListResult topicListResult) {

                        mView.showTopicList(topicListResult);
                    }
                }));

    }
}

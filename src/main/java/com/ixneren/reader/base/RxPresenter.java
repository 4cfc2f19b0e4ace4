/*
 * Keeps the view between attachView and detachView and gathers Rx subscriptions in one
 * CompositeSubscription, created on the first add, so detachView can drop the view and cancel all
 * of them at once.
 */
package com.ixneren.reader.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基于Rx的Presenter封装,控制订阅的生命周期
 */
public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {

    protected T mView;
    protected CompositeSubscription mCompositeSubscription;

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            // The composite is not replaced after this, and RxJava 1 unsubscribes anything added
            // to an unsubscribed CompositeSubscription at once, so a subscription added after
            // detachView is cancelled immediately.
            mCompositeSubscription.unsubscribe();
        }
    }

    protected void addSubscrebe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        unSubscribe();
    }
}

/*
 * Subscriber base class where subclasses write only onNext; completion is ignored and errors are
 * only printed.
 */
package com.ixneren.reader.observer;

import rx.Subscriber;

/**
 * 只关心结果的观察者：完成不处理，出错只打印
 */
public abstract class BaseObserver<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}

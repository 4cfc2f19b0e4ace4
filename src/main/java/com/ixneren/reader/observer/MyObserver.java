/*
 * Base RxJava subscriber that turns any Throwable into an ApiException through ExceptionEngine and
 * hands it to the subclass's onError(ApiException).
 */
package com.ixneren.reader.observer;

import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.exception.ExceptionEngine;

import rx.Subscriber;

public abstract class MyObserver<T> extends Subscriber<T> {


    @Override
    public void onError(Throwable e) {
        ApiException apiException = ExceptionEngine.handleException(e);
        // The variable is already typed ApiException, so the else branch runs only when
        // handleException returns null, and then wraps null with code 123.
        if (apiException instanceof ApiException) {
            onError((ApiException) apiException);
        } else {
            onError(new ApiException(apiException, 123));
        }
    }

    protected abstract void onError(ApiException taskException);


}

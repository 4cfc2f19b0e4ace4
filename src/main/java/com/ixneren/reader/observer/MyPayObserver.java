package com.ixneren.reader.observer;

import com.ixneren.reader.exception.ExceptionEngine;
import com.ixneren.reader.gson.ApiCodeException;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.utils.MessageUtil;

import rx.Subscriber;

public abstract class MyPayObserver<T extends BaseBean> extends Subscriber<T> {


    @Override
    public void onError(Throwable e) {
        // Server code errors show their message; any other error shows ExceptionEngine's text for it.
        if (e instanceof ApiCodeException) {
            MessageUtil.showMessage(e.getMessage());
        } else {
            MessageUtil.showMessage(ExceptionEngine.handleException(e).getDisplayMessage());
        }
    }
}

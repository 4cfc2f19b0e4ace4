package com.ixneren.reader.observer;

import com.ixneren.reader.gson.ApiCodeException;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.utils.MessageUtil;

import rx.Subscriber;

public abstract class MyPayObserver<T extends BaseBean> extends Subscriber<T> {


    @Override
    public void onError(Throwable e) {
        // Only server code errors show a message; any other error gives no feedback here.
        if (e instanceof ApiCodeException) {
            MessageUtil.showMessage(e.getMessage());
        }
    }
}

/*
 * A Handler that holds its target only weakly, so queued messages do not keep the target alive.
 * Each message goes to the callback together with the target, or is dropped once the target has
 * been collected.
 */
package com.ixneren.reader.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {

    private final WeakReference<T> mWeakReference;
    private final Callback<T> callback;

    public interface Callback<T> {
        void handleMessageByRef(T t, Message msg);
    }

    public WeakHandler(T t,Callback callback) {
        mWeakReference = new WeakReference<T>(t);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mWeakReference.get() != null) {
            callback.handleMessageByRef(mWeakReference.get(), msg);
        }
    }

}

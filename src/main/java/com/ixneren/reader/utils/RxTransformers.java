/*
 * Reusable RxJava 1 transformers for network calls: thread switching, cutting a stream off when
 * its activity is destroyed, and a Gson-serialized disk cache written and read through DiskCache.
 * saveToCache and fromCache pair by key, so the class passed to fromCache must match the type that
 * was written under that key.
 */
package com.ixneren.reader.utils;

import com.google.gson.Gson;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.base.rxlife.RxAppCompatActivity;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 常用的Observable变换
 */
public class RxTransformers {

    /**
     * Expiry passed to DiskCache for every cached entry: 3600 seconds is one hour.
     */
    private static final int CACHE_EXPIRY_SECONDS = 3600;

    /**
     * 在io线程请求，在主线程回调
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn runs the upstream work on the io pool and observeOn delivers items
                // on the main thread, so operators placed after this transformer also run on the
                // main thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 页面销毁后不再回调
     */
    public static <T> Observable.Transformer<T, T> bindView(final BaseContract.BaseView view) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Only RxAppCompatActivity exposes a destroy event; any other view gets the stream
                // back unchanged, with no cut-off.
                if (view instanceof RxAppCompatActivity) {
                    return observable.takeUntil(((RxAppCompatActivity) view).destroyEvent());
                }
                return observable;
            }
        };
    }

    /**
     * 把结果以json保存到磁盘缓存
     */
    public static <T> Observable.Transformer<T, T> saveToCache(final String key) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // The write runs on whichever thread emits the item, so composing this before
                // applySchedulers keeps the disk write off the main thread; null items are not
                // cached.
                return observable.doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        if (t != null) {
                            DiskCache.getDefault(ReaderApplication.getInstance())
                                    .putWithExpiry(key, new Gson().toJson(t), CACHE_EXPIRY_SECONDS);
                        }
                    }
                });
            }
        };
    }

    /**
     * 读取磁盘缓存，没有缓存时发射null
     */
    public static <T> Observable<T> fromCache(final String key, final Class<T> clazz) {
        // fromCallable reads only when subscribed, on the subscribing thread; a missing entry
        // yields null, which subscribers must handle.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                String json = DiskCache.getDefault(ReaderApplication.getInstance()).getAsString(key);
                return json == null ? null : new Gson().fromJson(json, clazz);
            }
        });
    }
}

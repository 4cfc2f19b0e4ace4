/*
 * Bridges Glide's callback targets to SampleProgressObserver. Each method calls onNext and then
 * onCompleted when the load finishes. Only loadImage reports failures through onError;
 * loadDrawable turns a failure into onNext(null).
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixneren.reader.observer.SampleProgressObserver;

import java.io.File;

/**
 * 用 Glide 加载网络图片，结果在主线程交给 observer
 */
public class ImageLoadUtils {

    /**
     * 把图片下载到 Glide 的磁盘缓存，onNext 收到本地文件路径（可交给 getBitmap）；失败走 onError
     */
    public static void loadImage(Context context, String url, final SampleProgressObserver<String> observer) {
        // downloadOnly stores the original file in Glide's disk cache without decoding it, so the
        // path handed to onNext points at that cached file.
        Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                observer.onNext(resource.getAbsolutePath());
                observer.onCompleted();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // onError always receives a non-null exception; when Glide gives none, a generic
                // one is made.
                observer.onError(e != null ? e : new Exception("image load failed"));
            }
        });
    }

    /**
     * onNext 收到图片；加载失败时收到 null
     */
    public static void loadDrawable(Context context, String url, final SampleProgressObserver<Drawable> observer) {
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                observer.onNext(resource);
                observer.onCompleted();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load is reported as a null value followed by normal completion, so
                // callers must null-check rather than rely on onError.
                observer.onNext(null);
                observer.onCompleted();
            }
        });
    }

    /**
     * 读取 loadImage 下载好的本地图片
     */
    public static Bitmap getBitmap(String path) {
        // BitmapFactory.decodeFile returns null when the path is missing or cannot be decoded as
        // an image.
        return BitmapFactory.decodeFile(path);
    }
}

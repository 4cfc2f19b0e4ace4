/*
 * Thin wrappers over the shared ImageLoader instance, which ReaderApplication.onCreate initializes
 * with a URL-rewriting downloader, so these calls must come after that. Each call builds its own
 * options: loadImage lets the caller choose caching, while both display methods always cache in
 * memory and on disk.
 */
package com.belsara.gluepudding.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 用Universal Image Loader加载广告等网络图片
 */
public class ImageLoadUtil {

    /**
     * 下载图片，结果交给listener(可为null，只做预加载)
     */
    public static void loadImage(String url, boolean cacheInMemory, boolean cacheOnDisk, ImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .build();
        ImageLoader.getInstance().loadImage(url, options, listener);
    }

    /**
     * 先显示占位图，图片加载后显示图片，加载中、无地址和失败时显示placeholder
     */
    public static void displayImage(ImageView imageView, String url, int placeholder) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 把图片设为view的背景，不管view是什么类型；加载前和失败时背景为placeholder。
     * 以view本身（而不是图片地址）标识这次显示，同一地址的预加载不会把它取消
     */
    public static void forceDisplayBackgroundImage(View view, String url, int placeholder) {
        // Set synchronously before the request starts, so the view shows the placeholder while
        // loading; the options define no stub images, so on failure nothing replaces it.
        view.setBackgroundResource(placeholder);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // ViewAware only knows a generic View, so these two overrides decide where the image goes:
        // into the background instead of an image source.
        ImageLoader.getInstance().displayImage(url, new ViewAware(view) {
            @Override
            protected void setImageDrawableInto(Drawable drawable, View v) {
                v.setBackground(drawable);
            }

            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View v) {
                // Building the drawable with the view's Resources gives it the screen density, so
                // it scales like other resources.
                v.setBackground(new BitmapDrawable(v.getResources(), bitmap));
            }
        }, options);
    }
}

package com.belsara.gluepudding.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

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
     * 把图片设为view的背景，不管view是什么类型；加载前和失败时背景为placeholder
     */
    public static void forceDisplayBackgroundImage(final View view, String url, int placeholder) {
        view.setBackgroundResource(placeholder);
        loadImage(url, true, true, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                view.setBackground(new BitmapDrawable(view.getResources(), loadedImage));
            }
        });
    }
}

/*
 * Process-wide in-memory bitmap cache keyed by URL; put ignores nulls and needLoadFromNet combines
 * the empty and cached checks.
 */
package com.belsara.gluepudding.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按地址缓存已下载的广告图片，供阅读页绘制
 */
public class ImageCacheUtil {

    /**
     * Capacity is 8,388,608 bytes, counted by each bitmap's byte count: a 1080x1920 ARGB_8888
     * bitmap (8,294,400 bytes) nearly fills it, and a second one evicts the first.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }

    public static Bitmap get(String url) {
        // The null check matters because LruCache rejects null keys.
        return url == null ? null : cache.get(url);
    }

    /**
     * 有地址但还没有缓存时需要从网络加载
     */
    public static boolean needLoadFromNet(String url) {
        return !StringUtil.isEmpty(url) && get(url) == null;
    }
}

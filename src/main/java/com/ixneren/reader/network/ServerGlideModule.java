/*
 * Glide module that replaces the GlideUrl-to-InputStream loader, so every network image URL passes
 * through DownloadAPI.toServer before it is fetched; hosts not ending in .example keep their URL.
 * applyOptions changes nothing. Each fetch uses Glide's HttpUrlFetcher on the rewritten URL, so
 * image requests do not go through the app's OkHttpClient or its token interceptor.
 */
package com.ixneren.reader.network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide加载的网络图片和下载一样：*.example 主机上的图片从 reader.api.base 所指的服务器取（清单中注册）
 */
public class ServerGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        // A new GlideUrl is built from the rewritten string, so headers set on the
                        // incoming GlideUrl are not carried over.
                        return new HttpUrlFetcher(new GlideUrl(DownloadAPI.toServer(url.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}

/*
 * Dagger module that builds one shared OkHttpClient with BookApi's token interceptor, then one
 * BookApi on top of that client. Both are singletons within the component that uses this module.
 */
package com.ixneren.reader.module;

import com.ixneren.reader.api.BookApi;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

@Module
public class BookApiModule {

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new BookApi.TokenInterceptor())
                .build();
    }

    @Provides
    @Singleton
    protected BookApi provideBookService(OkHttpClient okHttpClient) {
        return new BookApi(okHttpClient);
    }
}

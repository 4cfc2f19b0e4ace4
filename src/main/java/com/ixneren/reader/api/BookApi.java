package com.ixneren.reader.api;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.gson.ResponseConverterFactory;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.ChapterContent;
import com.ixneren.reader.model.ChapterSubscribeBean;
import com.ixneren.reader.model.DanmakuResult;
import com.ixneren.reader.model.SubscribeResult;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;

/**
 * 网络请求入口，基础地址取自系统属性reader.api.base
 */
public class BookApi {

    public static final String BASE_URL_PROPERTY = "reader.api.base";
    public static final String DEFAULT_BASE_URL = "http://api.reader.example/";
    private BookApiService service;

    public BookApi(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        service = retrofit.create(BookApiService.class);
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * 没有携带access_token的请求补上当前用户的token
     */
    public static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = ReaderApplication.getInstance().getToken();
            if (TextUtils.isEmpty(token) || request.url().queryParameter("access_token") != null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder().addQueryParameter("access_token", token).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    public Observable<CommonConfigData> getCommonConfig() {
        return service.getCommonConfig();
    }

    public Observable<AcountInfoResult> getAcountInfo(int uid) {
        return service.getAcountInfo(uid);
    }

    public Observable<BaseBean> setUserHobby(String token, int gender, String ids) {
        return service.setUserHobby(token, gender, ids);
    }

    public Observable<ChapterContent> getChapterContent(long bookId, long chapterId, Map<String, String> params) {
        return service.getChapterContent(bookId, chapterId, params);
    }

    public Observable<SubscribeResult> subscribe(long bookId, ChapterSubscribeBean bean) {
        return service.subscribe(bookId, bean);
    }

    public Observable<BaseBean> subscribeForSingleBook(Map<String, String> params) {
        return service.subscribeForSingleBook(params);
    }

    public Observable<BaseBean> postReadNum(Map<String, String> params) {
        Map<String, String> fields = new HashMap<>(params);
        fields.values().removeAll(Collections.singleton(null));
        return service.postReadNum(fields);
    }

    public Observable<DanmakuResult> getDanmakuReslut() {
        return service.getDanmakuReslut();
    }
}

package com.ixneren.reader.api;

import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.ChapterContent;
import com.ixneren.reader.model.ChapterSubscribeBean;
import com.ixneren.reader.model.DanmakuResult;
import com.ixneren.reader.model.SubscribeResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * 服务端接口，路径与BookApi的方法名一致
 */
public interface BookApiService {

    @GET("getCommonConfig")
    Observable<CommonConfigData> getCommonConfig();

    @GET("getAcountInfo")
    Observable<AcountInfoResult> getAcountInfo(@Query("uid") int uid);

    @FormUrlEncoded
    @POST("setUserHobby")
    Observable<BaseBean> setUserHobby(@Field("access_token") String token, @Field("gender") int gender,
                                      @Field("ids") String ids);

    @GET("getChapterContent")
    Observable<ChapterContent> getChapterContent(@Query("book_id") long bookId, @Query("chapter_id") long chapterId,
                                                 @QueryMap Map<String, String> params);

    @POST("subscribe")
    Observable<SubscribeResult> subscribe(@Query("book_id") long bookId, @Body ChapterSubscribeBean bean);

    @FormUrlEncoded
    @POST("subscribeForSingleBook")
    Observable<BaseBean> subscribeForSingleBook(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("postReadNum")
    Observable<BaseBean> postReadNum(@FieldMap Map<String, String> params);

    @GET("getDanmakuReslut")
    Observable<DanmakuResult> getDanmakuReslut();
}

package com.ixneren.reader.api;

import com.ixneren.reader.model.ActivityListResult;
import com.ixneren.reader.model.BookStoreHornResult;
import com.ixneren.reader.model.FillClickData;
import com.ixneren.reader.model.MyLotteryListData;
import com.ixneren.reader.model.MyMessageDetailResult;
import com.ixneren.reader.model.MyMessageListResult;
import com.ixneren.reader.model.NoticeListResult;
import com.ixneren.reader.model.UserSignBean;
import com.ixneren.reader.model.GetSignAwardBean;
import com.ixneren.reader.model.SignBookShelfDataBean;
import com.ixneren.reader.model.TaskResult;
import retrofit2.http.Url;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.CommonConfigData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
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

    @GET("getActivityList")
    Observable<ActivityListResult> getActivityList();

    @GET("getBookStoreHorn")
    Observable<BookStoreHornResult> getBookStoreHorn();

    @GET("getFillClickData")
    Observable<FillClickData> getFillClickData(@Query("type") String type, @Query("day") int day, @Query("access_token") String token,
                                               @Query("card_id") int cardId, @Query("card_flag_id") int cardFlagId);

    @GET("getMyLotteryList")
    Observable<MyLotteryListData> getMyLotteryList(@Query("access_token") String token, @Query("type") String type);

    @GET("getMyMessageDetail")
    Observable<MyMessageDetailResult> getMyMessageDetail(@Query("id") String id, @Query("access_token") String token);

    @GET("getMyMessageList")
    Observable<MyMessageListResult> getMyMessageList(@Query("page") int page, @Query("access_token") String token);

    @GET
    Observable<NoticeListResult> getNoticeList(@Url String fileName);

    @GET("getServerSignData")
    Observable<UserSignBean> getServerSignData(@Query("access_token") String token);

    @GET("getSignAwardData")
    Observable<GetSignAwardBean> getSignAwardData(@Query("access_token") String token, @Query("key") String key);

    @GET("getSignBookShelfData")
    Observable<SignBookShelfDataBean> getSignBookShelfData(@Query("access_token") String token);

    @GET("getTaskAward")
    Observable<BaseBean> getTaskAward(@Query("task_id") String taskId, @Query("key_id") String keyId, @Query("access_token") String token);

    @GET("getTaskData")
    Observable<TaskResult> getTaskData(@Query("source") String source, @Query("access_token") String token);
}

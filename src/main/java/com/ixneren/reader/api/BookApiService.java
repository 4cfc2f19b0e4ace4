package com.ixneren.reader.api;

import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.CommonConfigData;

import com.ixneren.reader.model.ConsumeRecordResult;
import com.ixneren.reader.model.MyCouponListData;
import com.ixneren.reader.model.MyPurchasedBooksData;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.model.OrderRecordResult;
import retrofit2.http.FieldMap;
import java.util.Map;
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

    @FormUrlEncoded
    @POST("order")
    Observable<OrderInfoResult> order(@FieldMap Map<String, String> params);

    @GET("getPurchasedData")
    Observable<MyPurchasedBooksData> getPurchasedData(@Query("access_token") String token);

    @GET("getConsumeRecord")
    Observable<ConsumeRecordResult> getConsumeRecord(@Query("access_token") String token, @Query("page") int page, @Query("year") int year);

    @GET("getOrderRecord")
    Observable<OrderRecordResult> getOrderRecord(@Query("access_token") String token, @Query("page") int page, @Query("year") int year);

    @GET("getMyCouponList")
    Observable<MyCouponListData> getMyCouponList(@Query("access_token") String token, @Query("page") int page);
}

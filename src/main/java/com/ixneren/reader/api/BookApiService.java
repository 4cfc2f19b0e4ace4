/*
 * Declares the HTTP contract between the app and its book server as a Retrofit interface. Retrofit
 * generates the implementation at runtime and resolves each relative path against the base URL of
 * the Retrofit instance that creates it. Every method returns an rx.Observable, so nothing is sent
 * until a caller subscribes, and each new subscription sends the request again. Reads are mostly
 * GET calls that carry ids and the access token as query values. Writes are either form-encoded
 * POSTs or POSTs whose body the instance's converter builds from a request object. The methods
 * share no state, so callers pass the token on every call that needs one.
 */
package com.ixneren.reader.api;

import com.ixneren.reader.common.CommonAdConfigData;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.ActivityListResult;
import com.ixneren.reader.model.AuthorBooksData;
import com.ixneren.reader.model.AuthorPageData;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BenefitPackageSuccessResult;
import com.ixneren.reader.model.BindMobileResult;
import com.ixneren.reader.model.BookBuyStatusData;
import com.ixneren.reader.model.BookDetail;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.model.BookListDetailResult;
import com.ixneren.reader.model.BookListResult;
import com.ixneren.reader.model.BookShelfZhidingResult;
import com.ixneren.reader.model.BookStoreHornResult;
import com.ixneren.reader.model.BookshelfMenuData;
import com.ixneren.reader.model.CategoryBookList;
import com.ixneren.reader.model.CategoryList;
import com.ixneren.reader.model.ChapterContent;
import com.ixneren.reader.model.ChapterSubscribeBean;
import com.ixneren.reader.model.CommentAreaData;
import com.ixneren.reader.model.CommentDetail;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.ConsumeRecordResult;
import com.ixneren.reader.model.DanmakuResult;
import com.ixneren.reader.model.DiscoverData;
import com.ixneren.reader.model.FansCommentBgResult;
import com.ixneren.reader.model.FansRankListData;
import com.ixneren.reader.model.FillClickData;
import com.ixneren.reader.model.FinishedBookList;
import com.ixneren.reader.model.FinishedBookResult;
import com.ixneren.reader.model.ForgetPswdResult;
import com.ixneren.reader.model.GetSignAwardBean;
import com.ixneren.reader.model.HonorBookResult;
import com.ixneren.reader.model.HonorFansResult;
import com.ixneren.reader.model.HornData;
import com.ixneren.reader.model.HornSearchData;
import com.ixneren.reader.model.HornSendBean;
import com.ixneren.reader.model.HotSearchResult;
import com.ixneren.reader.model.InteractionListData;
import com.ixneren.reader.model.JingxuanBooksData;
import com.ixneren.reader.model.MonthPaymentBookStoreData;
import com.ixneren.reader.model.MyCouponListData;
import com.ixneren.reader.model.MyKitsHistoryResult;
import com.ixneren.reader.model.MyKitsResult;
import com.ixneren.reader.model.MyLotteryListData;
import com.ixneren.reader.model.MyMessageDetailResult;
import com.ixneren.reader.model.MyMessageListResult;
import com.ixneren.reader.model.MyMessageUnreadResult;
import com.ixneren.reader.model.MyPurchasedBooksData;
import com.ixneren.reader.model.NoticeListResult;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.model.OrderRecordResult;
import com.ixneren.reader.model.PhoneNumCheckResult;
import com.ixneren.reader.model.QQUnionidResult;
import com.ixneren.reader.model.RankingList;
import com.ixneren.reader.model.RankingListTop3;
import com.ixneren.reader.model.ReaderBookCommentListData;
import com.ixneren.reader.model.ReaderBookshelfData;
import com.ixneren.reader.model.ReaderPageData;
import com.ixneren.reader.model.ReaderReplyListData;
import com.ixneren.reader.model.RegistSmsData;
import com.ixneren.reader.model.RewardAreaData;
import com.ixneren.reader.model.RewardInfoResult;
import com.ixneren.reader.model.RewardRankResult;
import com.ixneren.reader.model.SearchAutoCmpData;
import com.ixneren.reader.model.SearchHotWordsData;
import com.ixneren.reader.model.SearchResult;
import com.ixneren.reader.model.SignBean;
import com.ixneren.reader.model.SignBookShelfDataBean;
import com.ixneren.reader.model.SignResult;
import com.ixneren.reader.model.SignStatusResult;
import com.ixneren.reader.model.SpecifyBooksResult;
import com.ixneren.reader.model.SubscribeResult;
import com.ixneren.reader.model.TaskResult;
import com.ixneren.reader.model.TodayFreeResult;
import com.ixneren.reader.model.TopicListResult;
import com.ixneren.reader.model.UpdateInfoResult;
import com.ixneren.reader.model.UserBookshelf;
import com.ixneren.reader.model.UserBookshelfResult;
import com.ixneren.reader.model.UserGroupResult;
import com.ixneren.reader.model.UserHobbyRequest;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.model.UserRegistBean;
import com.ixneren.reader.model.UserSignBean;
import com.ixneren.reader.model.WellChosenData;
import com.ixneren.reader.model.request.FinishedBookListBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 服务端接口，路径与BookApi的方法名一致
 */
public interface BookApiService {

    /**
     * Takes no parameters, so the request URL is the base URL plus this path alone; returning
     * rx.Observable means the Retrofit instance must carry the RxJava call adapter.
     */
    @GET("getCommonConfig")
    Observable<CommonConfigData> getCommonConfig();

    /**
     * uid is an int here, while other user ids in this interface are long or String; the value is
     * written as decimal text, e.g. uid 42 becomes ?uid=42.
     */
    @GET("getAcountInfo")
    Observable<AcountInfoResult> getAcountInfo(@Query("uid") int uid);

    @FormUrlEncoded
    @POST("setUserHobby")
    Observable<BaseBean> setUserHobby(@Field("access_token") String token, @Field("gender") int gender,
                                      @Field("ids") String ids);

    /**
     * The book id is a String but last_chapter_id is a long; both reach the server as plain
     * decimal text in the query string.
     */
    @GET("getBookDetail2")
    Observable<BookDetail> getBookDetail2(@Query("book_id") String bookId, @Query("access_token") String token,
                                          @Query("last_chapter_id") long lastChapterId);

    @GET("getBookStatus")
    Observable<BookBuyStatusData> getBookStatus(@Query("access_token") String token, @Query("book_id") String bookId);

    @FormUrlEncoded
    @POST("addBookshelf")
    Observable<BaseBean> addBookshelf(@FieldMap Map<String, String> params);

    @GET("getAuthorPageData")
    Observable<AuthorPageData> getAuthorPageData(@Query("author_id") String authorId, @Query("access_token") String token);

    /**
     * author_id is a long here but a String in getAuthorPageData, so a caller holding one form
     * must convert it before calling the other.
     */
    @GET("getAuthorBooks")
    Observable<AuthorBooksData> getAuthorBooks(@Query("author_id") long authorId);

    /**
     * Each Integer value is sent through its toString, e.g. a map holding type=1 and page=2 yields
     * type=1&page=2 in the map's iteration order; a null value is rejected as with the other map
     * parameters.
     */
    @GET("getRankingList")
    Observable<RankingList> getRankingList(@QueryMap Map<String, Integer> params);

    /**
     * Paging for comments uses a long page number, unlike the int pages used by most list calls
     * below.
     */
    @GET("getCommentAreaData")
    Observable<CommentAreaData> getCommentAreaData(@Query("book_id") long bookId, @Query("page") long page);

    /**
     * Both page and size go to the server, so the caller alone controls paging; the comment id is
     * a String here but a long in replyComment.
     */
    @GET("getCommentDetail")
    Observable<CommentDetail> getCommentDetail(@Query("page") int page, @Query("size") int size,
                                               @Query("comment_id") String commentId, @Query("book_id") long bookId);

    /**
     * Five form fields make up one posted comment; a null title or device info is dropped from the
     * body, so the server sees that field as absent, not empty.
     */
    @FormUrlEncoded
    @POST("postComment")
    Observable<BaseBean> postComment(@Field("book_id") long bookId, @Field("content") String content,
                                     @Field("access_token") String token, @Field("title") String title,
                                     @Field("device_info") String deviceInfo);

    /**
     * is_rec is passed through unchanged as a String form field, and the comment id is sent as a
     * long.
     */
    @FormUrlEncoded
    @POST("replyComment")
    Observable<BaseBean> replyComment(@Field("book_id") long bookId, @Field("comment_id") long commentId,
                                      @Field("content") String content, @Field("access_token") String token,
                                      @Field("is_rec") String isRec);

    @GET("getFansCommentBg")
    Observable<FansCommentBgResult> getFansCommentBg(@Query("book_id") long bookId, @Query("access_token") String token);

    @GET("getFansRankListData")
    Observable<FansRankListData> getFansRankListData(@Query("book_id") long bookId, @Query("sort_type") int sortType);

    @GET("getReaderPageData")
    Observable<ReaderPageData> getReaderPageData(@Query("user_id") String userId);

    @GET("getReaderBookshelf")
    Observable<ReaderBookshelfData> getReaderBookshelf(@Query("user_id") long userId);

    @GET("getInteractionListData")
    Observable<InteractionListData> getInteractionListData(@Query("user_id") long userId);

    /**
     * Reply and book-comment lists for a reader page with long page numbers and a long user id.
     */
    @GET("getReaderReplyListData")
    Observable<ReaderReplyListData> getReaderReplyListData(@Query("user_id") long userId, @Query("page") long page);

    @GET("getReaderBookCommentListData")
    Observable<ReaderBookCommentListData> getReaderBookCommentListData(@Query("user_id") long userId, @Query("page") long page);

    /**
     * book_id comes from its own parameter and the rest of the query from the map; an entry keyed
     * book_id would be appended as a second book_id value rather than replace the first.
     */
    @GET("getDirectory")
    Observable<BookDirectoryList> getDirectory(@Query("book_id") long bookId, @QueryMap Map<String, String> params);

    @GET("getActivityList")
    Observable<ActivityListResult> getActivityList();

    @GET("getBookStoreHorn")
    Observable<BookStoreHornResult> getBookStoreHorn();

    /**
     * day, card_id and card_flag_id are ints and so always present in the query, while a null type
     * or token is omitted.
     */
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

    /**
     * The key is passed through as given beside the token, and the award comes back as
     * GetSignAwardBean.
     */
    @GET("getSignAwardData")
    Observable<GetSignAwardBean> getSignAwardData(@Query("access_token") String token, @Query("key") String key);

    @GET("getSignBookShelfData")
    Observable<SignBookShelfDataBean> getSignBookShelfData(@Query("access_token") String token);

    /**
     * Claims a task award through a GET with the task id, key id and token as query values; the
     * reply is only the shared BaseBean.
     */
    @GET("getTaskAward")
    Observable<BaseBean> getTaskAward(@Query("task_id") String taskId, @Query("key_id") String keyId, @Query("access_token") String token);

    @GET("getTaskData")
    Observable<TaskResult> getTaskData(@Query("source") String source, @Query("access_token") String token);

    @GET("getCommonAdConfig")
    Observable<CommonAdConfigData> getCommonAdConfig();

    /**
     * username and password travel in the form-encoded POST body rather than the query string, so
     * they do not appear in the request URL.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<UserLoginModel> login(@Field("username") String userName, @Field("password") String pwd);

    /**
     * Eight form fields describe the social-login profile; gender is an int and always sent, while
     * any null String field is left out of the body.
     */
    @FormUrlEncoded
    @POST("snsLogin")
    Observable<UserLoginModel> snsLogin(@Field("nick_name") String nickName, @Field("gender") int gender,
                                        @Field("icon") String iconURL, @Field("open_id") String openId,
                                        @Field("union_id") String unionId, @Field("province") String province,
                                        @Field("city") String city, @Field("sns_type") String snsType);

    @GET("getUnionid")
    Observable<QQUnionidResult> getUnionid(@Query("appid") String appId, @Query("secret") String appsecret,
                                           @Query("code") String code);

    /**
     * Mixes a named mobile field with a caller-built map; Retrofit emits both, so a mobile key
     * inside the map produces a second mobile field instead of overriding the first, and each
     * Object value is sent through its toString.
     */
    @FormUrlEncoded
    @POST("checkPhoneNum")
    Observable<PhoneNumCheckResult> checkPhoneNum(@Field("mobile") String mobile, @FieldMap Map<String, Object> params);

    @POST("getUserRegist")
    Observable<UserLoginModel> getUserRegist(@Body UserRegistBean bean);

    @FormUrlEncoded
    @POST("getSms")
    Observable<RegistSmsData> getSms(@Field("mobile") String phone);

    /**
     * Same path family as getSms but with an extra type field, so one SMS code endpoint can serve
     * several purposes chosen by the caller.
     */
    @FormUrlEncoded
    @POST("getSmsCode")
    Observable<RegistSmsData> getSmsCode(@Field("mobile") String mobile, @Field("type") String type);

    @FormUrlEncoded
    @POST("getBindMobileInfo")
    Observable<BindMobileResult> getBindMobileInfo(@Field("auth_code") String authCode, @Field("mobile") String mobile,
                                                   @Field("access_token") String token);

    /**
     * The password-change form is entirely caller-built; Object values are written with toString
     * and null entries are rejected.
     */
    @FormUrlEncoded
    @POST("changePswdRequest")
    Observable<ForgetPswdResult> changePswdRequest(@FieldMap Map<String, Object> params);

    @GET("getUserBookshelf")
    Observable<UserBookshelf> getUserBookshelf(@QueryMap Map<String, String> params);

    @GET("getUserBookshelfResult")
    Observable<UserBookshelfResult> getUserBookshelfResult(@Query("sort_id") int sortId);

    /**
     * The sign request is a serialized SignBean body, not form fields, so its shape follows the
     * bean's converter mapping.
     */
    @POST("postSign")
    Observable<SignResult> postSign(@Body SignBean signBean);

    @GET("getSignStatus")
    Observable<SignStatusResult> getSignStatus(@Query("access_token") String token);

    @GET("getUpdateInfo")
    Observable<UpdateInfoResult> getUpdateInfo(@Query("version_code") int versionCode, @Query("channel") String channel);

    @FormUrlEncoded
    @POST("sendLog")
    Observable<BaseBean> sendLog(@FieldMap Map<String, String> params);

    /**
     * The whole log text travels in one form field, so a large log makes a large POST body but
     * never lengthens the URL.
     */
    @FormUrlEncoded
    @POST("sendErrorLog")
    Observable<BaseBean> sendErrorLog(@Field("access_token") String token, @Field("log") String log);

    @GET("getUnreadMsg")
    Observable<MyMessageUnreadResult> getUnreadMsg(@Query("access_token") String token);

    @GET("getUserHobbyRequest")
    Observable<UserHobbyRequest> getUserHobbyRequest(@Query("access_token") String token, @Query("channel_id") int channelId);

    @GET("getSpecifyBooks")
    Observable<SpecifyBooksResult> getSpecifyBooks(@Query("gender") int gender);

    @GET("getUserGroup")
    Observable<UserGroupResult> getUserGroup(@Query("access_token") String token);

    @FormUrlEncoded
    @POST("deleteBookshelf")
    Observable<BaseBean> deleteBookshelf(@Field("access_token") String token, @Field("book_id") String bookId);

    @FormUrlEncoded
    @POST("autoLogin")
    Observable<UserLoginModel> autoLogin(@Field("sns_user_name") String snsUserName, @Field("type") String type);

    /**
     * Removing a pinned book returns its own result type, while createZhidingBook below returns
     * only BaseBean.
     */
    @FormUrlEncoded
    @POST("deleteZhidingBook")
    Observable<BookShelfZhidingResult> deleteZhidingBook(@Field("access_token") String token, @Field("book_id") String bookId);

    @FormUrlEncoded
    @POST("createZhidingBook")
    Observable<BaseBean> createZhidingBook(@Field("access_token") String token, @Field("book_id") String bookId);

    @GET("getBookshelfMenuData")
    Observable<BookshelfMenuData> getBookshelfMenuData();

    @GET("getHotSearch")
    Observable<HotSearchResult> getHotSearch();

    @GET("getSearchAutoCmpData")
    Observable<SearchAutoCmpData> getSearchAutoCmpData(@Query("key") String key);

    @GET("getSearchHotWordsData")
    Observable<SearchHotWordsData> getSearchHotWordsData();

    /**
     * Search terms, paging and filters all come from the map, so this path accepts whatever query
     * keys the caller puts in it.
     */
    @GET("getSearchResult")
    Observable<SearchResult> getSearchResult(@QueryMap Map<String, String> params);

    /**
     * Each map entry becomes one form field of the order request; the reply is parsed as
     * OrderInfoResult.
     */
    @FormUrlEncoded
    @POST("order")
    Observable<OrderInfoResult> order(@FieldMap Map<String, String> orderFields);

    @GET("getPurchasedData")
    Observable<MyPurchasedBooksData> getPurchasedData(@Query("access_token") String token);

    /**
     * This call and getOrderRecord take the same token, page and year query values and differ only
     * in path and result type.
     */
    @GET("getConsumeRecord")
    Observable<ConsumeRecordResult> getConsumeRecord(@Query("access_token") String token, @Query("page") int page, @Query("year") int year);

    @GET("getOrderRecord")
    Observable<OrderRecordResult> getOrderRecord(@Query("access_token") String token, @Query("page") int page, @Query("year") int year);

    @GET("getMyCouponList")
    Observable<MyCouponListData> getMyCouponList(@Query("access_token") String token, @Query("page") int page);

    @GET("getTopicList")
    Observable<TopicListResult> getTopicList();

    /**
     * As with getDirectory, book_id and chapter_id are fixed query values and the map adds the
     * rest; duplicate keys in the map produce repeated parameters.
     */
    @GET("getChapterContent")
    Observable<ChapterContent> getChapterContent(@Query("book_id") long bookId, @Query("chapter_id") long chapterId,
                                                 @QueryMap Map<String, String> params);

    /**
     * book_id goes in the query string while the chapter selection travels as the serialized
     * ChapterSubscribeBean body, both in one request.
     */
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

    @GET("getFinishedBook")
    Observable<FinishedBookResult> getFinishedBook();

    /**
     * The list filter is a FinishedBookListBody serialized as the POST body, unlike the GET-based
     * list calls around it.
     */
    @POST("getFinishedBookList")
    Observable<FinishedBookList> getFinishedBookList(@Body FinishedBookListBody body);

    @GET("getJingXuanList")
    Observable<JingxuanBooksData> getJingXuanList(@Query("page") int page);

    /**
     * The last refresh time is sent as a long query value named time, beside the int page number.
     */
    @GET("getMonthPaymentBookStore")
    Observable<MonthPaymentBookStoreData> getMonthPaymentBookStore(@Query("page") int page, @Query("time") long lastRefreshTime);

    /**
     * Returns the same CategoryBookList type as getBookRoomTwoLevelList, so both results can be
     * handled by the same list code.
     */
    @GET("getMonthPaymentBookList")
    Observable<CategoryBookList> getMonthPaymentBookList(@QueryMap Map<String, String> options);

    @GET("getTodayFree")
    Observable<TodayFreeResult> getTodayFree(@Query("sex") int sex);

    @GET("getBookList")
    Observable<BookListResult> getBookList();

    @GET("getBookListDetail")
    Observable<BookListDetailResult> getBookListDetail(@Query("id") String id);

    @GET("getMyRewardInfo")
    Observable<RewardInfoResult> getMyRewardInfo(@Query("book_id") String bookId, @Query("access_token") String token);

    @GET("getBookHonor")
    Observable<HonorBookResult> getBookHonor(@Query("book_id") String bookId);

    @GET("getFansHonor")
    Observable<HonorFansResult> getFansHonor(@Query("book_id") String bookId, @Query("page") int page, @Query("access_token") String token);

    /**
     * rank_type, time and page are all ints and so always present; the book id is a long.
     */
    @GET("getRewardRank")
    Observable<RewardRankResult> getRewardRank(@Query("book_id") long bookId, @Query("rank_type") int rankType, @Query("time") int time, @Query("page") int page);

    /**
     * last_id is a long query value sent alongside the book id.
     */
    @GET("getRewardAreaData")
    Observable<RewardAreaData> getRewardAreaData(@Query("book_id") long bookId, @Query("last_id") long lastReplyId);

    @GET("getHornConfig")
    Observable<HornData> getHornConfig(@Query("access_token") String token);

    @GET("getMyKits")
    Observable<MyKitsResult> getMyKits(@Query("access_token") String token);

    @GET("getMyKitsHistory")
    Observable<MyKitsHistoryResult> getMyKitsHistory(@Query("access_token") String token);

    @GET("getHornSearch")
    Observable<HornSearchData> getHornSearch(@Query("type") int type, @Query("keyword") String keyword);

    /**
     * The token goes in the query string while the horn message is the serialized HornSendBean
     * body.
     */
    @POST("userFreeHorn")
    Observable<BaseBean> userFreeHorn(@Query("access_token") String token, @Body HornSendBean bean);

    /**
     * Six form fields; the three ints are always sent, while a null vcode, token or app key is
     * left out of the body.
     */
    @FormUrlEncoded
    @POST("getBenefit")
    Observable<BenefitPackageSuccessResult> getBenefit(@Field("type") int type, @Field("id") int id, @Field("horn_id") int hornId,
                                                       @Field("vcode") String vcode, @Field("access_token") String token, @Field("app_key") String appKey);

    /**
     * This call and getWellChosenLabel both return WellChosenData from a caller-built query map;
     * only the path differs.
     */
    @GET("getWellChosen")
    Observable<WellChosenData> getWellChosen(@QueryMap Map<String, String> params);

    @GET("getWellChosenLabel")
    Observable<WellChosenData> getWellChosenLabel(@QueryMap Map<String, String> params);

    @GET("getCategoryList")
    Observable<CategoryList> getCategoryList();

    @GET("getBookRoomTwoLevelList")
    Observable<CategoryBookList> getBookRoomTwoLevelList(@QueryMap Map<String, String> params);

    @GET("getRankingListTop3")
    Observable<RankingListTop3> getRankingListTop3();

    /**
     * Like the other no-argument calls, this is a bare GET of the path, and its reply is parsed as
     * DiscoverData.
     */
    @GET("getDiscoverDetails")
    Observable<DiscoverData> getDiscoverDetails();

}

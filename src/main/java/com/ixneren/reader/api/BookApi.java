/*
 * Wraps a Retrofit-generated BookApiService with one public method per endpoint, each returning an
 * RxJava Observable that sends its request only when subscribed. The base URL is fixed at
 * construction from a system property, and responses are decoded by the app's
 * ResponseConverterFactory. Several methods copy their map argument and drop null values before
 * delegating, while the rest pass arguments through unchanged. TokenInterceptor does not depend on
 * this class and takes effect only on an OkHttpClient it is added to.
 */
package com.ixneren.reader.api;

import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.common.CommonAdConfigData;
import com.ixneren.reader.gson.ResponseConverterFactory;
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

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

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

    /**
     * Name of the system property read by getBaseUrl; the default applies when it is unset.
     */
    public static final String BASE_URL_PROPERTY = "reader.api.base";
    /**
     * Used only when the property is absent; a value set through the property must also end with
     * '/', since Retrofit rejects a base URL whose path does not.
     */
    public static final String DEFAULT_BASE_URL = "http://api.reader.example/";
    /**
     * Generated once in the constructor; every endpoint method delegates to it.
     */
    private BookApiService service;

    public BookApi(OkHttpClient okHttpClient) {
        // getBaseUrl is read here only, so changing the property later does not affect an existing
        // BookApi. With the plain RxJava adapter, calls run synchronously on the subscribing
        // thread unless a scheduler is applied.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        service = retrofit.create(BookApiService.class);
    }

    public static String getBaseUrl() {
        // Reads the property on each call, so it can differ from the URL of an instance built
        // earlier.
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * 没有携带access_token的请求补上当前用户的token
     */
    public static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Fetched per request, so a login or logout takes effect on the next call.
            String token = ReaderApplication.getInstance().getToken();
            // Passes the request on untouched when there is no token, or when the caller already
            // set access_token, so an explicit token is never overwritten.
            if (TextUtils.isEmpty(token) || request.url().queryParameter("access_token") != null) {
                return chain.proceed(request);
            }
            // Appends rather than replaces: /books?page=2 with token t becomes
            // /books?page=2&access_token=t; newBuilder keeps the method, headers and body.
            HttpUrl url = request.url().newBuilder().addQueryParameter("access_token", token).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    public Observable<CommonConfigData> getCommonConfig() {
        // Distinct from getCommonAdConfig, which yields a CommonAdConfigData.
        return service.getCommonConfig();
    }

    public Observable<AcountInfoResult> getAcountInfo(int uid) {
        // Looks up by numeric uid; ReaderApplication.getAccountInfo reads only a stored copy, not
        // this endpoint.
        return service.getAcountInfo(uid);
    }

    public Observable<BaseBean> setUserHobby(String token, int gender, String ids) {
        return service.setUserHobby(token, gender, ids);
    }

    public Observable<BookDetail> getBookDetail2(String bookId, String token, long lastChapterId) {
        return service.getBookDetail2(bookId, token, lastChapterId);
    }

    public Observable<BookBuyStatusData> getBookStatus(String token, String bookId) {
        // Takes the token as an argument; TokenInterceptor, if installed, adds its own
        // access_token only when this request lacks that query parameter.
        return service.getBookStatus(token, bookId);
    }

    public Observable<BaseBean> addBookshelf(Map<String, String> params) {
        // Copies the map so the caller's map is left unchanged; params must not be null, or the
        // copy throws.
        Map<String, String> fields = new HashMap<>(params);
        // Removing a one-element set holding null drops every null-valued entry, not just the
        // first: {a=1, b=null, c=null} becomes {a=1}.
        fields.values().removeAll(Collections.singleton(null));
        return service.addBookshelf(fields);
    }

    public Observable<AuthorPageData> getAuthorPageData(String authorId, String token) {
        return service.getAuthorPageData(authorId, token);
    }

    public Observable<AuthorBooksData> getAuthorBooks(long authorId) {
        return service.getAuthorBooks(authorId);
    }

    public Observable<RankingList> getRankingList(Map<String, Integer> params) {
        // Passed through as given, without the null filtering used by addBookshelf.
        return service.getRankingList(params);
    }

    public Observable<CommentAreaData> getCommentAreaData(long bookId, long page) {
        return service.getCommentAreaData(bookId, page);
    }

    public Observable<CommentDetail> getCommentDetail(int page, int size, String commentId, long bookId) {
        return service.getCommentDetail(page, size, commentId, bookId);
    }

    public Observable<BaseBean> postComment(long bookId, String content, String token, String title, String deviceInfo) {
        return service.postComment(bookId, content, token, title, deviceInfo);
    }

    public Observable<BaseBean> replyComment(long bookId, long commentId, String content, String token, String isRec) {
        return service.replyComment(bookId, commentId, content, token, isRec);
    }

    public Observable<FansCommentBgResult> getFansCommentBg(long bookId, String token) {
        return service.getFansCommentBg(bookId, token);
    }

    public Observable<FansRankListData> getFansRankListData(long bookId, int sortType) {
        return service.getFansRankListData(bookId, sortType);
    }

    public Observable<ReaderPageData> getReaderPageData(String userId) {
        return service.getReaderPageData(userId);
    }

    public Observable<ReaderBookshelfData> getReaderBookshelf(long userId) {
        return service.getReaderBookshelf(userId);
    }

    public Observable<InteractionListData> getInteractionListData(long userId) {
        return service.getInteractionListData(userId);
    }

    public Observable<ReaderReplyListData> getReaderReplyListData(long userId, long page) {
        return service.getReaderReplyListData(userId, page);
    }

    public Observable<ReaderBookCommentListData> getReaderBookCommentListData(long userId, long page) {
        return service.getReaderBookCommentListData(userId, page);
    }

    public Observable<BookDirectoryList> getDirectory(long bookId, Map<String, String> params) {
        // params goes through unfiltered, with bookId as a separate argument.
        return service.getDirectory(bookId, params);
    }

    public Observable<ActivityListResult> getActivityList() {
        return service.getActivityList();
    }

    public Observable<BookStoreHornResult> getBookStoreHorn() {
        return service.getBookStoreHorn();
    }

    public Observable<FillClickData> getFillClickData(String type, int day, String token, int cardId, int cardFlagId) {
        return service.getFillClickData(type, day, token, cardId, cardFlagId);
    }

    public Observable<MyLotteryListData> getMyLotteryList(String token, String type) {
        return service.getMyLotteryList(token, type);
    }

    public Observable<MyMessageDetailResult> getMyMessageDetail(String id, String token) {
        return service.getMyMessageDetail(id, token);
    }

    public Observable<MyMessageListResult> getMyMessageList(int page, String token) {
        return service.getMyMessageList(page, token);
    }

    public Observable<NoticeListResult> getNoticeList(String fileName) {
        return service.getNoticeList(fileName);
    }

    public Observable<UserSignBean> getServerSignData(String token) {
        return service.getServerSignData(token);
    }

    public Observable<GetSignAwardBean> getSignAwardData(String token, String key) {
        return service.getSignAwardData(token, key);
    }

    public Observable<SignBookShelfDataBean> getSignBookShelfData(String token) {
        return service.getSignBookShelfData(token);
    }

    public Observable<BaseBean> getTaskAward(String taskId, String keyId, String token) {
        return service.getTaskAward(taskId, keyId, token);
    }

    public Observable<TaskResult> getTaskData(String source, String token) {
        return service.getTaskData(source, token);
    }

    public Observable<CommonAdConfigData> getCommonAdConfig() {
        return service.getCommonAdConfig();
    }

    /**
     * 用户名、密码为null时服务端创建匿名账号
     */
    public Observable<UserLoginModel> login(String userName, String pwd) {
        return service.login(userName, pwd);
    }

    public Observable<UserLoginModel> snsLogin(String nickName, int gender, String iconURL, String openId, String unionId,
                                               String province, String city, String snsType) {
        // Like login, autoLogin and getUserRegist, yields a UserLoginModel; every argument is
        // passed unchanged.
        return service.snsLogin(nickName, gender, iconURL, openId, unionId, province, city, snsType);
    }

    public Observable<QQUnionidResult> getUnionid(String appId, String appsecret, String code) {
        return service.getUnionid(appId, appsecret, code);
    }

    /**
     * params: type 0注册、1找回密码，graph_auth_code图形验证码（需要时）；通过时服务端发出短信验证码
     */
    public Observable<PhoneNumCheckResult> checkPhoneNum(String mobile, Map<String, Object> params) {
        // Same null-dropping copy as addBookshelf, so an option mapped to null, such as an absent
        // graph_auth_code, is omitted.
        Map<String, Object> fields = new HashMap<>(params);
        fields.values().removeAll(Collections.singleton(null));
        return service.checkPhoneNum(mobile, fields);
    }

    public Observable<UserLoginModel> getUserRegist(UserRegistBean bean) {
        // Sends the whole bean; no null filtering applies to bean fields here.
        return service.getUserRegist(bean);
    }

    public Observable<RegistSmsData> getSms(String phone) {
        // getSms takes only the phone, while getSmsCode also takes a type; both return
        // RegistSmsData.
        return service.getSms(phone);
    }

    public Observable<RegistSmsData> getSmsCode(String mobile, String type) {
        return service.getSmsCode(mobile, type);
    }

    public Observable<BindMobileResult> getBindMobileInfo(String authCode, String mobile, String token) {
        return service.getBindMobileInfo(authCode, mobile, token);
    }

    public Observable<ForgetPswdResult> changePswdRequest(Map<String, Object> params) {
        // Same null-dropping copy as addBookshelf; the caller's map is not modified.
        Map<String, Object> fields = new HashMap<>(params);
        fields.values().removeAll(Collections.singleton(null));
        return service.changePswdRequest(fields);
    }

    public Observable<UserBookshelf> getUserBookshelf(Map<String, String> params) {
        // Unfiltered, unlike addBookshelf; the caller's map goes straight to the service.
        return service.getUserBookshelf(params);
    }

    public Observable<UserBookshelfResult> getUserBookshelfResult(int sortId) {
        return service.getUserBookshelfResult(sortId);
    }

    public Observable<SignResult> postSign(SignBean signBean) {
        // SignBean is sent as given; getSignStatus reads the state separately by token.
        return service.postSign(signBean);
    }

    public Observable<SignStatusResult> getSignStatus(String token) {
        return service.getSignStatus(token);
    }

    public Observable<UpdateInfoResult> getUpdateInfo(int versionCode, String channel) {
        return service.getUpdateInfo(versionCode, channel);
    }

    public Observable<BaseBean> sendLog(Map<String, String> params) {
        // Builds the filtered map entry by entry instead of copying and then removing; the result
        // is the same, with only non-null values sent.
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                fields.put(e.getKey(), e.getValue());
            }
        }
        return service.sendLog(fields);
    }

    public Observable<BaseBean> sendErrorLog(String token, String log) {
        // Unlike sendLog, takes the token and log text directly, with no map.
        return service.sendErrorLog(token, log);
    }

    public Observable<MyMessageUnreadResult> getUnreadMsg(String token) {
        return service.getUnreadMsg(token);
    }

    public Observable<UserHobbyRequest> getUserHobbyRequest(String token, int channelId) {
        return service.getUserHobbyRequest(token, channelId);
    }

    public Observable<SpecifyBooksResult> getSpecifyBooks(int gender) {
        return service.getSpecifyBooks(gender);
    }

    public Observable<UserGroupResult> getUserGroup(String token) {
        return service.getUserGroup(token);
    }

    public Observable<BaseBean> deleteBookshelf(String token, String bookId) {
        // Removal counterpart of addBookshelf, but with token and bookId as separate arguments and
        // no map.
        return service.deleteBookshelf(token, bookId);
    }

    public Observable<UserLoginModel> autoLogin(String snsUserName, String type) {
        return service.autoLogin(snsUserName, type);
    }

    public Observable<BookShelfZhidingResult> deleteZhidingBook(String token, String bookId) {
        // Returns a BookShelfZhidingResult, while createZhidingBook returns a plain BaseBean.
        return service.deleteZhidingBook(token, bookId);
    }

    public Observable<BaseBean> createZhidingBook(String token, String bookId) {
        return service.createZhidingBook(token, bookId);
    }

    public Observable<BookshelfMenuData> getBookshelfMenuData() {
        return service.getBookshelfMenuData();
    }

    public Observable<HotSearchResult> getHotSearch() {
        return service.getHotSearch();
    }

    public Observable<SearchAutoCmpData> getSearchAutoCmpData(String key) {
        return service.getSearchAutoCmpData(key);
    }

    public Observable<SearchHotWordsData> getSearchHotWordsData() {
        return service.getSearchHotWordsData();
    }

    public Observable<SearchResult> getSearchResult(Map<String, String> params) {
        // Same loop as sendLog; a key mapped to null is left out, while a key with an empty string
        // value is kept.
        Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                query.put(e.getKey(), e.getValue());
            }
        }
        return service.getSearchResult(query);
    }

    /**
     * 下单；值为null的参数不发送
     */
    public Observable<OrderInfoResult> order(Map<String, String> params) {
        // The copy, not params, is sent, so the caller's map stays intact and can be reused.
        Map<String, String> orderFields = new HashMap<>(params);
        orderFields.values().removeAll(Collections.singleton(null));
        return service.order(orderFields);
    }

    public Observable<MyPurchasedBooksData> getPurchasedData(String token) {
        return service.getPurchasedData(token);
    }

    public Observable<ConsumeRecordResult> getConsumeRecord(String token, int page, int year) {
        // Shares token, page and year with getOrderRecord but returns ConsumeRecordResult.
        return service.getConsumeRecord(token, page, year);
    }

    public Observable<OrderRecordResult> getOrderRecord(String token, int page, int year) {
        return service.getOrderRecord(token, page, year);
    }

    public Observable<MyCouponListData> getMyCouponList(String token, int page) {
        return service.getMyCouponList(token, page);
    }

    public Observable<TopicListResult> getTopicList() {
        return service.getTopicList();
    }

    public Observable<ChapterContent> getChapterContent(long bookId, long chapterId, Map<String, String> params) {
        // params is passed through unfiltered, with bookId and chapterId as separate arguments.
        return service.getChapterContent(bookId, chapterId, params);
    }

    public Observable<SubscribeResult> subscribe(long bookId, ChapterSubscribeBean bean) {
        // bookId travels separately from the bean.
        return service.subscribe(bookId, bean);
    }

    public Observable<BaseBean> subscribeForSingleBook(Map<String, String> params) {
        // Takes a plain unfiltered map, while subscribe takes a ChapterSubscribeBean with the book
        // id separate.
        return service.subscribeForSingleBook(params);
    }

    public Observable<BaseBean> postReadNum(Map<String, String> params) {
        // Null values are dropped from a copy, as in addBookshelf.
        Map<String, String> fields = new HashMap<>(params);
        fields.values().removeAll(Collections.singleton(null));
        return service.postReadNum(fields);
    }

    public Observable<DanmakuResult> getDanmakuReslut() {
        return service.getDanmakuReslut();
    }

    public Observable<FinishedBookResult> getFinishedBook() {
        return service.getFinishedBook();
    }

    public Observable<FinishedBookList> getFinishedBookList(FinishedBookListBody body) {
        // Sends a FinishedBookListBody object, so no map filtering applies.
        return service.getFinishedBookList(body);
    }

    public Observable<JingxuanBooksData> getJingXuanList(int page) {
        return service.getJingXuanList(page);
    }

    public Observable<MonthPaymentBookStoreData> getMonthPaymentBookStore(int page, long lastRefreshTime) {
        // page and lastRefreshTime are passed unchanged, with no range checks here.
        return service.getMonthPaymentBookStore(page, lastRefreshTime);
    }

    public Observable<CategoryBookList> getMonthPaymentBookList(Map<String, String> options) {
        // Filters like getBookRoomTwoLevelList; both return a CategoryBookList.
        Map<String, String> query = new HashMap<>(options);
        query.values().removeAll(Collections.singleton(null));
        return service.getMonthPaymentBookList(query);
    }

    public Observable<TodayFreeResult> getTodayFree(int sex) {
        return service.getTodayFree(sex);
    }

    public Observable<BookListResult> getBookList() {
        return service.getBookList();
    }

    public Observable<BookListDetailResult> getBookListDetail(String id) {
        return service.getBookListDetail(id);
    }

    public Observable<RewardInfoResult> getMyRewardInfo(String bookId, String token) {
        return service.getMyRewardInfo(bookId, token);
    }

    public Observable<HonorBookResult> getBookHonor(String bookId) {
        return service.getBookHonor(bookId);
    }

    public Observable<HonorFansResult> getFansHonor(String bookId, int page, String token) {
        return service.getFansHonor(bookId, page, token);
    }

    public Observable<RewardRankResult> getRewardRank(long bookId, int rankType, int time, int page) {
        // All four numbers go to the service as given; no range checks here.
        return service.getRewardRank(bookId, rankType, time, page);
    }

    public Observable<RewardAreaData> getRewardAreaData(long bookId, long lastReplyId) {
        return service.getRewardAreaData(bookId, lastReplyId);
    }

    public Observable<HornData> getHornConfig(String token) {
        return service.getHornConfig(token);
    }

    public Observable<MyKitsResult> getMyKits(String token) {
        return service.getMyKits(token);
    }

    public Observable<MyKitsHistoryResult> getMyKitsHistory(String token) {
        return service.getMyKitsHistory(token);
    }

    public Observable<HornSearchData> getHornSearch(int type, String keyword) {
        return service.getHornSearch(type, keyword);
    }

    public Observable<BaseBean> userFreeHorn(String token, HornSendBean bean) {
        // Token and HornSendBean go as separate arguments; the bean is sent as given.
        return service.userFreeHorn(token, bean);
    }

    public Observable<BenefitPackageSuccessResult> getBenefit(int type, int id, int hornId, String vcode, String token, String appKey) {
        // All six arguments pass through unchanged.
        return service.getBenefit(type, id, hornId, vcode, token, appKey);
    }

    public Observable<WellChosenData> getWellChosen(Map<String, String> params) {
        // Same result type as getWellChosenLabel; both pass params through unfiltered.
        return service.getWellChosen(params);
    }

    public Observable<WellChosenData> getWellChosenLabel(Map<String, String> params) {
        return service.getWellChosenLabel(params);
    }

    public Observable<CategoryList> getCategoryList() {
        return service.getCategoryList();
    }

    public Observable<CategoryBookList> getBookRoomTwoLevelList(Map<String, String> params) {
        // Only null values are removed; empty or zero-valued options are still sent.
        Map<String, String> query = new HashMap<>(params);
        query.values().removeAll(Collections.singleton(null));
        return service.getBookRoomTwoLevelList(query);
    }

    public Observable<RankingListTop3> getRankingListTop3() {
        return service.getRankingListTop3();
    }

    public Observable<DiscoverData> getDiscoverDetails() {
        return service.getDiscoverDetails();
    }

}

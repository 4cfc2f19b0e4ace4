/*
 * Handles the book detail screen's requests: detail data, adding to and removing from the shelf,
 * whole-book purchase status, whole-book subscription and the chapter directory. Most methods send
 * one request with the current token and report through a matching view method. getBookDirectory
 * first checks a cache keyed by book id and user uid, and only on a null result calls
 * loadFromNetwork, which saves to the same key. A successful whole-book subscription calls
 * changeCacheForAll before the view is told.
 */
package com.ixneren.reader.ui.presenter;

import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookBuyStatusData;
import com.ixneren.reader.model.BookDetail;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.BookDetailContract;
import com.ixneren.reader.utils.CacheKeyBuilder;
import com.ixneren.reader.utils.ChapterSubscribeHelper;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class BookDetailPresenter extends RxPresenter<BookDetailContract.View> implements BookDetailContract.Presenter<BookDetailContract.View> {
    private final static String TAG = BookDetailPresenter.class.getSimpleName();

    private BookApi bookApi;

    @Inject
    public BookDetailPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }


    @Override
    public void getBookDetail(String bookId,long lastChapterId) {
        String accessToken = ReaderApplication.getInstance().getToken();
        // A null or empty token becomes an empty string, so getBookDetail2 always gets a non-null
        // value.
        if(TextUtils.isEmpty(accessToken)) accessToken = "";

        addSubscrebe(bookApi.getBookDetail2(bookId,accessToken,lastChapterId)
                .compose(RxTransformers.<BookDetail>applySchedulers())
                .compose(RxTransformers.<BookDetail>bindView(mView))
                .subscribe(new SampleProgressObserver<BookDetail>(mView) {
                    @Override
                    public void onNext(BookDetail bookDetail) {
                        mView.showBookDetail(bookDetail);
                    }
                }));
    }

    @Override
    public void addBookshelf(String bookID) {
        // All three form fields are sent even when the token is null, since a HashMap accepts null
        // values.
        Map<String, String> parmas = new HashMap<>();
        parmas.put("access_token",ReaderApplication.getInstance().getToken());
        parmas.put("book_id",bookID);
        parmas.put("app_key","YOUR_APP_KEY");
        addSubscrebe(bookApi.addBookshelf(parmas)
                .compose(RxTransformers.<BaseBean>applySchedulers())
                .compose(RxTransformers.<BaseBean>bindView(mView))
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.onFinishAddBookshelf();
                    }
                }));
    }

    @Override
    public void deleteBookshelf(String id) {
        // The id string goes unchanged to deleteBookshelf alongside the token as returned.
        String accessToken = ReaderApplication.getInstance().getToken();
        addSubscrebe(bookApi.deleteBookshelf(accessToken,id)
                .compose(RxTransformers.<BaseBean>applySchedulers())
                .compose(RxTransformers.<BaseBean>bindView(mView))
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.onFinishdeleteBookshelf();
                    }
                }));
    }

    @Override
    public void getBookDirectory(final long book_id) {
        UserLoginModel userInfo = UserManager.getInstance().getUserLoginModel();
        // The key depends on the signed-in user's uid, so each user gets a separate cached
        // directory; for book 42 and uid 7 the third part is "chapters7".
        final String key = CacheKeyBuilder.build("book-toc",book_id, "chapters"+ userInfo.data.uid);
        // A null from the cache leads to the network path, and any other value is shown directly
        // without contacting the server.
        addSubscrebe(RxTransformers.fromCache(key,BookDirectoryList.class)
                .compose(RxTransformers.<BookDirectoryList>applySchedulers())
                .compose(RxTransformers.<BookDirectoryList>bindView(mView))
                .subscribe(new SampleProgressObserver<BookDirectoryList>(mView) {
                    @Override
                    public void onNext(BookDirectoryList bookDirectoryList) {
                        if(bookDirectoryList == null) {
                            loadFromNetwork(book_id,key);
                        }else {
                            mView.showBookDirectory(bookDirectoryList);
                        }
                    }
                }));
    }

    // 从网络读取目录
    private void loadFromNetwork(long id,String key) {
        String token = ReaderApplication.getInstance().getToken();
        Map<String,String> params = new HashMap<>();
        if(!TextUtils.isEmpty(token)) {
            params.put("access_token",token);
        }
        // saveToCache uses the same key that getBookDirectory looked up, and it is composed before
        // bindView and applySchedulers.
        addSubscrebe(bookApi.getDirectory(id,params)
                .compose(RxTransformers.<BookDirectoryList>saveToCache(key))
                .compose(RxTransformers.<BookDirectoryList>bindView(mView))
                .compose(RxTransformers.<BookDirectoryList>applySchedulers())
                .subscribe(new SampleProgressObserver<BookDirectoryList>(mView) {
                    @Override
                    public void onNext(BookDirectoryList bookDirectoryList) {
                        // A null directory from the network is not shown, so the view then
                        // receives nothing for this call.
                        if(bookDirectoryList != null) {
                            mView.showBookDirectory(bookDirectoryList);
                        }
                    }
                }));
    }

    /**
     * 获取书籍的整本购买状态
     * @param bookid
     */
    @Override
    public void getBookIsBuy(String bookid) {
        String accessToken = ReaderApplication.getInstance().getToken();
        // The token and book id go to getBookStatus, and the reply is shown unchanged.
        addSubscrebe(bookApi.getBookStatus(accessToken,bookid)
                .compose(RxTransformers.<BookBuyStatusData>applySchedulers())
                .compose(RxTransformers.<BookBuyStatusData>bindView(mView))
                .subscribe(new SampleProgressObserver<BookBuyStatusData>(mView) {
                    @Override
                    public void onNext(BookBuyStatusData buyStatusData) {
                        mView.showBookBuyStatus(buyStatusData);
                    }
                }));

    }

    @Override
    public void subscribeForSingleBook(final long bookid) {
        // A raw Map holds the form fields. The long id becomes a string through concatenation, so
        // 42 becomes "42", and access_token is left out when the token is empty.
        Map map = new HashMap();
        String token = ReaderApplication.getInstance().getToken();
        if(!TextUtils.isEmpty(token)) {
            map.put("access_token",token);
        }
        map.put("book_id",bookid+"");
        map.put("app_key","YOUR_APP_KEY");
        addSubscrebe(bookApi.subscribeForSingleBook(map)
                .compose(RxTransformers.<BaseBean>applySchedulers())
                .compose(RxTransformers.<BaseBean>bindView(mView))
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    // This override only defers to the superclass error handling; nothing extra
                    // happens for this request.
                    @Override
                    protected void onError(ApiException exception) {
                        super.onError(exception);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // changeCacheForAll runs before the view callback, so its effect comes
                        // before anything the view does in response.
                        changeCacheForAll(bookid);
                        mView.subscribeForSingleBookData(baseBean);
                    }
                }));
    }

    /**
     * 更新目录页        （全部订阅）
     * @param bookId
     */
    public void changeCacheForAll(long bookId) {
        // It only delegates to ChapterSubscribeHelper.subscribeWholeBook and sends no request of
        // its own.
        ChapterSubscribeHelper.subscribeWholeBook(bookId);
    }
}

/*
 * Fetches the user's bookshelf from the server and, in the same Rx chain, rebuilds the local
 * greenDAO shelf. The request parameters come from the application token and a stored preference
 * string. A doOnNext step runs on an io thread. It prunes and normalizes the local BookShelf rows,
 * gives the view the local list and today's deleted-ad records, and passes the server result to
 * sortBookshelfData. Only after that does the chain move to the main thread for showUserBookshelf.
 */
package com.ixneren.reader.ui.fragment.module.presenter;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.UserBookshelf;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.fragment.module.contract.BookshelfListModuleContract;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.RxTransformers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.bean.DeletedAdEntity;
import test.greenDAO.dao.BookShelfDao;
import test.greenDAO.dao.DeletedAdEntityDao;

public class BookshelfListModulePresenter extends RxPresenter<BookshelfListModuleContract.View> implements BookshelfListModuleContract.Presenter<BookshelfListModuleContract.View> {
    private final static String TAG = "11";

    private BookApi bookApi;

    @Inject
    public BookshelfListModulePresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getUserBookshelf() {
        // Without a token the request carries no access_token key at all, rather than a null
        // value.
        String token = ReaderApplication.getInstance().getToken();
        Map<String, String> params = new HashMap<>();
        if (token != null) {
            params.put("access_token", token);
        }
        // A non-empty stored string is sent unchanged as book_ids; an empty or missing preference
        // adds nothing.
        String deleteBookIds = PreferenceUtils.getInstance().getString("SP_Delete_BookIDS");
        if (!TextUtils.isEmpty(deleteBookIds)) {
            params.put("book_ids", deleteBookIds);
        }
        // The second observeOn(Schedulers.io()) is what puts the doOnNext database work on an io
        // thread; the later observeOn switches back only for the subscriber.
        addSubscrebe(bookApi.getUserBookshelf(params)
                .compose(RxTransformers.<UserBookshelf>bindView(mView))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<UserBookshelf>() {
                    @Override
                    public void call(UserBookshelf userBookshelf) {
                        // Set when any row lacked a priority, so the batch update below runs only
                        // after something was changed.
                        boolean isToGson = false;
                        BookShelfDao bookShelfDao = ReaderApplication.getInstance().getDaoSession().getBookShelfDao();
                        //清除优先级为 1、3、4 的书籍
                        List<BookShelf> currentBookshelfList = bookShelfDao.queryBuilder().whereOr(BookShelfDao.Properties.Priority.eq(1), BookShelfDao.Properties.Priority.eq(3), BookShelfDao.Properties.Priority.eq(4)).build().list();
                        // Rows with priority 1, 3 or 4 are removed before the shelf is read back;
                        // rows with any other priority, or none, survive this step.
                        bookShelfDao.deleteInTx(currentBookshelfList);
                        //按优先级、置顶、阅读时间等排序读取本地书架
                        currentBookshelfList = bookShelfDao.queryBuilder()
                                .orderAsc(BookShelfDao.Properties.Priority)
                                .orderDesc(BookShelfDao.Properties.Set_top_time)
                                .orderDesc(BookShelfDao.Properties.LastReaderTime)
                                .orderDesc(BookShelfDao.Properties.Last_update_chapter_time)
                                .orderDesc(BookShelfDao.Properties.AddShelfTime)
                                .build().list();
                        // The list arrives ordered by ascending priority first, then by newest
                        // set-top time, last read time, chapter update time and add time, so a
                        // priority-2 book precedes a priority-5 one whatever its times.
                        for (BookShelf book : currentBookshelfList) {

                            //优先级为空时设为默认值 5
                            if (null == book.getPriority()) {
                                // Rows defaulted here keep the position they were read at, because
                                // the list is not sorted again.
                                book.setPriority(5);
                                book.setData_type(5);
                                book.setLast_update_chapter_time(0L);
                                isToGson = true;
                            }

                        }
                        // updateInTx writes back the whole list, not only the rows changed in the
                        // loop.
                        if (isToGson)
                            bookShelfDao.updateInTx(currentBookshelfList);
                        mView.setBookshelfListData(currentBookshelfList);
                        DeletedAdEntityDao adEntityDao = ReaderApplication.getInstance().getDaoSession().getDeletedAdEntityDao();
                        List<DeletedAdEntity> ads = adEntityDao.queryBuilder().build().list();
                        if (ads != null && ads.size() > 0) {
                            Iterator<DeletedAdEntity> iterator = ads.iterator();
                            while (iterator.hasNext()) {
                                DeletedAdEntity ae = iterator.next();
                                // isToday reads delete_time as epoch milliseconds. Records from
                                // any other day leave both the list and the table, so
                                // setDeleteAdListData receives only today's records, and with an
                                // empty table it is not called at all.
                                if (!DateUtils.isToday(ae.getDelete_time())) {
                                    iterator.remove();
                                    adEntityDao.delete(ae);
                                }
                            }
                            mView.setDeleteAdListData(ads);
                        }
                        mView.sortBookshelfData(userBookshelf);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) //扫描数据更新界面
                .subscribe(new SampleProgressObserver<UserBookshelf>(mView) {
                    @Override
                    public void onNext(UserBookshelf userBookshelf) {
                        // If the doOnNext block throws, the error goes to the observer instead and
                        // this call is skipped.
                        mView.showUserBookshelf(userBookshelf);
                    }
                }));
    }

}

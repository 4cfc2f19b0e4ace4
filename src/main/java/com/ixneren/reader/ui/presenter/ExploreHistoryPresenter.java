/*
 * Reads the locally stored open history from the greenDAO session and shows it on the attached
 * view. The query runs on the RxJava io scheduler and is observed on the Android main thread, so
 * the view methods run on the UI thread. The loaded list is also kept in the list field.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.ui.contract.ExploreHistoryContract;

import de.greenrobot.dao.query.Query;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import test.greenDAO.bean.OpenHistory;
import test.greenDAO.dao.OpenHistoryDao;

public class ExploreHistoryPresenter extends RxPresenter<ExploreHistoryContract.View>
                implements ExploreHistoryContract.Presenter<ExploreHistoryContract.View>{
    private final String TAG = ExploreHistoryPresenter.class.getSimpleName();
    private BookApi bookApi;
    /**
     * Holds the last list loaded by getExploreHistory. It is written on the io thread inside the
     * query.
     */
    private List<OpenHistory> list;

    @Inject
    public ExploreHistoryPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getExploreHistory() {
        //根据openTime 降序排列
        Observable.create(new Observable.OnSubscribe<List<OpenHistory>>() {
            @Override
            public void call(Subscriber<? super List<OpenHistory>> subscriber) {
                try {
                    Query<OpenHistory> query = ReaderApplication.getInstance().getDaoSession().getOpenHistoryDao().queryBuilder().orderDesc(OpenHistoryDao.Properties.OpenTime).build();
                    list = query.list();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // A failed query goes to onError, which only prints the stack trace, so
                    // neither showExploreHistory nor complete is called.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OpenHistory>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<OpenHistory> data) {
                        mView.showExploreHistory(data);
                        // complete is called after the list is shown, so the view has the data
                        // before it is told loading finished.
                        mView.complete();
                    }
                });
    }
}

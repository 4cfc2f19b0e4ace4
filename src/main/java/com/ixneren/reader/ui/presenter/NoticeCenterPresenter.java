/*
 * Supplies a notice center with two independent requests: a notice list fetched through BookApi by
 * a fixed JSON file name, and the book-store horn data. Each method binds its request to the view,
 * applies the shared schedulers and reports results to the view. The horn request also reports
 * failure through showBookStoreError.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.BookStoreHornResult;
import com.ixneren.reader.model.NoticeListResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.NoticeCenterContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

import rx.Subscriber;

public class NoticeCenterPresenter extends RxPresenter<NoticeCenterContract.View>
        implements NoticeCenterContract.Presenter {

    private BookApi bookApi;

    @Inject
    public NoticeCenterPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getNoticeList() {
        bookApi.getNoticeList("17K_notice.json")
                .compose(RxTransformers.<NoticeListResult>bindView(mView))
                .compose(RxTransformers.<NoticeListResult>applySchedulers())
                .subscribe(new SampleProgressObserver<NoticeListResult>() {
                    @Override
                    public void onNext(NoticeListResult data) {
                        // Only data.data.lists reaches the view; a result whose data field is null
                        // would throw here.
                        mView.showNoticeList(data.data.lists);
                    }
                });
    }

    @Override
    public void getBookStoreHorn() {
        bookApi.getBookStoreHorn()
                .compose(RxTransformers.<BookStoreHornResult>bindView(mView))
                .compose(RxTransformers.<BookStoreHornResult>applySchedulers())
                .subscribe(new Subscriber<BookStoreHornResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showBookStoreError();
                    }

                    @Override
                    public void onNext(BookStoreHornResult data) {
                        mView.showBookStoreHorn(data);
                    }
                });
    }


}

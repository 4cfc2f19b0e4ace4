/*
 * Loads reader page data for a book id given as a String and shows it on the attached view. It
 * sets the threads directly rather than through RxTransformers.applySchedulers. It then applies
 * the view-binding transformer and a SampleProgressObserver that forwards the data to
 * showReaderPage.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.ReaderPageData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.ReaderPageContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReaderPagePresenter extends RxPresenter<ReaderPageContract.View>
        implements ReaderPageContract.Presenter<ReaderPageContract.View> {
    private BookApi bookApi;

    private final String TAG = "ReaderPagePresenter";

    @Inject
    public ReaderPagePresenter(BookApi service) {
        this.bookApi = service;
    }


    @Override
    public void getReaderPageData(String bookId) {

        addSubscrebe(bookApi.getReaderPageData(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<ReaderPageData>(mView) {
                    @Override
                    public void onNext(ReaderPageData data) {
                        mView.showReaderPage(data);
                    }
                }));
    }
}

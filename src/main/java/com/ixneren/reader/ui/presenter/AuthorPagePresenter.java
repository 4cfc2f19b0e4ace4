/*
 * Loads an author's page data and shows it through showBookAuthor. getAuthorInfo sends its String
 * argument together with the current token. It subscribes on an io thread and observes on the main
 * thread directly, not through applySchedulers.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.AuthorPageData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.AuthorPageContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthorPagePresenter extends RxPresenter<AuthorPageContract.View> implements AuthorPageContract.Presenter<AuthorPageContract.View> {

    private BookApi bookApi;

    @Inject
    public AuthorPagePresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getAuthorInfo(String ads) {
        // The schedulers are set before bindView, so the binding wraps a stream that is already on
        // the main thread. The token is sent as returned, with no empty check.
        addSubscrebe(bookApi.getAuthorPageData(ads, ReaderApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformers.<AuthorPageData>bindView(mView))
                .subscribe(new SampleProgressObserver<AuthorPageData>(mView) {
                    @Override
                    public void onNext(AuthorPageData authorPageData) {
                        mView.showBookAuthor(authorPageData);
                    }
                }));
    }

}

/*
 * Fetches the books for one author id and passes the result to the view's showAuthorBooks. The
 * subscription is registered through addSubscrebe, which it inherits from RxPresenter.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.AuthorBooksData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.AuthorBooksContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class AuthorBooksPresenter extends RxPresenter<AuthorBooksContract.View> implements AuthorBooksContract.Presenter<AuthorBooksContract.View> {

    private final String TAG = AuthorBooksPresenter.class.getSimpleName();
    private BookApi bookApi;

    @Inject
    public AuthorBooksPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getAuthorBooks(long author_id) {
        // The author id goes to the API unchanged, and bindView is composed before
        // applySchedulers.
        addSubscrebe(bookApi.getAuthorBooks(author_id)
                .compose(RxTransformers.<AuthorBooksData>bindView(mView))
                .compose(RxTransformers.<AuthorBooksData>applySchedulers())
                .subscribe(new SampleProgressObserver<AuthorBooksData>(mView) {
                    @Override
                    public void onNext(AuthorBooksData authorBooksData) {
                        mView.showAuthorBooks(authorBooksData);
                    }
                }));
    }
}

/*
 * Loads the finished-books overview through BookApi, with no parameters, and passes it to
 * showFinishedBooksInfo on the attached view. The subscription is handed to the base presenter
 * through addSubscrebe.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.FinishedBookResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.FinishedBooksContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class FinishedBooksPresenter extends RxPresenter<FinishedBooksContract.View>
              implements FinishedBooksContract.Presenter<FinishedBooksContract.View>{

    private BookApi bookApi;

    @Inject
    public FinishedBooksPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getFinishedBooksInfo() {
        addSubscrebe(bookApi.getFinishedBook()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<FinishedBookResult>(mView) {
                    @Override
                    public void onNext(FinishedBookResult finishedBookResult) {
                        // The result is passed on unchanged, so a null or empty body reaches the
                        // view as is.
                        mView.showFinishedBooksInfo(finishedBookResult);
                    }
                }));
    }

}

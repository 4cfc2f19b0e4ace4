/*
 * Loads the books the user has bought and shows them. getMyPurchasedBooks calls
 * BookApi.getPurchasedData with the current token, applies the schedulers and then bindView. It
 * passes MyPurchasedBooksData to showMyPurchasedBooks.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.MyPurchasedBooksData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.PurchasedBookContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class PurchasedBookPresenter extends RxPresenter<PurchasedBookContract.View>
        implements PurchasedBookContract.Presenter<PurchasedBookContract.View> {

    private BookApi bookApi;

    @Inject
    public PurchasedBookPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getMyPurchasedBooks() {

        // The Subscription is not handed to addSubscrebe; the request is tied to the view only by
        // bindView.
        bookApi.getPurchasedData(ReaderApplication.getInstance().getToken())
                .compose(RxTransformers.<MyPurchasedBooksData>applySchedulers())
                .compose(RxTransformers.<MyPurchasedBooksData>bindView(mView))
                .subscribe(new SampleProgressObserver<MyPurchasedBooksData>(mView) {
                    @Override
                    public void onNext(MyPurchasedBooksData data) {
                        mView.showMyPurchasedBooks(data);
                    }
                });


    }
}

/*
 * Loads the user's order records page by page. getOrderRecord sends the current token with page
 * and pagesize to BookApi.getOrderRecord. It passes the OrderRecordResult to showOrderRecord.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.OrderRecordResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.OrderRecordContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class OrderRecordPresenter extends RxPresenter<OrderRecordContract.View>
        implements OrderRecordContract.Presenter<OrderRecordContract.View> {

    private final String TAG = OrderRecordPresenter.class.getSimpleName();
    private BookApi bookApi;

    @Inject
    public OrderRecordPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getOrderRecord(int page, int pagesize) {
        // applySchedulers is composed before bindView here, and bindView gets no type witness,
        // inferring OrderRecordResult from the chain. The Subscription is registered through
        // addSubscrebe.
        addSubscrebe(bookApi.getOrderRecord(ReaderApplication.getInstance().getToken(),page,pagesize)
                .compose(RxTransformers.<OrderRecordResult>applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<OrderRecordResult>(mView) {
                    @Override
                    public void onNext(OrderRecordResult data) {
                        mView.showOrderRecord(data);
                    }
                })
        );
    }
}

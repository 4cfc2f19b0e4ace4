/*
 * Backs a message inbox with two requests through BookApi. getMessageList loads one page of
 * messages and shows them. sendReadMessageDetail requests a single message's detail without
 * showing it. Both use the shared scheduler transformer, but only the list call is bound to the
 * view.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.MyMessageDetailResult;
import com.ixneren.reader.model.MyMessageListResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.MyMessageContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class MyMessagePresenter extends RxPresenter<MyMessageContract.View>
        implements MyMessageContract.Presenter {
    private BookApi bookApi;

    @Inject
    public MyMessagePresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getMessageList(int page, String token) {
        bookApi.getMyMessageList(page,token)
                .compose(RxTransformers.<MyMessageListResult>bindView(mView))
                .compose(RxTransformers.<MyMessageListResult>applySchedulers())
                .subscribe(new SampleProgressObserver<MyMessageListResult>(mView) {
                    @Override
                    public void onNext(MyMessageListResult data) {
                        mView.showMessageList(data);
                    }
                });
    }

    @Override
    public void sendReadMessageDetail(String id,String type) {
        // This calls the detail endpoint but discards the response. onNext is empty, so the view
        // is reached only through whatever SampleProgressObserver does with mView, and no bindView
        // is applied to this chain.
        bookApi.getMyMessageDetail(id,type)
                .compose(RxTransformers.<MyMessageDetailResult>applySchedulers())
                .subscribe(new SampleProgressObserver<MyMessageDetailResult>(mView) {
                    @Override
                    public void onNext(MyMessageDetailResult data) {

                    }
                });
    }
}

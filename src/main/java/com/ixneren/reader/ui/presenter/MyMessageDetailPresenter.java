/*
 * Fetches one message's detail by id and type and shows it. getMessageDetail calls
 * BookApi.getMyMessageDetail, binds it to the view and its schedulers, and hands the
 * MyMessageDetailResult to showMessageDetail. No token is sent with this request.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.MyMessageDetailResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.MyMessageDetailContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class MyMessageDetailPresenter extends RxPresenter<MyMessageDetailContract.View>
        implements MyMessageDetailContract.Presenter {

    private BookApi bookApi;

    @Inject
    public MyMessageDetailPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getMessageDetail(String id,String type) {
        // The returned Subscription is not passed to addSubscrebe; the chain is tied to the view
        // only through bindView.
        bookApi.getMyMessageDetail(id,type)
                .compose(RxTransformers.<MyMessageDetailResult>bindView(mView))
                .compose(RxTransformers.<MyMessageDetailResult>applySchedulers())
                .subscribe(new SampleProgressObserver<MyMessageDetailResult>(mView) {
                    @Override
                    public void onNext(MyMessageDetailResult data) {
                        mView.showMessageDetail(data);
                    }
                });
    }

}

/*
 * Fetches the interaction list from BookApi, starting from lastId, and shows it on the attached
 * view. That id is the only input to the request. The chain applies the shared scheduler and
 * view-binding transformers and ends in a SampleProgressObserver that forwards InteractionListData
 * to showReaderInteractionList.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.InteractionListData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.ReaderInteractionListContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class ReaderInterationListPresenter
        extends RxPresenter<ReaderInteractionListContract.View>
        implements ReaderInteractionListContract.Presenter<ReaderInteractionListContract.View>  {
    private BookApi bookApi;
    private final String TAG = ReaderInterationListPresenter.class.getSimpleName();
    @Inject
    public ReaderInterationListPresenter(BookApi service) {
        this.bookApi = service;
    }

    @Override
    public void getReaderInteractionLIst(long lastId) {
        // lastId is passed unchanged, and each call starts a separate request whose subscription
        // is registered through addSubscrebe.
        addSubscrebe(bookApi.getInteractionListData(lastId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<InteractionListData>(mView){

                    @Override
                    public void onNext(InteractionListData data) {
                        mView.showReaderInteractionList(data);
                    }
                }));
    }
}

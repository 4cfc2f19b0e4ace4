/*
 * Fetches one page of the user's consumption records through BookApi and passes the result to
 * showConsumeRecord on the attached view. The request sends the token read from ReaderApplication
 * at call time.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.ConsumeRecordResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.ConsumeRecordContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class ConsumeRecordPresenter extends RxPresenter<ConsumeRecordContract.View>
        implements ConsumeRecordContract.Presenter<ConsumeRecordContract.View>{

    private final String TAG = ConsumeRecordPresenter.class.getSimpleName();
    private BookApi bookApi;

    @Inject
    public ConsumeRecordPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getConsumeRecord(int page, int size) {
        // page and size are forwarded unchanged after the token. No range check is made here, so
        // their meaning and limits are left to the API.
        addSubscrebe(bookApi.getConsumeRecord(ReaderApplication.getInstance().getToken(),page,size)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<ConsumeRecordResult>(mView) {
                    @Override
                    public void onNext(ConsumeRecordResult consumeRecordResult) {
                        mView.showConsumeRecord(consumeRecordResult);
                    }
                }));
    }

}

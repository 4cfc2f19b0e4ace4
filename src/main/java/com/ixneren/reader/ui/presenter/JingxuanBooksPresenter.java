/*
 * Requests the Jingxuan book list from BookApi at the given offset and passes the reply unchanged
 * to showJingxuanBooks. Each call starts its own request and adds it through addSubscrebe.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.JingxuanBooksData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.JingxuanBooksContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class JingxuanBooksPresenter extends RxPresenter<JingxuanBooksContract.View> implements JingxuanBooksContract.Presenter<JingxuanBooksContract.View> {

    private BookApi bookApi;

    private final String TAG = JingxuanBooksPresenter.class.getSimpleName();

    @Inject
    public JingxuanBooksPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }


    @Override
    public void getJingxuanBooks(int offset) {
        // offset goes straight to getJingXuanList without checks, so paging is left to the caller,
        // and nothing here merges a reply with earlier pages.
        addSubscrebe(bookApi.getJingXuanList(offset)
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<JingxuanBooksData>(mView) {
                    @Override
                    public void onNext(JingxuanBooksData data) {
                        mView.showJingxuanBooks(data);
                    }
                })
        );
    }
}

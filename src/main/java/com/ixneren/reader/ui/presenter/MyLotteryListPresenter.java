/*
 * Requests the user's lottery entries of one type and shows them. getMyRaffleList sends the
 * current token and the type string to BookApi.getMyLotteryList. It passes the MyLotteryListData
 * result to showMyRaffleList.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.MyLotteryListData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.MyLotteryListContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class MyLotteryListPresenter extends RxPresenter<MyLotteryListContract.View>
        implements MyLotteryListContract.Presenter<MyLotteryListContract.View> {

    private BookApi mBookApi;

    @Inject
    MyLotteryListPresenter(BookApi bookApi) {
        this.mBookApi = bookApi;
    }

    @Override
    public void getMyRaffleList(int page,String type) {

        // page is not used in the request: only the token and type reach getMyLotteryList. Calls
        // that differ only in page therefore send identical queries.
        addSubscrebe(mBookApi.getMyLotteryList(ReaderApplication.getInstance().getToken(), type)
                .compose(RxTransformers.<MyLotteryListData>bindView(mView))
                .compose(RxTransformers.<MyLotteryListData>applySchedulers())
                .subscribe(new SampleProgressObserver<MyLotteryListData>(mView) {
                    @Override
                    public void onNext(MyLotteryListData data) {
                        mView.showMyRaffleList(data);
                    }
                })
        );
    }
}

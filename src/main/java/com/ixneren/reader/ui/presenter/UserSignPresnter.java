/*
 * Handles the daily sign-in screen. getSignData loads the sign state, getSignAward claims an award
 * of a given type, and getFillClick sends a fill request for a bookshelf click id. Each call sends
 * the token from ReaderApplication and uses the shared scheduler and view-binding transformers.
 * Each forwards its successful result to a matching view method.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.FillClickData;
import com.ixneren.reader.model.GetSignAwardBean;
import com.ixneren.reader.model.UserSignBean;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.UserSignContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class UserSignPresnter extends RxPresenter<UserSignContract.View> implements UserSignContract.Presenter<UserSignContract.View> {
    private BookApi bookApi;

    @Inject
    public UserSignPresnter(BookApi api) {

        this.bookApi = api;
    }


    @Override
    public void getSignData() {

        // The token is read from the application instance on every call rather than stored in the
        // presenter.
        bookApi.getServerSignData(ReaderApplication.getInstance().getToken()).compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<UserSignBean>(mView) {
                    @Override
                    public void onNext(UserSignBean userSignBean) {
                        mView.getSignData(userSignBean);
                    }
                });

    }

    @Override
    public void getSignAward(String type) {

        bookApi.getSignAwardData(ReaderApplication.getInstance().getToken(), type).compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView)).subscribe(new SampleProgressObserver<GetSignAwardBean>(mView) {
            @Override
            public void onNext(GetSignAwardBean getSignAwardBean) {

                mView.getSignAwardData(getSignAwardBean);
            }
        });


    }

    @Override
    public void getFillClick(String bookShelfClickId, int cardType, int fillType, int count) {

        // Arguments go to the API in the order click id, card type, token, fill type, count, which
        // differs from this method's parameter order.
        bookApi.getFillClickData(bookShelfClickId, cardType, ReaderApplication.getInstance().getToken(), fillType, count).
                compose(RxTransformers.applySchedulers()).compose(RxTransformers.bindView(mView)).subscribe(new SampleProgressObserver<FillClickData>(mView) {
            @Override
            public void onNext(FillClickData fillClickData) {

                mView.getFillClickData(fillClickData);


            }



            // This override does not call super, so the base onError(ApiException) handling is
            // replaced and the exception is passed to signErrorCodeData for the view to act on.
            @Override
            protected void onError(ApiException e) {

                mView.signErrorCodeData(e);
            }
        });


    }
}

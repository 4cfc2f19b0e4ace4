/*
 * Loads the user's kits list for display. getMyKitsList takes the token from ReaderApplication and
 * turns a missing one into an empty string. It requests BookApi.getMyKits and passes the whole
 * MyKitsResult to showMyKitsList.
 */
package com.ixneren.reader.ui.presenter;

import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.MyKitsResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.MyKitsListContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class MyKitsListPresenter extends RxPresenter<MyKitsListContract.View>
        implements MyKitsListContract.Presenter<MyKitsListContract.View> {
    private BookApi mBookApi;
    @Inject
    MyKitsListPresenter(BookApi bookApi){
        mBookApi=bookApi;
    }

    @Override
    public void getMyKitsList() {
        String token = ReaderApplication.getInstance().getToken();
        // A null or empty token becomes "", so the API call is still made when no one is logged
        // in.
        if(TextUtils.isEmpty(token)){
            token = "";
        }
        addSubscrebe(mBookApi.getMyKits(token)
                .compose(RxTransformers.<MyKitsResult>bindView(mView))
                .compose(RxTransformers.<MyKitsResult>applySchedulers())
                .subscribe(new SampleProgressObserver<MyKitsResult>(mView) {
                    @Override
                    public void onNext(MyKitsResult data) {
                        mView.showMyKitsList(data);
                    }
                }));
    }
}

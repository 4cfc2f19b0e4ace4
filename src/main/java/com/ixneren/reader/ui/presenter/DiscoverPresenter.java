/*
 * Requests the discover page details through BookApi, with no parameters, and shows the result via
 * showDiscoverDetails. The subscription is handed to the base presenter through addSubscrebe.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.DiscoverData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.DiscoverContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class DiscoverPresenter extends RxPresenter<DiscoverContract.View>
        implements DiscoverContract.Presenter<DiscoverContract.View>{

    private BookApi bookApi;
    @Inject
    public DiscoverPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getDiscover() {
        addSubscrebe(bookApi.getDiscoverDetails()
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<DiscoverData>(mView){
                    @Override
                    public void onNext(DiscoverData discoverData) {
                        // The result is passed on as is, with no null check, so a null or empty
                        // body reaches the view.
                        mView.showDiscoverDetails(discoverData);
                    }
                }));
    }




}

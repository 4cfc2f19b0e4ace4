/*
 * Fetches the user's kit usage history and shows it. getUsedList reads the login token and
 * substitutes an empty string when there is none. It then calls BookApi.getMyKitsHistory and
 * forwards only the inner data field of MyKitsHistoryResult to showUsedList.
 */
package com.ixneren.reader.ui.presenter;

import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.MyKitsHistoryResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.MyKitsHistoryContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class MyKitsHistoryPresenter extends RxPresenter<MyKitsHistoryContract.View>
        implements MyKitsHistoryContract.Presenter<MyKitsHistoryContract.View> {

    private BookApi bookApi;

    @Inject
    public MyKitsHistoryPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getUsedList() {
        String token = ReaderApplication.getInstance().getToken();
        // TextUtils.isEmpty is true for both null and "", so a logged-out user still sends the
        // request, with an empty token instead of null.
        if(TextUtils.isEmpty(token)){
            token = "";
        }
        addSubscrebe(bookApi.getMyKitsHistory(token)
                .compose(RxTransformers.<MyKitsHistoryResult>bindView(mView))
                .compose(RxTransformers.<MyKitsHistoryResult>applySchedulers())
                .subscribe(new SampleProgressObserver<MyKitsHistoryResult>(mView) {
                    @Override
                    public void onNext(MyKitsHistoryResult data) {
                        // Only data.data is passed on, so the view never receives the wrapper
                        // object of the result.
                        mView.showUsedList(data.data);
                    }
                })
        );
    }
}

/*
 * Drives the bookshelf screen's network work through BookApi: sign-in, sign status, the user's
 * bookshelf list and sign-related shelf data, each pushed to the attached view. Calls that need
 * the user read the token from ReaderApplication at call time. sign chains into getSignInfo(true)
 * once the post returns a non-null result, so the status refreshed after signing goes to
 * showSignResult. A plain getSignInfo(false) sends it to showSignInfo instead.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.SignBean;
import com.ixneren.reader.model.SignBookShelfDataBean;
import com.ixneren.reader.model.SignResult;
import com.ixneren.reader.model.SignStatusResult;
import com.ixneren.reader.model.UserBookshelfResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.BookshelfContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class BookshelfPresenter extends RxPresenter<BookshelfContract.View>
        implements BookshelfContract.Presenter<BookshelfContract.View>{
    private final String TAG = BookshelfPresenter.class.getSimpleName();
    private BookApi bookApi;

    @Inject
    public BookshelfPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void sign() {
        // The request body is built fresh on each call, so a token that changed since the last
        // call is picked up.
        SignBean signBean = new SignBean();
        signBean.access_token = ReaderApplication.getInstance().getToken();
        signBean.app_key = "YOUR_APP_KEY";
        addSubscrebe(bookApi.postSign(signBean).compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<SignResult>(mView) {
                    @Override
                    public void onNext(SignResult result) {
                        // A null result skips the follow-up status request, so in that case the
                        // view gets no sign result.
                        if (result!=null) getSignInfo(true);
                    }
                }));
    }

    @Override
    public void getSignInfo(boolean isSign) {
        addSubscrebe(bookApi.getSignStatus(ReaderApplication.getInstance().getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<SignStatusResult>(mView) {
                    @Override
                    public void onNext(SignStatusResult signStatusResult) {
                        // The else pairs with the inner if, so a null status reaches neither view
                        // method. The flag only picks which method a non-null status goes to.
                        if (signStatusResult!=null)
                            if (isSign) mView.showSignResult(signStatusResult);
                            else mView.showSignInfo(signStatusResult);
                    }
                }));
    }

    @Override
    public void getUserBookshelfResult(int sortId) {
        // sortId is forwarded unchanged, and whatever the API emits is shown as is.
        addSubscrebe(bookApi.getUserBookshelfResult(sortId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<UserBookshelfResult>(mView) {
                    @Override
                    public void onNext(UserBookshelfResult bookshelfResult) {
                        mView.showUserBookshelf(bookshelfResult);
                    }
                }));
    }

    @Override
    public void getSignBookShelfInfo() {
        // As in getSignInfo, the token is read when the call is made.
        addSubscrebe(bookApi.getSignBookShelfData(ReaderApplication.getInstance().getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<SignBookShelfDataBean>(mView) {
                    @Override
                    public void onNext(SignBookShelfDataBean signBookShelfDataBean) {
                        mView.showSignBookShelfInfo(signBookShelfDataBean);
                    }
                }));

    }


}

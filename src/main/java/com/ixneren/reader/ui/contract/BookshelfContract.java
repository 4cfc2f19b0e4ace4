package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.SignBookShelfDataBean;
import com.ixneren.reader.model.SignStatusResult;
import com.ixneren.reader.model.UserBookshelfResult;

/**
 * Bookshelf screen contract with four presenter calls and four view callbacks: sign in, load
 * sign-in status, load the user's shelf by a sort id, and load sign-in shelf data.
 */
public interface BookshelfContract {

    interface View extends BaseContract.BaseView {
        void showSignResult(SignStatusResult result);

        void showSignInfo(SignStatusResult result);

        void showUserBookshelf(UserBookshelfResult result);

        void showSignBookShelfInfo(SignBookShelfDataBean dataBean);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void sign();

        /**
         * showSignResult and showSignInfo both take a SignStatusResult, so the isSign flag here is
         * how a caller tells the two outcomes apart.
         */
        void getSignInfo(boolean isSign);

        void getUserBookshelfResult(int sortId);

        void getSignBookShelfInfo();
    }
}

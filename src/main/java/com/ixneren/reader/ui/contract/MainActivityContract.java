/*
 * Main-screen contract that bundles startup and background requests. These cover update and common
 * config checks, account info, log upload, unread messages, user hobby, specified books, user
 * group, auto login, and shelf deletion and pinning. View callbacks are named after most requests.
 * No callback here is named for sendLog, sendErrorLog, getUnreadMsg or getUserGroup, and
 * setExitDiaogText has no request named for it.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.common.CommonAdConfigData;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookShelfZhidingResult;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.SignBookShelfDataBean;
import com.ixneren.reader.model.SpecifyBooksResult;
import com.ixneren.reader.model.UpdateInfoResult;
import com.ixneren.reader.model.UserHobbyRequest;
import com.ixneren.reader.model.UserLoginModel;

public interface MainActivityContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getUpdateInfo();
        void getCommonConfig();

        void getUserInfo(int cache);

        /**
         * 开始发送日志
         */
        void sendLog();

        void sendErrorLog();

        void getUnreadMsg();

        void getUserHobbyRequest(int type);

        void getSpecifyBooks();

        void getUserGroup();

        /**
         * The batch flag reappears in onFinishdeleteBookshelf alongside a book_id, so the view can
         * tell a batch removal from a single one.
         */
        void deleteBookshelf(String is_delete_bookshelf, boolean batch);

        void autoLogin(String snsUserName, String type);

        void deleteZhidingBook(String star);

        void createZhidingBook(String star);
    }

    interface View extends BaseContract.BaseView {
        void showUpdateInfo(UpdateInfoResult result);
        /**
         * Common config results arrive through two callbacks, one for general config and one for
         * ad config.
         */
        void doCommonConfig(CommonConfigData result);
        void doCommonAdConfig(CommonAdConfigData result);

        void setExitDiaogText(SignBookShelfDataBean result);

        void showUserInfo(AcountInfoResult result);

        void loginSuccess(UserLoginModel data);

        void showUserHobby(UserHobbyRequest data);

        void showSpecifyBooks(SpecifyBooksResult data);

        void onFinishdeleteBookshelf(BaseBean data,boolean batch,String book_id);

        void onFinishDeleteZhidingBook(BookShelfZhidingResult data);

        void onFinishCreateZhidingBook(BaseBean data);
    }
}

/*
 * Reading preference flow: load the category data by a type id and show it, then mark the user's
 * chosen ids in that data and show it again, then submit the selection. Each of the three
 * presenter calls has its own view callback, and the submit callback takes no argument.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.BookSortInfoData;

/**
 * 阅读偏好：读取分类、标出已选分类、提交选择
 */
public interface PreferenceSettingContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getBookInfosFromJsonFile(int typeId);

        /**
         * Takes the BookSortInfoData from an earlier load together with the chosen ids; the marked
         * data is meant to reach showWithHobbyIds.
         */
        void setUserHobbyIds(BookSortInfoData bookSortInfoData, String[] userHobbyIds);

        void sendPreferRequest(int type, String hobbyId);
    }

    interface View extends BaseContract.BaseView {
        void showBookInfos(BookSortInfoData bookSortInfoData);

        void showWithHobbyIds(BookSortInfoData bookInfo);

        void showSendPreferInfo();
    }
}

/*
 * Bookstore page contract: the presenter loads recommended books by sex, the hot-search words and
 * the horn notice as three separate requests. The view has one show method per result, plus an
 * error callback used only for the horn.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.BookStoreHornResult;
import com.ixneren.reader.model.HotSearchResult;
import com.ixneren.reader.model.WellChosenData;

public interface WellChosenContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getVerticalRecommendList(int sex);

        void getHotSearch();

        void getBookStoreHorn();
    }

    interface View extends BaseContract.BaseView {
        void showVerticalRecommendList(WellChosenData data);

        void showHotSearch(HotSearchResult result);

        void showBookStoreHorn(BookStoreHornResult result);

        /**
         * The horn request failed.
         */
        void showBookStoreError();
    }
}

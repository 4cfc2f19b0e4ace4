/*
 * Search contract: the presenter takes the query as a map of string request parameters, and the
 * view shows the resulting SearchResult.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.SearchResult;

import java.util.Map;

public interface SearchResultContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getSearchResultList(Map<String,String> params);
    }

    interface View extends BaseContract.BaseView {
        void showSearchResultList(SearchResult data);
    }
}

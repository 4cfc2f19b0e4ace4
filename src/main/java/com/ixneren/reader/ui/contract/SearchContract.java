/*
 * Search screen contract with three independent requests: hot words, autocomplete suggestions for
 * the typed keywords, and search results for keywords. Each presenter call has a matching view
 * method that receives its own result type.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.HotSearchResult;
import com.ixneren.reader.model.SearchAutoCmpData;
import com.ixneren.reader.model.SearchHotWordsData;

public interface SearchContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getHotWordList();

        void getAutoCompleteList(String keyWords);

        void getSearchResultList(String keyWords);
    }

    interface View extends BaseContract.BaseView {
        void showHotWordList(HotSearchResult data);

        void showAutoCompleteList(SearchAutoCmpData data);

        void showSearchResultList(SearchHotWordsData data);
    }
}

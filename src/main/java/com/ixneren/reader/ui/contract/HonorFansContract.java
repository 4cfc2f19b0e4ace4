package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.HonorFansResult;

/**
 * Pairs a paged fan honor request, taking a book id, a channel and a page number, with a view
 * callback receiving HonorFansResult.
 */
public interface HonorFansContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getFansHonor(String bookId, int channel, int page);
    }

    interface View extends BaseContract.BaseView {
        void showFansHonor(HonorFansResult result);
    }
}

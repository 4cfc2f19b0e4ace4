/*
 * Ties EmptyContract's view to the RxPresenter base with an injected BookApi. It issues no
 * requests of its own, so only the base class behavior applies.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.ui.contract.EmptyContract;

import javax.inject.Inject;

public class EmptyPresenter extends RxPresenter<EmptyContract.View>
        implements EmptyContract.Presenter<EmptyContract.View> {

    private final String TAG = EmptyPresenter.class.getSimpleName();
    private BookApi bookApi;
    @Inject
    public EmptyPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

}

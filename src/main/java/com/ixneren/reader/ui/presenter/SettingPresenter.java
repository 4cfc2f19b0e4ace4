/*
 * Presenter for the settings screen that holds an injected BookApi, has no request methods and
 * implements the empty contract's presenter.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.ui.contract.EmptyContract;

import javax.inject.Inject;

public class SettingPresenter extends RxPresenter<EmptyContract.View>
        implements EmptyContract.Presenter<EmptyContract.View> {

    private BookApi bookApi;
    private final String TAG = SettingPresenter.class.getSimpleName();


    @Inject
    public SettingPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

}

/*
 * Presenters attach to and detach from a view; views report errors and completion.
 */
package com.ixneren.reader.base;

public interface BaseContract {

    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {

        void showError(Exception e);

        void complete();
    }
}

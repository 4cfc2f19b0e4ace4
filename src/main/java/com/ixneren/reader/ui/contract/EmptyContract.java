/*
 * Placeholder contract for screens that make no requests; neither the presenter nor the view adds
 * any methods.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;

/**
 * 没有请求的页面
 */
public interface EmptyContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
    }

    interface View extends BaseContract.BaseView {
    }
}

/*
 * Inflates the subclass's layout, then, once the view exists, binds views with ButterKnife, looks
 * up an optional common toolbar and calls four subclass hooks in a fixed order: component setup,
 * attachView, initDatas, configViews. The inflated view and the host activity are kept in fields
 * for subclasses, and the ButterKnife bindings are released in onDestroyView.
 */
package com.ixneren.reader.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.component.AppComponent;

public abstract class BaseFragment extends Fragment {

    public String TAG = getClass().getName();

    protected View parentView;
    protected FragmentActivity activity;
    protected Context mContext;
    protected Toolbar mCommonToolbar;
    protected boolean isLoadFinish;

    public abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching here as well would give the view a parent twice.
        parentView = inflater.inflate(getLayoutResId(), container, false);
        activity = getActivity();
        mContext = activity;
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // findViewById returns null when the layout has no common_toolbar, so mCommonToolbar may
        // be null in subclasses.
        mCommonToolbar = (Toolbar) view.findViewById(R.id.common_toolbar);
        // Injection runs before attachView so injected fields, such as a presenter, already exist
        // when attachView uses them.
        setupActivityComponent(ReaderApplication.getInstance().getAppComponent());
        attachView();
        initDatas();
        configViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound fields no longer refer to views of the destroyed hierarchy.
        ButterKnife.unbind(this);
    }

    protected abstract void setupActivityComponent(AppComponent appComponent);

    public abstract void attachView();

    public abstract void initDatas();

    /**
     * 对各种控件进行设置、适配、填充数据
     */
    public abstract void configViews();
}

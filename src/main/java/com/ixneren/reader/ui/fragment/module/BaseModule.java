/*
 * Base fragment for reusable screen modules. onCreateView inflates the subclass's layout, binds
 * its annotated views and stores the host activity as the context. It then calls configViews, so
 * subclasses can use bound views and mContext there. onDestroyView releases the bindings.
 */
package com.ixneren.reader.ui.fragment.module;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseModule extends Fragment {
    protected FragmentActivity activity;
    protected Context mContext;
    protected LayoutInflater inflater;
    protected View parentView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        parentView = inflater.inflate(getLayoutResId(), container, false);
        activity = getSupportActivity();
        ButterKnife.bind(this, parentView);
        mContext = activity;
        this.inflater = inflater;
        // Runs last, so every bound field and mContext are already set when subclass setup runs.
        configViews();
        return parentView;
    }


    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    @LayoutRes
    public abstract int getLayoutResId();

    protected abstract void configViews();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}

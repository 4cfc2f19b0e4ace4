/*
 * Gives radio-group behaviour to RadioButtons nested at any depth. After inflation, watchButtons
 * walks the tree, hooks each button's checked-change callback and records a button that starts
 * checked. check then unchecks the previous id, checks the new one and notifies the listener.
 * mProtectFromCheckedChange keeps the button callbacks fired by those setChecked calls from
 * re-entering check. Only buttons present when inflation finishes are watched.
 */
package com.ixneren.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose RadioButtons may sit at any depth (e.g. inside a FrameLayout with a badge):
 * one button at a time is checked.
 */
public class MyRadioGroup extends LinearLayout {

    /**
     * NO_ID means no button is checked.
     */
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchButtons(this);
    }

    private void watchButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a button turning on calls check; check itself unchecks the old
                        // button, so turn-off callbacks need no handling.
                        if (isChecked && !mProtectFromCheckedChange) {
                            check(buttonView.getId());
                        }
                    }
                });
                // If several buttons start checked, the last one found in depth-first order
                // becomes mCheckedId.
                if (((RadioButton) child).isChecked()) {
                    mCheckedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                // Recurses into nested groups, such as a FrameLayout holding a button and a badge.
                watchButtons((ViewGroup) child);
            }
        }
    }

    public void check(int id) {
        // Checking the current id again returns early with no callback. NO_ID is never skipped, so
        // clearCheck always runs through and notifies with NO_ID.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        // Raised only around the two setChecked calls, so callbacks they trigger are ignored; a
        // tap afterwards goes through check again.
        mProtectFromCheckedChange = true;
        setCheckedStateForView(mCheckedId, false);
        setCheckedStateForView(id, true);
        mProtectFromCheckedChange = false;
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    /**
     * 选中id而不通知监听者
     */
    public void setCheckWithoutNotif(int id) {
        // Detaches the listener so check's notification is skipped, then puts it back.
        OnCheckedChangeListener listener = mOnCheckedChangeListener;
        mOnCheckedChangeListener = null;
        check(id);
        mOnCheckedChangeListener = listener;
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    private void setCheckedStateForView(int id, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found. NO_ID, or an id
        // that is not a RadioButton, does nothing.
        View view = id == View.NO_ID ? null : findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}

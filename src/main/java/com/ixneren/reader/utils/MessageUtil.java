/*
 * Shows a short message to the user. It prefers a centered snackbar in the topmost tracked
 * activity and falls back to a custom centered toast when no activity is found or the snackbar
 * fails. The last snackbar is kept in a static field so that repeated messages in the same
 * activity reuse it, and the field is cleared when that snackbar is dismissed.
 */
package com.ixneren.reader.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;

public class MessageUtil {

    private static Snackbar snackbar;

    private synchronized static void showSnackbar(Activity act, String msg) {
        try {
            View view = act.findViewById(android.R.id.content);

            // Both branches do the same thing: the cached bar is reused when its context is this
            // activity, otherwise a new one is created on the content view.
            if (view.findViewById(R.id.snackbar_text) == null) {
                if (snackbar != null && snackbar.getContext() == act) {
                    snackbar.setText(msg);
                } else {
                    snackbar = createSnackbar(view, msg);
                }
            } else {
                if (snackbar != null && snackbar.getContext() == act) {
                    snackbar.setText(msg);
                } else {
                    snackbar = createSnackbar(view, msg);
                }
            }
            snackbar.show();
        } catch (Exception e) {
            // Any failure, such as a null view or layout params of an unexpected type, falls back
            // to a toast.
            showToast(msg);
        }
    }

    /**
     * The API level guard matches the setTextAlignment call below.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Snackbar createSnackbar(View container, String msg) {
        Snackbar bar = Snackbar.make(container, msg, Snackbar.LENGTH_SHORT);
        View view = bar.getView();
        // Assumes the bar's view has FrameLayout params. Its width is set to wrap content and it
        // is centered on both axes, so it no longer spans the bottom edge.
        FrameLayout.LayoutParams barLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        barLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        view.setLayoutParams(barLayoutParams);
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        tv.setMaxLines(10);
        LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
        tvLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        tvLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        tv.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
        tv.setLayoutParams(tvLayoutParams);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        bar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar bar, int event) {
                super.onDismissed(bar, event);
                // Dropping the static reference after dismissal makes the next message build a
                // fresh bar.
                snackbar = null;
            }
        });
        return bar;
    }

    /**
     * 优先在当前页面显示snackbar，如果没有页面，直接用toast显示
     */
    public static void showMessage(String msg) {
        Activity act = ActivityStack.getInstance().getTopActivity();
        if (act != null) {
            // The activity is looked up again by class name, so with two instances of the same
            // class the oldest one on the stack receives the snackbar.
            showMessageInActivity(act.getClass().getName(), msg);
        } else {
            showToast(msg);
        }
    }

    public static void showMessageInActivity(String activityName, String msg) {
        Activity act = null;
        try {
            act = ActivityStack.getInstance().getActivity(Class.forName(activityName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (act != null) {
            showSnackbar(act, msg);
        } else {
            showToast(msg);
        }
    }

    private static void showToast(String msg) {
        // Uses the application context, so the toast works with no activity at all.
        Toast toast = new Toast(ReaderApplication.getInstance());
        View v = View.inflate(ReaderApplication.getInstance(), R.layout.custom_toast, null);
        TextView textView = (TextView) v.findViewById(R.id.tv_toast);
        textView.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}

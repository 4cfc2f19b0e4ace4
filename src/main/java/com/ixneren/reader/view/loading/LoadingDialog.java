/*
 * A title-less dialog whose content is built in code: a row, centred vertically, holding a
 * ProgressBar and a TextView whose text setProgress replaces.
 */
package com.ixneren.reader.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Untitled dialog showing a spinner (and, for long loads, a progress text) while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final TextView progress;

    public LoadingDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, or Android throws, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(new ProgressBar(context));
        progress = new TextView(context);
        // The text stays empty until setProgress is called.
        content.addView(progress);
        setContentView(content);
    }

    public void setProgress(String text) {
        progress.setText(text);
    }
}

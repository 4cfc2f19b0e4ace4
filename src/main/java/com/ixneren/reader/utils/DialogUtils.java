/*
 * Builds and shows an AlertDialog with a title, a message and up to two buttons.
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtils {
    public static void showAlertDialog(Context context, final String title, CharSequence msg, final String leftText, final DialogInterface.OnClickListener leftListener, final String rightText, final DialogInterface.OnClickListener rightListner) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        // The left button appears only when both its text and its listener are given; if either is
        // null, it is left out.
        if (leftText != null && leftListener != null) {
            builder.setNegativeButton(leftText, leftListener);
        }
        // Unless both right text and listener are given, a 确定 button with an empty listener is
        // added, so the dialog always has at least one button.
        if (rightText != null && rightListner != null) {
            builder.setPositiveButton(rightText, rightListner);
        } else {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        builder.show();
    }
}

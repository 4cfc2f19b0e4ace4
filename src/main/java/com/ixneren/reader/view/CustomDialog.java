/*
 * Builds a general confirm/cancel dialog through a Builder. The Builder stores a title, a message,
 * and optional confirm and cancel labels with their DialogInterface listeners. create() inflates
 * the layout, hides each part whose value is missing, and wires each visible button to call its
 * listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Unlike the bottom-sheet
 * dialogs, it uses the Dialog style and does not set the window's gravity or width itself.
 */
package com.ixneren.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.reader.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        /**
         * This field is consulted only when message is null; in that case it fills the content
         * container.
         */
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirmButton(String confirmText, DialogInterface.OnClickListener listener) {
            this.confirmText = confirmText;
            this.confirmListener = listener;
            return this;
        }


        public Builder setCancelButton(String cancelText, DialogInterface.OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            return this;
        }


        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The Dialog style resource decides the window look, since no window attributes are
            // changed here.
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_custom, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //设置dialog的title

            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
            TextView tvConfirm = (TextView) layout.findViewById(R.id.btn_dialog_confirm);
            TextView tvCancel = (TextView) layout.findViewById(R.id.btn_dialog_cancel);
            LinearLayout llContent = (LinearLayout) layout.findViewById(R.id.content);
            // The title view is hidden for both null and empty strings, whereas the buttons below
            // check only for null, so an empty button label still shows an empty button.
            if (title == null || title.length() == 0) {
                tvTitle.setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            }


            //设置dialog的confirm button
            if (confirmText != null) {
                tvConfirm.setText(confirmText);
                if (confirmListener != null) {
                    tvConfirm.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                tvConfirm.setVisibility(View.GONE);
            }


            //设置dialog的cancel button
            if (cancelText != null) {
                ((TextView) layout.findViewById(R.id.btn_dialog_cancel)).setText(cancelText);
                if (cancelListener != null) {
                    tvCancel.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                tvCancel.setVisibility(View.GONE);
            }

            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tv_dialog_content)).setText(message);
            } else if (contentView != null) {
                llContent.setVisibility(View.VISIBLE);
                // Children declared in the layout are cleared first, so contentView is the
                // container's only child, sized to wrap its content.
                llContent.removeAllViews();
                llContent.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                llContent.setVisibility(View.GONE);
            }


            // The inflated layout, already filled in above, becomes the dialog's whole content.
            dialog.setContentView(layout);
            return dialog;
        }

    }


}

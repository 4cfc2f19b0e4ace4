/*
 * Builds a purchase dialog anchored to the bottom of the screen. The Builder collects a title, a
 * message shown as a struck-through old price, the kbLeftText line with its confirm listener, and
 * a cancel label with its listener. create() then inflates the layout, fills the views, wires the
 * buttons and sizes the window. The setters may be called in any order, but create() comes last
 * and needs an Activity context, because setParams casts it to read the display width. Button
 * clicks forward the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE to the DialogInterface
 * listeners; the handlers here do not dismiss the dialog.
 */
package com.ixneren.reader.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Spanned;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.reader.R;

public class BuyBookByKBDialog extends Dialog {

    public BuyBookByKBDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The fields hold configuration until create() reads them. A null field either hides its part
     * of the layout or leaves the layout's default in place, depending on the part.
     */
    public static class Builder {
        private Context context;

        private Spanned title;

        private String message;
        private String cancelText;

        private Spanned kbLeftText;


        private DialogInterface.OnClickListener confirmListener,cancelListener;

        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        /**
         * Set the Dialog title
         */
        public Builder setTitle(Spanned title) {
            this.title = title;
            return this;
        }


        /**
         * Set the coin left text and the confirm button listener
         */
        public Builder setKbLeft(Spanned kbLeft, DialogInterface.OnClickListener listener) {
            this.kbLeftText = kbLeft;
            this.confirmListener = listener;
            return this;
        }

        /**
         * Set the cancel button
         */
        public Builder setCancelButton(String cancelText, DialogInterface.OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            return this;
        }



        /**
         * Create the custom dialog
         */
        public BuyBookByKBDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final BuyBookByKBDialog dialog = new BuyBookByKBDialog(context,
                    R.style.ActionSheetDialogStyle);
            // The layout is inflated without a parent, so the width and height of its root come
            // from the LayoutParams given when it is added, not from the XML parent.
            View layout = inflater.inflate(R.layout.dialog_buy_book_bykb, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);



            if (kbLeftText != null) {
                // if have coinleft text, set it and the confirm button click listener
                ((TextView) layout.findViewById(R.id.tv_kb_left))
                        .setText(kbLeftText);
                // If the text is set but the listener is null, the confirm button stays visible
                // with no click handler from this code.
                if (confirmListener != null) {
                    layout.findViewById(R.id.btn_confirm).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The anonymous listener captures the final dialog, so the
                                    // callback receives the same instance that create() returns.
                                    confirmListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no coinleft text, just gone the confirm button
                layout.findViewById(R.id.btn_confirm).setVisibility(
                        View.GONE);
            }



            // Unlike the confirm button, the cancel button is not hidden when cancelText is null;
            // it keeps the text and visibility the layout gives it.
            if (cancelText != null) {
                // if have cancel button, set the cancel button text and click listener
                ((Button) layout.findViewById(R.id.btn_cancel))
                        .setText(cancelText);
                if (cancelListener != null) {
                    ((Button) layout.findViewById(R.id.btn_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            }
             // set the content message
            if (message != null) {
                // show the message as the struck-through old price
                TextView tv = (TextView) layout.findViewById(R.id.tv_old_price);
                tv.setText(message);
                // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags, such as
                // anti-aliasing, and only adds the strike-through.
                tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (contentView != null) {
            }

            // The window attributes are set on the dialog's window before the content view is
            // replaced, and they persist through that call.
            setParams(dialog);
            dialog.setContentView(layout);
            return dialog;
        }


        /**
         * Anchors the window to the bottom edge with a y offset of 0 and sets its width to the
         * display width in pixels; for example, a display 1080 pixels wide gives lp.width 1080. A
         * context that is not an Activity fails the cast with a ClassCastException.
         */
        private void setParams(Dialog dialog){
            Window dialogWindow = dialog.getWindow();
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

            dialogWindow.setGravity(Gravity.BOTTOM);  //设置对话框位置
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.y = 0;//设置Y轴坐标

            lp.width = (int) (d.getWidth());
            dialogWindow.setAttributes(lp);


        }

    }
}

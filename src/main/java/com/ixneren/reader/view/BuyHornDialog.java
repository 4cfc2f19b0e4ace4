/*
 * Builds a payment-method dialog anchored to the bottom of the screen. The Builder takes a title
 * and kitsName. create() inflates the layout and uses the channel check in MainActivity to decide
 * which payment radio buttons are shown. It then tracks the checked button as the integer payType
 * and hands that code to OnTypeChosenListener when the pay button is clicked. setTypeListener
 * works before or after create(), because the click handler reads typeListener only at click time.
 * Like the other sheet dialog, it needs an Activity context to read the display width.
 */
package com.ixneren.reader.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ui.activity.MainActivity;

public class BuyHornDialog extends Dialog {
    public BuyHornDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context mContext;
        /**
         * The view fields are assigned in create(), so after repeated calls they point at the
         * layout from the latest call.
         */
        private RadioGroup mRadioGroup;
        private RadioButton rb_alipay, rb_weixin, rb_huawei;

        private String kitsName;
        private Button payButton;
        private String title;
        OnTypeChosenListener typeListener;
        // 1: alipay, 2: weixin, 4: huawei
        private int payType;

        public Builder(Context context) {
            this.mContext = context;
        }


        public Builder setKitsName(String name) {
            this.kitsName = name;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public BuyHornDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final BuyHornDialog dialog = new BuyHornDialog(mContext,
                    R.style.ActionSheetDialogStyle);
            View layout = inflater.inflate(R.layout.dialog_buy_kits_horn, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            mRadioGroup = layout.findViewById(R.id.radioGroup);
            rb_huawei = layout.findViewById(R.id.rb_huawei);
            rb_weixin = layout.findViewById(R.id.rb_weixin);
            rb_alipay = layout.findViewById(R.id.rb_alipay);
            payButton = layout.findViewById(R.id.btn_pay);

            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_kits_name)).setText(kitsName);

            // The labels go through Html.fromHtml, so the string resources can carry inline
            // markup.
            rb_alipay.setText(Html.fromHtml(mContext.getString(R.string.pay_alipay)));
            rb_weixin.setText(Html.fromHtml(mContext.getString(R.string.pay_weixin)));
            rb_huawei.setText(Html.fromHtml(mContext.getString(R.string.pay_huawei)));
            // On the matching channel only the channel-specific button is shown. It is pre-checked
            // and made non-clickable, so the choice stays fixed at code 4. On any other channel
            // that button is hidden and the second option is preselected with code 2.
            if (MainActivity.isHuaWeiChannel(mContext)) {
                rb_huawei.setVisibility(View.VISIBLE);
                rb_huawei.setChecked(true);
                rb_huawei.setClickable(false);
                // Checking through the group, as well as on the button, keeps the group's checked
                // id in step with the visible selection.
                mRadioGroup.check(R.id.rb_huawei);
                payType = 4;
                rb_alipay.setVisibility(View.GONE);
                rb_weixin.setVisibility(View.GONE);
            } else {
                rb_huawei.setVisibility(View.GONE);
                mRadioGroup.check(R.id.rb_weixin);
                payType = 2;
            }
            // The listener is attached after the initial check() calls, so those calls do not
            // reach it; that is why payType is assigned by hand above.
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_alipay:
                            payType = 1;
                            break;
                        case R.id.rb_weixin:
                            payType = 2;
                            break;
                        case R.id.rb_huawei:
                            payType = 4;
                            break;
                        // Any id not listed, such as -1 after the group is cleared, falls back to
                        // code 2.
                        default:
                            payType = 2;
                            break;
                    }
                }
            });
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on the pay button does nothing. The dialog is
                    // passed along so that the listener can dismiss it.
                    if (typeListener != null) {
                        typeListener.onTypeChoosed(dialog, payType);
                    }
                }
            });
            setParams(dialog);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Same sizing as the purchase dialog: bottom gravity, y offset 0 and full display width,
         * with the context cast to Activity.
         */
        private void setParams(Dialog dialog) {
            Window dialogWindow = dialog.getWindow();
            Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = 0;//设置Y轴坐标
            lp.width = (int) (d.getWidth());
            dialogWindow.setAttributes(lp);
        }

        public void setTypeListener(OnTypeChosenListener typeListener) {
            this.typeListener = typeListener;
        }

        /**
         * Receives the dialog and the selected payment code: 1, 2 or 4.
         */
        public interface OnTypeChosenListener {
            void onTypeChoosed(BuyHornDialog dialog, int type);
        }

    }
}

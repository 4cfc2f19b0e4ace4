/*
 * Shows a dialog offering the horn reward once REWARD_MONEY reaches 100000, and returns whether it
 * was shown. The accept button opens HornStep1Activity and closes the dialog, while cancel only
 * closes it. When the dialog is shown and AppConfig.currentIndex is 0, a voucher message is also
 * shown; currentIndex is then reset to -1.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ixneren.reader.R;
import com.ixneren.reader.ui.activity.HornStep1Activity;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.AppConfig;

public class RewardDialog {

    public static int REWARD_MONEY = 0;
    private static String TAG;
    //打赏金额达到门槛时显示喇叭奖励弹窗
    public static boolean showRewardHornDialog(final Activity activity) {
        // Below the threshold, for example at 99999, the method returns false without changing TAG
        // or currentIndex.
        if (REWARD_MONEY < 100000) {
            return false;
        }
        TAG = activity.getClass().getName();
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_reward_horn);
        dialog.findViewById(R.id.dialog_benefit_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_benefit_get_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HornStep1Activity.startActivity(activity, null);
                dialog.dismiss();
            }
        });
        dialog.show();
        if (AppConfig.currentIndex == 0) {
            MessageUtil.showMessageInActivity(TAG, "赠送代金券在30分钟内发放到账户中");
        }
        AppConfig.currentIndex = -1;
        return true;
    }
}

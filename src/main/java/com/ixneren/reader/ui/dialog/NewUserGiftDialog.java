/*
 * Shows a centered, screen-wide popup with a new-user gift image, picked by login state from a
 * local file path kept in preferences. One shared instance holds the activity, dialog, inflated
 * view and type from openDialog until dismissal. openDialog must set these before calling init,
 * which reads all four. Tapping the image logs a statistic, then either switches tab and may open
 * a web page or starts ForgetPswdPhoneNumActivity, and closes the popup.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixneren.reader.R;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.support.ChangeTabEvent;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.ixneren.reader.ui.activity.forgetPswd.ForgetPswdPhoneNumActivity;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.ReaderUtils;
import com.ixneren.reader.utils.StatisticsManager;
import com.jakewharton.rxbinding.view.RxView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class NewUserGiftDialog {
    public static final int NO_LOGIN = 0;
    public static final int IS_LOGINED = 1;

    /**
     * Created lazily under the class lock; each openDialog call overwrites the fields below.
     */
    private static NewUserGiftDialog instance = null;
    private Activity activity;
    private Dialog builder;
    private View rootView;

    /**
     * Any value other than IS_LOGINED takes the not-logged-in branches in init.
     */
    private int mType;

    public static NewUserGiftDialog getInstance() {
        synchronized (NewUserGiftDialog.class) {
            if (instance == null) {
                instance = new NewUserGiftDialog();
            }
            return instance;
        }
    }

    /**
     * Returns null when the file is missing or BitmapFactory cannot decode it, so the ImageView is
     * then left without an image.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);// /把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not decoding succeeded, so the stream is closed on both paths.
            ReaderUtils.closeQuietly(fis);
        }
        return bitmap;

    }

    public void openDialog(Activity mActivity, int type) {
        this.activity = mActivity;
        mType = type;
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_newuser_gift, null);
        StatisticsManager.getInstance().trackWithValue("NewPersonalDialogShow", 1);

        builder = new Dialog(activity, R.style.dialog_noboder);
        // Must follow creating builder and inflating rootView, since init attaches listeners to
        // both.
        init();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setContentView(rootView);
        Window dialogWindow = builder.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        Rect rect = new Rect();
        View v = dialogWindow.getDecorView(); //取得这个window的decorview
        v.getWindowVisibleDisplayFrame(rect);
        // Sets the width to the full display width so the popup spans the screen.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Transparent background so only the layout's own drawing is visible around the gift
        // image.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(lp);
        builder.show();
    }

    private void init() {
        ImageView iv_gift = (ImageView) rootView.findViewById(R.id.iv_gift);
        ImageView iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        // Listeners capture this local so they act on this dialog even after a later openDialog
        // replaces builder.
        final Dialog dialog = builder;
        // The shared instance lets go of a closed popup, its view and its activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only clears the fields if no newer dialog has replaced this one, so closing an
                // old popup leaves a newer one's activity and view intact.
                if (builder == dialog) {
                    builder = null;
                    rootView = null;
                    activity = null;
                }
            }
        });
        String url;
        if(mType== IS_LOGINED){
            url = PreferenceUtils.getInstance().getString("NEW_USER_GIFT_IMG_LOGIN", null);
            StatisticsManager.getInstance().trackWithValue("NewPersonalAll", 1);
            // Stores the show time in milliseconds under a key separate from the not-logged-in
            // case.
            PreferenceUtils.getInstance().putLong("ShowGiftDialogLogin",System.currentTimeMillis());
        }else{
            url = PreferenceUtils.getInstance().getString("NEW_USER_GIFT_IMG_NO_LOGIN", null);
            PreferenceUtils.getInstance().putLong("ShowGiftDialogNoLogin",System.currentTimeMillis());
        }

        Bitmap bm = getLoacalBitmap(url);
        iv_gift.setImageBitmap(bm);

        // throttleFirst passes the first tap and drops further taps within 500 ms; taps at 0, 200
        // and 600 ms fire at 0 and 600.
        RxView.clicks(iv_gift)
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                StatisticsManager.getInstance().trackWithValue("NewPersonalDialogClick", 1);
                if (mType == IS_LOGINED) {
                    EventBus.getDefault().post(new ChangeTabEvent(2));

                    CommonConfigData.DataBean.NewuserPresentBean.LoginBean login =
                            MainActivity.sCommonConfigData.data.newuser_present.login;
                    // The web page opens only for a non-empty count above zero: "3" opens it, "0"
                    // does not.
                    if (!TextUtils.isEmpty(login.cjq_num) && Integer.parseInt(login.cjq_num) > 0) {
                        WebViewActivity.startActivity(activity, login.cj_url);
                    }
                } else {
                    ForgetPswdPhoneNumActivity.startForgetAndRegist(activity, true);
                }

                // Dismissal runs the listener that clears activity, so the activity launches above
                // must come first.
                dialog.dismiss();
            }
        });

        RxView.clicks(iv_close)
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Closing records no statistic; it only dismisses, which also triggers the cleanup
                // listener.
                dialog.dismiss();
            }
        });
    }
}

// Stand-in for Toutiao (Pangle) SDK com.bytedance.sdk.openadsdk.TTInteractionAd: one plain interstitial named after the code id, shown in a dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class TTInteractionAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDismiss();

        void onAdShow();
    }

    private final AdSlot slot;
    private AdInteractionListener listener;

    TTInteractionAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("头条插屏广告 " + slot.codeId)
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAdClicked();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.example/toutiao/" + slot.codeId)));
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onAdDismiss();
                    }
                })
                .show();
        // The show is reported right after the dialog is asked to appear, unlike the Pangle SDK,
        // which reports it once its own interstitial is actually displayed.
        listener.onAdShow();
    }
}

// Stand-in for Tencent GDT SDK com.qq.e.ads.interstitial.InterstitialAD: one plain interstitial ad for the slot, shown in a dialog whose tap opens the landing page.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {

    private final Activity activity;
    private final String posId;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Decides from the slot id alone; the real SDK requests an ad over the network.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "广告位为空"));
                } else {
                    listener.onADReceive();
                }
            }
        });
    }

    /**
     * Only the 查看 tap calls back; the real ad also reports opening and closing.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("广点通插屏广告 " + posId)
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onADLeftApplication();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.example/gdt/" + posId)));
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }
}

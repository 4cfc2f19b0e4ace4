// Stand-in for the MJ ad SDK's agent (com.beldedex.adlib.MJAdAgent): each request answers one plain ad built from its slot.
package com.beldedex.adlib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.beldedex.adlib.callback.OnHTAdListener;
import com.beldedex.adlib.listeners.OnGetAdDataListener;
import com.beldedex.adlib.loader.SimpleAdItem;

import java.util.HashMap;

/**
 * MJ广告入口：按广告位生成一条广告，回调都在主线程
 */
public class MJAdAgent {

    private static final int ERROR_NO_AD_ID = -1;
    private static MJAdAgent sInstance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, SimpleAdItem> cachedAds = new HashMap<>();

    private MJAdAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MJAdAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MJAdAgent(context);
        }
        return sInstance;
    }

    /**
     * 在context(Activity)上以弹窗展示一条插屏广告，type为展示形式(KP为开屏)，adId为广告位
     */
    public void showInterstitialAd(final Context context, final String type, final String adId, final OnHTAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.length() == 0) {
                    listener.onAdLoadFail(ERROR_NO_AD_ID);
                    return;
                }
                final SimpleAdItem item = new SimpleAdItem(adId);
                final Dialog dialog = new Dialog(context);
                TextView adView = new TextView(context);
                adView.setText(item.mTitle + "\n" + item.mDesc);
                adView.setGravity(Gravity.CENTER);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        listener.onAdClicked();
                        MJAdAgent.this.onClick(adId, item);
                    }
                });
                dialog.setTitle(type);
                dialog.setContentView(adView);
                dialog.show();
                listener.onAdLoadSuccess();
            }
        });
    }

    /**
     * 请求广告位adId的一条原生广告；useCache为true时优先返回该广告位上次的广告
     */
    public void requestAd(final String adId, final boolean useCache, final OnGetAdDataListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.length() == 0) {
                    listener.onFail(ERROR_NO_AD_ID, "没有广告位");
                    return;
                }
                SimpleAdItem item = useCache ? cachedAds.get(adId) : null;
                if (item == null) {
                    item = new SimpleAdItem(adId);
                    cachedAds.put(adId, item);
                }
                listener.onGetAd(item);
            }
        });
    }

    /**
     * 点击广告：打开广告的落地页
     */
    public void onClick(String adId, SimpleAdItem item) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.mClickUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

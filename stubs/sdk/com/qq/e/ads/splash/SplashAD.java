// Stand-in for Tencent GDT SDK com.qq.e.ads.splash.SplashAD: shows one plain splash ad named after the slot in the container, dismissed on skip or after 5 s.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final long SHOW_TIME = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    /**
     * appId and fetchDelay are ignored; the real SDK fetches the ad over the network within
     * fetchDelay.
     */
    public SplashAD(final Activity activity, final ViewGroup container, final View skipView, String appId, final String posId,
                    final SplashADListener listener, int fetchDelay) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "广告位为空"));
                    return;
                }
                TextView adView = new TextView(activity);
                adView.setText("广点通开屏广告 " + posId);
                adView.setGravity(Gravity.CENTER);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.example/gdt/" + posId)));
                    }
                });
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (skipView != null) {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss(listener);
                        }
                    });
                }
                listener.onADPresent();
                // onADTick fires once with the full 5000 ms here; the real SDK calls it as the
                // countdown runs.
                listener.onADTick(SHOW_TIME);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(listener);
                    }
                }, SHOW_TIME);
            }
        });
    }

    private void dismiss(SplashADListener listener) {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}

/*
 * Adapts the com.qq.e ad SDK. loadAD first runs checkAndRequestGDTPermission and continues only
 * when it returns true. It then builds a splash, native or interstitial request chosen by
 * adParamers.type. Only the native flow fills adItem, which backs the text getters, isApp and the
 * exposure and click forwarding. Splash and interstitial ads render themselves and only report
 * through adParamers.listener. NativeAD and InterstitialAD are created on the first load and
 * reused afterwards, while each splash load constructs a new SplashAD.
 */
package com.belsara.gluepudding.ad.impl;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

public class GuangDianTongAD extends AD {

	private SplashAD splashAD;

	private NativeAD nativeAD;

	/**
	 * Null until a native load succeeds; the splash and interstitial flows never set it.
	 */
	private NativeADDataRef adItem;

	private InterstitialAD interstitialAD;

	@Override
	public String getChannel() {
		return adParamers.channel;
	}

	@Override
	public String getIcon() {
		return adItem == null ? null : adItem.getIconUrl();
	}

	@Override
	public String getImage() {
		return adItem == null ? null : adItem.getImgUrl();
	}

	@Override
	public String getTitle() {
		return adItem == null ? null : adItem.getTitle();
	}

	@Override
	public String getDesc() {
		return adItem == null ? null : adItem.getDesc();
	}

	@Override
	public boolean isApp() {
		return adItem == null ? false : adItem.isAPP();
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public List<String> getImageList() {
		return null;
	}

	@Override
	public int getBannerIndex() {
		return adParamers.banner_index;
	}

	@Override
	public void loadAD(Context context) {
		// When permissions are missing, the method only asks for them and returns without a
		// request or any listener call. The host must call loadAD again after the grant.
		if (checkAndRequestGDTPermission(context, adParamers.channel)) {
			if ("TYPE_SPLASH".equals(adParamers.type)) {
				SplashADListener listener = new SplashADListener() {

					@Override
					public void onADDismissed() {
						adParamers.listener.onAdDismiss();
					}

					@Override
					public void onNoAD(AdError error) {
						adParamers.listener.onAdFailed("");
					}

					@Override
					public void onADPresent() {
						// Splash reports loaded when the ad is actually presented, not when data
						// arrives.
						adParamers.listener.onADLoaded(GuangDianTongAD.this);
					}

					@Override
					public void onADClicked() {
						adParamers.listener.onAdClick();
					}

					@Override
					public void onADTick(long millisUntilFinished) {

					}
				};
				// The skip view is made visible before construction. Constructing SplashAD is what
				// starts the request, and its outcome arrives through the listener above.
				adParamers.skipView.setVisibility(View.VISIBLE);
				splashAD = new SplashAD((Activity) context, adParamers.parent, adParamers.skipView, adParamers.appId, adParamers.key, listener, 0);
			} else if ("TYPE_NATIVE".equals(adParamers.type)) {
				NativeAD.NativeAdListener listener = new NativeAD.NativeAdListener() {

					@Override
					public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {
						// An empty result is reported as a failure rather than staying silent.
						if (nativeADDataRefs.size() > 0) {
							adItem = nativeADDataRefs.get(0);
							adParamers.listener.onADLoaded(GuangDianTongAD.this);
						} else {
							adParamers.listener.onAdFailed("没有填充");
						}
					}

					@Override
					public void onNoAD(AdError error) {
						adParamers.listener.onAdFailed("没有填充" + error.getErrorMsg());
					}

					@Override
					public void onADStatusChanged(NativeADDataRef adItem) {
						// Replaces the held item with the SDK's updated one, so later getter calls
						// reflect the new state.
						GuangDianTongAD.this.adItem = adItem;
					}

					@Override
					public void onADError(NativeADDataRef adItem, AdError error) {
						adParamers.listener.onAdFailed("请求广点通广告失败了");
					}
				};
				// The listener is passed only when nativeAD is first created, so later loads reuse
				// the first listener. loadAD(1) asks for a single ad, and only index 0 is kept.
				if (nativeAD == null) {
					nativeAD = new NativeAD((Activity) context, adParamers.appId, adParamers.key, listener);
				}
				nativeAD.loadAD(1);
			} else if ("TYPE_INTERSTITIAL".equals(adParamers.type)) {
				if (interstitialAD == null) {
					interstitialAD = new InterstitialAD((Activity) context, adParamers.appId, adParamers.key);
					// Registered once, with the instance. onADReceive shows the ad at once and
					// then reports loaded, so for interstitials loading means showing.
					interstitialAD.setADListener(new AbstractInterstitialADListener() {

						@Override
						public void onADReceive() {
							interstitialAD.show();
							adParamers.listener.onADLoaded(GuangDianTongAD.this);
						}

						@Override
						public void onNoAD(AdError error) {
							adParamers.listener.onAdFailed("没有广告");
						}

						@Override
						public void onADLeftApplication() {
							GDTLogger.i("ON InterstitialAD LeftApplication");
						}

					});
				}
				interstitialAD.loadAD();
			}
		}
	}

	@Override
	public boolean onExposured(View view) {
		// Without a native item, the event is dropped but true is still returned.
		if (adItem != null) {
			adItem.onExposured(view);
		}
		return true;
	}

	@Override
	public boolean onClicked(View v) {
		if (adItem != null) {
			adItem.onClicked(v);
		}
		return true;
	}

	/**
	 * Returns true when loading may proceed: below API 23, or when every permission checked for
	 * the channel is granted. A channel other than the two named checks nothing and returns true.
	 * channel must be non-null on API 23 and above. Otherwise the missing permissions are
	 * requested with code 1024 and false is returned.
	 */
	@TargetApi(23)
	public static boolean checkAndRequestGDTPermission(Context context, String channel) {
		boolean needRequestPermission = true;
		List<String> lackedPermission = new ArrayList<String>();
		if (Build.VERSION.SDK_INT >= 23) {
			if (channel.equals("CHANNEL_GUANGDIANTONG")) {
				if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
				}
				if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
				}
			} else if (channel.equals("CHANNEL_TOUTIAO")) {
				if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
				}
				if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
				}
				if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
			}
			// For example, CHANNEL_TOUTIAO with only fine location granted collects
			// [COARSE_LOCATION, WRITE_EXTERNAL_STORAGE], requests both and returns false. The cast
			// below requires an Activity context.
			if (lackedPermission.size() != 0) {
				String[] requestPermissions = new String[lackedPermission.size()]; // 将List转为数组
				lackedPermission.toArray(requestPermissions);
				((Activity) context).requestPermissions(requestPermissions, 1024);
				needRequestPermission = false;
			}
		}
		return needRequestPermission;
	}
}

/*
 * Adapts the com.ak SDK native loader. For TYPE_NATIVE, loadAD creates a NativeAdLoader once, asks
 * it to load, and keeps the first NativeAd returned. The text getters read keys from that ad's
 * JSON content. They return null before a load, when a key is missing or JSON null, or when
 * reading fails. onClicked reuses the context saved by loadAD.
 */
package com.belsara.gluepudding.ad.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ak.android.engine.navbase.NativeAdLoader;
import com.ak.android.shell.AKAD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MV360AD extends AD {

	private Context context;

	private NativeAdLoader mNativeLoader;

	private NativeAd nativeAd;

	@Override
	public String getChannel() {
		return adParamers.channel;
	}

	@Override
	public String getIcon() {
		// The icon comes from the "logo" key; isNull is true both for an absent key and for a JSON
		// null.
		String icon = null;
		if (nativeAd != null) {
			JSONObject jsonObject = nativeAd.getContent();
			if (!jsonObject.isNull("logo")) {
				try {
					icon = jsonObject.getString("logo");
				} catch (JSONException e) {
				}
			}
		}
		return icon;
	}

	@Override
	public String getImage() {
		// The image comes from the "contentimg" key, with the same null rules as getIcon.
		String image = null;
		if (nativeAd != null) {
			JSONObject jsonObject = nativeAd.getContent();
			if (!jsonObject.isNull("contentimg")) {
				try {
					image = jsonObject.getString("contentimg");
				} catch (JSONException e) {
				}
			}
		}
		return image;
	}

	@Override
	public String getTitle() {
		String title = null;
		if (nativeAd != null) {
			JSONObject jsonObject = nativeAd.getContent();
			if (!jsonObject.isNull("title")) {
				try {
					title = jsonObject.getString("title");
				} catch (JSONException e) {
				}
			}
		}
		return title;
	}

	@Override
	public String getDesc() {
		String desc = null;
		if (nativeAd != null) {
			JSONObject jsonObject = nativeAd.getContent();
			if (!jsonObject.isNull("desc")) {
				try {
					desc = jsonObject.getString("desc");
				} catch (JSONException e) {
				}
			}
		}
		return desc;
	}

	@Override
	public boolean isApp() {
		return false;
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
		// Saved for onClicked, which needs it as an Activity.
		this.context = context;
		if ("TYPE_NATIVE".equals(adParamers.type)) {
			NativeAdLoaderListener mAdListener = new NativeAdLoaderListener() {

				@Override
				public void onAdLoadFailed(int errorCode, String message) {
					adParamers.listener.onAdFailed(message);
				}

				@Override
				public void onAdLoadSuccess(ArrayList<NativeAd> nativeAds) {
					// An empty list is reported as a failure.
					if (nativeAds.size() == 0) {
						adParamers.listener.onAdFailed("no native ad returned");
						return;
					}
					nativeAd = nativeAds.get(0);
					adParamers.listener.onADLoaded(MV360AD.this);
				}
			};
			// Only the listener from the first call is bound to the loader; later calls reuse the
			// loader and its listener.
			if (mNativeLoader == null) {
				mNativeLoader = AKAD.getNativeAdLoader(context, adParamers.key, mAdListener);
			}
			// If the SDK returns no loader, the load is skipped with no listener call.
			if (mNativeLoader != null) {
				mNativeLoader.loadAds();
			}
		}
	}

	@Override
	public boolean onExposured(View view) {
		if (nativeAd != null) {
			nativeAd.onAdShowed(view);
		}
		return true;
	}

	@Override
	public boolean onClicked(View view) {
		if (nativeAd != null) {
			// nativeAd is only set after loadAD has stored context, so context is non-null here;
			// it must be an Activity for this cast.
			nativeAd.onAdClick((Activity) context, view);
		}
		return true;
	}
}

/*
 * Adapts the MMU ad SDK to the AD contract. loadAD picks one of three request flows by
 * adParamers.type: splash, native or autoscroll feed, or banner loop-image. Each flow attaches a
 * properties object carrying a listener to the MMUSDK handle. The callbacks store the first
 * returned MMUAdInfo in adInfo and report load, failure, click and dismiss through
 * adParamers.listener. The text getters and the view-event methods read adInfo, so they only yield
 * data after onADLoaded has fired.
 */
package com.belsara.gluepudding.ad.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMUFeedListener;
import com.alimama.listener.MMULoopImageListener;
import com.alimama.listener.MMUWelcomeListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.LoopImageProperties;
import com.alimama.mobile.sdk.config.MMUFeedProperties;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.MmuProperties;
import com.alimama.mobile.sdk.config.WelcomeProperties;
import com.alimama.mobile.sdk.config.system.MMLog;
import com.belsara.gluepudding.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AFPAD extends AD {

	private View adView;

	private MMUSDK mmuSDK;

	/**
	 * Set by the most recent success callback and null before any; every reader checks for null
	 * first.
	 */
	MMUAdInfo adInfo;

	MMUWelcomeListener mmuWelcomeListener;

	MMUFeedListener adsMogoFeedListener;

	private Activity parentActivity = null;

	@Override
	public String getChannel() {
		return adParamers.channel;
	}

	@Override
	public String getIcon() {
		return null;
	}

	@Override
	public String getImage() {
		return adInfo == null ? null : adInfo.img_url;
	}

	@Override
	public String getTitle() {
		return adInfo == null ? null : adInfo.title;
	}

	@Override
	public String getDesc() {
		return adInfo == null ? null : adInfo.sub_title;
	}

	@Override
	public boolean isApp() {
		return false;
	}

	@Override
	public View getView() {
		return adView;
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
		
		// An empty key ends the load with no listener call, so the caller receives neither
		// onADLoaded nor onAdFailed.
		if(StringUtil.isEmpty(adParamers.key)){
			return;
		}
		
		// The cast means loadAD requires an Activity context; the same context is cast again for
		// every properties object below.
		parentActivity = (Activity) context;
		
		// Comparing on the constant means a null or unknown type falls through every branch and
		// nothing is requested.
		if ("TYPE_SPLASH".equals(adParamers.type)) {
			// 1、获取SDK句柄
			mmuSDK = MMUSDKFactory.getMMUSDK();
			// 2、创建开屏广告监听类
			mmuWelcomeListener = new MMUWelcomeListener() {

				/**
				 * 开屏广告被点击,最早的一个点击回调,只回调一次
				 */
				@Override
				public void onWelcomeClickAd() {
					MMLog.i("开屏广告被点击，只记录一次");
					// Only this first-click callback reaches the listener, so a listener sees at
					// most one click per splash ad.
					adParamers.listener.onAdClick();
				}
				
				/**
				 * 用户每次点击都会回调
				 */
				@Override
				public void onWelcomeRealClickAd() {
					// Fires on every click but only logs, keeping the listener's click count at
					// one.
					MMLog.i("开屏广告被点击");
				}

				@Override
				public void onWelcomeError(String msg) {
					MMLog.i("开屏广告展示失败，error:" + msg);
					// Every splash failure is reported with this fixed text; the SDK message is
					// only logged.
					adParamers.listener.onAdFailed("AdBaiduSplash error");
				}

				@Override
				public void onWelcomeSucceed() {
					// 广告展现回调
					MMLog.i("开屏广告展示成功");
				}

				@Override
				public void onWelcomeClose() {
					// 广告关闭回调
					adParamers.listener.onAdDismiss();
					MMLog.i("开屏广告关闭");
				}

				@Override
				public void onRequestAdSuccess(MMUAdInfo mmuAdInfo) {
					// 开屏广告请求回调成功 请这里返回AdInfo填充ViewContainer
					adInfo = mmuAdInfo;
					MMLog.i("onRequestAdSuccess:" + adInfo.img_url);
					// For splash, the loaded event comes from the request succeeding, not from
					// onWelcomeSucceed, so the listener hears of it before the ad is shown.
					adParamers.listener.onADLoaded(AFPAD.this);
				}
			};
			// 3、配置属性
			WelcomeProperties welcomeProperties = new WelcomeProperties((Activity) context, adParamers.key, mmuWelcomeListener);
			// 4、设置广告帐户类型 一定要设置
			welcomeProperties.setAcct(MmuProperties.ACCT.DATA);
			// 5、开始请求广告
			mmuSDK.attach(welcomeProperties);
		} else if ("TYPE_NATIVE".equals(adParamers.type) || "TYPE_AUTOSCROLL".equals(adParamers.type)) {
			// 1、获取SDK句柄
			mmuSDK = MMUSDKFactory.getMMUSDK();
			// 2、配置属性
			MMUFeedProperties mmuFeedProperties = new MMUFeedProperties((Activity) context, adParamers.key);
			// 3、设置广告帐户类型 一定要设置
			mmuFeedProperties.setAcct(MmuProperties.ACCT.DATA);
			// 4、发起广告请求 SDK消息队列中已有缓存广告时直接回调
			adsMogoFeedListener = new MMUFeedListener() {

				@Override
				public void onRequestFeedAdSuccess(String slotId, List<MMUAdInfo> mmuAdInfos) {
					// An empty list reports nothing: the listener gets neither loaded nor failed.
					if (mmuAdInfos.size() > 0) {
						adInfo = mmuAdInfos.get(0);
						adParamers.listener.onADLoaded(AFPAD.this);
					}
					MMLog.i("广告请求成功");
				}

				@Override
				public void onRequestFeedAdFail(String slotId, int errorCode) {
					adParamers.listener.onAdFailed("slotid : " + slotId + "  errorCode:" + errorCode);
					MMLog.i("广告请求失败");
				}

				@Override
				public void onClicked(String slotId) {
					adParamers.listener.onAdClick();
					MMLog.i("广告被点击");
				}
			};
			// The listener must be set before attach, since the SDK may call back straight away
			// from its cache.
			mmuFeedProperties.setMMUFeedListener(adsMogoFeedListener);
			// 设置对应的广告窗体尺寸
			mmuFeedProperties.setAdSize(1000, 300);
			mmuSDK.attach(mmuFeedProperties);

		} else if ("TYPE_BANNER".equals(adParamers.type)) {
			mmuSDK = MMUSDKFactory.getMMUSDK();
			LoopImageProperties properties = new LoopImageProperties((Activity)context, adParamers.key);
			// 设置广告帐户类型 一定要设置
			properties.setAcct(MmuProperties.ACCT.DATA);
			properties.setMmuLoopImageListener(new MMULoopImageListener() {

				@Override
				public void onRequestAdSuccess(String slotid, List<MMUAdInfo> mmuAdInfos) {
					// As in the feed flow, an empty result reports nothing to the listener.
					if (mmuAdInfos.size() > 0) {
						adInfo = mmuAdInfos.get(0);
						adParamers.listener.onADLoaded(AFPAD.this);
					}
				}

				@Override
				public void onRequestAdFail(String slotid, int errorCode) {
					adParamers.listener.onAdFailed("slotid : " + slotid + "  errorCode:" + errorCode);
					MMLog.i("MMULoopImage onRequestFeedAdFail");
				}
				
				@Override
				public void onClicked(String slotId) {
					adParamers.listener.onAdClick();
					MMLog.i("MMULoopImage onClicked");
				}
			});
			mmuSDK.attach(properties);
		}
	}

	@Override
	public boolean onExposured(View view) {
		// Only a ViewGroup can host the ad view; any other view, or a missing adInfo, is skipped
		// while true is still returned.
		if (view instanceof ViewGroup) {
			if (adInfo != null) {
				adInfo.attachAdView((ViewGroup) view);
			}
		}
		return true;
	}

	@Override
	public boolean onClicked(View v) {
		if (adInfo != null) {
			String jumpContent = "";
			try {
				// click_setting is parsed as JSON to read click_url. A malformed value is caught
				// and leaves jumpContent empty.
				String click_setting = adInfo.getContentValue("click_setting");
				JSONObject jsonObject = new JSONObject(click_setting);
				jumpContent = jsonObject.optString("click_url");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Both branches end in adInfo.onClickAd(), so the SDK records the click whether or not
			// a click_url was found.
			if (parentActivity != null && !StringUtil.isEmpty(jumpContent)) {
				adInfo.onClickAd();
			} else {
				adInfo.onClickAd();
			}
		}
		return true;
	}

}

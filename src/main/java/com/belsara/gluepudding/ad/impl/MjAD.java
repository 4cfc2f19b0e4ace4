/*
 * Adapts MJAdAgent. For TYPE_SPLASH it asks the agent to show an ad itself and only relays load,
 * failure and click. For TYPE_NATIVE it requests ad data by adParamers.key and keeps the returned
 * SimpleAdItem for the getters and click reporting. The context stored by loadAD is reused by
 * onClicked.
 */
package com.belsara.gluepudding.ad.impl;

import android.content.Context;
import android.view.View;

import com.beldedex.adlib.MJAdAgent;
import com.beldedex.adlib.callback.OnHTAdListener;
import com.beldedex.adlib.listeners.OnGetAdDataListener;
import com.beldedex.adlib.loader.SimpleAdItem;

import java.util.List;

public class MjAD extends AD{

	private Context context;
	
	private SimpleAdItem simpleAdItem;
	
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
		//主推大图
		return simpleAdItem == null ? null : simpleAdItem.mMainImg;
	}

	@Override
	public String getTitle() {
		return simpleAdItem == null ? null : simpleAdItem.mTitle;
	}

	@Override
	public String getDesc() {
		return simpleAdItem == null ? null : simpleAdItem.mDesc;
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
		return 0;
	}

	@Override
	public void loadAD(Context context) {
		this.context = context;
		// The splash path uses fixed arguments rather than adParamers.key and stores no item, so
		// for splash the getters stay null and onClicked returns false.
		if("TYPE_SPLASH".equals(adParamers.type)){
			MJAdAgent.getInstance(context).showInterstitialAd(context, "KP", "2", new OnHTAdListener() {
				
				@Override
				public void onAdLoadSuccess() {
					adParamers.listener.onADLoaded(MjAD.this);
				}
				
				@Override
				public void onAdLoadFail(int errorCode) {
					adParamers.listener.onAdFailed("广告加载错误");
				}
				
				@Override
				public void onAdClicked() {
					adParamers.listener.onAdClick();
				}
			});
		}else if("TYPE_NATIVE".equals(adParamers.type)){
			MJAdAgent.getInstance(this.context).requestAd(adParamers.key, false, new OnGetAdDataListener() {
				
				@Override
				public void onGetAd(SimpleAdItem simpleAdItem) {
					// A null item counts as no fill and is reported as a failure.
					if(simpleAdItem!=null){
						MjAD.this.simpleAdItem = simpleAdItem;
						adParamers.listener.onADLoaded(MjAD.this);
					}else{
						adParamers.listener.onAdFailed("没有填充广告");
					}
				}
				
				@Override
				public void onFail(int errorCode, String message) {
					adParamers.listener.onAdFailed(message);
				}
			});
		}
		
	}

	
	
	@Override
	public boolean onExposured(View view) {
		// Nothing is reported to the agent on exposure; the result only says whether a native item
		// is held.
		return simpleAdItem != null;
	}

	@Override
	public boolean onClicked(View view) {
		//点击记录
		boolean result = false;
		if(simpleAdItem != null){
			// Reports the click to the agent with the key and the held item, using the context
			// saved by loadAD.
			MJAdAgent.getInstance(context).onClick(adParamers.key, simpleAdItem);
			result = true;
		}
		return result;
	}

}

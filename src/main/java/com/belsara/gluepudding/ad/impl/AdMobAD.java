/*
 * Meets the AD contract with fixed answers and makes no request. loadAD does nothing, each content
 * getter returns null and getBannerIndex returns 0. onExposured and onClicked return false, while
 * the other adapters return true.
 */
package com.belsara.gluepudding.ad.impl;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class AdMobAD extends AD {

	class MyHandler extends Handler {

	}

	private MyHandler handler = new MyHandler();

	private LinearLayout bannerLayout;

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
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getDesc() {
		return null;
	}

	@Override
	public boolean isApp() {
		return false;
	}

	@Override
	public View getView() {
		return bannerLayout;
	}

	@Override
	public List<String> getImageList() {
		return null;
	}

	@Override
	public int getBannerIndex() {
		return 0;
	}

	/**
	 * Because this body is empty, no listener callback ever comes from this adapter.
	 */
	@Override
	public void loadAD(Context context) {
	}

	@Override
	public boolean onExposured(View v) {
		return false;
	}

	@Override
	public boolean onClicked(View v) {
		return false;
	}

}

/*
 * Abstract ad: a caller gives it request parameters, calls loadAD with a context, and later
 * forwards exposure and click events with the view involved; each subclass implements all three
 * for its channel.
 */
package com.belsara.gluepudding.ad.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belsara.gluepudding.ad.interfaces.ADData;
import com.belsara.gluepudding.ad.interfaces.ADListener;

import java.util.List;

/**
 * 各广告渠道的基类，按adParamers请求一条广告，结果交给adParamers.listener
 */
public abstract class AD implements ADData {

    /**
     * Null until setADParamers runs, so set it before loadAD.
     */
    protected ADParamers adParamers;

    public void setADParamers(ADParamers adParamers) {
        this.adParamers = adParamers;
    }

    public abstract void loadAD(Context context);

    /**
     * 广告展示时调用，返回是否已上报展示
     */
    public abstract boolean onExposured(View view);

    public abstract boolean onClicked(View view);

    /**
     * 一次广告请求的参数，由ADProxyFactory按广告位填写
     */
    public static class ADParamers {
        public String channel;
        public String channel_info;
        public String location;
        public String location_info;
        public String type;
        public String key;
        public String appId;
        public int count;
        public int width;
        public int height;
        public int read_adSize;
        /**
         * ADProxyFactory.create leaves alert, broswer, parent, skipView, clickViewList and
         * listener unset.
         */
        public boolean alert;
        public String broswer;
        public int banner_index;
        public ViewGroup parent;
        public View skipView;
        public List<View> clickViewList;
        public ADListener listener;
    }
}

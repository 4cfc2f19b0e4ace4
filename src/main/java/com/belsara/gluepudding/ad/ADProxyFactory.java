/*
 * Builds an ADProxy whose parameters describe one ad request. A missing channel, the none channel
 * or an empty key yields null before any object is made, so callers must handle null. Everything
 * else comes from ADConfig constants: the location picks the ad type, the location label and the
 * width and height. Apart from being copied in, the channel affects only the bookshelf size and
 * the display label.
 */
package com.belsara.gluepudding.ad;

import com.belsara.gluepudding.ad.impl.AD;
import com.belsara.gluepudding.util.StringUtil;

/**
 * 按广告位和渠道填好请求参数，生成ADProxy；没有渠道或广告位ID时返回null，不请求广告
 */
public class ADProxyFactory {

    /**
     * Uses the small read-page size; read_adSize only changes the result for the read-content
     * location.
     */
    public static ADProxy create(String location, String channel, String key, String appId) {
        return create(location, channel, ADConfig.AD_SIZE_SMALL, key, appId);
    }

    /**
     * read_adSize只对阅读页广告有用：AD_SIZE_SMALL小图，AD_SIZE_BIG大图
     */
    public static ADProxy create(String location, String channel, int read_adSize, String key, String appId) {
        // appId is not checked, so it may be null or empty in the result.
        if (StringUtil.isEmpty(channel) || ADConfig.CHANNEL_NONE.equals(channel) || StringUtil.isEmpty(key)) {
            return null;
        }
        ADProxy adProxy = new ADProxy();
        AD.ADParamers paramers = adProxy.getParamers();
        paramers.channel = channel;
        paramers.channel_info = getChannelInfo(channel);
        paramers.location = location;
        paramers.key = key;
        paramers.appId = appId;
        paramers.count = ADConfig.REQUEST_COUNT;
        paramers.read_adSize = read_adSize;
        paramers.type = ADConfig.TYPE_NATIVE;
        // Default size for any location the branches below do not match, and also for the home-tab
        // dialog and for the bookshelf with a channel other than the three checked there.
        int[] size = ADConfig.SIZE_BOOK_SHEFL_AFP;
        if (ADConfig.LOCATION_SPLASH.equals(location)) {
            paramers.type = ADConfig.TYPE_SPLASH;
            paramers.location_info = ADConfig.LOCATION_SPLASH_INFO;
            size = ADConfig.SIZE_SPLASH;
        } else if (ADConfig.LOCATION_READ_CONTENT.equals(location)) {
            // Any value other than AD_SIZE_BIG, including the default from the four-argument
            // overload, selects the small label and small size.
            boolean big = read_adSize == ADConfig.AD_SIZE_BIG;
            paramers.location_info = big ? ADConfig.LOCATION_READ_CONTNET_BIG_INFO : ADConfig.LOCATION_READ_CONTNET_SMALL_INFO;
            size = big ? ADConfig.SIZE_READ_CONTENT_BIG : ADConfig.SIZE_READ_CONTENT;
        } else if (ADConfig.LOCATION_HOME_CAROUSEL_FIRST.equals(location)) {
            paramers.location_info = ADConfig.LOCATION_HOME_CAROUSEL_FIRST_INFO;
            paramers.banner_index = ADConfig.ID_HOME_CAROUSEL_FIRST_BANNER_INDEX;
            size = ADConfig.SIZE_HOME_CAROUSEL_FIRST;
        } else if (ADConfig.LOCATION_HOMETAB_DIALOG.equals(location)) {
            paramers.type = ADConfig.TYPE_INTERSTITIAL;
            paramers.location_info = ADConfig.LOCATION_HOMETAB_DIALOG_INFO;
        } else if (ADConfig.LOCATION_BOOK_SHEFL.equals(location)) {
            paramers.location_info = ADConfig.LOCATION_BOOK_SHEFL_INFO;
            if (ADConfig.CHANNEL_TOUTIAO.equals(channel)) {
                size = ADConfig.SIZE_BOOK_SHEFL_TOUTIAO;
            } else if (ADConfig.CHANNEL_360.equals(channel)) {
                size = ADConfig.SIZE_BOOK_SHEFL_360;
            } else if (ADConfig.CHANNEL_GUANGDIANTONG.equals(channel)) {
                size = ADConfig.SIZE_BOOK_SHEFL_GUANGDIANTONG;
            }
        }
        // Every size array must hold at least two entries, width first and height second.
        paramers.width = size[0];
        paramers.height = size[1];
        return adProxy;
    }

    /**
     * Returns a readable label for each of the six known channels and the channel string itself
     * for any other; the guard in create has already rejected an empty channel, so the label is
     * never empty.
     */
    private static String getChannelInfo(String channel) {
        if (ADConfig.CHANNEL_GUANGDIANTONG.equals(channel)) {
            return "广点通";
        } else if (ADConfig.CHANNEL_TOUTIAO.equals(channel)) {
            return "头条";
        } else if (ADConfig.CHANNEL_BAIDU.equals(channel)) {
            return "百度";
        } else if (ADConfig.CHANNEL_360.equals(channel)) {
            return "360";
        } else if (ADConfig.CHANNEL_AFP.equals(channel)) {
            return "AFP";
        } else if (ADConfig.CHANNEL_MJ.equals(channel)) {
            return "MJ";
        }
        return channel;
    }
}

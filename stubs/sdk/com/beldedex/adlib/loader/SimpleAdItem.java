// Stand-in for the MJ ad SDK's ad item: image, title, description and landing page of one ad.
package com.beldedex.adlib.loader;

/**
 * 一条图文广告：主图、标题、描述和点击后打开的落地页
 */
public class SimpleAdItem {
    public String mMainImg;
    public String mTitle;
    public String mDesc;
    public String mClickUrl;

    /**
     * 按广告位adId生成的一条广告
     */
    public SimpleAdItem(String adId) {
        mTitle = "MJ广告 " + adId;
        mDesc = "MJ广告位" + adId + "的推广内容";
        mMainImg = "http://img.ad.example/mj/" + adId + ".png";
        mClickUrl = "http://ad.example/mj/" + adId;
    }
}

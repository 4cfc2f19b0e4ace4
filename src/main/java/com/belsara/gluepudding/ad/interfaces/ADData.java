/*
 * Read-only view of one loaded ad, which callers use to render it: text, images, an optional
 * ready-made layout and its source channel.
 */
package com.belsara.gluepudding.ad.interfaces;

import android.view.View;

import java.util.List;

public interface ADData {
    public String getChannel();//广告数据提供标识
    public String getIcon();   //广告源ICON
    public String getImage();  //广告源图片
    public String getTitle();  //广告标题
    public String getDesc();   //广告详情
    public boolean isApp();    //是否是应用类广告
    public View getView();     //广告布局,TYPE_BANNER,TYPE_AUTOSCROLL可用
    public List<String> getImageList();//广告多图单文列表
    /**
     * ToutiaoAD and VoiceAD both return banner_index from their ad parameters.
     */
    public int getBannerIndex();
}

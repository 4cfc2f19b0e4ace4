/*
 * Deserialized ad-settings response; its single data field groups two nested string maps and an
 * ADChance list, all public and null until filled.
 */
package com.ixneren.reader.common;

import com.belsara.gluepudding.ad.ADChance;
import com.ixneren.reader.model.BaseBean;

import java.util.HashMap;
import java.util.List;

/**
 * 广告配置，整条保存到AppConfig.commonAdConfig后由AdConfig读取
 */
public class CommonAdConfigData extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /**
         * 渠道 -> AppID
         */
        public HashMap<String, String> ad_config_appid;
        /**
         * 广告位 -> (渠道 -> 广告位ID)
         */
        public HashMap<String, HashMap<String, String>> ad_config_positon;
        public List<ADChance> ad_config;
    }
}

/*
 * Plain data holder for one ad config entry; all three fields are public and unchecked.
 */
package com.belsara.gluepudding.ad;

/**
 * 广告配置ad_config中的一项：广告位location由渠道channel填充的权重chance
 */
public class ADChance {
    public String location;
    public String channel;
    public int chance;
}

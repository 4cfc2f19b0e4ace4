/*
 * Chooses an ad channel for a placement by weighted random draw over the locally saved chances,
 * and looks up that channel's placement key and AppID from the saved config maps.
 */
package com.lordalio.config;

import com.belsara.gluepudding.ad.ADChance;
import com.belsara.gluepudding.ad.ADConfig;
import com.ixneren.reader.utils.AdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 按本地保存的广告配置为广告位选渠道，并给出渠道的广告位ID和AppID
 */
public class ADSwitcher {

    /**
     * One shared Random for all draws.
     */
    private static final Random random = new Random();

    /**
     * 在ad_config里该广告位的渠道中按权重chance随机选一个；没有配置时为CHANNEL_NONE
     */
    public static String getChannel(String location) {
        List<ADChance> chances = new ArrayList<>();
        int total = 0;
        for (ADChance adChance : AdConfig.getInstance().getAdChances()) {
            // Entries with zero or negative chance are dropped, so they can never be picked and
            // add nothing to the total.
            if (location.equals(adChance.location) && adChance.chance > 0) {
                chances.add(adChance);
                total += adChance.chance;
            }
        }
        if (total > 0) {
            // For example, chances 3 then 1 give total 4; draws 0 to 2 fall in the first channel
            // and 3 in the second.
            int value = random.nextInt(total);
            for (ADChance adChance : chances) {
                value -= adChance.chance;
                if (value < 0) {
                    return adChance.channel;
                }
            }
        }
        return ADConfig.CHANNEL_NONE;
    }

    /**
     * ad_config_positon里该广告位下渠道的广告位ID，没有时为null
     */
    public static String getkey(String location, String channel) {
        return AdConfig.getInstance().getPositionConfig(location).get(channel);
    }

    /**
     * ad_config_appid里渠道的AppID，没有时为null
     */
    public static String getAppID(String channel) {
        return AdConfig.getInstance().getAppIdConfig(channel).get(channel);
    }
}

/*
 * Carries one ad statistics event: the channel and location with their display labels, plus
 * request, click and load counts. All fields are public and can be changed after construction.
 */
package com.belsara.gluepudding.ad;

/**
 * 广告统计事件：请求、点击、加载各记一次，对应的计数为1
 */
public class ADStatisticsMessage {
    public String channel;
    public String channel_info;
    public String location;
    public String location_info;
    public int request_count;
    public int click_count;
    public int load_count;

    /**
     * Arguments are stored in the order given, with no validation.
     */
    public ADStatisticsMessage(String channel, String channel_info, String location, String location_info,
                               int request_count, int click_count, int load_count) {
        this.channel = channel;
        this.channel_info = channel_info;
        this.location = location;
        this.location_info = location_info;
        this.request_count = request_count;
        this.click_count = click_count;
        this.load_count = load_count;
    }
}

/*
 * Adds query parameters to in-app web addresses: the channel id and channel name always, plus the
 * uid and token for a logged-in user.
 */
package com.ixneren.reader.utils.url;

import android.content.Context;
import android.net.Uri;

import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.utils.ChannelUtils2;

/**
 * 站内网页地址加上渠道参数，已登录时再带上用户id和token
 */
public class UrlBuilder {

    private static UrlBuilder instance;

    public static synchronized UrlBuilder getInstance() {
        if (instance == null) {
            instance = new UrlBuilder();
        }
        return instance;
    }

    public String buildUrl(String url, Context context) {
        // appendQueryParameter encodes the value and keeps existing parameters, so "/p?a=1"
        // becomes "/p?a=1&channel=<id>&merchant=<name>"; passing an address that was already built
        // adds the pair a second time.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("channel", String.valueOf(ChannelUtils2.getChannelId(context)))
                .appendQueryParameter("merchant", ChannelUtils2.getChannel(context))
                .build().toString();
    }

    /**
     * Does not check login itself, so the caller decides, and the model and its data must not be
     * null.
     */
    public String buildLoginUrl(String url, UserLoginModel userLoginModel, Context context) {
        return Uri.parse(buildUrl(url, context)).buildUpon()
                .appendQueryParameter("uid", String.valueOf(userLoginModel.data.uid))
                .appendQueryParameter("access_token", userLoginModel.token)
                .build().toString();
    }
}

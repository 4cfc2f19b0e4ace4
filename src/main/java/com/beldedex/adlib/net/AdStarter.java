/*
 * Offers two static start overloads taking an ad id and AdSettings, plus either a Context or a
 * HashMap environment.
 */
package com.beldedex.adlib.net;

import android.content.Context;

import java.util.HashMap;

public class AdStarter {
    public static void start(String adId, AdSettings adSettings, Context context) {
    }

    public static void start(String adId, HashMap<Object, Object> environment, AdSettings adSettings) {
    }
}

/*
 * Exposes an instance send method taking key, value, extra object and Context.
 */
package com.beldedex.adlib.net;

import android.content.Context;

public class Tracker {
    public void send(String key1, String value, Object extra, Context context) {
    }
}

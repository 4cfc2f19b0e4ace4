// Stand-in for the MJ ad SDK's ad-data callback.
package com.beldedex.adlib.listeners;

import com.beldedex.adlib.loader.SimpleAdItem;

/**
 * 原生广告数据的回调
 */
public interface OnGetAdDataListener {
    void onGetAd(SimpleAdItem simpleAdItem);

    void onFail(int errorCode, String message);
}

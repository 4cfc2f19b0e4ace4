/*
 * Maps each connection type to a fixed integer code for reporting; getCode returns that code.
 */
package com.beldedex.adlib.network;

/**
 * 上报的网络连接类型
 */
public enum NetworkType {
    UNKNOWN(0), ETHERNET(1), WIFI(2), MOBILE(3);

    private final int code;

    NetworkType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

package com.beldedex.adlib.network;

/**
 * 网络连接类型，编码同 OpenRTB 的 connectiontype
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

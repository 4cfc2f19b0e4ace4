/*
 * Maps each mobile network generation to a fixed integer code for reporting, with 0 meaning
 * unknown.
 */
package com.beldedex.adlib.network;

/**
 * 上报的移动网络代数
 */
public enum MobileGeneration {
    UNKNOWN(0), THIRD_GENERATION(3), FOUR_GENERATION(4);

    private final int code;

    MobileGeneration(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Maps any Throwable to an ApiException by checking its type in a fixed order, attaching one of
 * four local codes and a Chinese display text; an ApiException is returned unchanged with its own
 * code and text.
 */
package com.ixneren.reader.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * 把各种错误转换成ApiException
 */
public class ExceptionEngine {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;

    /**
     * Never returns null: a null e fails every instanceof test and becomes UNKNOWN with a null
     * cause.
     */
    public static ApiException handleException(Throwable e) {
        ApiException ex;
        // Checked first so that ApiCodeException, a subclass, keeps its server code instead of
        // being rewrapped.
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof HttpException) {
            ex = new ApiException(e, HTTP_ERROR);
            ex.setDisplayMessage("网络错误");
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            ex = new ApiException(e, PARSE_ERROR);
            ex.setDisplayMessage("解析错误");
        } else if (e instanceof IOException) {
            ex = new ApiException(e, NETWORK_ERROR);
            ex.setDisplayMessage("网络连接失败，请检查网络");
        } else {
            ex = new ApiException(e, UNKNOWN);
            ex.setDisplayMessage("未知错误");
        }
        return ex;
    }
}

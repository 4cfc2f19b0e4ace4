/*
 * Carries an error code and an optional user-facing text; as an unchecked exception it can escape
 * Retrofit converters and stream operators without a throws clause.
 */
package com.ixneren.reader.exception;

/**
 * 统一的请求错误，code为服务端状态码或ExceptionEngine中的本地错误码
 */
public class ApiException extends RuntimeException {

    private int code;
    private String displayMessage;

    /**
     * Wraps another failure; displayMessage stays null until setDisplayMessage is called, as
     * ExceptionEngine does right after construction.
     */
    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}

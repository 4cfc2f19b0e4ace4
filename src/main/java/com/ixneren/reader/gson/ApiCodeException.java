/*
 * Reports an error status from the server, so ExceptionEngine passes it through with the server's
 * own code and message.
 */
package com.ixneren.reader.gson;

import com.ixneren.reader.exception.ApiException;

/**
 * 服务端返回的status.code不为0
 */
public class ApiCodeException extends ApiException {

    public ApiCodeException(int errorCode, String msg) {
        super(errorCode, msg);
    }

    public int getErrorCode() {
        return getCode();
    }
}

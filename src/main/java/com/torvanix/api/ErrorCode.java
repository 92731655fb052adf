package com.torvanix.api;

import com.jc.jinchanlib.JCError;

/**
 * The SDK's error table: com.jc.jinchanlib.ErrorCode's codes and texts, handed out as AdError.
 */
public class ErrorCode extends com.jc.jinchanlib.ErrorCode {

    public static AdError getErrorCode(String errorCode, String platformCode, String platformMsg) {
        // The library builds the error from its table; its four fields are copied so listeners get
        // the API's AdError type.
        JCError error = com.jc.jinchanlib.ErrorCode.getErrorCode(errorCode, platformCode, platformMsg);
        return new AdError(error.code, error.msg, error.platformCode, error.platformMsg);
    }
}

// Stand-in for AppLovin MAX's adapter error (outside ad SDK, not rebuilt).
package com.applovin.mediation.adapter;

public class MaxAdapterError {
    public static final MaxAdapterError AD_NOT_READY = new MaxAdapterError(-5201, "Ad Not Ready");

    private final int errorCode;
    private final String errorMessage;

    public MaxAdapterError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{" + errorCode + ", " + errorMessage + "}";
    }
}

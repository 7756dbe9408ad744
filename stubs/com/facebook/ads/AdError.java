/*
 * Stand-in for the Audience Network ad service (com.facebook.ads), which is not rebuilt here.
 * There are no ads: every load answers onError with "No fill" (1001). Only a test's own call to
 * AdSettings.setTestMode(true) makes loads succeed.
 */
package com.facebook.ads;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

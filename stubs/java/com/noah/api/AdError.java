// Stand-in for the Noah ad SDK (com.noah.api), which is not served here; settings: stubads.AdNetworkSettings.
package com.noah.api;

public class AdError {
    /** No ad to answer with. */
    static final AdError NO_FILL = new AdError(1001, "no fill");
    private final int errorCode;
    private final String errorMessage;

    private AdError(int errorCode, String errorMessage) {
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
        return errorCode + ":" + errorMessage;
    }
}

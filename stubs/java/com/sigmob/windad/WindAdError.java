// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which is not served here; settings: stubads.AdNetworkSettings.
package com.sigmob.windad;

public class WindAdError {
    /** No ad to answer with. */
    public static final WindAdError ERROR_AD_LOAD_FAIL_NO_AD = new WindAdError(600100, "no ad");
    private final int errorCode;
    private final String message;

    private WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return errorCode + ":" + message;
    }
}

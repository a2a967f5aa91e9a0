package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad request (not served by any registry).
 */
public class AdRequest {

    /** The error code reported when no ad could be had. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Builds a plain request.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

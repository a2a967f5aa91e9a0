package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener (not served by any registry).
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}

package com.miralio.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connection. The context is used only when asked, so the helper
 * may be created before the activity is attached.
 */
public class NetworkHelper {

    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting reports false.
        return info != null && info.isConnected();
    }
}

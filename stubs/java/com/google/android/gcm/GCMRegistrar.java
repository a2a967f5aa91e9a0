package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for the GCM client library (not served by any registry; the push service is not
 * rebuilt): no device ever gets a registration id.
 */
public class GCMRegistrar {

    /**
     * Never throws, unlike the library's checks for an unsupported device or incomplete manifest.
     */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }
}

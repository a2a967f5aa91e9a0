package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Play services' GCM (not served by any registry; the push service is not rebuilt):
 * registration always fails as it does on a device without Play services.
 */
public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new object per call; Play services returns one shared instance.
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}

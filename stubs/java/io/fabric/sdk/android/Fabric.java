package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Fabric SDK (not served by any registry): keeps the kits the app starts.
 */
public class Fabric {

    private static final List<Kit> kits = new ArrayList<Kit>();

    public static void with(Context context, Kit... started) {
        kits.addAll(Arrays.asList(started));
    }
}

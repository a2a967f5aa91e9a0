package com.miralio;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.miralio.util.Constants;

/**
 * The application: sets the local files path at start and gives the last known position and the
 * analytics tracker id to the screens.
 */
public class MiraLioApplication extends Application {

    private String trackerId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity starts, so code that reads this path sees
        // the app's private files directory.
        Constants.Miralio_Preferences_FilePath = getFilesDir().getPath();
    }

    /** Latitude of the last known position, "" when there is none. */
    public String getLatitude() {
        Location location = getLastLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    /** Longitude of the last known position, "" when there is none. */
    public String getLongitude() {
        Location location = getLastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    public void setTracker(String trackerId) {
        this.trackerId = trackerId;
    }

    /**
     * Last position of any enabled provider; null without permission, without a position or on an
     * application that was never attached.
     */
    private Location getLastLocation() {
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers. The first one with a cached fix
            // wins, in the order the manager returns them.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null)
                    return location;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

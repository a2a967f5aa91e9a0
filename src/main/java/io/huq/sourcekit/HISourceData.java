/*
 * Holds one record of device identifiers, Wi-Fi network names, a timestamp string, a location with
 * accuracy, app and SDK details and custom event strings, and lets it cross Android components as
 * a Parcelable. writeToParcel and the private Parcel constructor must handle the same fields with
 * the same types in the same order, since a Parcel carries no field names. The framework rebuilds
 * instances through the CREATOR field. toString prints every field, apiKey included.
 */
package io.huq.sourcekit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HISourceData implements Parcelable {
    public String identifier;
    public String advertisingId;
    public String SSID;
    public String BSSID;
    public String huqInternal;
    public String dateString;
    public double latitude;
    public double longitude;
    public int accuracy;
    public String bundleId;
    public String os;
    public String sdkVersion;
    public String apiKey;
    /**
     * When this is written as null, it reads back as an empty list rather than null.
     */
    public List<String> customEvents;

    @Override
    public String toString() {
        return "[HISourceData Object]: " +
                "identifier: " + identifier +
                ", advertisingId: " + advertisingId +
                ", SSID: " + SSID +
                ", BSSID: " + BSSID +
                ", huqInternal: " + huqInternal +
                ", date: " + dateString +
                ", latitude: " + latitude +
                ", longitude: " + longitude +
                ", accuracy: " + accuracy +
                ", bundleId: " + bundleId +
                ", os: " + os +
                ", sdkVersion: " + sdkVersion +
                ", apiKey: " + apiKey +
                ", customEvents: " + customEvents;
    }

    /**
     * Leaves every field at its default: null strings and list, and zero numbers.
     */
    public HISourceData() {

    }

    /**
     * The reads mirror writeToParcel exactly; adding or reordering a field in one method without
     * the other shifts every later value.
     */
    private HISourceData(Parcel in) {
        identifier = in.readString();
        advertisingId = in.readString();
        SSID = in.readString();
        BSSID = in.readString();
        huqInternal = in.readString();
        dateString = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        accuracy = in.readInt();
        bundleId = in.readString();
        os = in.readString();
        sdkVersion = in.readString();
        apiKey = in.readString();
        // readList appends to the list it is given, so a fresh list is created first; the null
        // class loader is enough for String elements.
        customEvents = new ArrayList<>();
        in.readList(customEvents, null);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(identifier);
        out.writeString(advertisingId);
        out.writeString(SSID);
        out.writeString(BSSID);
        out.writeString(huqInternal);
        out.writeString(dateString);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeInt(accuracy);
        out.writeString(bundleId);
        out.writeString(os);
        out.writeString(sdkVersion);
        out.writeString(apiKey);
        out.writeList(customEvents);
    }

    /**
     * Android looks up a static field with exactly this name to unparcel the type.
     */
    public static final Creator<HISourceData> CREATOR = new Creator<HISourceData>() {
        @Override
        public HISourceData createFromParcel(Parcel in) {
            return new HISourceData(in);
        }

        @Override
        public HISourceData[] newArray(int size) {
            // Returns an array of nulls that the caller fills in.
            return new HISourceData[size];
        }
    };
}

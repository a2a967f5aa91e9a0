/*
 * Writes an HISourceData to a Parcel and reads it back. The test checks that all fields survive,
 * that null customEvents return as an empty list, and that a set list returns equal.
 */
package com.miralio;

import android.os.Parcel;

import com.miralio.test.MiralioTestRunner;

import io.huq.sourcekit.HISourceData;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(MiralioTestRunner.class)
public class HISourceDataTest {

    @Test
    public void survivesAParcelRoundTripWithNullEventsComingBackEmpty() {
        HISourceData data = new HISourceData();
        data.identifier = "id";
        data.SSID = "wifi";
        data.latitude = 41.5;
        data.accuracy = 7;
        data.apiKey = "key";
        HISourceData back = roundTrip(data);
        // Only the customEvents text differs, because a null list is read back as empty.
        assertEquals(data.toString().replace("customEvents: null", "customEvents: []"), back.toString());
        assertTrue(back.customEvents.isEmpty());
        data.customEvents = Arrays.asList("open");
        assertEquals(data.customEvents, roundTrip(data).customEvents);
    }

    private static HISourceData roundTrip(HISourceData data) {
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads from the first written field.
        parcel.setDataPosition(0);
        HISourceData back = HISourceData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }
}

package com.velrino.zonealarm.mobilesecurity.checkresult;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.google.gson.JsonObject;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelper;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored Wi-Fi access points as their JSON reports them.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiAccessPointTest {

    @Test
    public void storedAccessPointReportsItsLatitudeAndLongitudeUnderTheirOwnKeys() {
        Location location = new Location("gps");
        location.setLatitude(32.1);
        location.setLongitude(34.8);
        WifiInfoDbHelper db = WifiInfoDbHelperFactory.newInstance(RuntimeEnvironment.getApplication());
        db.save(new WifiAccessPoint(0, "00:1a:2b:3c:4d:5e", "Home", WifiAccessPoint.ENCRYPTION_WPA2, null,
                location, -50, "device"));

        JsonObject reported = db.toJson().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("location");
        assertEquals(32.1, reported.get("latitude").getAsDouble(), 0);
        assertEquals(34.8, reported.get("longitude").getAsDouble(), 0);
    }
}

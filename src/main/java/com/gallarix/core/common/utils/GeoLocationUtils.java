/*
 * Picks the most precise recent location the device already knows, without requesting a new fix,
 * and reports whether location services and the fine-location permission are available.
 * getBestLocation checks the permission first and then walks every provider's last known location.
 * It drops fixes older than a stored validity window given in minutes and keeps the one with the
 * smallest accuracy radius. Failures are logged and give a null or partial result instead of an
 * exception.
 */
package com.gallarix.core.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;

import java.util.List;

public class GeoLocationUtils {

    private final Context context;
    private final LocationManager locationManager;
    private final PersistenceManager persistenceManager;

    /**
     * Static, so callers can open the system location settings screen without an instance.
     */
    public static Intent getLocationSettingIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    GeoLocationUtils(Context context, LocationManager locationManager,
                            PersistenceManager persistenceManager) {
        this.context = context;
        this.locationManager = locationManager;
        this.persistenceManager = persistenceManager;
    }

    @SuppressLint("MissingPermission")
    public Location getBestLocation() {
        Location bestLocation = null;

        try {
            if (!isPermissionGranted()) {
                SdkLogger.info2("Location permission not granted, returning null");
                return null;
            }

            List<String> locationProviders = locationManager.getAllProviders();
            if (locationProviders.isEmpty()) {
                SdkLogger.info2("No location providers");
                return null;
            }

            long currentTime = System.currentTimeMillis();
            // The stored setting is in minutes, so 5 gives 5 * 60000 = 300000 ms. The L suffix
            // makes the product a long.
            long maxValidLocationTime = persistenceManager.getInt(PersistenceManager.IntSettingKey.GEO_LOCATION_VALID_TIME_MIN) * 60000L;

            // A catch around each provider lets a failing provider be skipped while keeping the
            // best location found so far.
            for (String provider : locationProviders) {
                try {
                    Location currentLocation = locationManager.getLastKnownLocation(provider);
                    if (currentLocation == null) {
                        SdkLogger.verbose2("No location from provider: " + provider);
                        continue;
                    }

                    long elapsedTimeFromCurrentLocation = currentTime - currentLocation.getTime();
                    // Only fixes strictly older than the limit are dropped. With 300000 ms
                    // allowed, a fix taken 300000 ms ago is kept and one taken 300001 ms ago is
                    // skipped.
                    if (elapsedTimeFromCurrentLocation > maxValidLocationTime) {
                        SdkLogger.info2(String.format("Location [%s] is expired. Taken %s millis ago.\n%s ",
                                provider, elapsedTimeFromCurrentLocation,
                                currentLocation.toString()));
                        continue;
                    } else {
                        SdkLogger.info2(String.format("Location [%s] is valid. Taken %s millis ago.\n%s ",
                                provider, elapsedTimeFromCurrentLocation,
                                currentLocation.toString()));
                    }

                    // The first valid fix is taken as is. A later fix replaces it only if its
                    // accuracy radius is strictly smaller, so on a tie the earlier provider wins.
                    // For example, 20 m followed by 15 m keeps the 15 m fix.
                    if (bestLocation == null) {
                        bestLocation = currentLocation;
                    }
                    // a smaller accuracy radius means a more precise location
                    else if (currentLocation.getAccuracy() < bestLocation.getAccuracy()) {
                        SdkLogger.info2(String.format("Location [%s] is better than previous", provider));
                        bestLocation = currentLocation;
                    }
                } catch (Exception e) {
                    SdkLogger.warningWithCause(String.format("Error getting location [%s]:", provider), e);
                }
            }
        } catch (Exception e) {
            // Failures that happen before the loop land here, and bestLocation is then still null.
            SdkLogger.errorWithCause("Failed to getBestLocation", e);
        }

        return bestLocation;
    }

    public boolean isGpsOff() {
        return !isGpsOn();
    }

    /**
     *
     * @return true if gps is enabled, false otherwise
     */
    public boolean isGpsOn() {
        // From Android P onward the single location-enabled switch is read. Earlier versions count
        // location as on when either the network or the GPS provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        } else {
            boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            return networkProvider || gpsProvider;
        }
    }

    /**
     *
     * @return true if we have location permission, false otherwise
     */
    public boolean isPermissionGranted() {
        // Only fine location is checked. The result is logged on every call, including each call
        // from getBestLocation.
        boolean granted = Utils.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
        SdkLogger.info2("Location permission granted: " + granted);
        return granted;
    }
}

/*
 * Reports the name of the active network and whether it may be hidden for lack of location
 * permission. The name is read from the active NetworkInfo's extra info. Each of the three failure
 * paths records a Crashlytics exception, logs a warning tagged (1), (2) or (3), and returns the
 * same fallback text.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class NetworkNameProvider {
   private ConnectivityManager connectivityManager;
   private PermissionDialogs helper;

   NetworkNameProvider(ConnectivityManager connectivityManager, PermissionDialogs helper) {
      this.connectivityManager = connectivityManager;
      this.helper = helper;
   }

   public boolean isSsidWithheld() {
      // The name counts as withheld only on API levels above 26 (Oreo) and only when the injected
      // helper reports no location permission.
      return Build.VERSION.SDK_INT > Build.VERSION_CODES.O && !this.helper.hasLocationPermission();
   }

   public String getNetworkName() {
      try {
         NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
         if (!TextUtils.isEmpty(activeNetworkInfo.getExtraInfo())) {
            // strip the quotes around the name
            String networkName = activeNetworkInfo.getExtraInfo().replaceAll("\"", "");
            // Quotes are stripped first, so a name made only of quotes, or the "<unknown ssid>"
            // placeholder, falls through to path (1).
            if (!TextUtils.isEmpty(networkName) && !networkName.equals("<unknown ssid>")) {
               return networkName;
            }

            FirebaseCrashlytics.getInstance().recordException(new Exception("Can't get network name under Android O constraints (1)"));
            AppLogger.warn("Can't get network name under Android O constraints (1)");
            return "unknown network name (network info failed)";
         }

         FirebaseCrashlytics.getInstance().recordException(new Exception("Can't get network name under Android O constraints (2)"));
         AppLogger.warn("Can't get network name under Android O constraints (2)");
         return "unknown network name (network info failed)";
      } catch (Exception e) {
         FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
         crashlytics.log("Can't get network name under Android O constraints (3)");
         crashlytics.recordException(e);
         AppLogger.warn("Can't get network name under Android O constraints (3)");
         return "unknown network name (network info failed)";
      }
   }
}

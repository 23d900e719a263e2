package com.velrino.zonealarm.mobilesecurity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.Robolectric;

/**
 * The host's part of the start. Android creates the content providers that the manifest declares
 * before it calls Application.onCreate (the program's AppProtectInitializer creates the security
 * library's client there, and ZaApplication takes it); Robolectric's test runs don't. Robolectric
 * uses this class, named Test + the manifest's Application, in place of ZaApplication: it creates
 * the manifest's providers in their order, as Android does, then runs ZaApplication's onCreate.
 * Android names the main process after the package (ApplicationInfo.processName) and marks the
 * connected network as having internet, validated; Robolectric leaves the name null and the network
 * without both, and WorkManager then takes this for a secondary process and runs no worker (nor,
 * with the name set, one that needs a network).
 */
public class TestZaApplication extends ZaApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().processName = getPackageName();
        ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
        shadowOf(connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()))
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA)
                    .providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class))
                        .create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot create the manifest's providers", e);
        }
        super.onCreate();
    }
}

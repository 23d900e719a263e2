/*
 * ContentProvider used only for its onCreate hook, which Android runs as the app process starts.
 * The hook switches off three broadcast receivers, but only those whose enabled setting is
 * explicitly ENABLED, and it keeps the app process alive while doing so. All data methods are
 * stubs that return null or 0, so the provider serves no content.
 */
package com.gallarix.sdk.providers;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.gallarix.core.common.utils.Preconditions;
import com.gallarix.core.components.receivers.ApkUpdateReceiver;
import com.gallarix.core.components.receivers.BaseBroadcastReceiver;
import com.gallarix.core.components.receivers.BluetoothReceiver;
import com.gallarix.core.components.receivers.ConnectivityChangeReceiver;

import java.util.Arrays;
import java.util.List;

public class GallarixInitializer extends ContentProvider {
    @Override
    public boolean onCreate() {
        // A null context throws here, while a missing PackageManager only skips the work and still
        // reports a successful create.
        Context context = Preconditions.checkNotNull(getContext(), "context");
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return true;
        }

        // Fixed set of three receiver classes. Adding a receiver to this list disables it on every
        // startup on which its setting is explicitly enabled.
        List<Class<? extends BaseBroadcastReceiver>> receiverClasses = Arrays.asList(ApkUpdateReceiver.class,
                ConnectivityChangeReceiver.class,
                BluetoothReceiver.class);

        for (Class<? extends BaseBroadcastReceiver> rclass : receiverClasses) {
            disableReceiver(context, packageManager, rclass);
        }
        return true;
    }

    private void disableReceiver(Context context, PackageManager packageManager, Class<? extends BaseBroadcastReceiver> rclass) {
        ComponentName componentName = new ComponentName(context, rclass);
        // Only the explicit ENABLED state counts, so a receiver left at
        // COMPONENT_ENABLED_STATE_DEFAULT is not touched even if its manifest declares it enabled.
        boolean enabled = packageManager.getComponentEnabledSetting(componentName)
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;

        if (enabled) {
            // DONT_KILL_APP keeps the running process alive while the component setting changes,
            // which matters because this runs during startup.
            packageManager.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Returns no cursor, so queries against this provider get no data.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String s, String[] selectionArgs, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] selectionArgs) {
        return 0;
    }
}

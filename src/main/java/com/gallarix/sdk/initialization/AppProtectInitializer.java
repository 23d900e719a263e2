/*
 * Starts the SDK automatically from a content provider, which Android creates during process
 * startup before Application.onCreate runs. onCreate reads the application's manifest meta-data
 * and requires the API key entry. It then builds the client with that key and initializes it
 * unless auto-initialization is turned off. The provider serves no data: every query and mutation
 * method returns null or zero.
 */
package com.gallarix.sdk.initialization;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.protect.AppProtectClient;

import app.conversion.Preconditions;

public class AppProtectInitializer extends ContentProvider {

    /**
     * Reads meta-data from the application tag. It is null when the tag declares none, and then
     * the caller's containsKey throws and ends in the wrapped exception.
     */
    private Bundle readMetaData(final Context context, final PackageManager packageManager) throws PackageManager.NameNotFoundException {
        return packageManager
                .getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA)
                .applicationInfo
                .metaData;
    }

    private void initializeSdk(final Context context, final PackageManager packageManager) {
        try {
            final Bundle metaData = readMetaData(context, packageManager);
            if (!metaData.containsKey("com.velrino.app_protect.api_key")) {
                throw new IllegalArgumentException("App Protect requires a valid API key as meta data "
                        + "'com.velrino.app_protect.api_key' in manifest's application tag");
            } else {
                final String apiKey = metaData.getString("com.velrino.app_protect.api_key");
                // Defaults to true when the entry is absent; with false, the client is still
                // created but not initialized here.
                final boolean shouldAutoInitialize = metaData.getBoolean("com.velrino.app_protect.auto_initialize", true);
                final AppProtectClient client = AppProtectClient.create(context, apiKey);
                if (shouldAutoInitialize) {
                    client.initialize(null);
                }
            }
        } catch (final Exception e) {
            // Every failure, including the missing-key IllegalArgumentException, is rethrown as
            // IllegalStateException from onCreate, so a misconfigured manifest stops app startup
            // rather than leaving the SDK partly set up.
            throw new IllegalStateException("Failed to initialize App Protect", e);
        }
    }

    @Override
    public boolean onCreate() {
        final Context context = Preconditions.checkNotNull(getContext(), "context");
        final PackageManager packageManager = context.getPackageManager();
        // Without a PackageManager, initialization is skipped silently and the provider still
        // reports success.
        if (packageManager == null) {
            return true;
        }
        initializeSdk(context, packageManager);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}

/*
 * Keeps the choice between production and staging API hosts in SharedPreferences under
 * "BaseUrlType" and turns it into a base URL. Reads and writes are synchronized on the store, and
 * getBaseUrl reads the preference on every call, so a switch applies to the next URL built.
 */
package c5;

import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.navigation2.LayoutConfig;

import app.log.Logger;

public final class BaseUrlStore {
    public static final Companion Companion = new Companion(null);
    public static final int DEFAULT_SIZE;
    private final SharedPreferences preferences;

    public BaseUrlStore(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public final synchronized boolean isProduction() {
        boolean production = true;
        // Stored 1 means production and 2 staging; any other value, including the 0 default when
        // the key is absent, falls back to LayoutConfig.isProductionDefault.
        switch (preferences.getInt("BaseUrlType", 0)) {
            case 1:
                break;
            case 2:
                production = false;
                break;
            default:
                production = LayoutConfig.isProductionDefault;
                break;
        }
        return production;
    }

    public final synchronized void setProduction(boolean isProduction) {
        final int type = isProduction ? 1 : 2;
        Logger.warnMessage("replacing base url to: [" + type + "]");
        // commit writes synchronously, so the new type is stored before the method returns.
        preferences.edit().putInt("BaseUrlType", type).commit();
    }

    public final String getBaseUrl() {
        return isProduction() ? "https://api.example" : "https://api-stg.example";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        DEFAULT_SIZE = 8;
    }
}

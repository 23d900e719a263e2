/*
 * Watches for system locale changes and runs a callback supplied by the caller only when the
 * language or country really differs from the last stored pair. initWatcher records the callback,
 * saves the current default locale as the baseline and registers a receiver for
 * ACTION_LOCALE_CHANGED on the application context. On each broadcast the receiver compares
 * Locale.getDefault() with the stored pair, saves the new locale when they differ and then hands
 * the callback to ThreadUtils.runInBackground. The callback field is shared and is read or
 * replaced only under the class lock.
 */
package com.velrino.urlrsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.ThreadUtils;

import java.util.Locale;

public class LocaleChangeWatcher {
    private static Runnable callback = null;

    /**
     * The comparison ignores case, so en/US against EN/us counts as unchanged; any exception
     * yields false, and the receiver then skips the callback.
     */
    private static boolean isLocaleChanged(Context context) {
        try {
            Locale systemLocale = Locale.getDefault();
            Locale storedLocale = getStoredLocale(context);
            boolean languageChanged =
                    !systemLocale.getLanguage().equalsIgnoreCase(storedLocale.getLanguage());
            boolean changed =
                    languageChanged ||
                            !systemLocale.getCountry().equalsIgnoreCase(storedLocale.getCountry());
            if (changed) {
                UrlReputationSdk.LogD("LocaleChangeWatcher", "Locale changed '" + storedLocale.getCountry() + "/" + storedLocale.getLanguage() + "' -> '" + systemLocale.getCountry() + "/" + systemLocale.getLanguage() + "'");
                // Storing the new locale moves the baseline so later broadcasts compare against
                // it; the save runs off the main thread and uses apply, so a check made before it
                // lands still reads the old pair.
                scheduleLocaleSave(context, systemLocale);
            }
            return changed;
        } catch (Throwable ignored) {
        }
        return false;
    }

    private static Locale getStoredLocale(Context context) {
        Locale systemLocale = Locale.getDefault();
        SharedPreferences prefs = context.getSharedPreferences("LocaleChangeWatcher", Context.MODE_PRIVATE);
        // Missing keys default to the current system locale, so before any save the stored and
        // system locales match and no change is reported.
        String lang = prefs.getString("language", systemLocale.getLanguage());
        String country = prefs.getString("country", systemLocale.getCountry());
        return new Locale(lang, country);
    }

    public static void initWatcher(Context context, Runnable runnable) {
        synchronized (LocaleChangeWatcher.class) {
            try {
                callback = runnable;
                scheduleLocaleSave(context, Locale.getDefault());
                IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                ContextHolder.registerReceiverNoPermission(context.getApplicationContext(), localeReceiver, filter, true);
            } catch (Throwable e) {
                Log.e("LocaleChangeWatcher", "initWatcher: " + e.toString());
            }
        }
    }

    private static void saveLocale(Context context, Locale locale) {
        SharedPreferences prefs = context.getSharedPreferences("LocaleChangeWatcher", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("language", locale.getLanguage());
        editor.putString("country", locale.getCountry());
        editor.apply();
    }

    private static void scheduleLocaleSave(Context context, Locale locale) {
        ThreadUtils.runOffMain(() -> saveLocale(context, locale));
    }

    private static final BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (!Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                return;
            }
            // Only react when the stored locale differs from the current one
            if (!isLocaleChanged(context)) {
                return;
            }
            synchronized (LocaleChangeWatcher.class) {
                if (callback != null) {
                    ThreadUtils.runInBackground(callback);
                }
            }
        }
    };

}

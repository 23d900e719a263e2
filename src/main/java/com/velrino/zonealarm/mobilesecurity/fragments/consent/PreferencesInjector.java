/*
 * Writes the given preferences straight into the fragment's sp field, which must be visible from
 * this package; no null check is made.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.consent;

import android.content.SharedPreferences;


/**
 * Sets TrackerConsentFragment.sp by direct field assignment.
 */
public final class PreferencesInjector {
    public static void injectPreferences(TrackerConsentFragment instance, SharedPreferences sharedPreferences) {
        instance.sp = sharedPreferences;
    }
}

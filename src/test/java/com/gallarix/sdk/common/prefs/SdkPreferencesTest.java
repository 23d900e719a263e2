package com.gallarix.sdk.common.prefs;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.gallarix.core.common.utils.AES256Cipher;
import com.gallarix.core.download.KeyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's start clears detection types that an older version stored in a form that no
 * longer parses as a list, so later reads start from the defaults. This host has no native engine
 * to give the preferences' key, so the test gives one.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkPreferencesTest {

    @Test
    public void detectionTypesStoredAsAnObjectAreCleared() {
        Context app = RuntimeEnvironment.getApplication();
        SdkPreferences prefs = withTestKey(app, "sdk-prefs-test");
        prefs.putString(SdkPreferences.StringKey.DETECTION_TYPES, "{\"type\":\"apps\"}");

        prefs.clearCorruptedDetectionTypes();

        assertFalse(prefs.contains(SdkPreferences.StringKey.DETECTION_TYPES.getKey()));
    }

    /** The library's settings store in the named preferences file, encrypted with a key given here. */
    public static SdkPreferences withTestKey(Context app, String name) {
        KeyProvider keys = new KeyProvider(null) {
            @Override
            public String getAesKey() {
                return "0123456789abcdef0123456789abcdef";
            }
        };
        return new SdkPreferences(app, app.getSharedPreferences(name, Context.MODE_PRIVATE), new AES256Cipher(keys));
    }
}

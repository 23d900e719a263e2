/*
 * Reads one boolean registration flag from the injected SharedPreferences. Nothing here writes it,
 * so isRegistered returns false until a true value is stored under the key.
 */
package app.registration;

import android.content.SharedPreferences;

public final class RegistrationPrefs {
    public static final Companion Companion = new Companion();
    private static final String KEY_IS_REGISTERED = "com.velrino.zonealarm.mobilesecurity.di.isRegisteredToCheckMe";
    private final SharedPreferences prefs;


    public RegistrationPrefs(SharedPreferences sp) {
        this.prefs = sp;
    }

    /**
     * Uses getBoolean with a default of false, so a missing key reads as not registered.
     */
    public final boolean isRegistered() {
        return this.prefs.getBoolean(KEY_IS_REGISTERED, false);
    }

    public static final class Companion {
        private Companion() {

        }
    }
}

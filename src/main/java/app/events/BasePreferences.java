package app.events;

import android.content.SharedPreferences;

import com.gallarix.core.common.utils.AES256Cipher;

/**
 * Shared preferences of the security library. Each value is named by a PreferenceKey that also
 * carries its default. String values are stored encrypted with the library cipher; numbers and
 * flags are stored as they are.
 */
public abstract class BasePreferences {

    /**
     * A stored value's name and the value read while nothing is stored under it.
     */
    public interface PreferenceKey<T> {
        String getKey();

        T defaultValue();
    }

    /**
     * The same store addressed by plain key names.
     */
    protected final BasePreferences prefs = this;

    private final SharedPreferences sharedPreferences;
    private final AES256Cipher cipher;

    protected BasePreferences(SharedPreferences sharedPreferences, AES256Cipher cipher) {
        this.sharedPreferences = sharedPreferences;
        this.cipher = cipher;
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    /**
     * A value that can't be decrypted reads as the default.
     */
    public String getString(String key, String defaultValue) {
        String stored = sharedPreferences.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        String value = cipher.decryptOrNull(stored);
        return value != null ? value : defaultValue;
    }

    public String getString(PreferenceKey<String> key) {
        return getString(key.getKey(), key.defaultValue());
    }

    /**
     * Null removes the value, so the default applies again.
     */
    public void putString(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            sharedPreferences.edit().putString(key, cipher.encryptOrEmpty(value)).apply();
        }
    }

    public void putString(PreferenceKey<String> key, String value) {
        putString(key.getKey(), value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(PreferenceKey<Boolean> key) {
        return getBoolean(key.getKey(), key.defaultValue());
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void putBoolean(PreferenceKey<Boolean> key, boolean value) {
        putBoolean(key.getKey(), value);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public int getInt(PreferenceKey<Integer> key) {
        return getInt(key.getKey(), key.defaultValue());
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void putInt(PreferenceKey<Integer> key, int value) {
        putInt(key.getKey(), value);
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public long getLong(PreferenceKey<Long> key) {
        return getLong(key.getKey(), key.defaultValue());
    }

    public void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public void putLong(PreferenceKey<Long> key, long value) {
        putLong(key.getKey(), value);
    }
}

package storage;

import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Byte values kept in their own preferences file, each stored as Base64 text under its key.
 */
public final class KeyValueStorage {

    private final SharedPreferences preferences;

    public KeyValueStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public byte[] getBytes(String key, byte[] defaultValue) {
        String value = preferences.getString(key, null);
        return value == null ? defaultValue : Base64.decode(value, Base64.NO_WRAP);
    }

    public void putBytes(String key, byte[] value) {
        preferences.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}

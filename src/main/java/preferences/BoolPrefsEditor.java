/*
 * Writes one boolean to the given preferences asynchronously through apply.
 */
package preferences;

import android.content.SharedPreferences;

public final class BoolPrefsEditor {

    public static void put(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}

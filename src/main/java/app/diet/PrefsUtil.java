/*
 * Writes one int into shared preferences, committing asynchronously with apply().
 */
package app.diet;

import android.content.SharedPreferences;

public final class PrefsUtil {

    public static void putInt(SharedPreferences sharedPreferences, String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}

package app.diet;

import android.content.SharedPreferences;

public final class Const {

    /**
     * Stores the ad counter (or any int) under key.
     */
    public static void updateShowAdCounter(SharedPreferences sharedPreferences, String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}

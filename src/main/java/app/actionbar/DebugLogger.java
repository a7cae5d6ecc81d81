package app.actionbar;

import android.util.Log;

/**
 * Debug log of a labelled value under a tag.
 */
public final class DebugLogger {

    public static void log(String message, Object value, String tag) {
        Log.d(tag, message + value);
    }
}

package logging;

import android.util.Log;

/**
 * The one error log helper: the caller's message, then the exception's, under the caller's tag.
 */
public final class ErrorLogger {

    public static void log(Throwable e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e.getMessage()).toString(), e);
    }
}

package utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helper made in App.onCreate. describe() labels a stored step count with today's date.
 */
public final class AppUtils {
    public AppUtils(Context context, int version) {
    }

    public String describe() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
    }
}

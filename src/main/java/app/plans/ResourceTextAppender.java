/*
 * Appends a string resource and a suffix to the caller's builder, which is changed in place, and
 * returns the builder's whole text.
 */
package app.plans;

import android.content.Context;

public final class ResourceTextAppender {

    public static String appendString(Context ctx, int resId, StringBuilder sb, String suffix) {
        sb.append(ctx.getString(resId));
        sb.append(suffix);
        return sb.toString();
    }
}

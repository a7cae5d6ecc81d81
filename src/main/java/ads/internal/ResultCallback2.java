/*
 * Binder-style callback that receives a result payload together with a text string.
 */
package ads.internal;

import android.os.IInterface;

public interface ResultCallback2 extends IInterface {
    void onResult(ResultPayload payload, String text);
}

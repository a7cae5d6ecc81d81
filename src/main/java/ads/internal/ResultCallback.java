/*
 * A Binder-style callback that receives one ResultData through onResult.
 */
package ads.internal;

import android.os.IInterface;

public interface ResultCallback extends IInterface {
    void onResult(ResultData result);
}

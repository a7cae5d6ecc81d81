// Stand-in for com.aravind.onetimepurchase.OneTimePurchase (the maker's own intro-offer module, not
// served): the static hook through which the app hands the offer screen its package name and the
// listeners PremiumOneTime calls when the offer is closed.
package com.aravind.onetimepurchase;

import android.content.Context;

public class OneTimePurchase {
    public static MoveListener moveListener;
    public static String packageName;
    public static PremiumOneTime.NotifyListener notifyListener;

    public interface MoveListener {
        void onMove(Context context);
    }
}

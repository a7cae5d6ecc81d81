package purchase;

import com.aravind.onetimepurchase.OneTimePurchase;
import com.aravind.onetimepurchase.PremiumOneTime;

/**
 * Hand-over to the intro purchase screen (PremiumOneTime): SecondActivity sets these before starting
 * it, and the screen reads them.
 */
public final class PurchaseConfig {
    public static OneTimePurchase.MoveListener moveListener;
    public static String packageName;
    public static PremiumOneTime.NotifyListener notifyListener;
}

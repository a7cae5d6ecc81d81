package purchase;

import com.aravind.onetimepurchase.OneTimePurchase;

/**
 * Hand-over to the intro purchase screen (PremiumOneTime): SecondActivity sets moveListener,
 * packageName and notifyListener before starting it. They are the module's own static hook
 * (OneTimePurchase's fields, inherited), which the screen reads.
 */
public final class PurchaseConfig extends OneTimePurchase {
}

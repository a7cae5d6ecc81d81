// Stands in for Google Play Billing Library (com.android.billingclient:billing, v6 API): only the
// members walking.workout.weightloss.BillingManager calls.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

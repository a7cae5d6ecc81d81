// Stands in for Google Play Billing Library (com.android.billingclient:billing, v6 API): only the
// members walking.workout.weightloss.BillingManager calls.
//
// It answers unpaid. Product details come back with fixed prices, so the premium pages show prices:
// a one-time product costs $49.99; a subscription whose id contains "6month" has a free 3-day trial,
// then $29.99 every 6 months (P6M); any other subscription costs $9.99 a month (P1M). A purchase flow
// ends with USER_CANCELED and a purchase query finds nothing, unless a test has marked the product
// with markPurchasedForTest: then the next purchase flow for it succeeds (unacknowledged) and purchase
// queries of its type report it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    /** Test hook: products a test marked as bought, by id, with their product type. */
    private static final Map<String, String> testPurchases = new HashMap<>();
    /** Tokens of the marked purchases that were acknowledged. */
    private static final List<String> acknowledgedTokens = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    /** Marks productId (of productType, ProductType.INAPP or SUBS) as bought for this process. */
    public static void markPurchasedForTest(String productId, String productType) {
        synchronized (testPurchases) {
            testPurchases.put(productId, productType);
        }
    }

    /** Forgets every purchase marked by markPurchasedForTest. */
    public static void clearPurchasesForTest() {
        synchronized (testPurchases) {
            testPurchases.clear();
            acknowledgedTokens.clear();
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored: unlike the library, nothing here binds to Play, so every answer
     * comes from this class.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike the library, setup always reports OK and onBillingServiceDisconnected is never
     * called, and ready turns true only once the posted task runs on the main looper.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(catalogue(product.productId(), product.productType()));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * The activity and every product after the first are ignored, and no purchase screen opens; OK
     * is returned at once, and the outcome reaches the listener in a later main-looper task.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
        final Purchase purchase;
        synchronized (testPurchases) {
            purchase = details.getProductType().equals(testPurchases.get(details.getProductId()))
                    ? testPurchase(details.getProductId()) : null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK),
                            Collections.singletonList(purchase));
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (testPurchases) {
            for (Map.Entry<String, String> entry : testPurchases.entrySet()) {
                if (entry.getValue().equals(params.getProductType())) {
                    purchases.add(testPurchase(entry.getKey()));
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        synchronized (testPurchases) {
            acknowledgedTokens.add(params.getPurchaseToken());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
            }
        });
    }

    private static Purchase testPurchase(String productId) {
        String token = "test-token-" + productId;
        try {
            JSONObject json = new JSONObject();
            json.put("productIds", new org.json.JSONArray().put(productId));
            json.put("purchaseToken", token);
            json.put("purchaseState", 0);
            json.put("acknowledged", acknowledgedTokens.contains(token));
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ProductDetails catalogue(String productId, String productType) {
        if (ProductType.INAPP.equals(productType)) {
            return new ProductDetails(productId, productType,
                    new ProductDetails.OneTimePurchaseOfferDetails("$49.99"), null);
        }
        List<ProductDetails.PricingPhase> phases = new ArrayList<>();
        if (productId.contains("6month")) {
            phases.add(new ProductDetails.PricingPhase("Free", 0L, "P3D"));
            phases.add(new ProductDetails.PricingPhase("$29.99", 29_990_000L, "P6M"));
        } else {
            phases.add(new ProductDetails.PricingPhase("$9.99", 9_990_000L, "P1M"));
        }
        return new ProductDetails(productId, productType, null, Collections.singletonList(
                new ProductDetails.SubscriptionOfferDetails("offer-" + productId,
                        new ProductDetails.PricingPhases(phases))));
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here, whereas the library's build throws unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A missing listener is accepted here, though the library's build rejects it.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }
}

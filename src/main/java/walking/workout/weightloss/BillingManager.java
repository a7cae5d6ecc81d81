/*
 * Wraps a single BillingClient that connects in the constructor. Every product lookup goes through
 * whenConnected, which runs it at once or queues it until setup succeeds. fetchPrice turns the
 * product details into a price string for a listener, and launchPurchase starts the Play purchase
 * flow with them. Purchases that arrive through onPurchasesUpdated, or that restorePurchases finds
 * on each successful connection, pass through grant, which sets the prefs flag and acknowledges
 * the purchase. purchaseKey is shared state: it is set when a flow launches and read when that
 * flow's result arrives.
 */
package walking.workout.weightloss;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play Billing for the premium pages: prices for the pages, the purchase flow, and the
 * purchase flags in prefs.xml ("purchased" for lifetime, "monthlySubscribed", "sixMonthSubscribed").
 * Keys: "lifetime" is a one-time product, "monthly", "6month" and "sixmonthIntro" are subscriptions.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /** Receives a price string; the format depends on the key (see priceString). */
    public interface BillingListener {
        /**
         * Called only when priceString returns a value other than null.
         */
        void onPriceLoaded(String value);
    }

    public Context context;
    public Activity activity;
    public SharedPreferences prefs;
    public BillingClient billingClient;
    /** Requests made before the connection is ready; run once it is. */
    public final ArrayList<Runnable> pendingRequests = new ArrayList<>();
    /**
     * While a startConnection is in flight, this stops whenConnected from starting a second one.
     */
    public boolean connecting = false;
    /** Key of the purchase flow in progress; decides which flag a successful purchase sets. */
    public String purchaseKey = "";

    public BillingManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // setListener(this) sends purchase flow results to onPurchasesUpdated;
        // enablePendingPurchases lets pending purchases be reported, and grant ignores them until
        // they are PURCHASED.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        connect();
    }

    public void connect() {
        connecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // If setup fails, the queued requests stay in pendingRequests until a later
                // whenConnected call reconnects.
                connecting = false;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // This runs on every successful setup, reconnects included, so flags are
                    // refreshed from Play each time.
                    restorePurchases();
                    // The list is copied and cleared before running, so a request that queues
                    // itself again lands in the emptied list and not in the one being iterated.
                    ArrayList<Runnable> requests = new ArrayList<>(pendingRequests);
                    pendingRequests.clear();
                    for (Runnable request : requests) {
                        request.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared here; the next whenConnected call sees isReady false
                // and reconnects.
                connecting = false;
            }
        });
    }

    public void whenConnected(Runnable request) {
        if (billingClient.isReady()) {
            request.run();
        } else {
            pendingRequests.add(request);
            // If a connection is already in progress, the request only waits in the queue.
            if (!connecting) {
                connect();
            }
        }
    }

    public void queryPrice(Activity activity, String key, String productId, BillingListener listener) {
        fetchPrice(activity, key, productId, listener);
    }

    public void fetchPrice(Context context, final String key, String productId, final BillingListener listener) {
        queryProduct(key, productId, new ProductCallback() {
            @Override
            public void onProduct(ProductDetails details) {
                String value = priceString(key, details);
                // If there is no usable offer, the listener is never called, so the caller keeps
                // whatever price it had.
                if (value != null) {
                    listener.onPriceLoaded(value);
                }
            }
        });
    }

    public void purchase(Context context, String productId, String key) {
        // The constructor's activity is used when present; otherwise context must itself be an
        // Activity, or the cast throws.
        launchPurchase(activity != null ? activity : (Activity) context, productId, key);
    }

    public void launchPurchase(final Activity activity, String productId, final String key) {
        queryProduct(key, productId, new ProductCallback() {
            @Override
            public void onProduct(ProductDetails details) {
                BillingFlowParams.ProductDetailsParams.Builder params =
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
                // A subscription flow needs an offer token, and the first offer is used; one-time
                // products have no subscription offers, so none is set.
                if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
                    params.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
                }
                // Set just before launching, so onPurchasesUpdated credits this key; a second flow
                // started before the first result arrives replaces it.
                purchaseKey = key;
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(params.build())).build());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancellation, errors and a null list are only logged, and no flag changes.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Every purchase in the update is credited to purchaseKey, whereas
                // restorePurchases works out a key for each product.
                grant(purchase, purchaseKey);
            }
        } else {
            Log.d("billing", "purchase not completed: " + billingResult.getResponseCode());
        }
    }

    /** Sets the flags of the products the user already owns (from an earlier install or device). */
    public void restorePurchases() {
        // Lifetime is an INAPP product and the rest are SUBS, so both types are queried, each with
        // its own asynchronous callback.
        for (final String type : new String[]{BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(),
                    (billingResult, purchases) -> {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                        for (Purchase purchase : purchases) {
                            for (String productId : purchase.getProducts()) {
                                // A purchase that holds several products grants each one
                                // separately.
                                grant(purchase, keyOf(productId, type));
                            }
                        }
                    });
        }
    }

    /** A completed purchase sets the flag of its key and is acknowledged; a pending one waits. */
    public void grant(Purchase purchase, String key) {
        // Pending purchases set nothing and are not acknowledged until their state becomes
        // PURCHASED.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        if (key.equals("lifetime")) {
            prefs.edit().putBoolean("purchased", true).apply();
        } else if (key.equals("monthly")) {
            prefs.edit().putBoolean("monthlySubscribed", true).apply();
        } else {
            prefs.edit().putBoolean("sixMonthSubscribed", true).apply();
        }
        // Play Billing refunds purchases that are left unacknowledged, so each newly granted
        // purchase is acknowledged once.
        if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(),
                    result -> Log.d("billing", "acknowledged: " + result.getResponseCode()));
        }
    }

    /** The key of an owned product, from the product ids the app stores (with their defaults). */
    public String keyOf(String productId, String type) {
        // Matches both the regular and the intro product id stored in prefs; an unmatched INAPP id
        // counts as lifetime and an unmatched SUBS id as 6month.
        if (productId.equals(prefs.getString("lifeTime_premiumId", "lifetime_iap_ios4"))
                || productId.equals(prefs.getString("lifeTime_premiumId_intro", "lifetime_iap_ios4"))) {
            return "lifetime";
        }
        if (productId.equals(prefs.getString("monthly_premiumId", "monthly_premium_ios4"))
                || productId.equals(prefs.getString("monthly_premiumId_intro", "monthly_premium_ios4"))) {
            return "monthly";
        }
        return type.equals(BillingClient.ProductType.INAPP) ? "lifetime" : "6month";
    }

    public interface ProductCallback {
        void onProduct(ProductDetails details);
    }

    public void queryProduct(String key, final String productId, final ProductCallback callback) {
        // Only "lifetime" is queried as a one-time product; every other key is queried as a
        // subscription.
        final String type = key.equals("lifetime") ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
        whenConnected(() -> billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId).setProductType(type).build())).build(),
                (billingResult, productDetailsList) -> {
                    // An empty list means the id was not found for that type; this is only logged,
                    // and the callback never runs, so no price is delivered and no flow starts.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && productDetailsList != null && !productDetailsList.isEmpty()) {
                        callback.onProduct(productDetailsList.get(0));
                    } else {
                        Log.d("billing", "no product " + productId + ": " + billingResult.getResponseCode());
                    }
                }));
    }

    /**
     * lifetime: the formatted price. monthly and 6month: "price b;b amount c;c period", plus
     * "c;c trial period" when the plan starts with a free trial (e.g. "$29.99b;b29.99c;cP6Mc;cP3D").
     * sixmonthIntro: "regular amount:introductory amount" (e.g. "29.99:11.99"), the amounts as plain
     * numbers; without an introductory price both are the regular amount.
     */
    public String priceString(String key, ProductDetails details) {
        // Returns the one-time formatted price, or null when the product has no one-time offer.
        if (key.equals("lifetime")) {
            return details.getOneTimePurchaseOfferDetails() != null
                    ? details.getOneTimePurchaseOfferDetails().getFormattedPrice() : null;
        }
        // A subscription with no offers yields null.
        if (details.getSubscriptionOfferDetails() == null || details.getSubscriptionOfferDetails().isEmpty()) {
            return null;
        }
        List<ProductDetails.PricingPhase> phases =
                details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
        // The last phase is taken as the recurring price; among the earlier ones, the first free
        // phase is the trial and the first paid phase is the intro.
        ProductDetails.PricingPhase regular = phases.get(phases.size() - 1);
        ProductDetails.PricingPhase trial = null;
        ProductDetails.PricingPhase intro = null;
        // Example: phases [free P3D, 11.99 P6M, 29.99 P6M] give trial P3D, intro 11.99 and regular
        // 29.99.
        for (ProductDetails.PricingPhase phase : phases) {
            if (phase == regular) continue;
            if (phase.getPriceAmountMicros() == 0) {
                if (trial == null) trial = phase;
            } else if (intro == null) {
                intro = phase;
            }
        }
        if (key.equals("sixmonthIntro")) {
            // With the example phases this gives "29.99:11.99"; with no paid intro phase it gives
            // "29.99:29.99".
            return amount(regular) + ":" + amount(intro != null ? intro : regular);
        }
        // The "b;b" and "c;c" separators are what CallbackWrapper.onPriceLoaded splits on.
        return regular.getFormattedPrice() + "b;b" + amount(regular) + "c;c" + regular.getBillingPeriod()
                + (trial != null ? "c;c" + trial.getBillingPeriod() : "");
    }

    public static String amount(ProductDetails.PricingPhase phase) {
        // The micros are read at scale 6: 29990000 becomes 29.990000 and then "29.99", and
        // 30000000 becomes "30".
        return BigDecimal.valueOf(phase.getPriceAmountMicros(), 6).stripTrailingZeros().toPlainString();
    }
}

/*
 * Handles taps on diet cards in two adapters, a list and a grid, and decides on each tap whether
 * an interstitial ad comes before the diet opens. A tap first logs an analytics event, then reads
 * purchase and subscription flags and an ad counter from the prefs.xml shared preferences. Paying
 * users, and taps with no ad due, open the diet at once. Otherwise the counter is reset, an ad
 * callback is attached and the ad is shown, leaving the callback to open the diet.
 */
package app.diet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the click, then either opens the diet details directly or hands off to adManager with an
 * AdCallback. Built with a DietListAdapter2 (the grid), it takes the grid's path in onGridClick,
 * with DietCardAdCallback.
 */
public class DietCardClickListener implements View.OnClickListener {
    /**
     * Exactly one of adapter and gridAdapter is non-null, depending on which constructor ran, and
     * onClick branches on that.
     */
    public final DietListAdapter adapter;
    public final DietListAdapter2 gridAdapter;
    /**
     * Row position captured at bind time; it indexes the adapter's position list, which maps it to
     * the dietList entry read when the click or ad callback runs.
     */
    public final int position;

    public DietCardClickListener(DietListAdapter dietListAdapter, int position) {
        this.adapter = dietListAdapter;
        this.gridAdapter = null;
        this.position = position;
    }

    public DietCardClickListener(DietListAdapter2 adapter, int position) {
        this.adapter = null;
        this.gridAdapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Grid listeners leave adapter null, so they must leave here before any list-path code
        // dereferences it.
        if (gridAdapter != null) {
            onGridClick(view);
            return;
        }
        // Analytics is wrapped on its own so that a failure to log cannot stop the diet from
        // opening.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", this.adapter.context.getSharedPreferences("prefs.xml", 0).getString("lang", "en"));
            FirebaseAnalytics.getInstance(this.adapter.context).logEvent("dietCardClicked", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ads are considered only when none of the three paid flags (purchased, monthly,
        // six-month) is set; any one of them skips straight to opening the details.
        if (!this.adapter.context.getSharedPreferences("prefs.xml", 0).getBoolean("purchased", false) && !this.adapter.context.getSharedPreferences("prefs.xml", 0).getBoolean("monthlySubscribed", false) && !this.adapter.context.getSharedPreferences("prefs.xml", 0).getBoolean("sixMonthSubscribed", false)) {
            // An ad is due when adShowCounter holds at least 3, showAds is on and an ad is loaded.
            // For example, counter 3 with showAds true and a loaded ad shows the ad, while counter
            // 2 opens the diet directly. The counter is read and reset here, not raised.
            if (this.adapter.context.getSharedPreferences("prefs.xml", 0).getInt("adShowCounter", 0) >= 3 && this.adapter.context.getSharedPreferences("prefs.xml", 0).getBoolean("showAds", false) && this.adapter.adManager != null) {
                // Resetting to 1 starts the count over after each ad shown.
                this.adapter.context.getSharedPreferences("prefs.xml", 0).edit().putInt("adShowCounter", 1).apply();
                // The callback is set before show() so that AdCallback can open the details
                // afterwards.
                this.adapter.adManager.setFullScreenContentCallback(new AdCallback(this));
                this.adapter.adManager.show(this.adapter.activity);
                try {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("language", this.adapter.context.getSharedPreferences("prefs.xml", 0).getString("lang", "en"));
                    FirebaseAnalytics.getInstance(this.adapter.context).logEvent("AdShownInDietListCardClick", bundle2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                // No ad is due, so the diet opens immediately, the same as for paying users.
                try {
                    DietListAdapter dietListAdapter2 = this.adapter;
                    dietListAdapter2.openDietDetails(dietListAdapter2.dietList.get(this.adapter.positions.get(this.position).intValue()).dietName, this.adapter.context, this.adapter.dietList.get(this.adapter.positions.get(this.position).intValue()).appName, this.adapter.dietList.get(this.adapter.positions.get(this.position).intValue()).dietData);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } else {
            try {
                DietListAdapter dietListAdapter = this.adapter;
                dietListAdapter.openDietDetails(dietListAdapter.dietList.get(this.adapter.positions.get(this.position).intValue()).dietName, this.adapter.context, this.adapter.dietList.get(this.adapter.positions.get(this.position).intValue()).appName, this.adapter.dietList.get(this.adapter.positions.get(this.position).intValue()).dietData);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Handles a diet card click of the grid. It logs an analytics event, then opens the diet
     * either directly or through DietCardAdCallback.
     */
    public void onGridClick(View v) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", gridAdapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en"));
            FirebaseAnalytics.getInstance( gridAdapter.context).logEvent("dietCardClicked", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike onClick, the paid-flag test is written positively: any one flag set opens the
        // diet without an ad.
        if (gridAdapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false) ||
                gridAdapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) ||
                gridAdapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
            try {
                // The grid maps position through dietIndices and opens via startDietExplore, not
                // through positions and openDietDetails as the list does.
                gridAdapter.startDietExplore(gridAdapter.dietList.get(gridAdapter.dietIndices.get(position)).dietName , gridAdapter.context,gridAdapter. dietList.get(gridAdapter.dietIndices.get(position)).appName, gridAdapter.dietList.get(gridAdapter.dietIndices.get(position)).dietData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Same ad rule as the list path, but it reads the grid adapter's interstitialAd.
            if (gridAdapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("adShowCounter", 0) >= 3 && gridAdapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("showAds", false) && gridAdapter.interstitialAd != null) {
                gridAdapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("adShowCounter", 1).apply();
                // On this path the diet is opened only from DietCardAdCallback. It is registered
                // before show() runs.
                gridAdapter. interstitialAd.setFullScreenContentCallback(new DietCardAdCallback(this));
                gridAdapter.interstitialAd.show(gridAdapter.activity);
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", gridAdapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en"));
                    FirebaseAnalytics.getInstance( gridAdapter.context).logEvent("AdShownInDietListCardClick", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    gridAdapter.startDietExplore(gridAdapter. dietList.get(gridAdapter.dietIndices.get(position)).dietName , gridAdapter. context, gridAdapter. dietList.get(gridAdapter.dietIndices.get(position)).appName, gridAdapter.dietList.get(gridAdapter.dietIndices.get(position)).dietData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

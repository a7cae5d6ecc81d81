/*
 * Finishes a card click that went through an interstitial ad. Whether the ad is dismissed or fails
 * to show, it drops the adapter's ad reference and opens the clicked diet's details. The click
 * listener that built it supplies both the adapter and the card position.
 */
package app.diet;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdCallback extends FullScreenContentCallback {
    public final DietCardClickListener listener;

    public AdCallback(DietCardClickListener dietCardClickListener) {
        this.listener = dietCardClickListener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        DietListAdapter dietListAdapter = this.listener.adapter;
        // Nulling adManager makes the ad check in DietCardClickListener fail, so later clicks open
        // details directly until another ad is assigned.
        dietListAdapter.adManager = null;
        // The stored card position is mapped through positions to an index into dietList.
        dietListAdapter.openDietDetails(dietListAdapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).dietName, this.listener.adapter.context, this.listener.adapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).appName, this.listener.adapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).dietData);
    }

    /**
     * Same outcome as onAdDismissedFullScreenContent(), so the diet details still open when this
     * path runs.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        DietListAdapter dietListAdapter = this.listener.adapter;
        dietListAdapter.adManager = null;
        dietListAdapter.openDietDetails(dietListAdapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).dietName, this.listener.adapter.context, this.listener.adapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).appName, this.listener.adapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).dietData);
    }
}

/*
 * Receives the full-screen events of an interstitial shown from a diet card tap. When the ad is
 * dismissed or fails to show, it clears the adapter's stored ad and opens the tapped diet through
 * DietListAdapter2.startDietExplore, so the card's navigation happens whichever way the ad ends.
 */
package app.diet;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class DietCardAdCallback extends FullScreenContentCallback {
    public final DietCardClickListener outer;

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared before navigating, so the adapter no longer holds this ad once it has been used.
        outer.gridAdapter.interstitialAd = null;
        outer.gridAdapter.startDietExplore(outer.gridAdapter.dietList.get(outer.gridAdapter.dietIndices.get(outer. position)).dietName, outer.gridAdapter.context, outer.gridAdapter.dietList.get(outer.gridAdapter.dietIndices.get(outer. position)).appName, outer.gridAdapter.dietList.get(outer.gridAdapter.dietIndices.get(outer. position)).dietData);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        outer.gridAdapter.interstitialAd = null;
        outer.gridAdapter.startDietExplore(outer.gridAdapter.dietList.get(outer.gridAdapter.dietIndices.get(outer.position)).dietName, outer.gridAdapter.context, outer.gridAdapter.dietList.get(outer.gridAdapter.dietIndices.get(outer.position)).appName, outer.gridAdapter.dietList.get(outer.gridAdapter.dietIndices.get(outer.position)).dietData);
    }

    public DietCardAdCallback(DietCardClickListener outer) {
        this.outer = outer;
    }
}

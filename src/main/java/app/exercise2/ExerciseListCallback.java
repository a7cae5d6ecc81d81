/*
 * Receives the result of an interstitial ad load and stores it on the given PackActivity: a loaded
 * ad replaces activity.interstitialAd, while a failed load sets that field to null.
 */
package app.exercise2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import walking.workout.weightloss.pack_activity.PackActivity;

public class ExerciseListCallback extends InterstitialAdLoadCallback {
    public final PackActivity activity;

    public ExerciseListCallback(PackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Clearing the field on failure also drops any ad stored by an earlier load.
        this.activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd obj) {
        InterstitialAd interstitialAd = (InterstitialAd) obj;
        this.activity.interstitialAd = interstitialAd;
    }
}

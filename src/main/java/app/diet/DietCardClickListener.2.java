package app.diet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Handles a diet card click. It logs an analytics event, then opens the diet either directly or
 * through DietCardAdCallback.
 */
public class DietCardClickListener implements View.OnClickListener {
    public final DietListAdapter2 adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        // Analytics errors are swallowed so logging can never block navigation.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", adapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en"));
            FirebaseAnalytics.getInstance( adapter.context).a("dietCardClicked", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any one of the three purchase flags skips the ad path entirely.
        if (adapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false) ||
                adapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) ||
                adapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
            try {
                adapter.startDietExplore(adapter.dietList.get(adapter.dietIndices.get(position)).dietName , adapter.context,adapter. dietList.get(adapter.dietIndices.get(position)).appName, adapter.dietList.get(adapter.dietIndices.get(position)).dietData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // All three conditions must hold: adShowCounter is at least 3, showAds is true, and an
            // ad object exists. Anything else opens the diet directly. This listener never
            // increments the counter.
            if (adapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("adShowCounter", 0) >= 3 && adapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("showAds", false) && adapter.interstitialAd != null) {
                // The counter is reset to 1, so the next threshold hit needs the counter to climb
                // from 1 back to 3.
                adapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("adShowCounter", 1).apply();
                // On this path the diet is opened only from DietCardAdCallback. It is registered
                // before e() runs.
                adapter. interstitialAd.c(new DietCardAdCallback(this));
                adapter.interstitialAd.e(adapter.activity);
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", adapter.context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en"));
                    FirebaseAnalytics.getInstance( adapter.context).a("AdShownInDietListCardClick", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    adapter.startDietExplore(adapter. dietList.get(adapter.dietIndices.get(position)).dietName , adapter. context, adapter. dietList.get(adapter.dietIndices.get(position)).appName, adapter.dietList.get(adapter.dietIndices.get(position)).dietData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public DietCardClickListener(DietListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}

package app.diet;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the click, then either opens the diet details directly or hands off to adManager with an
 * AdCallback.
 */
public class DietCardClickListener implements View.OnClickListener {
    public final DietListAdapter adapter;
    public final int position;

    public DietCardClickListener(DietListAdapter dietListAdapter, int position) {
        this.adapter = dietListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Analytics errors are swallowed so they never stop the details from opening.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", this.adapter.context.getSharedPreferences("prefs.xml", 0).getString("lang", "en"));
            FirebaseAnalytics.getInstance(this.adapter.context).logEvent("dietCardClicked", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A purchase or either subscription always skips the ad and opens the details at once.
        if (!this.adapter.context.getSharedPreferences("prefs.xml", 0).getBoolean("purchased", false) && !this.adapter.context.getSharedPreferences("prefs.xml", 0).getBoolean("monthlySubscribed", false) && !this.adapter.context.getSharedPreferences("prefs.xml", 0).getBoolean("sixMonthSubscribed", false)) {
            // The ad path needs the counter at 3 or more, showAds set and a non-null adManager;
            // otherwise the details open directly.
            if (this.adapter.context.getSharedPreferences("prefs.xml", 0).getInt("adShowCounter", 0) >= 3 && this.adapter.context.getSharedPreferences("prefs.xml", 0).getBoolean("showAds", false) && this.adapter.adManager != null) {
                // The counter is reset before the show, so it restarts even when the callback
                // reports an error.
                this.adapter.context.getSharedPreferences("prefs.xml", 0).edit().putInt("adShowCounter", 1).apply();
                // The callback is set before e() so that AdCallback can open the details
                // afterwards.
                this.adapter.adManager.c(new AdCallback(this));
                this.adapter.adManager.e(this.adapter.activity);
                try {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("language", this.adapter.context.getSharedPreferences("prefs.xml", 0).getString("lang", "en"));
                    FirebaseAnalytics.getInstance(this.adapter.context).logEvent("AdShownInDietListCardClick", bundle2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                try {
                    DietListAdapter dietListAdapter2 = this.adapter;
                    // positions maps the row index to an index in dietList; a bad mapping is
                    // caught and logged, and nothing opens.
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
}

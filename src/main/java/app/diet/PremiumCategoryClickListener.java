/*
 * Handles a tap on a premium category in DietPlanAdapter. It builds an offers URL carrying the
 * tapped item's category and opens MainActivity with that URL and a flag marking the
 * premium-category route. Failures while building the URL or starting the activity are only
 * logged.
 */
package app.diet;

import android.content.Intent;
import android.view.View;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import walking.workout.weightloss.MainActivity;

public class PremiumCategoryClickListener implements View.OnClickListener {
    public final DietPlanAdapter dietScreen;
    public final int position;

    @Override
    public void onClick(View v) {
        try {
            // The category is URL-encoded as UTF-8, so "Low Carb" becomes "Low+Carb" and spaces or
            // symbols stay within one query parameter.
            String nextUrl = "https://offers.example/RIA/premiumOffers.php?enableappcache=true&category=" + URLEncoder.encode(dietScreen.planItems.get(position).category, StandardCharsets.UTF_8.name());
            Intent intent = new Intent(dietScreen.context, MainActivity.class);
            intent.putExtra("frompremiumcategory", true);
            intent.putExtra("premiumCategory", nextUrl);
            dietScreen.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if ((dietScreen.planItems.get(position). category != null || dietScreen.planItems.get(position). name != null) && (!dietScreen.prefs.getBoolean("cookbookPremiumTest", false) && !dietScreen.prefs.getBoolean("monthlySubscribed", false) && !dietScreen.prefs.getBoolean("sixMonthSubscribed", false))) {
                if (!dietScreen.prefs.getBoolean("purchased", false)) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PremiumCategoryClickListener(DietPlanAdapter dietScreen, int position) {
        this.dietScreen = dietScreen;
        this.position = position;
    }
}

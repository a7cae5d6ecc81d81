/*
 * Handles a tap on one workout card of a plan list. It disables the card, logs an analytics event
 * with the saved language, records the chosen plan in the adapter's preferences and opens the pack
 * screen for the tapped workout, then re-enables the card after 100 ms. Each stage runs in its own
 * try block, so a failure in one still lets the later ones run, including the re-enable. The "Your
 * plan" category keeps the previously saved plan name and also switches the host activity's
 * fragment.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.plans.Workout;

import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.pack_activity.PackActivity;

public class PlanClickListener implements View.OnClickListener {

    public final SubsetAdapter outer;
    public final SubsetAdapter.SubsetViewHolder holder;
    /**
     * Adapter position of the tapped card; used both as the index into outer.items and as the day
     * number sent to the pack screen.
     */
    public final int position;

    public PlanClickListener(final SubsetAdapter outer, SubsetAdapter.SubsetViewHolder holder, int position) {
        this.outer = outer;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            holder.cardView.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Bundle params = new Bundle();
            params.putString("language", outer.prefs.getString("lang", "en"));
            FirebaseAnalytics.getInstance(outer.context).logEvent("ClickedSubsetYouCard", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Date todaysDate = new Date();
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy ");
            String formattedTodaysDate = formatter.format(todaysDate);
            Log.d("todaysdate", "" + formatter.format(todaysDate) + " , " + formattedTodaysDate);
            // startPlan is set true by the first branch and by the else branch for any category
            // but "Your plan", so after one such tap it stays true.
            boolean isContinuePlan = outer.prefs.getBoolean("startPlan", false);
            String originalCategoryName = outer.prefs.getString("categoryName", "");
            Log.d("planselected", "real category name is " + outer.categoryName);
            // Continuing a plan from any category but "Your plan" rewrites all the plan keys and
            // also stores the tapped day as dateClicked, which the else path never writes.
            if (isContinuePlan && !outer.categoryName.trim().equals("Your plan")) {
                // Each put uses a fresh editor with apply(), which updates memory immediately and
                // writes to disk in the background.
                outer.prefs.edit().putInt("categorysize", outer.items.size()).apply();
                outer.prefs.edit().putString("categoryName", outer.categoryName).apply();
                // categoryPosition stores the adapter's mode, not the tapped position.
                outer.prefs.edit().putInt("categoryPosition", outer.mode).apply();
                outer.prefs.edit().putString("startDate", formattedTodaysDate).apply();
                outer.prefs.edit().putInt("dateClicked", position).apply();
                outer.prefs.edit().putBoolean("startPlan", true).apply();
                outer.prefs.edit().putString("youorallworkout", outer.categoryType).apply();
                Workout workout = outer.items.get(position);
                Intent intentData = new Intent(outer.context, PackActivity.class);
                intentData.putExtra("noOfDaysVal", position);
                intentData.putExtra("pack_name", outer.categoryName);
                intentData.putExtra("pack_extra", workout);
                intentData.putExtra("itemPremium", outer.items.get(position).premium);
                outer.context.startActivity(intentData);
            } else {
                // Starting fresh from a normal category saves it as the current plan; for "Your
                // plan" these keys keep whatever plan was saved before.
                if (!outer.categoryName.trim().equals("Your plan")) {
                    Log.d("planselected", "category name is " + originalCategoryName);
                    outer.prefs.edit().putInt("categorysize", outer.items.size()).apply();
                    outer.prefs.edit().putString("categoryName", outer.categoryName).apply();
                    outer.prefs.edit().putInt("categoryPosition", outer.mode).apply();
                    outer.prefs.edit().putString("startDate", formattedTodaysDate).apply();
                    outer.prefs.edit().putBoolean("startPlan", true).apply();
                    outer.prefs.edit().putString("youorallworkout", outer.categoryType).apply();
                }
                // Size and start date are written on both sub-paths, so for "Your plan" they
                // change while the saved categoryName stays as it was.
                outer.prefs.edit().putInt("categorysize", outer.items.size()).apply();
                outer.prefs.edit().putString("startDate", formattedTodaysDate).apply();
                Log.d("planselected", outer.items.get(position).title);
                Workout workout = outer.items.get(position);
                Intent intentData = new Intent(outer.context, PackActivity.class);
                intentData.putExtra("noOfDaysVal", position);
                // Reads the saved name back: outer.categoryName just written, unless this is "Your
                // plan", where the earlier saved name wins; the default applies only if no name
                // was ever saved.
                intentData.putExtra("pack_name", outer.prefs.getString("categoryName", outer.categoryName));
                intentData.putExtra("pack_extra", workout);
                intentData.putExtra("itemPremium", outer.items.get(position).premium);
                outer.context.startActivity(intentData);
                if (outer.categoryName.trim().equals("Your plan")) {
                    // Runs one second after the pack screen is started and switches the host to
                    // its "Your plan" fragment; the cast assumes the adapter's context is that
                    // host activity.
                    new Handler().postDelayed(() -> ((SecondActivity) outer.context).changeFragment("Your plan"), 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Re-enable the card shortly after to block double taps
            new Handler().postDelayed(() -> {
                try {
                    holder.cardView.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

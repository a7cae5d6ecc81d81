/*
 * Starts the diet plan shown by DietPlanAdapter when its start button is tapped, recording the
 * active plan in the adapter's SharedPreferences. An empty currentDietPlan means no plan is set,
 * so the plan starts at once; the same planKey only gets a toast; a different plan first shows a
 * confirmation dialog, since confirming overwrites the current plan. Starting writes the plan key,
 * the heading, a day count of -1 and an empty dietClear, then calls loadSavedPlan so the screen
 * reflects the new state.
 */
package app.diet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import running.workout.weightloss.R;

public class StartDietClickListener implements View.OnClickListener {
    public final DietPlanAdapter dietScreen;

    public StartDietClickListener(DietPlanAdapter dietScreen) {
        this.dietScreen = dietScreen;
    }

    @Override
    public void onClick(View v) {
        try {
            // The empty-string default makes a missing key and a stored empty value both count as
            // no plan.
            if (dietScreen.prefs.getString("currentDietPlan", "").equals("")) {
                // no diet plan set yet
                dietScreen.prefs.edit().putString("currentDietPlan", dietScreen.planKey).apply();
                dietScreen.prefs.edit().putString("dietNameSelected", dietScreen.heading).apply();
                dietScreen.prefs.edit().putInt("dietNumberOfDays", -1).apply();
                dietScreen.prefs.edit().putString("dietClear", "").apply();
                dietScreen.loadSavedPlan();
                Toast toast = Toast.makeText(dietScreen.context, "Diet plan started", Toast.LENGTH_SHORT);
                toast.show();
            } else if (dietScreen.prefs.getString("currentDietPlan", "").equals(dietScreen.planKey)) {
                Toast toast = Toast.makeText(dietScreen.context, "Already following this diet plan.", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // already following some other diet plan
                AlertDialog alertDialog = new AlertDialog.Builder(dietScreen.context).create();
                alertDialog.setTitle(dietScreen.context.getResources().getString(R.string.following_another_diet));
                alertDialog.setMessage(dietScreen.context.getResources().getString(R.string.you_may_lose_streak));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, dietScreen.context.getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dietScreen.prefs.edit().putString("currentDietPlan", dietScreen.planKey).apply();
                        dietScreen.prefs.edit().putString("dietNameSelected", dietScreen.heading).apply();
                        PrefsUtil.putInt(dietScreen.prefs, "dietNumberOfDays", -1);
                        dietScreen.prefs.edit().putString("dietClear", "").apply();
                        // Same writes as the first branch, so the plan that was being followed is
                        // overwritten; Cancel leaves all keys unchanged.
                        dietScreen.loadSavedPlan();

                        dialog.dismiss();

                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, dietScreen.context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();


                    }
                });
                alertDialog.create();
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

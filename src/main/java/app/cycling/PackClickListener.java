/*
 * Handles a tap on one day of a workout pack shown by PackDaysListActivity. If the stored
 * "categoryName" preference equals this listener's category, it records the plan start in the
 * activity's preferences and opens PackActivity for the tapped day. Otherwise it shows a yes/no
 * dialog about switching plans, and PlanStartDialogListener handles yes. The listener's fields
 * never change; prefs, packs, categoryPosition and appId are read from the activity at click time.
 */
package app.cycling;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import running.workout.weightloss.R;

import walking.workout.weightloss.pack_activity.PackActivity;
import walking.workout.weightloss.new_all_fragment.PackDaysListActivity;

import app.plans.PlanStartDialogListener;
import app.plans.Workout;

public class PackClickListener implements View.OnClickListener {

    /**
     * Index into activity.packs of the tapped day; it is also sent as noOfDaysVal and stored as
     * dateClicked.
     */
    public final int dayIndex;
    public final PackDaysListActivity activity;
    public final String categoryName;

    public PackClickListener(PackDaysListActivity activity, String categoryName, int dayIndex) {
        this.activity = activity;
        this.categoryName = categoryName;
        this.dayIndex = dayIndex;
    }

    @Override
    public void onClick(View view) {
        try {
            if (activity.prefs.getString("categoryName", "").equals(categoryName)) {

                try {
                    Date oggi = new Date();
                    // Formats the current date as month/day/year followed by a trailing space,
                    // using the default locale because none is given.
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy ");
                    String currentDateAndTime = formatter.format(oggi);
                    // Each value is saved by its own asynchronous apply. If one write fails
                    // partway, the keys written before it stay saved, and the launch below still
                    // runs because it has its own try.
                    activity.prefs.edit().putInt("categorysize", activity.packs.size()).apply();
                    activity.prefs.edit().putString("categoryName", categoryName).apply();
                    activity.prefs.edit().putInt("categoryPosition", activity.categoryPosition).apply();
                    activity.prefs.edit().putString("currentAppId", activity.appId).apply();
                    activity.prefs.edit().putString("startDate", currentDateAndTime).apply();
                    activity.prefs.edit().putInt("dateClicked", dayIndex).apply();
                    activity.prefs.edit().putBoolean("startPlan", true).apply();
                    activity.prefs.edit().putString("youorallworkout", "all").apply();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    Log.d("afwegghoi", "clicked: " + dayIndex);
                    Log.d("afwegghoi", "categoryPosition: " + activity.prefs.getInt("categoryPosition", 0));
                    Log.d("afwegghoi", "workOutImageData: " + activity.packs.size());
                    // An index outside packs throws here; the error is logged and the activity is
                    // not started.
                    Workout workout = activity.packs.get(dayIndex);
                    Intent intent = new Intent(activity, PackActivity.class);
                    intent.putExtra("noOfDaysVal", dayIndex);
                    intent.putExtra("pack_extra", workout);
                    intent.putExtra("pack_name", "");
                    intent.putExtra("itemPremium", activity.packs.get(dayIndex).premium);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.d("afwegghoi", "error: " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                AlertDialog exitDialog = new AlertDialog.Builder(activity).create();
                exitDialog.setTitle(activity.getResources().getString(R.string.already_another_plan_change));
                exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.no),
                        DismissClickListener.INSTANCE);
                // The negative button only dismisses the dialog. The positive button passes this
                // listener, the category and the day index to PlanStartDialogListener.
                exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(R.string.yes), new PlanStartDialogListener(this, categoryName, dayIndex));
                exitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

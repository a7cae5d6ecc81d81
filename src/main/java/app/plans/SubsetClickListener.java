/*
 * Handles a tap on a plan card. It disables the card, and if the saved category matches this
 * adapter's category, it records the plan in shared preferences and opens PackActivity for the
 * tapped workout. Otherwise it asks for confirmation in a dialog whose yes button goes to
 * PlanStartDialogListener. The card is re-enabled 100 ms later.
 */
package app.plans;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import running.workout.weightloss.R;

import walking.workout.weightloss.pack_activity.PackActivity;

public class
SubsetClickListener implements View.OnClickListener {
    public final SubsetViewHolder holder;
    public final int position;
    public final SubsetAdapter adapter;

    public SubsetClickListener(SubsetAdapter adapter, SubsetViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // Disabling the card blocks repeat taps until the delayed runnable below turns it back
            // on.
            holder.cardView.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date noteTS = new Date();
        // Month, day and year with a trailing space; this string is saved as "startDate" and is
        // also passed to the dialog listener.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy ");
        String todaysDate = dateFormat.format(noteTS);
        Log.d("todaysdate", dateFormat.format(noteTS) + " , " + todaysDate);
        adapter.preferences.getBoolean("startPlan", false);
        adapter.preferences.getString("categoryName", "");

        try {
            // Starts directly only when the saved category equals this adapter's name, both trimmed.
            // Otherwise the user must confirm replacing the other plan.
            if (adapter.categoryName.trim().equals(adapter.preferences.getString("categoryName", "").trim())) {
                try {
                    // Each value is written with its own edit and apply, so these are separate
                    // asynchronous saves rather than one batch; "dateClicked" holds the tapped
                    // position.
                    adapter.preferences.edit().putInt("categorysize", adapter.items.size()).apply();
                    adapter.preferences.edit().putString("categoryName", adapter.categoryName).apply();
                    adapter.preferences.edit().putInt("categoryPosition", adapter.categoryPosition).apply();
                    adapter.preferences.edit().putString("currentAppId", adapter.currentAppId).apply();
                    adapter.preferences.edit().putString("startDate", todaysDate).apply();
                    adapter.preferences.edit().putInt("dateClicked", position).apply();
                    adapter.preferences.edit().putBoolean("startPlan", true).apply();
                    adapter.preferences.edit().putString("youorallworkout", adapter.workoutType).apply();


                    Workout workout = adapter.items.get(position);
                    Intent intent = new Intent(adapter.context, PackActivity.class);
                    // Workout goes into the Intent as an extra, so it must be Serializable or
                    // Parcelable; the tapped position also serves as the day count.
                    intent.putExtra("noOfDaysVal", position);
                    intent.putExtra("pack_name", adapter.categoryName);
                    intent.putExtra("pack_extra", workout);
                    intent.putExtra("itemPremium", adapter.items.get(position).premium);
                    adapter.context.startActivity(intent);


                } catch (Exception e) {
                    // Writes made before a failure stay saved; the error is only printed.
                    e.printStackTrace();
                }

            } else {
                Log.d("itsreallyhere", "true ");


                AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).create();
                //Setting Dialog Title
                alertDialog.setTitle(adapter.context.getResources().getString(R.string.already_another_plan_change));

                // No only closes the dialog and writes nothing.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, adapter.context.getString(R.string.no),
                        (dialog, which) -> {
                            dialog.dismiss();
                        });

                // Yes hands this listener, the formatted date and the tapped position to
                // PlanStartDialogListener.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, adapter.context.getString(R.string.yes),
                        new PlanStartDialogListener(this, todaysDate, position));

                //Showing Alert Dialog
                alertDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A Handler built without a Looper uses the current thread's, here the main thread
            // that delivers clicks, so the card is re-enabled 100 ms later even while the dialog
            // is open.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        holder.cardView.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100); // Miliseconds
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Writes a fixed set of plan start preferences and then launches PackActivity for the chosen day.
 * The constructor used decides where the values come from. The SubsetClickListener constructor
 * reads preferences, item list and category data from that listener's adapter, and uses the passed
 * text as the start date. The PackClickListener constructor reads them from that listener's
 * activity, uses the passed text as the category name and formats today's date itself. Both paths
 * dismiss the dialog and then write the same eight keys before starting the activity.
 */
package app.plans;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.cycling.PackClickListener;

import walking.workout.weightloss.pack_activity.PackActivity;

/**
 * Dialog click handler that saves the plan start keys and then opens PackActivity at day
 * index position. Mode 0 comes from SubsetClickListener and mode 1 from PackClickListener.
 */
public final class PlanStartDialogListener implements DialogInterface.OnClickListener {
    /**
     * Set only by the constructors to 0 or 1; any value other than 0 takes the default branch.
     */
    public final int mode;
    /**
     * Held as Object and cast back in onClick according to mode; the casts sit outside the try
     * blocks, so a mode and listener type that do not match would throw out of onClick.
     */
    public final Object listener;
    /**
     * Start date text in mode 0, category name in mode 1.
     */
    public final String category;
    /**
     * Index into the adapter's items in mode 0 or the activity's packs in mode 1, also sent as the
     * noOfDaysVal extra.
     */
    public final int position;
    
    @Override
    public final void onClick(DialogInterface dialog, int action) {
        switch(this.mode) {
            case 0: {
                SubsetClickListener subset = (SubsetClickListener) this.listener;
                // in this mode the text holds the start date
                String startDate = this.category;
                // Dismissed before any writes, so the dialog closes even when a later step throws.
                dialog.dismiss();
                // Each key gets its own edit and apply; an exception part way stops the remaining
                // writes and the launch, but keys already applied stay saved.
                try {
                    subset.adapter.preferences.edit().putInt("categorysize", subset.adapter.items.size()).apply();
                    subset.adapter.preferences.edit().putString("categoryName", subset.adapter.categoryName).apply();
                    subset.adapter.preferences.edit().putInt("categoryPosition", subset.adapter.categoryPosition).apply();
                    subset.adapter.preferences.edit().putString("currentAppId", subset.adapter.currentAppId).apply();
                    subset.adapter.preferences.edit().putString("startDate", startDate).apply();
                    subset.adapter.preferences.edit().putInt("dateClicked", 0).apply();
                    subset.adapter.preferences.edit().putBoolean("startPlan", true).apply();
                    subset.adapter.preferences.edit().putString("youorallworkout", subset.adapter.workoutType).apply();
                    // An out of range position throws here, after all preferences are written, and
                    // the catch below prevents the activity from opening.
                    Workout item = subset.adapter.items.get(position);
                    Intent intent = new Intent(subset.adapter.context, PackActivity.class);
                    // The same position both selects the item and is sent as the day value.
                    intent.putExtra("noOfDaysVal", position);
                    intent.putExtra("pack_name", subset.adapter.categoryName);
                    intent.putExtra("pack_extra", item);
                    intent.putExtra("itemPremium", subset.adapter.items.get(position).premium);
                    subset.adapter.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                PackClickListener pack = (PackClickListener) this.listener;
                dialog.dismiss();
                try {
                    Date date = new Date();
                    // Today's date as two digit month, two digit day and four digit year separated
                    // by slashes, with a trailing space, formatted in the default locale.
                    String startDate = new SimpleDateFormat("MM/dd/yyyy ").format(date);
                    pack.activity.prefs.edit().putInt("categorysize", pack.activity.packs.size()).apply();
                    // The category name comes from the constructor text here, while mode 0 reads
                    // it from the adapter.
                    pack.activity.prefs.edit().putString("categoryName", category).apply();
                    pack.activity.prefs.edit().putInt("categoryPosition", pack.activity.categoryPosition).apply();
                    pack.activity.prefs.edit().putString("currentAppId", pack.activity.appId).apply();
                    pack.activity.prefs.edit().putString("startDate", startDate).apply();
                    pack.activity.prefs.edit().putInt("dateClicked", 0).apply();
                    pack.activity.prefs.edit().putBoolean("startPlan", true).apply();
                    // Fixed to all in this mode, whereas mode 0 copies the adapter's workoutType.
                    pack.activity.prefs.edit().putString("youorallworkout", "all").apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Kept in a separate try, so a failed preference write still lets the launch be
                // attempted.
                try {
                    Log.d("afwegghoi", "clicked: " + position);
                    // apply updates the in-memory preferences at once, so this reads back the
                    // categoryPosition just stored.
                    Log.d("afwegghoi", "categoryPosition: " + pack.activity.prefs.getInt("categoryPosition", 0));
                    Log.d("afwegghoi", "workOutImageData: " + pack.activity.packs.size());
                    Workout item = pack.activity.packs.get(position);
                    Intent intent = new Intent(pack.activity, PackActivity.class);
                    intent.putExtra("noOfDaysVal", position);
                    intent.putExtra("pack_extra", item);
                    // pack_name is sent empty in this mode.
                    intent.putExtra("pack_name", "");
                    intent.putExtra("itemPremium", pack.activity.packs.get(position).premium);
                    pack.activity.startActivity(intent);
                } catch (Exception e) {
                    Log.d("afwegghoi", "error: " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            }
        }
    }
    
    /**
     * Mode 1 constructor; category carries the pack's category name.
     */
    public PlanStartDialogListener( PackClickListener listener,  String category,  int position) {
        this.mode = 1;
        this.listener = listener;
        this.category = category;
        this.position = position;
    }
    
    /**
     * Mode 0 constructor; category carries the start date text.
     */
    public PlanStartDialogListener( SubsetClickListener listener,  String category,  int position) {
        this.mode = 0;
        this.listener = listener;
        this.category = category;
        this.position = position;
    }
}

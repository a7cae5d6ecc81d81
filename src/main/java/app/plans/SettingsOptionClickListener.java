/*
 * Runs one of four settings actions, chosen by an integer code fixed at construction. The actions
 * are opening the step calculator, reopening MainActivity to change preferences, showing the terms
 * page and sending the user to the app's store listing to leave a review. Launches go through the
 * held SettingsFragment or its context, and each branch catches and prints its own failures.
 */
package app.plans;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import running.workout.weightloss.R;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;
import walking.workout.weightloss.StepCalculator;

public final class SettingsOptionClickListener implements View.OnClickListener {
    public final SettingsFragment settings;
    /**
     * 0 step calculator, 1 change preferences, 2 terms; any other value takes the review branch,
     * which SettingsFragment reaches with 3.
     */
    public final int action;
    
    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                try {
                    Intent intent = new Intent(settings.getContext(), StepCalculator.class);
                    intent.putExtra("privacy", "privacy");
                    settings.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    Intent intent = new Intent(settings.getContext(), MainActivity.class);
                    intent.putExtra("changePrefs", "changePrefs");
                    // Started through the fragment's context, while the other branches call
                    // settings.startActivity.
                    settings.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Intent intent = new Intent(settings.getContext(), PrivacyAndTerms.class);
                    intent.putExtra("termsofuse", "termsofuse");
                    settings.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    // The toast is shown before the launch and stays even if the launch then
                    // fails.
                    Toast.makeText(settings.getContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
                    // The store URL is built from the application_id string resource, the same way
                    // the share action builds it.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                            + settings.getContext().getResources().getString(R.string.application_id));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page out of the back stack once the user leaves
                    // it, and MULTIPLE_TASK with NEW_DOCUMENT opens it in a task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // On ActivityNotFoundException the same URL is launched again without flags;
                    // the outer catch covers only Resources.NotFoundException from the string
                    // lookup.
                    try {
                        settings.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Retry without the launch flags
                        settings.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + settings.getContext().getResources().getString(R.string.application_id))));
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    
    /**
     * SettingsFragment passes codes 0 through 3; each must match a case in onClick.
     */
    public SettingsOptionClickListener( SettingsFragment settings,  int action) {
        this.action = action;
        this.settings = settings;
    }
}

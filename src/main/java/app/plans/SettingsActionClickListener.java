/*
 * Runs one of five settings actions, chosen by an integer code fixed at construction. The actions
 * are starting the premium purchase flow, toggling the workout reminder, opening the privacy page,
 * sharing the store link and opening the developer store page. Every branch takes its context,
 * activity and preferences from the held SettingsFragment, so it relies on getContext and
 * getActivity returning non-null and on prefs already being assigned in onCreateView. Each branch
 * catches and prints its own failures, so a failed launch leaves the screen as it was.
 */
package app.plans;

import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import running.workout.weightloss.R;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;

public final class SettingsActionClickListener implements View.OnClickListener {
    public final SettingsFragment settings;
    /**
     * 0 premium, 1 workout reminder, 2 privacy, 3 share; any other value takes the default branch,
     * which SettingsFragment reaches with 4.
     */
    public final int action;
    
    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                try {
                    // Records where the purchase flow started and clears premiumFromSettings
                    // before opening MainActivity with the fromCardView extra.
                    settings.prefs.edit().putString("PremiumBuyFrom", "PremiumBuyFromSettings").apply();
                    settings.prefs.edit().putBoolean("premiumFromSettings", false).apply();
                    Intent intent = new Intent(settings.getContext(), MainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    settings.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    // Flips notificationWorkout, treating an unset key as on, and keeps the
                    // notificationStatus label in step with the stored value.
                    if (settings.prefs.getBoolean("notificationWorkout", true)) {
                        if (settings.prefs.getBoolean("notificationWorkout", true)) {
                            settings.notificationStatus.setText(settings.getContext().getResources().getString(R.string.off));
                            settings.prefs.edit().putBoolean("notificationWorkout", false).apply();
                        }
                    } else {
                        // Turning the reminder on stores true first; the version and permission
                        // checks below only decide whether NotifyPermissionAsked is reset.
                        settings.notificationStatus.setText(settings.getContext().getResources().getString(R.string.on));
                        settings.prefs.edit().putBoolean("notificationWorkout", true).apply();
                        // Below Android 13 there is no runtime notification permission, so nothing
                        // more is needed.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            return;
                        }
                        // When the permission is already held, the stored flag is left as it is.
                        if (ContextCompat.checkSelfPermission(settings.getActivity(), "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // Permission missing: allow it to be requested again
                        try {
                            settings.prefs.edit().putBoolean("NotifyPermissionAsked", false).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Intent intent = new Intent(settings.getContext(), PrivacyAndTerms.class);
                    intent.putExtra("privacy", "privacy");
                    settings.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // Shares the store listing link built from the application_id string resource,
                    // through a chooser so the user picks the receiving app.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    intent.putExtra(Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id="
                                    + settings.getContext().getResources().getString(R.string.application_id));
                    // startActivity sits inside a try that catches only
                    // Resources.NotFoundException.
                    settings.startActivity(Intent.createChooser(intent, "Enjoy this awesome app"));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    // Opens the developer page with ACTION_VIEW; any failure, including no app
                    // able to handle the link, is caught and printed.
                    settings.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    
    /**
     * SettingsFragment passes codes 0 through 4; each must match a case in onClick.
     */
    public SettingsActionClickListener( SettingsFragment settings,  int action) {
        this.action = action;
        this.settings = settings;
    }
}

/*
 * Builds the settings screen from stored preferences. It marks premium users from the purchase and
 * subscription flags, shows on or off labels for the workout and water reminders, applies a Roboto
 * typeface to the labels and attaches a click handler to each card. Most cards delegate to
 * SettingsActionClickListener or SettingsOptionClickListener by numeric code. Those listeners read
 * this fragment's prefs and notificationStatus fields, so the fields must be set before any click.
 * The language, plan and water cards use inline handlers. Most steps sit in their own try blocks
 * that print and swallow failures, so one failing step does not stop the rest of the wiring.
 */
package app.plans;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import running.workout.weightloss.R;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.language.LanguageActivity;

/**
 * Settings screen. onCreateView inflates the layout and wires each card to a listener. The
 * numeric codes passed to SettingsOptionClickListener and SettingsActionClickListener must match
 * the cases in those classes. onCreateView also rewrites the stored reminder flags when the
 * notification permission is missing.
 */
public class SettingsFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;
    /**
     * The inflated root view; every findViewById call in onCreateView reads from it.
     */
    public View rootView;
    /**
     * Assigned in onCreateView and written by SettingsActionClickListener action 1 when the
     * workout reminder is toggled.
     */
    public TextView notificationStatus;
    /**
     * Label for the water reminder state, assigned in onCreateView and updated by the water card's
     * inline handler.
     */
    public TextView waterStatus;
    /**
     * Assigned in onCreateView; the click listeners read it through this field, so it is null
     * before the view is created.
     */
    public SharedPreferences prefs;
    /**
     * These defaults apply only until onCreateView reads the stored values.
     */
    public boolean notificationsOn = true;
    public boolean waterNotificationOn = true;
    /**
     * True when any one of purchased, monthlySubscribed or sixMonthSubscribed is stored as true.
     */
    public boolean isPremium = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_settings_new, container, false);
        prefs = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Each of the three flags defaults to false, so a fresh install is not premium.
        isPremium = prefs.getBoolean("purchased", false)
                || prefs.getBoolean("monthlySubscribed", false)
                || prefs.getBoolean("sixMonthSubscribed", false);
        // Both reminders count as on when their keys have never been written.
        notificationsOn = prefs.getBoolean("notificationWorkout", true);
        waterNotificationOn = prefs.getBoolean("WaterNotification", true);
        // Each of these cards must exist in fragment_settings_new, because several of them get
        // listeners outside any try block.
        final CardView tellfriend = (CardView) rootView.findViewById(R.id.tellFriendRelative);
        final CardView privacy_policy = (CardView) rootView.findViewById(R.id.privacyPolicy);
        final CardView termsofuse = (CardView) rootView.findViewById(R.id.TermsOfUse);
        final CardView instagram = (CardView) rootView.findViewById(R.id.InstagramRelative);
        final CardView rateapp = (CardView) rootView.findViewById(R.id.RateApp);
        final CardView needhelp = (CardView) rootView.findViewById(R.id.NeedHelpRelative);
        final CardView getmoreapps = (CardView) rootView.findViewById(R.id.moreappsRelative);
        final CardView facebook_share = (CardView) rootView.findViewById(R.id.fbShare);
        final CardView removeAds = (CardView) rootView.findViewById(R.id.RemoveAds);
        final CardView autoMay = (CardView) rootView.findViewById(R.id.autoMay);
        final CardView water = (CardView) rootView.findViewById(R.id.water);
        final CardView changePrefs = (CardView) rootView.findViewById(R.id.changePrefs);
        final CardView changePrefs1 = (CardView) rootView.findViewById(R.id.changelanguage);
        final CardView stepTrack = (CardView) rootView.findViewById(R.id.stepTrack);
        final CardView myPlan = (CardView) rootView.findViewById(R.id.myPlan);
        // Stays null if the lookup or cast fails; the ripple step at the end then throws, and the
        // outer catch there absorbs it.
        CardView cardToShow = null;
        try {
            cardToShow = (CardView) rootView.findViewById(R.id.highquality);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Shows Version followed by the installed versionName; the catch covers only
            // NameNotFoundException.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            final String version = "Version " + pInfo.versionName;
            TextView versionTextView = (TextView) rootView.findViewById(R.id.version);
            versionTextView.setText(version);
            versionTextView.setTypeface(loadRobotoTypeface(getContext()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Each label gets a freshly created Typeface; if any line throws, the remaining labels,
        // the two status fields and the premium block in this try are skipped.
        try {
            ((TextView) rootView.findViewById(R.id.privacyPolicyText1)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.TermsOfUseText1)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.text1)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.fbSharetext1)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.changelanguageText)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.text2)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.textTag)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.text5)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.watertext5)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.text3)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.text4)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.RemoveAdsText)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.changePlanText)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.autoMayText)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.changePrefsText)).setTypeface(loadRobotoTypeface(getContext()));
            ((TextView) rootView.findViewById(R.id.stepTrackText)).setTypeface(loadRobotoTypeface(getContext()));
            // notificationStatus and waterStatus are assigned only if every label above succeeded;
            // otherwise they stay null and the status updates further down fail inside their own
            // try.
            notificationStatus = ((TextView) rootView.findViewById(R.id.autoMayarrow));
            notificationStatus.setTypeface(loadRobotoTypeface(getContext()));

            waterStatus = ((TextView) rootView.findViewById(R.id.waterarrow));
            waterStatus.setTypeface(loadRobotoTypeface(getContext()));

            try {
                // For premium users the remove ads card is relabelled, disabled and its arrow
                // hidden; its listener is still attached below, but a disabled view does not
                // receive clicks.
                Boolean premium = isPremium;
                if (premium) {
                    ((TextView) rootView.findViewById(R.id.RemoveAdsText)).setText(getString(R.string.premium_user));
                    removeAds.setEnabled(false);
                    ((ImageView) rootView.findViewById(R.id.RemoveAdsarrow)).setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hides the language card when langOnlyEnglish is stored as true; its listener is still
        // set.
        if (prefs.getBoolean("langOnlyEnglish", false)) {
            changePrefs1.setVisibility(View.GONE);
        }
        changePrefs1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent changeprefs;
                    changeprefs = new Intent(getActivity(), LanguageActivity.class);
                    startActivity(changeprefs);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Code 0 in SettingsActionClickListener starts the premium purchase flow.
        removeAds.setOnClickListener(new SettingsActionClickListener(this, 0));

        try {
            // The labels follow the stored flags first and may be overridden by the permission
            // check below.
            if (notificationsOn) {
                notificationStatus.setText(getContext().getResources().getString(R.string.on));
            } else {
                notificationStatus.setText(getContext().getResources().getString(R.string.off));
            }
            if (waterNotificationOn) {
                waterStatus.setText(getContext().getResources().getString(R.string.on));
            } else {
                waterStatus.setText(getContext().getResources().getString(R.string.off));
            }
            // Without the notification permission both reminders are switched off
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(getActivity(), "android.permission.POST_NOTIFICATIONS")
                    != PackageManager.PERMISSION_GRANTED) {
                notificationStatus.setText(getContext().getResources().getString(R.string.off));
                waterStatus.setText(getContext().getResources().getString(R.string.off));
                // The stored flags are also set to false, so after the permission is granted both
                // reminders stay off until the user toggles them on again.
                prefs.edit().putBoolean("WaterNotification", false).apply();
                prefs.edit().putBoolean("notificationWorkout", false).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The step tracker card is hidden for these two package names; its listener is still
        // attached.
        if (getActivity().getPackageName().equals("jump.rope.workout.counter") || getActivity().getPackageName().equals("cycling.tracker.weightloss")) {
            stepTrack.setVisibility(View.GONE);
        }
        // Code 0 in SettingsOptionClickListener opens StepCalculator.
        stepTrack.setOnClickListener(new SettingsOptionClickListener(this, 0));
        try {
            // The plan card is hidden unconditionally, so its handler below is not reached by a
            // tap while the card stays gone.
            myPlan.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        myPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens MainActivity with the changePrefs extra set to myplan.
                    Intent Myplan = new Intent(getContext(), MainActivity.class);
                    Myplan.putExtra("changePrefs", "myplan");
                    getContext().startActivity(Myplan);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        autoMay.setOnClickListener(new SettingsActionClickListener(this, 1));
        // Same toggle as SettingsActionClickListener code 1, applied to WaterNotification and the
        // waterStatus label.
        water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (prefs.getBoolean("WaterNotification", true)) {
                        if (prefs.getBoolean("WaterNotification", true)) {
                            waterStatus.setText(getContext().getResources().getString(R.string.off));
                            prefs.edit().putBoolean("WaterNotification", false).apply();
                        }
                    } else {
                        waterStatus.setText(getContext().getResources().getString(R.string.on));
                        prefs.edit().putBoolean("WaterNotification", true).apply();
                        // Below Android 13 the stored flag is all that is needed.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            return;
                        }
                        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // Permission missing: allow it to be requested again
                        try {
                            prefs.edit().putBoolean("NotifyPermissionAsked", false).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Resources.NotFoundException e) {
                    // Only Resources.NotFoundException is caught in this handler.
                    e.printStackTrace();
                }
            }
        });
        // Option code 1 reopens MainActivity to change preferences.
        changePrefs.setOnClickListener(new SettingsOptionClickListener(this, 1));
        // Action code 2 opens the privacy page.
        privacy_policy.setOnClickListener(new SettingsActionClickListener(this, 2));
        // Option code 2 opens the terms page.
        termsofuse.setOnClickListener(new SettingsOptionClickListener(this, 2));
        // Action code 3 shares the store link.
        tellfriend.setOnClickListener(new SettingsActionClickListener(this, 3));

        // Option code 3 opens the store page for a review.
        rateapp.setOnClickListener(new SettingsOptionClickListener(this, 3));
        // Action code 4 falls to the default branch and opens the developer page.
        getmoreapps.setOnClickListener(new SettingsActionClickListener(this, 4));
        try {
            // Sets the ripple drawable as the foreground of each card; if one call throws, the
            // cards after it in this list keep no ripple.
            privacy_policy.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            termsofuse.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            tellfriend.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            instagram.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            needhelp.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            getmoreapps.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            rateapp.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            facebook_share.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            removeAds.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            water.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            myPlan.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            try {
                // autoMay and cardToShow each have their own NotFoundException catch, so a missing
                // drawable for one does not skip the other.
                autoMay.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            try {
                cardToShow.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Builds a new Typeface from the asset on every call; onCreateView calls it once per label.
     * createFromAsset throws if the font file is missing.
     */
    public Typeface loadRobotoTypeface(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "onboarding/Roboto-Regular.ttf");//change font here
        return tf;
    }
}

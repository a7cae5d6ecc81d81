/*
 * Opens SettingsActivity under Robolectric and checks its SettingsFragment: which screen each card
 * starts, and how the workout and water reminder rows read and write prefs.xml. What those rows
 * show depends on the notification permission and the SDK level. open builds the activity, keeps
 * it for tap and returns the fragment held in settingsLayout. tap clicks a card by id and returns
 * the next intent the activity started. Each test writes its preferences and permission state
 * before calling open.
 */
package app.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;
import walking.workout.weightloss.StepCalculator;
import walking.workout.weightloss.language.LanguageActivity;
import walking.workout.weightloss.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Set by open and read by tap, so open must run first in each test.
     */
    private SettingsActivity activity;

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    private SettingsFragment open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idles the main looper so the fragment is attached and its view is built before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settingsLayout);
    }

    private Intent tap(SettingsFragment settings, int card) {
        settings.getView().findViewById(card).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap reads only the start
        // it caused, or null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(SettingsFragment settings, int id) {
        return ((TextView) settings.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void cardsOpenLanguagePrefsStepsPrivacyTermsAndPremium() {
        SettingsFragment settings = open();
        assertEquals("Version 1.0", text(settings, R.id.version));
        assertEquals(LanguageActivity.class.getName(), tap(settings, R.id.changelanguage).getComponent().getClassName());

        // The preferences card goes back to MainActivity with the changePrefs extra set to its own
        // key name.
        Intent prefsPage = tap(settings, R.id.changePrefs);
        assertEquals(MainActivity.class.getName(), prefsPage.getComponent().getClassName());
        assertEquals("changePrefs", prefsPage.getStringExtra("changePrefs"));

        // The step card opens StepCalculator, and its extra is the privacy key too.
        Intent steps = tap(settings, R.id.stepTrack);
        assertEquals(StepCalculator.class.getName(), steps.getComponent().getClassName());
        assertEquals("privacy", steps.getStringExtra("privacy"));

        Intent privacy = tap(settings, R.id.privacyPolicy);
        assertEquals(PrivacyAndTerms.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("privacy"));
        Intent terms = tap(settings, R.id.TermsOfUse);
        assertEquals(PrivacyAndTerms.class.getName(), terms.getComponent().getClassName());
        assertEquals("termsofuse", terms.getStringExtra("termsofuse"));

        // Remove Ads opens MainActivity tagged fromCardView and records PremiumBuyFromSettings as
        // where the purchase began.
        Intent premium = tap(settings, R.id.RemoveAds);
        assertEquals(MainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));
        assertEquals("PremiumBuyFromSettings", prefs().getString("PremiumBuyFrom", ""));
    }

    @Test
    public void withoutNotificationPermissionBothRemindersShowOffAndATapTurnsOneOn() {
        // The permission is not granted in this test, and NotifyPermissionAsked is preset to true.
        prefs().edit().putBoolean("NotifyPermissionAsked", true).commit();
        SettingsFragment settings = open();
        assertEquals("Off", text(settings, R.id.autoMayarrow));
        assertEquals("Off", text(settings, R.id.waterarrow));
        // Without the permission, both reminder flags are stored as false even though neither was
        // set before.
        assertFalse(prefs().getBoolean("notificationWorkout", true));
        assertFalse(prefs().getBoolean("WaterNotification", true));

        // Tapping water turns that reminder on and stores it, and NotifyPermissionAsked becomes
        // false.
        tap(settings, R.id.water);
        assertEquals("On", text(settings, R.id.waterarrow));
        assertTrue(prefs().getBoolean("WaterNotification", false));
        assertFalse(prefs().getBoolean("NotifyPermissionAsked", true));
        // The workout reminder is not affected by the water tap.
        assertEquals("Off", text(settings, R.id.autoMayarrow));
    }

    @Test
    public void withNotificationPermissionTheStoredChoicesShowAndATapTurnsOneOff() {
        // With POST_NOTIFICATIONS granted the stored choices show: the workout reminder, never
        // written, reads On, and water, stored as false, reads Off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        prefs().edit().putBoolean("WaterNotification", false).commit();
        SettingsFragment settings = open();
        assertEquals("On", text(settings, R.id.autoMayarrow));
        assertEquals("Off", text(settings, R.id.waterarrow));

        // Tapping the workout card turns it off and stores false, and water stays Off.
        tap(settings, R.id.autoMay);
        assertEquals("Off", text(settings, R.id.autoMayarrow));
        assertFalse(prefs().getBoolean("notificationWorkout", true));
        assertEquals("Off", text(settings, R.id.waterarrow));
    }

    @Test
    public void aPayingUserSeesPremiumAndTheRemoveAdsCardIsOff() {
        // monthlySubscribed marks a paying user: the Remove Ads text reads premium_user and the
        // card is disabled.
        prefs().edit().putBoolean("monthlySubscribed", true).commit();
        SettingsFragment settings = open();
        assertEquals(settings.getString(R.string.premium_user), text(settings, R.id.RemoveAdsText));
        assertFalse(settings.getView().findViewById(R.id.RemoveAds).isEnabled());
    }

    @Test
    public void belowAndroid13TheWorkoutReminderStaysOnWithoutThePermission() {
        prefs().edit().putBoolean("notificationWorkout", true).commit();
        // SDK_INT is set to 32, below the level where POST_NOTIFICATIONS applies, and restored in
        // finally so later tests run at the configured level even when an assertion fails.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            SettingsFragment settings = open();
            // At that SDK the stored On stays On, even without the permission.
            assertEquals("On", text(settings, R.id.autoMayarrow));
            assertTrue(prefs().getBoolean("notificationWorkout", false));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}

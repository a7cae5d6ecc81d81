/*
 * Drives SecondActivity through Robolectric and checks its behaviour. It covers tab switching on
 * phone and tablet layouts, back handling, tabs that depend on the language, reminders queued at
 * start, stored workouts, the daily reset, premium offers, resumed workouts and promo link
 * routing. host() resets Host providers and WorkQueue, turns showIntroOnLaunch on and clears both
 * OneTimePurchase listener fields, so every test starts from the same static state. Tests seed
 * prefs.xml before start() and read it back afterwards, so a seeded value must be committed before
 * the activity is built.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.aravind.onetimepurchase.OneTimePurchase;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Scanner;

import app.article.ArticleListFragment;
import app.cycling.AllPacksFragment;
import app.diet.DietListFragment;
import app.home.YourFragment;
import app.plans.SettingsFragment;
import running.workout.weightloss.R;
import tracking.TrackingFragment;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;
import walking.workout.weightloss.one_time.OneTimeNotification;

/** The main tabs and what SecondActivity does as it starts. */
@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    private SharedPreferences prefs;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        WorkQueue.fresh();
        // These are static fields, and statics keep their values between tests in the same JVM.
        // That is why they are set again before every test rather than left to class loading.
        SecondActivity.showIntroOnLaunch = true;
        OneTimePurchase.moveListener = null;
        OneTimePurchase.notifyListener = null;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @After
    public void english() {
        // Restores the JVM default locale after each test, so a locale changed while a test runs
        // cannot leak into the strings later tests compare.
        Locale.setDefault(Locale.US);
    }

    private SecondActivity start() {
        // setup() takes the activity through create, start, post-create, resume and visible.
        // Startup work in any of those callbacks has therefore run by the time this returns.
        return Robolectric.buildActivity(SecondActivity.class).setup().get();
    }

    private static Fragment shown(SecondActivity second) {
        // Fragment transactions started by a tab selection are posted to the main looper. Idling
        // the looper commits them before the container is queried.
        shadowOf(Looper.getMainLooper()).idle();
        return second.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The first activity second started of the given class, or null. */
    private static Intent started(Activity activity, Class<?> type) {
        // Reads started intents in order and throws away each one that has no component or names
        // another class. A call therefore drains the queue up to and including its match, and a
        // later call sees only the intents that came after it.
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void theBottomTabsShowTheirScreens() {
        SecondActivity second = start();
        BottomNavigationView nav = second.findViewById(R.id.nav_view);
        // Each selection goes through the bottom bar's own listener. Note that trackItem maps to
        // SettingsFragment.
        nav.setSelectedItemId(R.id.allItem);
        assertTrue(shown(second) instanceof AllPacksFragment);
        nav.setSelectedItemId(R.id.trackItem);
        assertTrue(shown(second) instanceof SettingsFragment);
        nav.setSelectedItemId(R.id.articleItem);
        assertTrue(shown(second) instanceof ArticleListFragment);
        nav.setSelectedItemId(R.id.dietListFragment);
        assertTrue(shown(second) instanceof DietListFragment);
        nav.setSelectedItemId(R.id.youItem);
        assertTrue(shown(second) instanceof YourFragment);
    }

    @Test
    public void backFromATabShowsTrackingAndThenLeavesForHome() {
        SecondActivity second = start();
        ((BottomNavigationView) second.findViewById(R.id.nav_view)).setSelectedItemId(R.id.allItem);
        shown(second);
        // The first back press, from a non-default tab, shows TrackingFragment with trackItem
        // checked and does not relaunch SecondActivity. The second back press starts a
        // HOME-category intent instead of finishing, so the activity stays alive.
        second.onBackPressed();
        assertTrue(shown(second) instanceof TrackingFragment);
        assertTrue(((BottomNavigationView) second.findViewById(R.id.nav_view)).getMenu().findItem(R.id.trackItem).isChecked());
        assertNull(started(second, SecondActivity.class));

        second.onBackPressed();
        Intent home = shadowOf(second).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(second.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletsTheSideMenuShowsTheScreens() {
        SecondActivity second = start();
        // The sw600dp qualifier selects the tablet resources. Here isPhone is false, the side
        // NavigationView drives the screens, and youItem starts out checked.
        assertFalse(second.isPhone);
        Menu menu = ((NavigationView) second.findViewById(R.id.navigation_view)).getMenu();
        assertTrue(menu.findItem(R.id.youItem).isChecked());
        menu.performIdentifierAction(R.id.allItem, 0);
        assertTrue(shown(second) instanceof AllPacksFragment);
        menu.performIdentifierAction(R.id.dietListFragment, 0);
        assertTrue(shown(second) instanceof DietListFragment);
        menu.performIdentifierAction(R.id.youItem, 0);
        assertTrue(shown(second) instanceof YourFragment);
    }

    @Test
    public void otherLanguagesHaveNoArticlesAndNoDietsWithoutPlans() {
        // With lang set to es, the bottom bar has neither the article tab nor the diet tab.
        // Listing es in dietPlanLangs brings the diet tab back on the next start.
        prefs.edit().putString("lang", "es").commit();
        Menu menu = ((BottomNavigationView) start().findViewById(R.id.nav_view)).getMenu();
        assertNull(menu.findItem(R.id.articleItem));
        assertNull(menu.findItem(R.id.dietListFragment));

        prefs.edit().putString("dietPlanLangs", "en,es").commit();
        menu = ((BottomNavigationView) start().findViewById(R.id.nav_view)).getMenu();
        assertNotNull(menu.findItem(R.id.dietListFragment));
    }

    @Test
    public void eachStartKeepsOneOfEachReminderQueued() throws Exception {
        // Starting twice must still leave exactly one queued request for each of the five tags.
        // Start-up enqueuing must not add a second copy under a tag that is already queued.
        start();
        start();
        for (String tag : new String[]{"workoutNotifyMorning", "workoutNotifNoon", "workoutNotifyEve",
                "premiumNotifyEvening", "newPremiumNotify"}) {
            assertEquals(tag, 1, WorkQueue.enqueued(tag).size());
        }
    }

    @Test
    public void theFirstEnglishStartKeepsTheBundledWorkouts() {
        // Created only: once shown, the You tab replaces them with the plans the server sends.
        Robolectric.buildActivity(SecondActivity.class).create();
        InputStream raw = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.walking_data);
        // The \\A delimiter matches only at the start of input, so next() returns the whole raw
        // file as a single token.
        String bundled = new Scanner(raw, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        // Both the plain jsonval key and the key suffixed with the package name must hold the
        // bundled JSON unchanged.
        assertEquals(bundled, prefs.getString("jsonval", ""));
        assertEquals(bundled, prefs.getString("jsonval_" + RuntimeEnvironment.getApplication().getPackageName(), ""));
    }

    @Test
    public void aNewDayForgetsYesterdaysWalk() {
        // A stored date from the past counts as a new day. The getBoolean default of true means
        // the test passes only if false was actually written, not if the key was merely removed.
        prefs.edit().putString("fTodayDate", "01/01/2020").putBoolean("walked", true).commit();
        start();
        assertFalse(prefs.getBoolean("walked", true));
    }

    @Test
    public void theIntroOfferOpensForNonPayersAndItsCloseComesBackWithAReminder() {
        // The notification permission is granted first. With showindtroductory set, the first
        // start raises appOpenedtime from 0 to 1 and starts PremiumOneTime.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        prefs.edit().putBoolean("showindtroductory", true).commit();
        SecondActivity second = start();
        assertEquals(1, prefs.getInt("appOpenedtime", 0));
        Intent offer = started(second, PremiumOneTime.class);
        assertNotNull(offer);

        // The offer intent is replayed as its own activity and closed. Closing it records a
        // SecondActivity start with FLAG_ACTIVITY_CLEAR_TASK, finishes both screens, and schedules
        // a repeating OneTimeNotification alarm. Its interval is 24 * 60 * 60 * 1000 = 86,400,000
        // ms, which is one day.
        PremiumOneTime screen = Robolectric.buildActivity(PremiumOneTime.class, offer).setup().get();
        screen.findViewById(R.id.onetime_close).performClick();
        Intent again = started(second, SecondActivity.class);
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(second.isFinishing() && screen.isFinishing());
        AlarmManager alarms = (AlarmManager) second.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm daily = shadowOf(alarms).getNextScheduledAlarm();
        Intent reminder = shadowOf(daily.operation).getSavedIntent();
        assertEquals(OneTimeNotification.class.getName(), reminder.getComponent().getClassName());
        assertEquals(24 * 60 * 60 * 1000L, daily.interval);
    }

    @Test
    public void payersGetNoIntroOfferAndNoPremiumCard() {
        // With purchased set, neither start opens PremiumOneTime or the MainActivity card, even
        // with the intro flag and a seeded count of 4. Start also records premiumTaken as true.
        prefs.edit().putBoolean("showindtroductory", true).putBoolean("purchased", true).putInt("appOpenedtime", 4).commit();
        SecondActivity second = start();
        assertNull(started(second, PremiumOneTime.class));
        second = start();
        assertNull(started(second, MainActivity.class));
        assertTrue(prefs.getBoolean("premiumTaken", false));
    }

    @Test
    public void everyOtherLaterStartOffersPremiumToNonPayers() {
        // A count seeded at 4 leads start to open MainActivity with one of three fromCardView
        // origins, while a count seeded at 5 opens none. The assertion message is the actual
        // extra, so a failure shows which origin was sent.
        prefs.edit().putInt("appOpenedtime", 4).commit();
        Intent card = started(start(), MainActivity.class);
        assertTrue(card.getStringExtra("fromCardView"), java.util.Arrays.asList("fromCardRibson", "fromCardNotifyPremium", "fromCardView")
                .contains(card.getStringExtra("fromCardView")));
        prefs.edit().putInt("appOpenedtime", 5).commit();
        assertNull(started(start(), MainActivity.class));
    }

    @Test
    public void aWorkoutLeftRunningIsResumed() {
        // exerciseService set to true makes start relaunch ExerciseActivity. The stored JSON list
        // is flattened into the exercises extra: each entry's title, duration, video, desc and
        // loop are joined by ;%; and the entry ends with |^|. This one-entry list becomes
        // Walk;%;30000;%;v;%;d;%;2|^|. The pack name is passed as well, and exerciseStart is
        // passed as false.
        prefs.edit().putBoolean("exerciseService", true)
                .putString("exerciseListVal", "[{\"title\":\"Walk\",\"duration\":30000,\"video\":\"v\",\"desc\":\"d\",\"loop\":2}]")
                .putString("pack_name_Exe", "Morning walk").commit();
        Intent resume = started(start(), ExerciseActivity.class);
        assertEquals("Walk;%;30000;%;v;%;d;%;2|^|", resume.getStringExtra("exercises"));
        assertEquals("Morning walk", resume.getStringExtra("pack_name"));
        assertFalse(resume.getBooleanExtra("exerciseStart", true));
    }

    @Test
    public void promoLinksOpenTheirTargets() {
        SecondActivity second = start();
        // Drops the intents start-up produced, so each link below is checked against the next
        // intent read.
        shadowOf(second).clearNextStartedActivities();

        // buypremium opens the MainActivity card with the fromCardView origin and stores
        // PremiumBuyFromSecondActivity as the buy source.
        second.handleCookbookLink("http://deeplink.example/buypremium", "", second);
        assertEquals("fromCardView", started(second, MainActivity.class).getStringExtra("fromCardView"));
        assertEquals("PremiumBuyFromSecondActivity", prefs.getString("PremiumBuyFrom", ""));

        // An openurl deep link passes the URL after the openurl/ segment to MainActivity, inside
        // the args bundle under url.
        second.handleCookbookLink("cookbook://app/openurl/https://site.example/page", "", second);
        assertEquals("https://site.example/page", started(second, MainActivity.class).getBundleExtra("args").getString("url"));

        second.handleCookbookLink("https://links.example/review", "", second);
        assertEquals("market://details?id=" + second.getPackageName(), shadowOf(second).getNextStartedActivity().getDataString());

        // openurlexternally starts an intent whose data is the URL after that segment, not a
        // MainActivity page.
        second.handleCookbookLink("https://links.example/openurlexternally/https://site.example/x", "", second);
        assertEquals("https://site.example/x", shadowOf(second).getNextStartedActivity().getDataString());

        // share/whatsapp builds an ACTION_SEND aimed at com.whatsapp, with the rest of the path as
        // the text. The spaces in it are kept as they are.
        second.handleCookbookLink("https://links.example/share/whatsapp/Walk with me", "", second);
        Intent share = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Walk with me", share.getStringExtra(Intent.EXTRA_TEXT));

        // A URL matching none of the patterns is started with its data unchanged.
        second.handleCookbookLink("https://other.example/page", "", second);
        assertEquals("https://other.example/page", shadowOf(second).getNextStartedActivity().getDataString());
    }
}

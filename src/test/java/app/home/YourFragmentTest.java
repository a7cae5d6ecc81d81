/*
 * Runs the You tab of SecondActivity (YourFragment) under Robolectric and checks which rows it
 * shows and what each tap starts or stores in prefs.xml. Some tests launch once with only what
 * ships in the app. Others call youTabWithServedData, which launches, waits until the served
 * plans, stories, home workouts and supplements are cached, then launches again to read that
 * cache. The helpers text, shows and tap find views by their visible text anywhere in the window,
 * and started reads the next intent the activity started and checks its target class. Settings
 * such as the day counter, language, purchase flag or offline state are written before or between
 * launches.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.cycling.AllPacksFragment;
import app.plans.Workout;
import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.new_you_fragment.PraveenaStoriesActivity;
import walking.workout.weightloss.new_you_fragment.carnival.CarnivalActivity;
import walking.workout.weightloss.pack_activity.PackActivity;
import walking.workout.weightloss.settings.SettingsActivity;
import walking.workout.weightloss.video_home.VideoHomeActivity;
import walking.workout.weightloss.water_tracking.WaterTracking;

/** The You tab (YourFragment in SecondActivity), on a screen tall enough to lay out every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class YourFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same file the app uses. Tests write to it with commit so the values are on disk before a
     * launch.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    /**
     * Launches with the same explicit intent the splash starts.
     */
    private SecondActivity youTab() {
        return youTab(new Intent(app, SecondActivity.class));
    }

    private SecondActivity youTab(Intent intent) {
        // setup takes the activity to resumed and visible. Idling the main looper then lets the
        // fragment and any posted work finish before views are read.
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return second;
    }

    /** The first launch caches what the content server sends; the next launch shows it. */
    private SecondActivity youTabWithServedData() throws Exception {
        // This first launch only serves to start the fetches; its activity is not used.
        youTab();
        // jsonval_ followed by the package name holds the plan list. The wait ends only once all
        // four caches are filled, so the second launch sees every served section.
        Host.waitFor(() -> prefs.getString("jsonval_" + app.getPackageName(), "").contains("Walk to Lose Weight")
                && !prefs.getString("ketoCoachStories", "").isEmpty()
                && !prefs.getString("homeWorkoutsjsonval", "").isEmpty()
                && !prefs.getString("supplementaryDietjsonval", "").isEmpty());
        // A fresh activity reads the caches as it starts.
        return youTab();
    }

    /**
     * Searches depth-first for a visible TextView whose whole text equals the argument, and
     * returns the first match in child order. A view that is not VISIBLE ends the search down its
     * branch, so hidden rows and their children never match; that is what makes shows a visibility
     * check.
     */
    private static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the card (the nearest view with a click listener) that shows the text. */
    private static void tap(Activity activity, String text) {
        View view = text(activity.getWindow().getDecorView(), text);
        // Fails, with the text as the message, when no visible view shows it.
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The loop above has climbed to the nearest ancestor that has a click listener, which is
        // the card, and the click goes to that view.
        view.performClick();
        // Idling lets a posted start or dialog happen before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // Robolectric removes the returned intent from its queue, so each call yields the next
        // start, and assertNotNull fails once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The day counter SecondActivity has already moved on today. */
    private void dayCounter(int day) {
        // The seed is written in the same dd-MMM-yyyy, default-locale form as the app's other
        // seeds. With dayCounter(3), the tests expect Day 2 to open.
        prefs.edit().putInt("dateClicked", day)
                .putString("workoutDateSeed", new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.getDefault()).format(new Date())).commit();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Applied to the application's ConnectivityManager; a null active network reads as offline
        // to the app's connection checks.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void firstLaunchShowsThePlanDaysShippedWithTheApp() {
        SecondActivity second = youTab();
        // With no served data the tab still shows quick launch and the plan shipped with the app,
        // Start Walking, with Day 1 and Day 2.
        assertTrue(shows(second, app.getString(R.string.home_quick_launch)));
        assertTrue(shows(second, "Start Walking"));
        assertTrue(shows(second, "Day 1"));
        assertTrue(shows(second, "Day 2"));
    }

    @Test
    public void servedPlansStoriesWorkoutsAndSupplementsFillTheNextLaunch() throws Exception {
        // From the cache, the tab shows the served plan with a third day, a story, the walking
        // workout card and the supplement meals.
        SecondActivity second = youTabWithServedData();
        assertTrue(shows(second, "Walk to Lose Weight"));
        assertTrue(shows(second, "Day 3"));
        assertTrue(shows(second, "Why walk"));
        assertTrue(shows(second, app.getString(R.string.walking_text)));
        assertTrue(shows(second, "Fuel your first walk"));
        assertTrue(shows(second, "Oat porridge"));
    }

    @Test
    public void tappingAPlanDayOpensItsPackAndRecordsThePlan() {
        SecondActivity second = youTab();
        tap(second, "Day 1");
        Intent pack = started(second, PackActivity.class);
        // noOfDaysVal is zero-based: 0 for Day 1 and 1 for Day 2.
        assertEquals(0, pack.getIntExtra("noOfDaysVal", -1));
        assertEquals("Start Walking", pack.getStringExtra("pack_name"));
        assertEquals("Day 1", ((Workout) pack.getSerializableExtra("pack_extra")).title);
        // itemPremium is passed as a string, and it is false for the first days.
        assertEquals("false", pack.getStringExtra("itemPremium"));
        // A day tap also stores the plan's name and position, a startDate in MM/dd/yyyy followed
        // by a space, startPlan, and you as youorallworkout.
        assertEquals("Start Walking", prefs.getString("categoryName", ""));
        assertEquals(0, prefs.getInt("categoryPosition", -1));
        assertEquals(new SimpleDateFormat("MM/dd/yyyy ").format(new Date()), prefs.getString("startDate", ""));
        assertTrue(prefs.getBoolean("startPlan", false));
        assertEquals("you", prefs.getString("youorallworkout", ""));

        tap(second, "Day 2");
        assertEquals(1, started(second, PackActivity.class).getIntExtra("noOfDaysVal", -1));
        // dateClicked follows the last day tapped, so it is 1 after Day 2.
        assertEquals(1, prefs.getInt("dateClicked", -1));
    }

    @Test
    public void storyCardOpensTheStoryScreenForItsTitle() throws Exception {
        SecondActivity second = youTabWithServedData();
        tap(second, "Why walk");
        // The story's title is passed under the dietData key.
        assertEquals("Why walk", started(second, PraveenaStoriesActivity.class).getStringExtra("dietData"));
    }

    @Test
    public void otherWorkoutCardOpensTodaysDayOfThatWorkout() throws Exception {
        // With the day counter at 3, the walking workout card opens its Day 2.
        dayCounter(3);
        SecondActivity second = youTabWithServedData();
        tap(second, app.getString(R.string.walking_text));
        Workout day = (Workout) started(second, PackActivity.class).getSerializableExtra("pack_extra");
        assertEquals("Day 2", day.title);
        // That day's durationSeconds is 660 in the served data.
        assertEquals(660, day.durationSeconds);
    }

    @Test
    public void supplementCardShowsItsDialogAndOpensItsRecipe() throws Exception {
        SecondActivity second = youTabWithServedData();
        // A supplement tap shows a dialog instead of starting a screen, and its name text reads
        // name : quantity.
        tap(second, "Oat porridge");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Oat porridge : 1 bowl", ((TextView) dialog.findViewById(R.id.supNameText)).getText().toString());
        TextView button = dialog.findViewById(R.id.done_button);
        // This meal has a recipe code, so the button reads open_recipes and starts MainActivity
        // with fromRecipe, a free item and that code.
        assertEquals(app.getString(R.string.open_recipes), button.getText().toString());
        button.performClick();
        Intent recipe = started(second, MainActivity.class);
        assertTrue(recipe.getBooleanExtra("fromRecipe", false));
        assertFalse(recipe.getBooleanExtra("ItemPremium", true));
        assertEquals("oat-porridge", recipe.getStringExtra("recipe_code"));
    }

    @Test
    public void quickLaunchCardsOpenWaterWorkoutsAndSettings() {
        SecondActivity second = youTab();
        tap(second, app.getString(R.string.keep_drinking));
        // Water tracking and settings open as separate screens.
        started(second, WaterTracking.class);
        tap(second, app.getString(R.string.settings));
        started(second, SettingsActivity.class);
        // The workout card instead puts AllPacksFragment into fragment_container and selects
        // allItem in the bottom navigation.
        tap(second, app.getString(R.string.workout));
        assertTrue(second.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AllPacksFragment);
        assertEquals(R.id.allItem, ((BottomNavigationView) second.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void wellnessVideoAndCarnivalRowsOpenTheirScreens() {
        SecondActivity second = youTab();
        tap(second, app.getString(R.string.yoga_meditation));
        // The yoga row opens VideoHomeActivity, with appName set to a package name.
        assertEquals("com.rstream.yogatraining", started(second, VideoHomeActivity.class).getStringExtra("appName"));
        tap(second, app.getString(R.string.home_carnival));
        started(second, CarnivalActivity.class);
    }

    @Test
    public void assistantButtonOpensTheAssistant() {
        // showAssistant is set before launch; with it the assistant button is visible.
        prefs.edit().putBoolean("showAssistant", true).commit();
        SecondActivity second = youTab();
        View assistant = second.findViewById(R.id.assistantImageView);
        assertEquals(View.VISIBLE, assistant.getVisibility());
        assistant.performClick();
        // The assistant opens MainActivity, tagged through the fromCardView extra.
        assertEquals("fromRemyAssistant", started(second, MainActivity.class).getStringExtra("fromCardView"));
    }

    @Test
    public void todaysWorkoutLinkOpensTodaysPlanDay() {
        dayCounter(3);
        // A firebaseLink extra that names todaysWorkout makes the launch open today's plan day
        // with no tap.
        SecondActivity second = youTab(new Intent(app, SecondActivity.class).putExtra("firebaseLink", "https://links.example/todaysWorkout"));
        Intent pack = started(second, PackActivity.class);
        assertEquals(1, pack.getIntExtra("noOfDaysVal", -1));
        assertEquals("Day 2", ((Workout) pack.getSerializableExtra("pack_extra")).title);
        // The link causes exactly one start.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    // Rules the jobs rest on

    @Test
    public void daysAfterTheSecondAreLockedForFreeUsersOnly() throws Exception {
        SecondActivity second = youTabWithServedData();
        // Climbs from the text to its subSetCardView to reach the lock icon inside that card.
        View day3 = text(second.getWindow().getDecorView(), "Day 3");
        while (day3.getId() != R.id.subSetCardView) day3 = (View) day3.getParent();
        // For a free user Day 3 shows the purchase icon, and its pack opens with itemPremium true.
        assertEquals(View.VISIBLE, day3.findViewById(R.id.subPurchaseImageView).getVisibility());
        tap(second, "Day 3");
        assertEquals("true", started(second, PackActivity.class).getStringExtra("itemPremium"));

        // With purchased set, the same day opens as free. The new launch reads the caches the
        // first launches filled, since prefs persist within a test.
        prefs.edit().putBoolean("purchased", true).commit();
        second = youTab();
        tap(second, "Day 3");
        assertEquals("false", started(second, PackActivity.class).getStringExtra("itemPremium"));
    }

    @Test
    public void aMealWithoutARecipeCodeOnlyClosesItsDialog() throws Exception {
        SecondActivity second = youTabWithServedData();
        // Lentil soup has no recipe code, so the dialog's button reads home_done and only
        // dismisses the dialog.
        tap(second, "Lentil soup");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = dialog.findViewById(R.id.done_button);
        assertEquals(app.getString(R.string.home_done), button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void aSupplementDayWithoutBreakfastStillShowsItsLunchAndDinner() {
        // Supplement data is a JSON array of days, and this day has lunch and dinner keys but no
        // breakfast. It is stored with today's SupplementSeed in the dd-MMM-yyyy form.
        prefs.edit().putString("supplementaryDietjsonval", "[{\"lunch\":{\"name\":\"Lentil soup\",\"quantity\":\"1 cup\"},"
                        + "\"dinner\":{\"name\":\"Grilled fish\",\"quantity\":\"150 g\"}}]")
                .putString("SupplementSeed", new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.getDefault()).format(new Date())).commit();
        SecondActivity second = youTab();
        assertTrue(shows(second, "Lentil soup"));
        assertTrue(shows(second, "Grilled fish"));
    }

    @Test
    public void offlineTheAssistantButtonShowsTheNoConnectionDialog() {
        prefs.edit().putBoolean("showAssistant", true).commit();
        SecondActivity second = youTab();
        // Going offline only after launch means the tab is built as usual and only the click finds
        // no network.
        offline();
        second.findViewById(R.id.assistantImageView).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());
        // A dialog shows and nothing starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCarnivalRowIsOfferedInEnglishOnly() {
        // In Spanish the wellness videos row still shows but the carnival row does not.
        prefs.edit().putString("lang", "es").commit();
        SecondActivity second = youTab();
        assertTrue(shows(second, app.getString(R.string.home_wellness_videos)));
        assertFalse(shows(second, app.getString(R.string.home_carnival)));
    }
}

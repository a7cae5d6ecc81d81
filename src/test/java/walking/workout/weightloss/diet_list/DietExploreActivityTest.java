/*
 * Tests the diet explore screen. explore() builds it with the extras a diet card sends: the app
 * package that names the diet, the diet's name, which plan list to show (all or you), and JSON
 * header data. Plans from the diet server are stored in prefs under the first part of the app name
 * plus jsonval, and a cached value there shows at once. They fill a list whose rows each hold
 * goals and a nested meal list. Helpers scroll a list to a position so its row view exists, and
 * tests wait with Host.waitFor where the download lands later.
 */
package walking.workout.weightloss.diet_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.diet.DietExploreFragment;
import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.MainActivity;

/** Exploring one diet: its plans from the diet server, its meal cards (recipes) and starting a plan. */
@RunWith(RobolectricTestRunner.class)
public class DietExploreActivityTest {

    /**
     * The first dot-separated part of this name, keto, is the prefix of the cache key ketojsonval.
     */
    static final String KETO = "keto.weightloss.diet.plan";
    static final String DIET_DATA = "{\"name\":\"Keto Diet\",\"description\":\"Simple meals of the keto diet.\","
            + "\"quote\":\"Eat well - walk more.\",\"goals\":[\"Lose weight\",\"More energy\"]}";

    /**
     * Read in host() after Host.startProviders, so each test gets the app's prefs.xml.
     */
    SharedPreferences prefs;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /** Started with the extras a diet card of the Diet tab sends. */
    static DietExploreActivity explore(String appName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietExploreActivity.class)
                .putExtra("appName", appName).putExtra("dietName", "Keto Diet")
                .putExtra("youOrAll", "all").putExtra("dietData", DIET_DATA);
        // Not idled here; tests that need the download wait on the adapter themselves.
        return Robolectric.buildActivity(DietExploreActivity.class, intent).setup().get();
    }

    static RecyclerView plans(DietExploreActivity activity) {
        return activity.findViewById(R.id.all_recycler_view);
    }

    /** The list scrolled to that item, as the reader scrolls to it. */
    static View scrolledTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling only requests a layout. The idle lets that layout run so findViewByPosition
        // returns the row, which stays null until it is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The screen's own start card (each plan row has one of its own too). */
    static View startCard(DietExploreActivity activity) {
        // The fragment's own startPlanCard, not the startPlanCard inside each plan row that
        // plan(...).findViewById reaches.
        return ((DietExploreFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).startPlanCard;
    }

    static View plan(DietExploreActivity activity, int position) {
        return scrolledTo(plans(activity), position);
    }

    static View meal(DietExploreActivity activity, int plan, int position) {
        // Scrolls the outer list to the plan row first, then that row's subSetRecyclerView to the
        // meal.
        return scrolledTo(plan(activity, plan).findViewById(R.id.subSetRecyclerView), position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void exploreShowsTheServedPlansOfTheDietWithTheirMealsAndGoals() throws Exception {
        DietExploreActivity activity = explore(KETO);
        // The adapter appears once the plans are there, so the test waits for it before reading
        // rows.
        Host.waitFor(() -> plans(activity).getAdapter() != null);

        // Once the plans are in, the progress view is gone and two plans show. Each row takes its
        // head, description and quote from dietData, and its title from the plan's name.
        assertEquals(View.GONE, activity.findViewById(R.id.dietExploreProgress).getVisibility());
        assertEquals(2, plans(activity).getAdapter().getItemCount());
        View first = plan(activity, 0);
        assertEquals("Keto Diet starter", text(first, R.id.mainSetTextView));
        assertEquals("Keto Diet", text(first, R.id.mainSetTextViewHead));
        assertEquals("Simple meals of the keto diet.", text(first, R.id.descriptionTextView));
        assertEquals("Eat well -walk more.", text(first, R.id.quotesText));
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.goalsRV)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.subSetRecyclerView)).getAdapter().getItemCount());
        // Day 2 is the second meal of the first plan; its calories and carbs come from the served
        // data.
        View day2 = meal(activity, 0, 1);
        assertEquals("Day 2", text(day2, R.id.subImageNameText));
        assertEquals("Calories : 1500", text(day2, R.id.calorieTextView));
        assertEquals("Carbs : 40", text(day2, R.id.carbsTextView));
        assertEquals("Keto Diet week two", text(plan(activity, 1), R.id.mainSetTextView));
        // The served JSON is also kept in prefs under ketojsonval.
        assertTrue(prefs.getString("ketojsonval", "").contains("Keto Diet week two"));
    }

    @Test
    public void aMealCardOpensItsRecipeTheFirstFreeTheOthersPremium() throws Exception {
        DietExploreActivity activity = explore(KETO);
        Host.waitFor(() -> plans(activity).getAdapter() != null);

        // For a free user the first meal has no lock and opens its recipe as free; here the
        // recipe_code is the full image URL.
        View day1 = meal(activity, 0, 0);
        assertEquals(View.GONE, day1.findViewById(R.id.subPurchaseImageView).getVisibility());
        day1.findViewById(R.id.subSetCardView).performClick();
        Intent recipe = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), recipe.getComponent().getClassName());
        assertTrue(recipe.getBooleanExtra("fromRecipe", false));
        assertFalse(recipe.getBooleanExtra("ItemPremium", true));
        assertEquals("https://media.example/diets/keto-day1.webp", recipe.getStringExtra("recipe_code"));

        // A meal past the first shows a lock and starts its recipe with ItemPremium true.
        View day2 = meal(activity, 0, 1);
        assertEquals(View.VISIBLE, day2.findViewById(R.id.subPurchaseImageView).getVisibility());
        day2.findViewById(R.id.subSetCardView).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("ItemPremium", false));
    }

    @Test
    public void forAPaidUserNoMealIsLockedAndTheRecipeCodeIsTheImageName() {
        // A seeded cache shows the plans with no wait; each day's image is a file name with a '-'
        // part and an extension.
        prefs.edit().putBoolean("purchased", true).putString("ketojsonval", "{\"plans\":{\"all\":[{\"name\":\"Greens\",\"days\":["
                + "{\"title\":\"Kale\",\"image\":\"http://images.example/kale-m.jpg\",\"exercises\":[]},"
                + "{\"title\":\"Leek\",\"image\":\"http://images.example/leek-s.png\",\"exercises\":[]}]}],\"you\":[]}}").commit();
        DietExploreActivity activity = explore(KETO);

        View leek = meal(activity, 0, 1);
        assertEquals(View.GONE, leek.findViewById(R.id.subPurchaseImageView).getVisibility());
        leek.findViewById(R.id.subSetCardView).performClick();
        Intent recipe = shadowOf(activity).getNextStartedActivity();
        assertFalse(recipe.getBooleanExtra("ItemPremium", true));
        // For a paid user the code is the part of the file name before '-', so leek-s.png gives
        // leek and kale-m.jpg gives kale.
        assertEquals("leek", recipe.getStringExtra("recipe_code"));
        meal(activity, 0, 0).findViewById(R.id.subSetCardView).performClick();
        assertEquals("kale", shadowOf(activity).getNextStartedActivity().getStringExtra("recipe_code"));
    }

    @Test
    public void startingAPlanAsksFirstThenMarksTheDietPlanStarted() throws Exception {
        DietExploreActivity activity = explore(KETO);
        Host.waitFor(() -> plans(activity).getAdapter() != null);
        // The test waits on both: the adapter for the rows, and the cache, because confirming the
        // plan empties it.
        Host.waitFor(() -> !prefs.getString("ketojsonval", "").isEmpty());

        // The row's own start card asks first; nothing is stored until the positive button is
        // pressed.
        plan(activity, 0).findViewById(R.id.startPlanCard).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertFalse(prefs.getBoolean("startPlan", false));

        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming stores startPlan and categoryName all (the youOrAll extra), and empties the
        // ketojsonval cache.
        assertTrue(prefs.getBoolean("startPlan", false));
        assertEquals("all", prefs.getString("categoryName", ""));
        assertEquals("", prefs.getString("ketojsonval", "x"));
    }

    @Test
    public void theStartCardComesBackOnScrollingUpUnlessTheDietIsFollowed() throws Exception {
        DietExploreActivity activity = explore(KETO);
        Host.waitFor(() -> plans(activity).getAdapter() != null);
        View start = startCard(activity);
        RecyclerView list = plans(activity);
        // Lets the fragment settle, after which the start card is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, start.getVisibility());

        // Scrolling down and then partly back up shows the card again.
        list.scrollBy(0, 300);
        list.scrollBy(0, -100);
        assertEquals(View.VISIBLE, start.getVisibility());

        // Once currentDietPlan names this diet, the same scroll leaves the card hidden.
        prefs.edit().putString("currentDietPlan", KETO).commit();
        list.scrollBy(0, 100);
        list.scrollBy(0, -100);
        assertEquals(View.GONE, start.getVisibility());
    }

    @Test
    public void aPayerStartingADietSeesTheStartedDietsPlan() throws Exception {
        // For a paid user the screen's start card reopens the screen on the you list without
        // asking, and this screen finishes.
        prefs.edit().putBoolean("purchased", true).commit();
        DietExploreActivity activity = explore(KETO);
        Host.waitFor(() -> !prefs.getString("ketojsonval", "").isEmpty());

        startCard(activity).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("you", started.getStringExtra("youOrAll"));
        assertTrue(activity.isFinishing());
        // Builds the started intent as its own activity, to check that the you list holds one
        // plan, the started one, with its two meals.
        DietExploreActivity you = Robolectric.buildActivity(DietExploreActivity.class, started).setup().get();
        Host.waitFor(() -> plans(you).getAdapter() != null);
        assertEquals(1, plans(you).getAdapter().getItemCount());
        View plan = plan(you, 0);
        assertEquals("Keto Diet starter", text(plan, R.id.mainSetTextView));
        assertEquals(2, ((RecyclerView) plan.findViewById(R.id.subSetRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aCachedDietShowsAtOnceAndTheDownloadOnlyRefreshesTheCache() throws Exception {
        // The cached all list has one plan with no days, and it shows at once.
        prefs.edit().putString("ketojsonval", "{\"plans\":{\"all\":[{\"name\":\"Cached plan\",\"days\":[]}],\"you\":[]}}").commit();
        DietExploreActivity activity = explore(KETO);

        assertEquals("Cached plan", text(plan(activity, 0), R.id.mainSetTextView));
        // After the download rewrites the cache, the shown list still has one plan: the fresh data
        // only goes to prefs.
        Host.waitFor(() -> prefs.getString("ketojsonval", "").contains("Keto Diet starter"));
        assertEquals(1, plans(activity).getAdapter().getItemCount());
    }

    @Test
    public void turningTheScreenKeepsOneDietPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietExploreActivity.class)
                .putExtra("appName", KETO).putExtra("dietName", "Keto Diet")
                .putExtra("youOrAll", "all").putExtra("dietData", DIET_DATA);
        ActivityController<DietExploreActivity> controller = Robolectric.buildActivity(DietExploreActivity.class, intent).setup();
        // recreate() rebuilds the activity as a rotation does; exactly one DietExploreFragment
        // must remain afterwards.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof DietExploreFragment).count());
    }

    @Test
    public void offlineTheScreenOffersARetryThatLoadsThePlansOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Another diet, so the check reads paleojsonval instead of the keto cache.
        DietExploreActivity activity = explore("paleo.diet.app");

        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_connection), shadowOf(offline).getTitle().toString());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> plans(activity).getAdapter() != null);
        assertTrue(prefs.getString("paleojsonval", "").contains("plans"));
    }

    @Test
    public void aFailedFirstDownloadOffersARetryAndAFailedRetryOffersItAgain() throws Exception {
        // The diet server has no plans for this diet, so it answers 404.
        DietExploreActivity activity = explore("dash.diet.meal.plan");
        // This failure arrives after the request is answered, so the test waits for the dialog
        // instead of reading it at once.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_connection), shadowOf(failed).getTitle().toString());

        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A failed retry shows a new dialog instance, not the first one shown again.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != failed);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}

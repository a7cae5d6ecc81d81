/*
 * Checks the NotEnterPremium worker as WorkQueue runs it. Once StatusBar.allow is called, it posts
 * one notification titled "Select your goals". That notification's tap intent carries
 * fromNotEnter, which makes MainActivity load the onboarding page at slide3, both in a new
 * activity and in one that is already open. Without StatusBar.allow, nothing is posted.
 */
package walking.workout.weightloss.work_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import walking.workout.weightloss.Host;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.StatusBar;
import walking.workout.weightloss.WorkQueue;

/** The reminder to finish the onboarding quiz, queued by MainActivity an hour ahead. */
@RunWith(RobolectricTestRunner.class)
public class NotEnterPremiumTest {

    @Before
    public void host() throws Exception {
        Host.startProviders();
        WorkQueue.fresh();
    }

    @Test
    public void itAsksForTheGoalsAndItsTapReopensTheQuiz() {
        StatusBar.allow();
        WorkQueue.run(NotEnterPremium.class);
        Notification reminder = StatusBar.only();
        assertEquals("Select your goals", StatusBar.title(reminder));
        Intent tap = StatusBar.tap(reminder);
        assertTrue(tap.getBooleanExtra("fromNotEnter", false));

        // The flag is set before the activity is built so that its creation already sees it, and
        // commit stores the value before the next line runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                .edit().putBoolean("languageselected", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).create().get();
        String page = shadowOf(main.webView).getLastLoadedUrl();
        // page is the assertion message, so a failure shows the loaded URL; the plain launch below
        // ends at onboarding without the slide3 fragment.
        assertTrue(page, page.endsWith("&pageType=onboarding#slide3"));

        // tapped while the quiz is open, the quiz goes to the same slide
        ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).create();
        assertTrue(shadowOf(open.get().webView).getLastLoadedUrl().endsWith("&pageType=onboarding"));
        // newIntent hands the tap to the already created activity, as Android does for a running
        // one, so this checks the reload path rather than creation.
        open.newIntent(tap);
        assertTrue(shadowOf(open.get().webView).getLastLoadedUrl().endsWith("&pageType=onboarding#slide3"));
    }

    @Test
    public void withoutPermissionNothingIsPosted() {
        WorkQueue.run(NotEnterPremium.class);
        assertTrue(StatusBar.posted().isEmpty());
    }
}

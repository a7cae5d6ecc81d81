/*
 * Checks the start of the app. MainActivity, given the package's launch intent, sends a first run
 * to LanguageActivity and finishes, but once a language is chosen it loads the onboarding page in
 * its WebView. SplashScreen hands on to SecondActivity, which opens on the You tab.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.YourFragment;
import running.workout.weightloss.R;
import walking.workout.weightloss.language.LanguageActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    private MainActivity launch() {
        // Asks the package manager for this package's launch intent, the same intent a home-screen
        // launcher would send.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void firstRunOpensTheLanguageChoice() {
        MainActivity main = launch();
        assertEquals(LanguageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withALanguageChosenTheOnboardingPageLoads() {
        // languageselected is committed before the activity is built, because on a first run
        // MainActivity leaves for the language choice instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                .edit().putBoolean("languageselected", true).commit();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only create() runs, so the URL checked is the one onCreate loaded: the onboarding asset
        // with pageType=onboarding in its query.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).create().get();
        String url = shadowOf(main.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/weight.html?") && url.contains("pageType=onboarding"));
    }

    @Test
    public void splashLeadsToTheYouTab() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent[] next = new Intent[1];
        // SplashScreen's next start is not yet there right after setup, so the test polls for it.
        // The one-element array lets the lambda pass the intent out.
        Host.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(SecondActivity.class.getName(), next[0].getComponent().getClassName());

        // The splash's intent is replayed into SecondActivity. It must show YourFragment in the
        // container and have youItem selected in the bottom bar.
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, next[0]).setup().get();
        Fragment shown = second.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof YourFragment);
        assertEquals(R.id.youItem, ((BottomNavigationView) second.findViewById(R.id.nav_view)).getSelectedItemId());
    }
}

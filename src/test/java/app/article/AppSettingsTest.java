/*
 * Checks the query string AppSettings builds from "prefs.xml" for a free user and for a premium
 * user. It also checks the order of the leading cookbook id, premium and removed-ads parameters,
 * and the static isPremium flag. Each test writes and commits its preferences before it builds a
 * new AppSettings, so the values are already stored when the settings read them. Robolectric gives
 * every test a new application, so the preferences start empty.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The query every content request of the app carries, and the premium flags it reports to the servers. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    SharedPreferences prefs;

    @Before
    public void prefs() {
        // This is the same file and mode the app uses, so the values written here are the ones
        // AppSettings reads.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    static AppSettings settings() {
        return new AppSettings(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFreeUsersQueryNamesTheAppAndItsLanguageAndNoPremiumData() {
        prefs.edit().putString("lang", "es").commit();
        AppSettings settings = settings();

        String params = settings.getQueryParams();
        // No email is stored, so the email value is empty and "appname" follows it straight away.
        assertTrue(params, params.startsWith("&email=&appname=walking.workout.weightloss&country="));
        assertTrue(params, params.contains("&lang=es&inputlang=es&"));
        assertTrue(params, params.endsWith("&android&n2021&account=walking"));
        assertFalse(params, params.contains("data=1") || params.contains("rads=1") || params.contains("_id="));
        String url = settings.getQueryUrl();
        assertTrue(url, url.startsWith("?email=&appname=walking.workout.weightloss&"));
        // The params start with "&" and the URL starts with "?". Both are cut at the first
        // character and at "&mem=", and the parts in between must match.
        assertEquals(params.substring(1, params.indexOf("&mem=")), url.substring(1, url.indexOf("&mem=")));
        assertFalse(AppSettings.isPremium());
    }

    @Test
    public void anyOfThePremiumFlagsAsksForThePremiumData() {
        for (String flag : new String[]{"purchased", "monthlySubscribed", "sixMonthSubscribed"}) {
            // clear() removes the flag set in the previous loop, so each flag on its own must turn
            // on the premium parameters.
            prefs.edit().clear().putBoolean(flag, true).commit();
            AppSettings settings = settings();
            assertTrue(flag, settings.getQueryParams().startsWith("&data=1&datanew=1&email="));
            assertTrue(flag, settings.getQueryUrl().startsWith("?data=1&datanew=1&email="));
            assertTrue(flag, AppSettings.isPremium());
        }
    }

    @Test
    public void aCookbookIdAndRemovedAdsAreReportedBeforeTheRest() {
        prefs.edit().putString("cookBkId", "42").putBoolean("removeads_app", true).putBoolean("purchased", true).commit();

        // The id comes first, then the two data flags, then rads=1, all before the email. A new
        // AppSettings is built for each of the two assertions.
        assertTrue(settings().getQueryParams().startsWith("&_id=42&data=1&datanew=1&rads=1&email="));
        assertTrue(settings().getQueryUrl().startsWith("?_id=42&data=1&datanew=1&rads=1&email="));
    }
}

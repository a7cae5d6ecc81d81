/*
 * Checks which legal page PrivacyAndTerms loads into its WebView. The page is chosen by the intent
 * extra it is started with, and the app_name string is added as the appname query parameter.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import running.workout.weightloss.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndTermsTest {

    /**
     * Starts PrivacyAndTerms with the given key, using the key itself as the value. It returns the
     * last URL Robolectric recorded on the WebView. setup() runs create through resume, so any
     * load made in those callbacks has already been recorded.
     */
    private String loadedUrl(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyAndTerms.class)
                .putExtra(extra, extra);
        PrivacyAndTerms activity = Robolectric.buildActivity(PrivacyAndTerms.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.privacyandtermsWebview);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void privacyExtraLoadsThePrivacyPageForThisApp() {
        String appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        assertEquals("https://legal.example/wellness/privacy.php?appname=" + appName, loadedUrl("privacy"));
    }

    @Test
    public void termsExtraLoadsTheTermsPageForThisApp() {
        String appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        assertEquals("https://legal.example/wellness/terms.php?appname=" + appName, loadedUrl("termsofuse"));
    }
}

/*
 * Checks that CommunityWebClient, built on a plain Activity, leaves for the splash screen only
 * when a link's path is skip. A link that merely contains the word loads in the same web view.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.article.AppSettings;
import walking.workout.weightloss.SplashScreen;

/** Links on the community page, as its WebViewClient takes them. */
@RunWith(RobolectricTestRunner.class)
public class CommunityWebClientTest {

    @Test
    public void onlyASkipLinkLeavesThePageAndALinkThatMentionsSkipOpensInIt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityWebClient client = new CommunityWebClient(page, page,
                page.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE), new AppSettings(page));
        WebView view = new WebView(page);

        // Here the word sits inside a longer path segment, which does not count as a skip link.
        client.shouldOverrideUrlLoading(view, "https://blog.example/tips/skipping-rope");
        assertEquals("https://blog.example/tips/skipping-rope", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());

        client.shouldOverrideUrlLoading(view, "http://web.example/skip");
        assertEquals(SplashScreen.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The skip link also finishes the activity hosting the page.
        assertTrue(page.isFinishing());
    }
}

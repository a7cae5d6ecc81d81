/*
 * Opens ArticleRead with an article URL extra and idles 100 ms so its WebView and client are set
 * up. tap() then calls the client's shouldOverrideUrlLoading directly and idles, so the work it
 * posted has run. A true result means the client handled the link itself. False means the WebView
 * loads the link as usual.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.articles.ArticleRead;

/** How the reader routes the links of its page: app links to the app, the rest into the page. */
@RunWith(RobolectricTestRunner.class)
public class UrlInterceptClientTest {

    ArticleRead reader;
    WebView page;

    @Before
    public void reader() throws Exception {
        Host.startProviders();
        // The reader takes its page URL from the "articlereader" extra, the same extra the article
        // list sends.
        reader = Robolectric.buildActivity(ArticleRead.class, new Intent(RuntimeEnvironment.getApplication(), ArticleRead.class)
                .putExtra("articlereader", "https://reader.example/play/readingRoom.html?id=101")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        page = reader.findViewById(R.id.webView_main);
    }

    boolean tap(String link) {
        boolean handled = page.getWebViewClient().shouldOverrideUrlLoading(page, link);
        // Idling runs anything the handler posted, such as a dialog or a reload, before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void aShareLinkWithoutTextAndAnUnknownAppLinkAreSwallowed() {
        assertTrue(tap("http://apphost.example/share/whatsapp"));
        assertTrue(tap("http://apphost.example/somethingelse"));
        // Neither link starts an activity or closes the reader; both are consumed.
        assertNull(shadowOf(reader).getNextStartedActivity());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void otherLinksOpenInThePageButOfflineTheyWaitForARetry() {
        String other = "https://reader.example/play/readingRoom.html?id=102";
        // Online, a non-app link returns false, so the page itself loads it.
        assertFalse(tap(other));

        ConnectivityManager connectivity = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline, the same link is handled. The page is hidden and the no-connection dialog is
        // shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(tap(other));
        assertEquals(View.INVISIBLE, page.getVisibility());
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reader.getString(R.string.no_connection), shadowOf(offline).getTitle().toString());

        // The network is restored before the retry. The retry then shows the page again and loads
        // the link that was held back.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(other, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aScreenshotShareOfAPageWithNoSizeIsStillHandled() {
        // Lays the page out at zero width and height, so the screenshot share has an empty view to
        // capture. It must still return true and start nothing.
        page.layout(0, 0, 0, 0);
        assertTrue(tap("http://apphost.example/screenshotshare"));
        assertNull(shadowOf(reader).getNextStartedActivity());
    }
}

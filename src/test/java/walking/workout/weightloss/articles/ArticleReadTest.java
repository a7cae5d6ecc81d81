/*
 * Drives the article reader activity under Robolectric. Each test builds the reader through
 * reader(), which passes the article URL in the articlereader extra and lets the main looper run
 * startup work. It then hands app links to the WebView's client through tap() and checks the
 * intents, evaluated JavaScript, preferences or speech that follow. Links go straight to
 * shouldOverrideUrlLoading and are never loaded, so the page itself never runs; the tests see only
 * what the app's client does with each URL. Purchases marked during a test are cleared after it,
 * so the next test starts unpaid.
 */
package walking.workout.weightloss.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

import app.article.WebViewFragment;
import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.SecondActivity;

/** The article reader: its page, and the app links the page carries (share, short link, story, premium, speech, back). */
@RunWith(RobolectricTestRunner.class)
public class ArticleReadTest {

    /**
     * The article URL already has a query (id=101), so the reader adds its own parameters with
     * '&'; the load test checks that "&email=" comes straight after it.
     */
    static final String ARTICLE = "https://reader.example/play/readingRoom.html?id=101";

    /**
     * Each test here builds its readers only after this call.
     */
    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    /**
     * Clears what markPurchasedForTest recorded, so the purchase in the premium test does not
     * carry into the tests that follow.
     */
    @After
    public void unpaid() {
        BillingClient.clearPurchasesForTest();
    }

    /** Opened the way a paid reader's article card opens it. */
    static ArticleRead reader() {
        // The reader takes its page URL from the articlereader extra; the story and article tests
        // check the same key on the readers they start.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleRead.class).putExtra("articlereader", ARTICLE);
        // setup() runs create, start, postCreate, resume and visible, so the fragment and its
        // WebView exist when it returns.
        ArticleRead reader = Robolectric.buildActivity(ArticleRead.class, open).setup().get();
        // Robolectric's main looper holds posted tasks until it is idled. Moving 100 ms ahead lets
        // delayed startup work, including the page load the first test reads, run before any
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return reader;
    }

    static WebView page(ArticleRead reader) {
        return reader.findViewById(R.id.webView_main);
    }

    /** A tap on a link of the page, as the WebView hands it to the app's client. */
    static boolean tap(ArticleRead reader, String link) {
        // The URL is passed to the client directly and never loaded. The result is true when the
        // app claims the link, and the idle that follows runs any work the handler posted.
        boolean handled = page(reader).getWebViewClient().shouldOverrideUrlLoading(page(reader), link);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void theReaderLoadsTheArticlePageWithTheAppsQuery() {
        ArticleRead reader = reader();

        // The page lives in a WebViewFragment in article_reader_fragment, and page() finds its
        // WebView from the activity by id.
        assertTrue(reader.getSupportFragmentManager().findFragmentById(R.id.article_reader_fragment) instanceof WebViewFragment);
        String url = shadowOf(page(reader)).getLastLoadedUrl();
        // The loaded URL is ARTICLE followed by the app's query: email first, appname in the
        // middle, and the account and name parameters last, with the space in the app's name
        // written as '+'.
        assertTrue(url, url.startsWith(ARTICLE + "&email="));
        assertTrue(url, url.contains("&appname=walking.workout.weightloss&"));
        assertTrue(url, url.endsWith("&account=walking&rstream&videos&backstack=true&nameinapp=Walking+Workout"));
    }

    @Test
    public void aShareLinkSendsTheTextToTheNamedApp() {
        ArticleRead reader = reader();

        // The share path is /share/<app>/<text>: the segment after share picks the package, and
        // everything after the next slash is the text.
        assertTrue(tap(reader, "http://apphost.example/share/whatsapp/Walk-more"));
        Intent send = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("Walk-more", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aShareTextThatNamesTheAppAgainIsSentWhole() {
        ArticleRead reader = reader();

        // The text holds its own slash and the app's name again. So the handler has to take the
        // text as the whole rest of the path after the app segment, without splitting on each
        // slash or searching for the name.
        assertTrue(tap(reader, "http://apphost.example/share/whatsapp/Walk-with-whatsapp/friends"));
        Intent send = shadowOf(reader).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("Walk-with-whatsapp/friends", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aShortLinkIsMadeForThePageAndANewShareCarriesIt() {
        // A share target registered for text/plain ACTION_SEND, so the chooser has a component to
        // offer; the test reads its package back from the chooser's inner intent.
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.telegram.messenger";
        messenger.activityInfo.name = "org.telegram.messenger.Share";
        messenger.nonLocalizedLabel = "Telegram";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        ArticleRead reader = reader();

        // The page URL is sent percent-encoded as one segment; once the short link exists, the
        // reader calls shortLinkCreated() in the page.
        assertTrue(tap(reader, "http://apphost.example/generateshortlink/" + Uri.encode(ARTICLE)));
        assertEquals("javascript:shortLinkCreated()", shadowOf(page(reader)).getLastEvaluatedJavascript());

        // newshare takes encoded JSON. Its text is joined by a newline to the short link made
        // above, which carries the article URL, encoded again, and the app's package.
        assertTrue(tap(reader, "http://apphost.example/newshare/" + Uri.encode("{\"text\":\"Read this\"}")));
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.telegram.messenger", share.getComponent().getPackageName());
        assertEquals("Read this\nhttps://linkhost.example/?link=" + Uri.encode(ARTICLE) + "&apn=walking.workout.weightloss",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aStoryLinkOpensThatStoryInANewReader() {
        ArticleRead reader = reader();

        // viewStory/<id> starts a new reader on that story's page instead of loading it in this
        // one.
        assertTrue(tap(reader, "http://apphost.example/viewStory/205"));
        Intent story = shadowOf(reader).getNextStartedActivity();
        assertEquals(ArticleRead.class.getName(), story.getComponent().getClassName());
        assertEquals("https://readerhost.example/reader/play/readingRoom.html?id=205", story.getStringExtra("articlereader"));
    }

    @Test
    public void anArticleLinkOpensThatArticleAndTheListLinkTheArticlesTab() {
        ArticleRead reader = reader();

        assertTrue(tap(reader, "http://apphost.example/article/42/walking-in-the-rain"));
        // Another 100 ms lets delayed work after the tap run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent article = shadowOf(reader).getNextStartedActivity();
        assertEquals(ArticleRead.class.getName(), article.getComponent().getClassName());
        assertEquals("https://reader.example/play/readingRoom.html?id=42", article.getStringExtra("articlereader"));

        // The list link's return value is not checked; the test only needs its intent to
        // SecondActivity.
        tap(reader, "http://apphost.example/articles");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent list = shadowOf(reader).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), list.getComponent().getClassName());
        // CLEAR_TOP together with SINGLE_TOP brings an existing SecondActivity forward instead of
        // stacking a new one above the reader.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, list.getFlags());
    }

    @Test
    public void buyPremiumStartsTheSixMonthPurchaseWhichOnlyAPaymentCompletes() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        ArticleRead reader = reader();

        // The tap starts the purchase but stores nothing by itself; sixMonthSubscribed stays false
        // while no six-month purchase is on record.
        assertTrue(tap(reader, "http://apphost.example/buypremiumannual"));
        assertFalse(prefs.getBoolean("sixMonthSubscribed", false));

        // With the subscription marked as bought, the same link finds it and stores
        // sixMonthSubscribed.
        BillingClient.markPurchasedForTest("6month_premium_ios4", BillingClient.ProductType.SUBS);
        tap(reader, "http://apphost.example/buypremiumannual");
        assertTrue(prefs.getBoolean("sixMonthSubscribed", false));
    }

    @Test
    public void thePageSpeaksAndStopsThroughTheAppsVoice() {
        ArticleRead reader = reader();

        // The text after speakwithcallback is URL-decoded before it is spoken, so %20 becomes a
        // space.
        assertTrue(tap(reader, "http://apphost.example/speakwithcallback/Walk%20a%20little"));
        ShadowTextToSpeech voice = shadowOf(reader.tts);
        assertEquals("Walk a little", voice.getLastSpokenText());
        tap(reader, "http://apphost.example/stopspeak");
        assertTrue(voice.isStopped());
    }

    @Test
    public void thePageIsToldWhenTheVoiceHasFinishedOrHadNothingToSay() {
        ArticleRead reader = reader();
        ShadowTextToSpeech voice = shadowOf(reader.tts);
        // The engine reports a successful init first, so the test covers the done callback on a
        // ready voice.
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine reports ready

        tap(reader, "http://apphost.example/speakwithcallback/Walk");
        // The done callback carries the utterance id article_speak; idling runs the posted call
        // into the page.
        voice.getUtteranceProgressListener().onDone("article_speak");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:speechComplete()", shadowOf(page(reader)).getLastEvaluatedJavascript());

        ArticleRead second = reader();
        // An empty text is not spoken at all, and the page is told at once, with no init or done
        // callback on this second reader.
        assertTrue(tap(second, "http://apphost.example/speakwithcallback/"));
        assertEquals("javascript:speechComplete()", shadowOf(page(second)).getLastEvaluatedJavascript());
    }

    @Test
    public void goBackStepsBackInThePageAndLeavesTheReaderFromItsFirstPage() {
        ArticleRead reader = reader();
        // While the page has back history, goback steps the WebView back once and keeps the reader
        // open.
        shadowOf(page(reader)).setCanGoBack(true);

        assertTrue(tap(reader, "http://apphost.example/goback"));
        assertEquals(1, shadowOf(page(reader)).getGoBackInvocations());
        assertFalse(reader.isFinishing());

        // With no history, goback finishes the reader and stops its voice.
        shadowOf(page(reader)).setCanGoBack(false);
        tap(reader, "http://apphost.example/goback");
        assertTrue(reader.isFinishing());
        assertTrue(shadowOf(reader.tts).isStopped());
    }

    @Test
    public void offlineTheReaderOffersARetryThatLoadsThePage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is saved here so the retry can restore it; a null active network makes the
        // reader see no connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ArticleRead reader = reader();

        // Offline, nothing is loaded, and a dialog titled no_connection is shown instead.
        assertEquals(null, shadowOf(page(reader)).getLastLoadedUrl());
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reader.getString(R.string.no_connection), shadowOf(offline).getTitle().toString());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The positive button retries. With the network back, the page loads with the same query
        // as it would online.
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page(reader)).getLastLoadedUrl().startsWith(ARTICLE + "&email="));
    }
}

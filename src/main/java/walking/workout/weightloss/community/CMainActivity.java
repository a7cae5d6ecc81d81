/*
 * Serves as the app's main screen and as a router for links. Launch intents and in-page web links
 * go to handleDeepLink, which turns a URL into one of several actions: a fragment swap in
 * frame_container, an external VIEW intent, a share sheet, speech output or input, a vibration, or
 * a jump to another activity. onCreate restores the saved language, builds the window, and sets up
 * analytics, remote config, notification channels and text-to-speech. It then handles a launch
 * URL, handles a deeplinkURL extra, or restarts itself. The static helpers take their Context or
 * FragmentManager as arguments, while tts lives from onCreate to onDestroy and is stopped in
 * onPause.
 */
package walking.workout.weightloss.community;

import app.article.AppSettings;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import running.workout.weightloss.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;

import app.plans.SettingsFragment;
import language.LanguageFragment;
import deeplink.UrlPatterns;
import community.WebViewFragment;

/**
 * Implements TextToSpeech.OnInitListener so the engine created in onCreate reports back to onInit
 * on this same activity.
 */
public class CMainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener{

    /**
     * Created in onCreate before the static AppSettings fields are read, and created again in
     * onResume if it is null.
     */
    public AppSettings appState;
    public Toolbar toolbar = null;

    public AppBarLayout appBarLayout;
    public FloatingActionButton mainFab;
    public FloatingActionButton voiceFab;
    /**
     * Used only by the vibrate link; stays null if the service lookup in onCreate throws, and the
     * vibrate call then fails into handleDeepLink's outer catch.
     */
    public Vibrator v;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Last launch URL routed by onCreate; a URL equal to it is not routed again. It starts empty
     * and becomes ".." after a deeplinkURL extra is handled.
     */
    public String lastUrl = "";
    /**
     * Seeded from getTitle in onCreate and replaced by every setTitle call.
     */
    public CharSequence title = null;
    /**
     * Holds the remote config instance configured in onCreate.
     */
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Null unless the language code was "en" in onCreate, and null again after onDestroy; the
     * speak branch checks it before use.
     */
    public TextToSpeech tts;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Switches resources to loc only when the current resource language is English and differs
     * from loc. For example, en-US with loc fr changes the default locale and configuration to fr,
     * while de with loc fr changes nothing. Every failure is printed and swallowed, so callers
     * never see an exception.
     */
    public static void applyLocale(Context ctx, Locale loc){
        try {
            Resources res = ctx.getResources();
            Configuration config = res.getConfiguration();
            Locale currentLocale = null;
            // getLocales exists from API 24; older devices read the single locale field. If either
            // read fails, currentLocale stays null and nothing is applied.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    currentLocale = config.getLocales().get(0);
                else
                    currentLocale = config.locale;
            }
            catch (Exception e){
                e.printStackTrace();
            }

            if (currentLocale!=null && !currentLocale.equals(loc)){
                // Compares language codes only, so en-US and en-GB both count as English here.
                if (currentLocale.getLanguage().equals(new Locale("en").getLanguage()))
                {
                    Locale.setDefault(loc);
                    Configuration configuration = new Configuration(config);
                    configuration.setLocale(loc);
                    // Pushes the changed configuration into the live Resources, so views inflated
                    // afterwards resolve strings for loc.
                    res.updateConfiguration(configuration, res.getDisplayMetrics());
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the content of frame_container with f, tagged fTag, using a fade. The transaction
     * joins the back stack when fAddToStack is false or when the stack already has entries. For
     * example, fAddToStack true on an empty stack is not stacked, so back leaves the screen
     * instead of returning to the previous content; fAddToStack true with one entry is stacked.
     * Failures, such as committing after state is saved, are printed and swallowed.
     */
    public static void showFragment(Fragment f, String fTag, FragmentManager fragmentManager, boolean fAddToStack){
        try {

            FragmentTransaction ft = fragmentManager.beginTransaction();

            try{
                // Enter and exit fade; the two zeros mean pop transitions run without animation.
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
            }catch (Exception e){
                e.printStackTrace();
            }

            // replace removes whatever fragment sits in the container, so these calls show one
            // fragment at a time.
            ft.replace(R.id.frame_container, f, fTag);
            if (!fAddToStack || fragmentManager.getBackStackEntryCount()!=0)
                ft.addToBackStack(fTag);
            // commit only schedules the transaction; it is applied on a later pass of the main
            // thread, not before this method returns.
            ft.commit();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Undoes every stacked transaction with a null name and POP_BACK_STACK_INCLUSIVE, so the
     * container falls back to whatever it held before the first stacked transaction. The openhome
     * link reaches here.
     */
    public void backToHome(){

        try {
            Log.e("MainActivity", "Worst case backToHome()");

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            try {
                // The pop is queued like a commit, so it runs asynchronously together with the
                // transaction committed below.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // This transaction carries only the animation setting and no fragment operation.
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);

            ft.commit();

        }catch ( Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds sign-in options for the default sign-in plus the email scope and obtains a
     * GoogleSignInClient bound to this activity; exceptions are printed.
     */
    public final void startGoogleSignIn(String emailAddress) {

        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            GoogleSignInClient signInClient = GoogleSignIn.getClient(this, gso);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // In-app links of the web pages (AppWebViewClient): the same routing as the launch deep link
    public void openUrl(String url, String title, FragmentManager fm, boolean fAddToStack){
        // Delegates unchanged, so in-page links get exactly the routing, title handling and silent
        // error handling of launch deep links.
        handleDeepLink(url, title, fm, fAddToStack);
    }

    /**
     * Returns the activity's own FragmentManager, the same one onCreate passes to handleDeepLink.
     */
    public FragmentManager getCurrentPage(){
        return getSupportFragmentManager();
    }

    /**
     * Routes a link by substring tests in a fixed order, and the first matching branch wins, so a
     * broader test placed earlier shadows later ones. Links without recipes.example after
     * normalisation go to openExternalUrl. Every exception ends in the outer catch and is only
     * printed: the bare Exceptions for malformed links, and those rethrown by inner catches. title
     * becomes both the fragment title and its back-stack tag.
     */
    public void handleDeepLink(String deepLink, String title, FragmentManager fm, boolean fAddToStack){

        try {
            if (deepLink.contains("recipes://app"))
                deepLink = deepLink.replace("recipes://app", "recipes.example");

            try {
                // The title is everything after the first catdisplayname=, URL-decoded, so
                // ?catdisplayname=Quick%20Meals yields "Quick Meals". Any later &parameter stays
                // in the title. With two occurrences, only the text between them is used.
                if (deepLink.contains("catdisplayname=")) {
                    String[] ParamsBreakUp = deepLink.split("catdisplayname=");
                    title = URLDecoder.decode(ParamsBreakUp[1]);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // food.recipes.example links also pass this test, but reach their own branch only
            // after every specific path fails to match.
            if (deepLink.contains("recipes.example")){

                // Requires exactly one path segment after the pattern. Nothing after it, or a
                // segment with another slash, throws into the outer catch; the segment is
                // URL-decoded and a decode failure is rethrown there too.
                if (deepLink.contains("recipes.example/deleteoffline/")){
                    String[] ParamsBreakUp = UrlPatterns.deleteOfflinePattern.split(deepLink);

                    if (ParamsBreakUp == null || ParamsBreakUp.length <=1 || ParamsBreakUp[1].contains("/")){
                        throw new Exception();
                    }

                    String id = null;

                    try {
                        id = URLDecoder.decode(ParamsBreakUp[1]);
                    }
                    catch (Exception e){
                        throw e;
                    }


                }
                else if (deepLink.contains("recipes.example/youtubeplayer/")){
                    // The single segment after the pattern is URL-decoded and appended to a fixed
                    // player URL followed by &hidetoolbar=true, and the result opens in a
                    // WebViewFragment.
                    String[] ParamsBreakUp = UrlPatterns.youtubePattern.split(deepLink);

                    if (ParamsBreakUp == null || ParamsBreakUp.length <=1 || ParamsBreakUp[1].contains("/")){
                        throw new Exception();
                    }

                    Fragment fi = null;
                    String vId = "";
                    try {
                        if (ParamsBreakUp.length > 1) {
                            String pattern = "https://media.example/loopy/player.php?v=";
                            fi = new WebViewFragment();
                            Bundle b = new Bundle();
                            vId = URLDecoder.decode(ParamsBreakUp[1]);
                            String fullUrl = pattern + vId + "&hidetoolbar=true";

                            b.putString("url", fullUrl);
                            // #noparams is tested on the raw segment and sets params false, and
                            // every other link gets true. The marker itself stays in the URL
                            // handed to the fragment.
                            if (ParamsBreakUp[1].contains("#noparams"))
                                b.putBoolean("params", false);
                            else
                                b.putBoolean("params", true);
                            // A null or empty title becomes "", so neither the bundle nor the
                            // back-stack tag ever gets null.
                            if (title == null || title.isEmpty())
                                title = "";
                            b.putString("title", title);
                            fi.setArguments(b);
                            showFragment(fi, title,  fm, fAddToStack);
                        } else {
                            throw new Exception();
                        }
                    }
                    catch (Exception e){
                        throw e;
                    }
                }
                else if (deepLink.contains("recipes.example/share/")){

                    // The text after the share pattern names a target and the text to share, split
                    // below.
                    String[] ParamsBreakUp = UrlPatterns.sharePattern.split(deepLink);

                    if (ParamsBreakUp == null || ParamsBreakUp.length <=1){
                        throw new Exception();
                    }


                    String[] destination = ParamsBreakUp[1].split("/");
                    if (destination != null && destination.length > 1){
                        shareToApp(this, destination[0], ParamsBreakUp[1].substring(destination[0].length() + 1));
                    }
                }else if (deepLink.contains("recipes.example/appinvites")){
                    // Nothing to do for app invites.
                }
                else if (deepLink.contains("recipes.example/openurl/")){
                    // The text after the pattern becomes the page URL as is, without URL-decoding,
                    // and is shown in a WebViewFragment.
                    String[] ParamsBreakUp = UrlPatterns.openUrlPattern.split(deepLink);

                    if (ParamsBreakUp == null || ParamsBreakUp.length <=1){
                        throw new Exception();
                    }

                    Fragment fi = null;
                    fi = new WebViewFragment();
                    Bundle b = new Bundle();

                    b.putString("url", ParamsBreakUp[1]);
                    if (ParamsBreakUp[1].contains("#noparams"))
                        b.putBoolean("params", false);
                    else
                        b.putBoolean("params", true);
                    if (title == null || title.isEmpty())
                        title = "";
                    b.putString("title", title);
                    fi.setArguments(b);
                    showFragment(fi, title, fm, fAddToStack);

                }else if (deepLink.contains("recipes.example/uploadrecipeimage/")){
                    // Only checks that some text follows the pattern; an empty remainder throws
                    // into the outer catch.
                    String[] ParamsBreakUp = UrlPatterns.uploadImagePattern.split(deepLink);

                    if (ParamsBreakUp == null || ParamsBreakUp.length <=1){
                        throw new Exception();
                    }
                    String recipeId = ParamsBreakUp[1];
                }
                else if (deepLink.contains("recipes.example/openurl2/")){
                    // No toolbar
                    String[] ParamsBreakUp = UrlPatterns.openUrl2Pattern.split(deepLink);

                    // The app bar, toolbar and tabs are hidden before the link is validated, so
                    // they stay hidden even when the check below throws. If one view is missing,
                    // the views after it in this block stay visible, but the page still loads.
                    try {
                        appBarLayout.setVisibility(View.GONE);
                        toolbar.setVisibility(View.GONE);
                        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                        tabLayout.setVisibility(View.GONE);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    if (ParamsBreakUp == null || ParamsBreakUp.length <=1){
                        throw new Exception();
                    }

                    Fragment fi = null;
                    fi = new WebViewFragment();
                    Bundle b = new Bundle();

                    b.putString("url", ParamsBreakUp[1]);
                    if (ParamsBreakUp[1].contains("#noparams"))
                        b.putBoolean("params", false);
                    else
                        b.putBoolean("params", true);
                    if (title == null || title.isEmpty())
                        title = "";
                    b.putString("title", title);
                    fi.setArguments(b);
                    showFragment(fi, title, fm, fAddToStack);

                }else if (deepLink.contains("recipes.example/openurlexternally/")){
                    // The remainder is passed undecoded to openExternalUrl, which starts a VIEW
                    // intent in a new task.
                    String[] ParamsBreakUp = UrlPatterns.openUrlExternalPattern.split(deepLink);

                    if (ParamsBreakUp == null || ParamsBreakUp.length <=1){
                        throw new Exception();
                    }

                    openExternalUrl(ParamsBreakUp[1]);

                }

                else if (deepLink.contains("recipes.example/speak/")){


                    // The text after the pattern is the speech text, URL-decoded before use.
                    String[] ParamsBreakUp = UrlPatterns.speakPattern.split(deepLink);

                    if (ParamsBreakUp == null || ParamsBreakUp.length <=1){
                        throw new Exception();
                    }

                    String textToSpeak = null;

                    try {
                        // A decode failure is rethrown to the outer catch, while a failure during
                        // speaking is only printed in the inner catch.
                        textToSpeak = URLDecoder.decode(ParamsBreakUp[1]);

                        try {
                            Log.e("tts text", textToSpeak);
                            // Speech is attempted only while the language code is "en", the same
                            // condition under which onCreate creates tts. QUEUE_FLUSH drops
                            // anything still queued, so the new text starts at once.
                            if (AppSettings.languageCode.equals("en")) {
                                if (tts != null && textToSpeak != null && !textToSpeak.isEmpty())
                                    tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
                                else
                                    Log.e("tts", "tts is null");
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    catch (Exception e){
                        throw e;
                    }


                }
                else if (deepLink.contains("recipes.example/listen")){


                    try {
                        // The recognizer result comes back through onActivityResult with request
                        // code 2198.
                        startSpeechRecognition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (deepLink.contains("recipes.example/vibrate")){

                    // Vibrates for 100 ms; a null v throws here and the outer catch absorbs it.
                    v.vibrate(100);

                }
                else if (deepLink.contains("recipes.example/openhome")){
                    // Empties the fragment back stack through backToHome.
                    backToHome();
                }
                else if (deepLink.contains("recipes.example/feedback")){

                    // Opens a WebViewFragment with the feedback flag, an empty url and an empty
                    // title, tagged with an empty string.
                    Fragment fi = new WebViewFragment();
                    Bundle b = new Bundle();
                    b.putBoolean("feedback", true);
                    b.putString("url", "");

                    b.putString("title", "");
                    fi.setArguments(b);
                    showFragment(fi, "", fm, fAddToStack);

                }

                else if (deepLink.contains("recipes.example/premium")){

                    // Launch BuyPremiumActivity in MainActivity
                    try {
                        // Opens MainActivity with the fromCardView extra but, unlike the two
                        // branches below, writes no PremiumBuyFrom preference first.
                        Intent i = new Intent(this, MainActivity.class);
                        i.putExtra("fromCardView", "fromCardView");
                        startActivity(i);
                    }
                    catch (Exception e){
                        throw e;
                    }

                }
                else if (deepLink.contains("recipes.example/buyiapremoveads")){
                    // Launch BuyPremiumActivity in MainActivity

                    try {
                        // Stores the in-app-purchase variant of PremiumBuyFrom in prefs.xml before
                        // opening MainActivity. openPremium stores a different value, so the
                        // preference tells the two paths apart.
                        SharedPreferences.Editor editor = getSharedPreferences("prefs.xml", 0).edit();
                        editor.putString("PremiumBuyFrom", "PremiumBuyFrombuyPremiumIntent_IAP");
                        editor.apply();
                        Intent i = new Intent(this, MainActivity.class);
                        i.putExtra("fromCardView", "fromCardView");
                        startActivity(i);
                    }
                    catch (Exception e){
                        try {
                            e.printStackTrace();
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
                else if (deepLink.contains("recipes.example/buypremiummonthly") || deepLink.contains("recipes.example/buypremiumannual")){
                    // Launch BuyPremiumActivity in MainActivity
                    try {
                        // Monthly and annual links take the same path; nothing in this branch
                        // distinguishes them.
                        openPremium();
                    }
                    catch (Exception e){
                        try {
                            e.printStackTrace();
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                }else if (deepLink.contains("recipes.example/settings")){

                    // Launch SettingsFragment
                    Fragment fi = new SettingsFragment();
                    // Settings are pushed with an empty tag, the same tag the language page uses.
                    showFragment(fi, "",  fm, fAddToStack);
                }
                else if (deepLink.contains("recipes.example/login")){

                    // Login links end here with no action.
                    return;

                }
                else if (deepLink.contains("recipes.example/privacypolicy")){
                    try {

                        // Opens PrivacyAndTerms with the privacy extra; a launch failure is
                        // rethrown to the outer catch.
                        Intent i1 = new Intent(this, PrivacyAndTerms.class);
                        i1.putExtra("privacy", "privacy");
                        startActivity(i1);

                    }catch (Exception e){
                        throw e;
                    }
                }
                else if (deepLink.contains("recipes.example/languages")){
                    try {
                        Log.d("languagepage", "before");
                        Fragment fi = new LanguageFragment();
                        showFragment(fi, "", fm, fAddToStack);
                    }catch (Exception e){
                        throw e;
                    }
                }

                else if (deepLink.contains("recipes.example/goback")){
                    try {
                        // With an empty back stack the activity's own back handling runs, which
                        // may close the screen; otherwise only the top stacked transaction is
                        // popped. If that step throws, one plain pop is tried before printing.
                        if (fm.getBackStackEntryCount() == 0)
                            onBackPressed();
                        else
                            fm.popBackStack();
                    }catch (Exception e){
                        try {
                            fm.popBackStack();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                }
                else if (deepLink.contains("recipes.example/showinterad")){
                    // Nothing to do for interstitial ads.
                }
                else if (deepLink.contains("food.recipes.example")){

                    // Launch WebViewFragment

                    Fragment fi = new WebViewFragment();
                    // The whole link is loaded unchanged, with a fixed title and tag and no params
                    // entry in the bundle.
                    Bundle b = new Bundle();
                    b.putString("url", deepLink);
                    b.putString("title", "food.recipes.example");

                    fi.setArguments(b);
                    showFragment(fi, "food.recipes.example",  fm, fAddToStack);

                }
                else {

                    // Launch WebViewFragment

                    Fragment fi = new WebViewFragment();
                    // Any other link on the app host is loaded as is, with params true.
                    Bundle b = new Bundle();
                    b.putString("url", deepLink);
                    if (title == null || title.isEmpty())
                        title = "";
                    b.putString("title", title);
                    b.putBoolean("params", true);
                    fi.setArguments(b);
                    showFragment(fi, title,  fm, fAddToStack);

                }

            }else {
                // Links outside the app host are opened by the system viewer.
                openExternalUrl(deepLink);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles results by request code in separate try blocks, so a failure in one doesn't skip
     * later blocks or the final super call. Code 1 logs a failed update flow, 23511 logs a save
     * result, 23411 and 2311 read a Credential extra, 0 parses a sign-in result, and 612 logs
     * share events. Any other code, such as 2198 from startSpeechRecognition, reaches only the
     * super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (requestCode == 1) {
                if (resultCode != RESULT_OK) {
                    try {
                        String message = "Update flow failed! Result code: " + resultCode;
                        Log.e("IAU", message);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (requestCode == 23511) {
                try {
                    if (resultCode == RESULT_OK) {
                        Log.d("MainActivity", "SAVE: OK");
                    } else {
                        Log.e("MainActivity", "SAVE: Canceled by user");
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (requestCode == 23411) {
                try {
                    if (resultCode == RESULT_OK) {
                        // A null data intent or a missing credential makes this dereference throw,
                        // which lands in the catch below.
                        Credential credentials = data.getParcelableExtra("com.google.android.gms.credentials.Credential");

                        if (credentials.getId() != null) {
                            Log.e("onCredentialRetrieved()", "from hint result");

                        }
                    } else {
                        Log.e("MainActivity", "Hint Read: NOT OK");
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            if (requestCode == 2311) {
                try {
                    if (resultCode == RESULT_OK) {
                        Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                        Log.e("onCredentialRetrieved()", "from read credentials");
                    } else {
                        Log.e("MainActivity", "Credential Read: NOT OK");
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        try {

            // Result returned from launching the Google sign-in intent
            if (requestCode == 0) {
                try {
                    GoogleSignIn.getSignedInAccountFromIntent(data);
                    try {
                        Log.e("signin", "started - handleSignInResultNew");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Needs RESULT_OK; each invitation id becomes one SHARE analytics event with a fixed
            // item id and content type. A missing id array or a null analytics instance throws
            // inside the loop and is only printed.
            if (requestCode == 612 && resultCode == RESULT_OK) {
                try {
                    // Get the invitation IDs of all sent messages
                    String[] ids = data.getStringArrayExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS");
                    for (String id : ids) {
                        Bundle payload = new Bundle();
                        payload.putString("app_invitation_id", id);
                        payload.putString(FirebaseAnalytics.Param.ITEM_ID, "http://recipes.example/home");
                        payload.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "app_invite");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, payload);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }}catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Called last so fragments that started an activity for a result still receive it.
            super.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Each call throws and catches two NullPointerExceptions, printing both traces, and then runs
     * the default back handling. If that throws, it is tried once more. The goback link reaches
     * here when the fragment back stack is empty.
     */
    @Override
    public void onBackPressed() {
        try {
            throw new NullPointerException();
        } catch (Exception e) {
            try {
                e.printStackTrace();
                try {
                    throw new NullPointerException();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Fall back to the default back handling, retrying once on failure
            try {
                super.onBackPressed();
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    super.onBackPressed();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // The saved language is applied before super.onCreate and before any inflation, so the
            // first layout already uses it. A saved "en", or no saved value, skips the call, and
            // applyLocale changes only an English configuration.
            SharedPreferences prefsX = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            String languageToLoad  = prefsX.getString("lang", "en");
            Locale locale = new Locale(languageToLoad);
            if (!languageToLoad.equals("en"))
                applyLocale(this, locale);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        try {
            // Window features must be requested before setContentView, which is why this step
            // precedes the layout call.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main_design_new2);

        try{
            v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Storage permission is requested only when the onboarding flag in the package-named
            // preferences is true and the permission isn't granted. Request code 331 is matched in
            // onRequestPermissionsResult.
            Boolean showOnboardingBackdrop = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("onboarding", false);

            if (showOnboardingBackdrop){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[1];
                    permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    int MY_PERMISSIONS_WRITE_STORAGE = 331;
                    ActivityCompat.requestPermissions(this, permissions,
                            MY_PERMISSIONS_WRITE_STORAGE);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        try {// Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }


        try {
            // Channels exist only from API 26; createNotificationChannels repeats the same check
            // inside.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannels();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        try {
            startGoogleSignIn(null);
        }
        catch (Exception e){
            e.printStackTrace();
        }


        try {

            // Remote config receives a settings object built with defaults; setConfigSettingsAsync
            // returns a Task that is not awaited here.
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();
            remoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Created before the static AppSettings fields below are read; onResume creates it again
        // if it is null.
        appState = new AppSettings(CMainActivity.this);

        try {
            // Text-to-speech is created only for English. The first attempt names an engine
            // package, and if that constructor throws, the system default engine is used. Both
            // report to onInit on this activity.
            if (AppSettings.languageCode.equals("en")) {
                try {
                    tts = new TextToSpeech(this, this, "com.google.android.tts");
                } catch (Exception e) {
                    tts = new TextToSpeech(this, this);
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            try {
                e.printStackTrace();
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        try {
            // forceVoiceFab switches voiceFabEnabled on; the same step is repeated at the end of
            // onCreate.
            if (AppSettings.forceVoiceFab) {
                AppSettings.voiceFabEnabled = true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        mainFab = (FloatingActionButton) findViewById(R.id.main_fab);

        try {
            voiceFab = (FloatingActionButton) findViewById(R.id.main_fab_voice);

            // The voice button starts hidden; only its margins are adjusted below.
            voiceFab.hide();

        }
        catch (Exception e){
            e.printStackTrace();
        }


        try {
            // When either voice feature is on, the voice button gets right and bottom margins of
            // 16 dp on phones and 32 dp otherwise, or 16 dp if the is_phone lookup fails. At
            // density 2.0, 16 dp gives px 32.0, which rounds to margins of 32 pixels.
            if (AppSettings.voiceFabEnabled || AppSettings.voiceInputEnabled) {
                try {
                    // Margin of the voice button depends on the device type
                    float px = 0;
                    Resources r = getResources();


                    try {
                        if (getResources().getBoolean(R.bool.is_phone)) {
                            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics());
                        }
                        else {
                            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, r.getDisplayMetrics());
                        }
                    }
                    catch (Exception e){
                        try {
                            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics());
                            e.printStackTrace();
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }

                    // The cast requires the button's parent to be a CoordinatorLayout; otherwise
                    // it throws, the catch prints it, and the margins stay as laid out.
                    CoordinatorLayout.LayoutParams ll = (CoordinatorLayout.LayoutParams) voiceFab.getLayoutParams();
                    ll.setMargins(0, 0, Math.round(px), Math.round(px));
                    voiceFab.setLayoutParams(ll);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        List<String> l = new ArrayList<String>();

        try {
            // A launch with cVideoPlayer hides the app bar, toolbar and tabs and does not install
            // the toolbar as the action bar.
            if (getIntent().getBooleanExtra("cVideoPlayer", false)) {
                if (getActionBar() != null)
                    getActionBar().hide();
                appBarLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                tabLayout.setVisibility(View.GONE);
            }
            else {
                // Otherwise the toolbar becomes the support action bar, which the up button below
                // and setTitle depend on.
                getDelegate().setSupportActionBar(toolbar);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            int width = getResources().getDisplayMetrics().widthPixels;
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (getSupportActionBar()!=null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Seeds the title field with the activity label before any deep link can replace it
        // through setTitle.
        title = getTitle();


        // Only non-premium launches increment the counter, which is persisted under total_appload;
        // premium launches leave it unchanged.
        if (!AppSettings.isPremium()) {
            AppSettings.totalAppLoad++;
            AppSettings.prefs.edit().putInt("total_appload", AppSettings.totalAppLoad).apply();
        }

        Intent appLaunchIntent = getIntent();
        String intentAction = null;
        String intentURL = null;
        try {
            intentAction = appLaunchIntent.getAction();
            if (appLaunchIntent.getData() != null)
                intentURL = appLaunchIntent.getData().toString();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        String deepLink = null;
        try {
            if (appLaunchIntent.hasExtra("deeplinkURL")){
                deepLink = appLaunchIntent.getStringExtra("deeplinkURL");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Priority order: first a launch intent with an action and a data URI different from
        // lastUrl. Next comes a non-empty deeplinkURL extra that mentions the app host or custom
        // scheme, compared in lower case, and differs from lastUrl. Failing both, the language
        // branch runs. On a fresh instance lastUrl is empty, so any non-empty URL passes the
        // inequality test.
        if (intentAction != null && intentURL!=null && !intentURL.equals(lastUrl)) {
            try {
                lastUrl = intentURL;
                handleDeepLink(intentURL, "", getSupportFragmentManager(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (deepLink!=null && !deepLink.isEmpty() && (deepLink.toLowerCase().contains("recipes.example") || deepLink.toLowerCase().contains("recipes://app")) && !deepLink.equals(lastUrl)){
            // The tag extra becomes the title argument, and through it the fragment title and
            // back-stack tag.
            String tag = "";
            try {
                if (appLaunchIntent.hasExtra("tag")){
                    tag = appLaunchIntent.getStringExtra("tag");
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (appLaunchIntent.hasExtra("message")) {
                    try {
                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        Calendar c2 = Calendar.getInstance();
                        int hour2 = c2.get(Calendar.HOUR_OF_DAY);
                        int minute2 = c2.get(Calendar.MINUTE);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        if (AppSettings.networkType!=null && (AppSettings.networkType.contains("wifi") || AppSettings.networkType.contains("4G"))) {
                            String fetchhome = AppSettings.prefs.getString("fetchhome", "false");
                            boolean fetchHome = fetchhome != null && fetchhome.equals("true");
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            // Marks the extra as handled with ".."; a later launch URL is compared against this
            // value instead of the empty start value.
            lastUrl = "..";
            try {
                NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Dismisses the notification that carried the link; without a notifyID extra the
                // id passed is -1.
                notifManager.cancel(getIntent().getIntExtra("notifyID", -1));
            }catch (Exception e){
                e.printStackTrace();
            }

            handleDeepLink(deepLink, tag, getSupportFragmentManager(), true);
        }
        else {
            try {

                // With a non-default language setting or the language_set flag, the activity
                // finishes and starts itself again with NEW_TASK, CLEAR_TOP and target none. The
                // new instance's onCreate then applies the stored language before inflating.
                if (((AppSettings.languageSetting!=null && !AppSettings.languageSetting.isEmpty() && !AppSettings.languageSetting.equals("default")) || AppSettings.prefs.getBoolean("language_set", false))) {
                    Intent appInfoIntent = new Intent(this, CMainActivity.class);
                    appInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    appInfoIntent.putExtra("target", "none");
                    finish();
                    startActivity(appInfoIntent);

                    if ((AppSettings.languageSetting!=null && !AppSettings.languageSetting.isEmpty() && !AppSettings.languageSetting.equals("default")) || ((AppSettings.totalAppLoad == 2 || AppSettings.totalAppLoad == 5 || AppSettings.totalAppLoad == 7) && !AppSettings.isPremium()) || ((AppSettings.totalAppLoad == 4 || AppSettings.totalAppLoad == 10 || AppSettings.totalAppLoad == 16 || AppSettings.totalAppLoad == 13) && AppSettings.isPremium())) {
                    }

                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        try {
            if (AppSettings.forceVoiceFab) {
                AppSettings.voiceFabEnabled = true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes all WebView cookies and flushes the store, then stops and shuts down the speech
     * engine. tts is set to null so the speak branch treats it as absent, and super.onDestroy runs
     * last.
     */
    @Override
    public void onDestroy(){
        try {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }catch (Exception e){
            try {
                e.printStackTrace();
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        try {
            if(tts != null){
                tts.stop();
                tts.shutdown();
                tts = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Writes PremiumBuyFrom to prefs.xml with apply, which commits asynchronously, then opens
     * MainActivity with the fromCardView extra.
     */
    public void openPremium(){
        try {
            SharedPreferences.Editor editor = getSharedPreferences("prefs.xml", 0).edit();
            editor.putString("PremiumBuyFrom", "PremiumBuyFrombuyPremiumIntent");
            editor.apply();
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("fromCardView", "fromCardView");
            startActivity(i);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends url as plain text. The value "share" opens the system chooser; any other serviceName
     * is used as a package name, so the intent goes straight to that app.
     * ActivityNotFoundException, raised when that app isn't installed, is printed, and a null
     * serviceName fails on equals and is caught by the outer handler.
     */
    public static void shareText(Context context, String serviceName, String url){
        try{
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(android.content.Intent.ACTION_SEND);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
            sharingIntent.setType("text/plain");

            try{
                // The literal comparison is case-sensitive, so "Share" is treated as a package
                // name.
                if (serviceName.equals("share")){
                    context.startActivity(Intent.createChooser(sharingIntent, "Share Lune"));
                }
                else {
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.setPackage(serviceName);
                    context.startActivity(sharingIntent);
                }
            }
            catch (ActivityNotFoundException aex){
                aex.printStackTrace();
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a custom share sheet. Every activity accepting plain-text ACTION_SEND gets an
     * explicit LabeledIntent carrying message, packages matching three substrings are skipped, and
     * list order decides which target is the chooser's main intent and which are extra entries.
     * When no target remains, nothing is shown.
     */
    public static void shareToAllApps(Context context, String message) {

        try{


            Resources resources = context.getResources();
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            final PackageManager pm = context.getPackageManager();
            // Flags 0 lists every matching activity; each becomes its own explicit intent through
            // its component name.
            final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

            for (int i = 0; i < matches.size(); i++) {
                ResolveInfo resInfo = matches.get(i);

                String packageName = resInfo.activityInfo.packageName;

                // Any package whose name contains one of these three substrings is left out of the
                // sheet.
                if (packageName.contains("examplesoft") || packageName.contains("translate") || packageName.contains("nfc")){
                    continue;
                }

                Intent myIntent = new Intent();
                myIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));

                myIntent.setAction(android.content.Intent.ACTION_SEND);

                // Two substrings get plain text only. The two mail-app substrings also get a
                // subject line and the message/rfc822 type, and every other target gets plain
                // text.
                if (packageName.contains("facebook") || packageName.contains("twitter")){
                    myIntent.setType("text/plain");
                    myIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                } else if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                    myIntent.setAction(Intent.ACTION_SEND);
                    myIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                    myIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app");
                    myIntent.setType("message/rfc822");
                }
                else {
                    try{
                        myIntent.setType("text/plain");}
                    catch (Exception e){
                        myIntent.setType("text/plain");
                        e.printStackTrace();
                    }
                    myIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                }

                // A bluetooth package goes to the front. A package from the chat list goes to
                // index min(1, size), and the messaging substring counts only once the list is
                // non-empty; others are appended. For example, [A] plus chat target C gives [A,
                // C], then bluetooth B gives [B, A, C], then chat target D gives [B, D, A, C].
                if (packageName.contains("bluetooth")){
                    intentList.add(0, new LabeledIntent(myIntent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                } else if (
                        (intentList.size() > 0 && packageName.contains("messaging"))
                                /* whatsapp */
                                || packageName.contains("whatsapp")
                                /* hangouts */
                                || packageName.contains("android.talk")
                                /* messenger */
                                || packageName.contains("com.facebook.orca")
                                /* telegram */
                                || packageName.contains("telegram.messenger")
                                /* hike */
                                || packageName.contains("com.bsb.hike")
                                /* viber */
                                || packageName.contains("viber.voip")
                                /* wechat */
                                || packageName.contains("com.tencent.mm")
                                /* line */
                                || packageName.contains("line.android")
                                || packageName.contains(".android.talk")
                        ){
                    intentList.add(Math.min(1, intentList.size()), new LabeledIntent(myIntent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                }
                else{
                    intentList.add(new LabeledIntent(myIntent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                }

            }

            if (!intentList.isEmpty()) {
                // The first entry is removed to become the chooser's main intent and the rest are
                // passed as EXTRA_INITIAL_INTENTS, so each target appears exactly once.
                Intent chooser = Intent.createChooser(intentList.remove(0), "Share");
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[0]));
                context.startActivity(chooser);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        return;
    }

    /**
     * Maps a short service keyword to a package name and shares url there through shareText. "all"
     * and any unknown keyword, including differently cased ones, open the custom sheet from
     * shareToAllApps. A null keyword throws in the switch and is printed.
     */
    public static void shareToApp(Context context, String serviceName, String url){

        try{

            switch (serviceName) {

                case "all":
                // Placing default beside "all" shares their body; its position before the other
                // labels doesn't matter because the switch jumps straight to the matching label.
                default:
                    shareToAllApps(context, url);
                    break;
                case "gmail":
                    shareText(context, "com.google.android.gm", url);
                    break;
                case "facebook":
                    shareText(context, "com.facebook.katana", url);
                    break;
                case "whatsapp":
                    shareText(context, "com.whatsapp", url);
                    break;
                case "skype":
                    shareText(context, "com.skype.raider", url);
                    break;
                case "messenger":
                    shareText(context, "com.facebook.orca", url);
                    break;
                case "kick":
                    shareText(context, "kik.android", url);
                    break;
                case "BBM":
                    shareText(context, "com.bbm", url);
                    break;
                case "tumbler":
                    shareText(context, "com.tumblr", url);
                    break;
                case "instagram":
                    shareText(context, "com.instagram.android", url);
                    break;
                case "hangout":
                    shareText(context, "com.google.android.talk", url);
                    break;
                case "flicker":
                    shareText(context, "com.yahoo.mobile.client.android.flickr", url);
                    break;
                case "twitter":
                    shareText(context, "com.twitter.android", url);
                    break;
                case "telegram":
                    shareText(context, "org.telegram.messenger", url);
                    break;
                case "snapchat":
                    shareText(context, "com.snapchat.android", url);
                    break;
                case "viber":
                    shareText(context, "com.viber.voip", url);
                    break;
                case "plus":
                    shareText(context, "com.google.android.apps.plus", url);
                    break;
                case "vk":
                    shareText(context, "com.vkontakte.android", url);
                    break;
                case "pinterest":
                    shareText(context, "com.pinterest", url);
                    break;
                case "imo":
                    shareText(context, "com.imo.android.imoim", url);
                    break;
                case "wechat":
                    shareText(context, "com.tencent.mm", url);
                    break;
                case "line":
                    shareText(context, "jp.naver.line.android", url);
                    break;

            }



        }
        catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Registers four channels, each in its own try so one failure doesn't stop the others. All use
     * default importance except MealPlan, which is high. Registering an ID that already exists
     * does not add another channel, so running this on every onCreate keeps one channel per ID.
     */
    public final void createNotificationChannels(){


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = "Cooking tips";
                String description = "Weekely cooking advice";
                String channelID = "CookingTips";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelID, name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = "Recipe Suggestions";
                String description = "Get recipes based on your preferences";
                String channelID = "RecipeSuggestions";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelID, name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = "Meal Plan";
                String description = "Notifications based on your meal and diet plans.";
                String channelID = "MealPlan";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(channelID, name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = "Others";
                String description = "All other notifications";
                String channelID = "Others";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelID, name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Opens url with ACTION_VIEW in a new task. URLs containing the custom scheme prefix are
     * ignored, a missing handler is printed and dropped, and a null url throws on contains and is
     * caught.
     */
    public void openExternalUrl(String url){
        try{

            if (!url.contains("recipes://app")){

                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the system recognizer for free-form speech in the default locale with the speak_now
     * prompt, using request code 2198. If the intent cannot be started, a short toast shows
     * speech_not_supported.
     */
    public void startSpeechRecognition() {


        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.speak_now));
            try {
                startActivityForResult(intent, 2198);
            } catch (Exception a) {
                try {
                    Toast.makeText(this,
                            getString(R.string.speech_not_supported),
                            Toast.LENGTH_SHORT).show();
                    a.printStackTrace();
                }
                catch (Exception e){
                    try {
                        e.printStackTrace();
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the system when the device configuration changes while your activity is running.
     *
     * <p>Note that this will only be called if you have selected configurations you would like
     * to handle with the {@link android.R.attr#configChanges} attribute in your manifest.  If
     * any configuration change occurs that is not selected to be reported by that attribute,
     * then instead of reporting it the system will stop and restart the activity (to have it
     * launched with the new configuration).
     *
     * <p>At the time that this function has been called, your Resources object will have been updated
     * to return resource values matching the new configuration.
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        try {

            Log.e("changed", "config changed");

            throw new NullPointerException();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the title in the field and shows it on the support action bar when one exists;
        // super.setTitle is not called.
        try{this.title = title;
            if (getSupportActionBar()!=null)
                getSupportActionBar().setTitle(this.title);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called by the engine created in onCreate. On success the language is set to the default
     * locale, falling back to US English if that call throws. Missing data or an unsupported
     * language only changes the logged message. An initialisation failure is logged too, and tts
     * keeps the engine in every case.
     */
    @Override
    public void onInit(int status) {
        String mtipsDisplayText = null;
        if (status == TextToSpeech.SUCCESS) {

            int result;
            try {
                result = tts.setLanguage(Locale.getDefault());
            }
            catch (Exception e){
                try {
                    e.printStackTrace();
                    result = tts.setLanguage(Locale.US);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return;
                }
            }

            try {

                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    mtipsDisplayText = "This Language is not supported";

                } else {
                    mtipsDisplayText = "Initilization Success!";
                }
            }
            catch (Exception e){
                e.printStackTrace();
                return;
            }

        } else {
            try {
                mtipsDisplayText = "Initilization Failed!";
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
        }

        try {
            Log.e("TTS", mtipsDisplayText);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(){

        // Stops speech in progress when the screen leaves the foreground; the engine itself lives
        // until onDestroy.
        try {
            if (tts != null){
                tts.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            super.onPause();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume(){
        try {
            // Creates the settings object again if it is missing, before super.onResume runs.
            if (appState==null){
                appState = new AppSettings(CMainActivity.this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 331 matches the storage request made in onCreate. Only the first grant result is read,
        // and an empty array, which a cancelled request can produce, is skipped.
        switch (requestCode) {

            case 331 : {
                try {

                    if (grantResults.length > 0) {

                        int result = grantResults[0];

                    }
                }
                catch (Exception e){
                    try {
                        e.printStackTrace();
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }

        }

    }


}

/*
 * Hosts the app's WebView and decides which local or remote page it shows: onboarding, premium
 * offers, plan and preference pages, an assistant, recipes or a deep-linked page. onCreate fills a
 * private SharedPreferences file from several HTTP endpoints and Firebase Remote Config,
 * refreshing most of them at most once per calendar day. It then builds the page URLs and sends
 * the user either to language selection or to openStartPage. openStartPage picks a page from the
 * launching intent's extras, or forwards to another activity. It then asks BillingManager for
 * store prices, caches them in prefs and pushes them into the page through the JavaScript function
 * setIAPValues.
 */
package walking.workout.weightloss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.article.AppSettings;
import callbacks.CallbackWrapper;
import app.plans.MainActivityCallback;

import running.workout.weightloss.R;

import walking.workout.weightloss.language.LanguageActivity;
import walking.workout.weightloss.work_manager.NotEnterPremium;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance and outlives this one; in this class it is only
     * ever set to true, when openStartPage receives the overlay extra.
     */
    public static boolean overlayPageOpened;
    /**
     * Found in onCreate only on the path without a firebaseLink extra, so it stays null on the
     * hand-off path; onBackPressed and onNewIntent test for that.
     */
    public WebView webView;
    public BillingManager billingManager;
    /**
     * The "prefs.xml" preferences file, opened first in onCreate; every cache, daily seed and
     * purchase flag in this class lives here.
     */
    public SharedPreferences prefs ;
    public int versionCode = 0;
    public String versionName="";
    public String countryIso="";
    public String country = "";
    public String deviceId = "";
    /**
     * Created in onCreate before any fetch or URL building; fetchHomeWorkouts uses its httpClient,
     * and the page URLs take their query strings from it.
     */
    public AppSettings urlParams =null;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Set when a premium card page is loaded; while true, back navigation uses WebView history or
     * closes the activity instead of calling the page's skip handler.
     */
    public boolean premiumCardShown=false ;
    /**
     * Created at the end of each openStartPage call; until then it is null, which onBackPressed
     * checks before reading lastPageReached.
     */
    public PremiumWebViewClient webViewClient;
    /**
     * Defaults only; onCreate rebuilds all four URLs with the query string from urlParams before
     * any page is loaded.
     */
    public String onboardingUrl="file:///android_asset/onboarding/weight.html?";
    public String premiumUrl="file:///android_asset/onboarding/weight.html";
    public String changePrefsUrl="file:///android_asset/onboarding/weight.html?";
    public String planUrl="file:///android_asset/onboarding/weight.html?";
    /**
     * Registered in the constructor because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED.
     */
    public ActivityResultLauncher<String> permissionLauncher;
    /**
     * Price cache keyed by product label; openStartPage fills it with the "lifetime" price, and it
     * exists only after onCreate's non-hand-off path runs.
     */
    public HashMap<String,String>iapValues;

    /**
     * Registration here, before onCreate, keeps the launcher valid when onCreate later calls
     * launch.
     */
    public MainActivity() {
        // Handles the answer to the notification permission request.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new
                MainActivityCallback(this,1));

    }

    /**
     * Caches the "home" workouts response for the language stored under "lang", or "en" when no
     * language is stored. The HTTP call is asynchronous, so the pref is written later, when the
     * response arrives. Callers must set prefs and urlParams first.
     */
    public void fetchHomeWorkouts(){
        try {
            String url ="https://plans-api.example/walking-running-jogging-cycling/get-plans-combined-api.php?"
                    +"type=home&page=you&"+"lang="+prefs.getString("lang","en");

            urlParams.httpClient.get(url,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String jsonResponse = new String(responseBody);

                        // An empty body is not cached, so the previous homeWorkoutsjsonval
                        // survives a blank reply.
                        if(!jsonResponse.equals("")){
                            prefs.edit().putString("homeWorkoutsjsonval",""+jsonResponse).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A failed request also leaves the cached value untouched; no retry is scheduled.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads urlname when a network is reported. It also refreshes Remote Config values into prefs,
     * at most once per day. When offline it shows a dialog whose Retry button repeats the same
     * load and refresh.
     */
    public void loadPage(WebView webView, String urlname, Context actContext) {
        try {
            if (isNetworkAvailable(actContext)) {
                webView.loadUrl(urlname);
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String formattedDate = df.format(c);
                // The seed holds today's date as a formatted string. It is written before the
                // fetch starts, so a fetch that fails is not tried again until the date string
                // changes.
                if(!prefs.getString("remoteAssistantSeed","").equals(formattedDate)){
                    prefs.edit().putString("remoteAssistantSeed",formattedDate).apply();
                    try {
                        remoteConfig = FirebaseRemoteConfig.getInstance();
                        FirebaseRemoteConfigSettings.Builder Builder = new FirebaseRemoteConfigSettings.Builder();
                        // Remote Config serves cached values when asked again within 3600 seconds
                        // (one hour) of the last fetch.
                        final FirebaseRemoteConfigSettings configSettings = Builder.setMinimumFetchIntervalInSeconds(3600).build();
                        remoteConfig.setConfigSettingsAsync(configSettings);
                        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    try {
                                        // Only a list that contains a comma is stored. For example
                                        // "en,es" is kept, while a single language such as "es" or
                                        // an empty value is replaced by "en".
                                        if(remoteConfig.getString("dietPlanLangs").contains(",")){
                                            prefs.edit().putString("dietPlanLangs",remoteConfig
                                                    .getString("dietPlanLangs")).apply();
                                        }else{
                                            prefs.edit().putString("dietPlanLangs","en").apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {

                                        String val = remoteConfig.getString("AssistantUrl");
                                        Log.d("remoteCon", "ewafewaf Config assistantUrl: "  +
                                                remoteConfig.getString("AssistantUrl"));
                                        prefs.edit().putString("assistantUrl",val).apply();
                                    } catch (Exception e) {
                                        Log.d("remoteCon", "Config params error: " + e.getMessage());
                                    }
                                    try{
                                        prefs.edit().putBoolean("removePremiumCard",remoteConfig.getBoolean
                                                ("removePremiumCard")).apply();
                                    }catch (Exception e){
                                        // If reading the flag throws, the card is treated as
                                        // removed.
                                        prefs.edit().putBoolean("removePremiumCard",true).apply();
                                        e.printStackTrace();
                                    }
                                    try{
                                        prefs.edit().putString
                                                        ("fromEnterPremium",remoteConfig.getString
                                                                ("fromEnterPremium"))
                                                .apply();
                                    }catch (Exception e){
                                        Log.d("remoteCon", "Config params error: " + e.getMessage());
                                    }

                                    // If the values were successfully activated, they are now available for use.
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else {
                // The dialog is not cancelable, so the user must choose Retry or Cancel. If
                // building it fails, it comes back null and show() throws into the outer catch, so
                // nothing is shown.
                AlertDialog alertNoConnection = buildNoConnectionDialog(actContext, urlname, webView);
                alertNoConnection.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {

        // webViewClient is null until openStartPage has run, and webView stays null after a
        // firebaseLink hand-off, so the null checks keep back working then.
        if(webViewClient!=null&&webViewClient.lastPageReached&&!premiumCardShown){
            try{
                // With appOpened true, a later openStartPage without an overlay extra skips
                // onboarding and forwards to SplashScreen.
                prefs.edit().putBoolean("appOpened",true).apply();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:handleSkip('back')");
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (webView != null && webView.canGoBack()) {
            // Without the skip condition, back first walks the WebView history, and only an empty
            // history closes the activity.
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * A notification tapped while this activity is still in the task (CLEAR_TOP|SINGLE_TOP) comes
     * here: its extras pick the page as they do in onCreate. An instance that only handed a push
     * link on has no page set up, so it starts again with the new intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because openStartPage reads its extras from getIntent(); without it
        // the old extras would pick the page again.
        setIntent(intent);
        if (webView == null) {
            recreate();
            return;
        }
        // The endsWith check keeps repeated notifications from stacking fragments, such as
        // "#slide3#slide3".
        if (intent.getBooleanExtra("fromNotEnter", false) && !onboardingUrl.endsWith("#slide3")) {
            onboardingUrl = onboardingUrl + "#slide3";
        }
        // openStartPage also builds a new WebViewClient and sends new price queries on each call.
        openStartPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: prefs and urlParams come first because the permission check, the
        // fetches and the URL building all read them. Any page is chosen only after every URL
        // field has been built.
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        urlParams = new AppSettings(MainActivity.this);
        try {

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission
                    .POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Prompts only on Android 13 and later, and only while NotifyPermissionAsked is
                // false; this class never sets that flag itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU&&!prefs.getBoolean
                        ("NotifyPermissionAsked",false)) {
                    permissionLauncher.launch(
                            android.Manifest.permission.POST_NOTIFICATIONS, null);

                }
                Log.d("notifycheck","no permission granted");
            }else{
                Log.d("notifycheck","permission granted");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // jsonvalnewVersion defaults to true, so both jsonval caches are emptied exactly once, on
        // the first run that reaches here, and never again.
        if (prefs.getBoolean("jsonvalnewVersion", true)){
            prefs.edit().putBoolean("jsonvalnewVersion", false).apply();
            prefs.edit().putString("jsonval", "").apply();
            prefs.edit().putString("jsonval_" + MainActivity.this.getPackageName(), "").apply();
        }
        // A push link is handed on to SplashScreen, and this instance sets up nothing else: no
        // WebView, billing or page URLs. This instance also stays in the task, because finish() is
        // not called.
        if (getIntent().getStringExtra("firebaseLink") != null && !getIntent().getStringExtra("firebaseLink").isEmpty()) {
            Intent intent = new Intent(this, SplashScreen.class);
            intent.putExtra("firebaseLink", getIntent().getStringExtra("firebaseLink"));
            MainActivity.this.startActivity(intent);
        } else {
            try {
                // Home workouts are fetched only when a network is reported; otherwise the cached
                // copy stays as it is.
                if(isNetworkAvailable(this)){
                    fetchHomeWorkouts();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            iapValues = new HashMap<>();
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
                versionName = pInfo.versionName;
                versionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            billingManager = new BillingManager(MainActivity.this, MainActivity.this);
            webView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // When no TelephonyManager is available, the code falls back to "in"; a device without
            // a SIM network can still return an empty string.
            countryIso = (tm != null) ? tm.getNetworkCountryIso() : "in";
            try {
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            country = Locale.getDefault().getCountry();
            Log.d("localevalue", "country ," + country);
            String url = "https://app-api.example/api/grid.php?type=isLang";
            String appname = getPackageName();
            String dataVal = "&";
            // Any one of the three purchase flags adds data=1, so the server can tell paying users
            // apart.
            if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)) {
                dataVal = "&data=1&";
            }
            try {
                dataVal = dataVal + "appname=" + appname + "&country=" + country + "&devid=" + deviceId + "&simcountry=" + countryIso + "&version=" + versionName + "&versioncode=" + versionCode + "&lang=" + Locale.getDefault().getLanguage() + "&inputlang=" + Locale.getDefault().getLanguage() + "&n2021";
            }catch (Exception e){
                e.printStackTrace();
            }
            // The result looks like
            // "...grid.php?type=isLang&data=1&appname=...&n2021&account=walking", with "&data=1"
            // only for paying users.
            String builtUrl = url;
            dataVal = dataVal + "&account=walking";
            builtUrl = builtUrl + dataVal;
            String premiumIdval = "";
            try {
                premiumIdval = prefs.getString("premiumidJson", "");
                // The premium IDs are fetched when nothing is cached yet, or when PremiumIdSeed
                // differs from today's formatted date; after that, at most once per day.
                if (premiumIdval.equals("")) {
                    premiumIdVal(builtUrl);
                } else {
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c);
                    if (!prefs.getString("PremiumIdSeed", "").equals(formattedDate)) {
                        prefs.edit().putString("PremiumIdSeed", formattedDate).apply();
                        premiumIdVal(builtUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String journalUrls = "https://app-api.example/api/journal.php";
            String appnamej = getResources().getString(R.string.application_id);
            // The journal base URL has no query yet, so its string starts with "?" where the grid
            // string started with "&".
            String dataValj = "?";
            if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)) {
                dataValj = "?data=1&";
            }
            try {
                dataValj = dataValj + "appname=" + appnamej + "&country=" + country + "&devid=" + deviceId + "&simcountry=" + countryIso + "&version=" + versionName + "&versioncode=" + versionCode + "&lang=" + Locale.getDefault().getLanguage() + "&inputlang=" + Locale.getDefault().getLanguage() + "&n2021";
            }catch (Exception e){
                e.printStackTrace();
            }
            journalUrls = journalUrls + dataValj;
            try {
                // The same daily gating applies here: fetch when journalData is empty, or when
                // JournalIdSeed is not today; the seed is stored before the request.
                if (prefs.getString("journalData", "").equals("")) {
                    fetchJournalData(journalUrls);
                } else {
                    try {
                        Date c = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        String formattedDate = df.format(c);
                        if (!prefs.getString("JournalIdSeed", "").equals(formattedDate)) {
                            prefs.edit().putString("JournalIdSeed", formattedDate).apply();
                            fetchJournalData(journalUrls);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }


            // onboardingskip is set from the server's "onboarding" value by premiumIdVal; when
            // set, appOpened is marked, so openStartPage forwards instead of showing onboarding.
            if (prefs.getBoolean("onboardingskip", false)) {
                prefs.edit().putBoolean("appOpened", true).apply();
            }
            if(getPackageName().equals("walking.workout.weightloss")){
                onboardingUrl="file:///android_asset/onboarding/onboardingclassicnew.html?";
                premiumUrl="file:///android_asset/onboarding/premiumclassicnew.html?";
                changePrefsUrl="file:///android_asset/onboarding/changePref.html?";
                onboardingUrl = onboardingUrl + urlParams.getQueryParams();
                premiumUrl = premiumUrl + urlParams.getQueryParams();
                changePrefsUrl = changePrefsUrl + urlParams.getQueryParams();
            }else {
                if(getPackageName().equals("cycling.tracker.weightloss")
                        ||getPackageName().equals("jogging.workout.weightloss")
                        ||getPackageName().equals("running.workout.weightloss")){
                    onboardingUrl="file:///android_asset/onboarding/onboardingclassicnew.html?";
                    premiumUrl="file:///android_asset/onboarding/premiumclassicnew.html?";
                    changePrefsUrl="file:///android_asset/onboarding/changePref.html?";
                    onboardingUrl = onboardingUrl + urlParams.getQueryParams();
                    premiumUrl = premiumUrl + urlParams.getQueryParams();
                    changePrefsUrl = changePrefsUrl + urlParams.getQueryParams();
                }else {
                    onboardingUrl = onboardingUrl + urlParams.getQueryParams();
                    onboardingUrl = onboardingUrl + "&pageType=onboarding";
                    premiumUrl = premiumUrl + urlParams.getQueryUrl();
                    premiumUrl = premiumUrl + "&pageType=premium";
                    premiumUrl = premiumUrl + "#slide6";
                    changePrefsUrl = changePrefsUrl + urlParams.getQueryParams();
                    changePrefsUrl = changePrefsUrl + "&pageType=change";
                    if (!prefs.getString("prefsPlan", "").equals("")) {
                        changePrefsUrl = changePrefsUrl + "&prefs=";
                        changePrefsUrl = changePrefsUrl + prefs.getString("prefsPlan", "");
                    }
                    changePrefsUrl = changePrefsUrl + "#change";
                    planUrl = planUrl + urlParams.getQueryParams();
                    planUrl = planUrl + "&pageType=plan";
                    if (!prefs.getString("prefsPlan", "").equals("")) {
                        planUrl = planUrl + "&prefs=";
                        planUrl = planUrl + prefs.getString("prefsPlan", "");
                    }
                    planUrl = planUrl + "#plan";
                }
            }

            // All four URLs point at weight.html and differ by pageType and fragment. The change
            // and plan pages add &prefs= only when prefsPlan is not empty, for example
            // "...&pageType=plan&prefs=X#plan".
            try {
                onboardingUrl="file:///android_asset/onboarding/weight.html?";
                onboardingUrl = onboardingUrl + urlParams.getQueryParams();
                onboardingUrl = onboardingUrl + "&pageType=onboarding";
                premiumUrl="file:///android_asset/onboarding/weight.html";
                premiumUrl = premiumUrl + urlParams.getQueryUrl();
                premiumUrl = premiumUrl + "&pageType=premium";
                premiumUrl = premiumUrl + "#slide6";
                changePrefsUrl="file:///android_asset/onboarding/weight.html?";
                changePrefsUrl = changePrefsUrl + urlParams.getQueryParams();
                changePrefsUrl = changePrefsUrl + "&pageType=change";
                if (!prefs.getString("prefsPlan", "").equals("")) {
                    changePrefsUrl = changePrefsUrl + "&prefs=";
                    changePrefsUrl = changePrefsUrl + prefs.getString("prefsPlan", "");
                }
                changePrefsUrl = changePrefsUrl + "#change";
                planUrl="file:///android_asset/onboarding/weight.html?";
                planUrl = planUrl + urlParams.getQueryParams();
                planUrl = planUrl + "&pageType=plan";
                if (!prefs.getString("prefsPlan", "").equals("")) {
                    planUrl = planUrl + "&prefs=";
                    planUrl = planUrl + prefs.getString("prefsPlan", "");
                }
                planUrl = planUrl + "#plan";
            }catch (Exception e){
                e.printStackTrace();
            }

            // A tap on the NotEnterPremium notification sets fromNotEnter, which opens onboarding
            // at its third slide.
            if (getIntent().getBooleanExtra("fromNotEnter", false)) {
                onboardingUrl = onboardingUrl + "#slide3";
            }

            try {
                // Schedule the NotEnterPremium reminder only once, an hour from now.
                if (!prefs.getBoolean("enterLastPage", false)) {
                    // The reminder is enqueued only once per install, because enterLastPage stays
                    // true afterwards. It fires one hour later, with no constraints, and its tag
                    // lets it be found or cancelled.
                    long offsetHours = 1;
                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotEnterPremium.class)
                            .setInitialDelay(offsetHours, TimeUnit.HOURS)
                            .setConstraints(Constraints.NONE)
                            .addTag("notEnterLastPage")
                            .build();
                    WorkManager.getInstance(this).enqueue(request);
                    prefs.edit().putBoolean("enterLastPage", true).apply();
                    Log.d("enterLastPage", "notification done");
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // On the first launch, languageselected is set and the user goes to LanguageActivity
            // while this activity finishes; later launches go straight to openStartPage.
            if (prefs.getBoolean("languageselected", false)) {
                openStartPage();
            } else {
                try {
                    prefs.edit().putBoolean("languageselected", true).apply();
                    Intent wi = new Intent(MainActivity.this, LanguageActivity.class);
                    startActivity(wi);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the store for the three product prices, but only for users without a lifetime purchase.
     * The product IDs come from prefs filled by premiumIdVal, with built-in fallbacks before the
     * first successful fetch.
     */
    public void loadIapPrices(){
        if (!prefs.getBoolean("purchased", false)) {
            billingManager.queryPrice(this, "lifetime",
                    prefs.getString("lifeTime_premiumId", "lifetime_iap_ios4"), new BillingManager.BillingListener() {
                        @Override
                        public void onPriceLoaded(String price) {

                            // Only the lifetime result is stored here; the monthly and six-month
                            // results go to the callback objects given.
                            prefs.edit().putString("lifetime", price).apply();
                        }
                    });
            billingManager.queryPrice(this, "monthly",
                    prefs.getString("monthly_premiumId", "monthly_premium_ios4"), new MainActivityCallback(this,0));
            billingManager.queryPrice(this, "6month",
                    prefs.getString("six_month_premiumId", "6month_premium_ios4"), new CallbackWrapper(this));
        }
    }

    /**
     * Caches the "homeImages" object of the journal response and copies four of its image entries
     * into their own prefs keys. Because the stored journalData is what onCreate tests, writing it
     * also stops the empty-cache fetch on the next launch.
     */
    public void fetchJournalData(String url) {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            Log.d("thepremiumval", "success here: " + url);

            client.get(MainActivity.this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String jsonResponse = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        JSONObject obj = jsonObject.getJSONObject("homeImages");
                        // Throws when the create image is missing, so nothing gets stored.
                        obj.getString("create");
                        // The whole homeImages object is stored as JSON text, and only once
                        // "create" has been found.
                        prefs.edit().putString("journalData", obj.toString()).apply();
                        // Each of these four keys is optional on its own: a missing one is logged
                        // and the rest are still copied.
                        try {
                            prefs.edit().putString("waterTracker", obj.getString("waterTracker")).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("walkingTimerBg", obj.getString("walkingTimer")).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("stepsTrackerBg", obj.getString("stepsTracker")).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("storiesBg", obj.getString("stories")).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the server's product IDs and feature switches from the grid response into prefs, then
     * reloads the prices with the new IDs. The response must contain both the "premiumIds" and
     * "premiumIdsIntroductory" objects; if either is missing, the getJSONObject calls throw into
     * the outer catch and nothing is stored.
     */
    public void premiumIdVal(String url) {
        try {
            Log.d("thepremiumval", "success here: " + url);
            new AsyncHttpClient().get(MainActivity.this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String jsonResponse = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        JSONObject premiumIdsjson = jsonObject.getJSONObject("premiumIds");
                        JSONObject premiumIdsjsondIntroductory = jsonObject.getJSONObject("premiumIdsIntroductory");
                        try {
                            if (!jsonResponse.equals("")) {
                                // The full response text is cached, and a non-empty premiumidJson
                                // is what makes onCreate switch to daily refreshes.
                                prefs.edit().putString("premiumidJson", "" + jsonResponse).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.has("languages")) {
                                JSONArray languages = jsonObject.getJSONArray("languages");

                                // Exactly one language sets langOnlyEnglish to true, while an
                                // empty list or two or more languages set it to false; if the key
                                // is absent, the flag is left as it was.
                                if (languages.length() == 1) {
                                    prefs.edit().putBoolean("langOnlyEnglish", true).apply();
                                } else {
                                    prefs.edit().putBoolean("langOnlyEnglish", false).apply();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Only the exact string "true" keeps onboarding (onboardingskip
                            // false); any other string skips it, and a missing key leaves the flag
                            // unchanged.
                            boolean onboarding = jsonObject.getString("onboarding").equals("true");

                            if (onboarding) {
                                prefs.edit().putBoolean("onboardingskip", false).apply();
                            } else {
                                prefs.edit().putBoolean("onboardingskip", true).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The key is read as "indtroductory", exactly as the server sends it,
                            // and it maps onto showindtroductory in the same true/other way.
                            boolean onboarding = jsonObject.getString("indtroductory").equals("true");
                            if (onboarding) {
                                prefs.edit().putBoolean("showindtroductory", true).apply();
                            } else {
                                prefs.edit().putBoolean("showindtroductory", false).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            prefs.edit().putString("six_month_premiumId", premiumIdsjson.getString("sixMonth")).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("monthly_premiumId", premiumIdsjson.getString("monthly")).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("lifeTime_premiumId", premiumIdsjson.getString("lifetime")).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each introductory ID falls back to the regular ID of the same plan. If
                        // that regular ID is missing too, the exception escapes this catch into
                        // the outer one, which skips the remaining IDs and the price reload.
                        try {
                            prefs.edit().putString("six_month_premiumId_intro", premiumIdsjsondIntroductory.getString("sixMonth")).apply();
                        } catch (Exception e) {
                            prefs.edit().putString("six_month_premiumId_intro", premiumIdsjson.getString("sixMonth")).apply();
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("monthly_premiumId_intro", premiumIdsjsondIntroductory.getString("monthly")).apply();
                        } catch (Exception e) {
                            prefs.edit().putString("monthly_premiumId_intro", premiumIdsjson.getString("monthly")).apply();
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("lifeTime_premiumId_intro", premiumIdsjsondIntroductory.getString("lifetime")).apply();
                        } catch (Exception e) {
                            prefs.edit().putString("lifeTime_premiumId_intro", premiumIdsjson.getString("lifetime")).apply();
                            e.printStackTrace();
                        }
                        // Prices are queried again only after the IDs are stored, so the store is
                        // asked about the IDs the server just sent.
                        loadIapPrices();
                    } catch (Exception e) {
                        Log.d("thepremiumval", "error val: " + e.getMessage());
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the active network's connected state. It starts from true, so if the
     * ConnectivityManager lookup throws, the app treats the device as online.
     */
    public boolean isNetworkAvailable(Context ctx) {
        boolean connectionexists = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            connectionexists = activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connectionexists;
    }

    /**
     * Builds the offline dialog for a page load. Retry checks the network again: if online, it
     * loads url into webVWObj and performs the same daily Remote Config refresh as loadPage; if
     * still offline, it shows a fresh copy of this dialog.
     */
    public final AlertDialog buildNoConnectionDialog(final Context context, final String url, final WebView webVWObj) {
        AlertDialog alertnNC = null;
        try {

            alertnNC = new AlertDialog.Builder(context)
                    // Don't allow the user to dismiss the alert without interacting with it.
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Reload the page after a click since the user declared connection availability
                            try {
                                if (isNetworkAvailable(context)) {
                                    webVWObj.loadUrl(url);

                                    Date c = Calendar.getInstance().getTime();
                                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                    String formattedDate = df.format(c);
                                    if(!prefs.getString("remoteAssistantSeed","").equals(formattedDate)){
                                        prefs.edit().putString("remoteAssistantSeed",formattedDate).apply();
                                        try {
                                            remoteConfig = FirebaseRemoteConfig.getInstance();
                                            FirebaseRemoteConfigSettings.Builder Builder = new FirebaseRemoteConfigSettings.Builder();
                                            final FirebaseRemoteConfigSettings configSettings = Builder.setMinimumFetchIntervalInSeconds(3600).build();
                                            remoteConfig.setConfigSettingsAsync(configSettings);
                                            // Here the fetch result goes to CallbackWrapper
                                            // instead of the inline listener that loadPage uses.
                                            remoteConfig.fetchAndActivate().addOnCompleteListener(MainActivity.this, new CallbackWrapper(MainActivity.this));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else {
                                    // Each failed retry builds a new dialog by calling this method
                                    // again, so the loop lasts until the network returns or the
                                    // user cancels.
                                    AlertDialog alertNoConnection = buildNoConnectionDialog(context, url, webVWObj);
                                    alertNoConnection.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                ((Activity) context).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertnNC;
    }

    /**
     * Passes recognized speech to the page's askQuestion function as a single-quoted JavaScript
     * string. For example, it's becomes it\'s, and a backslash is doubled before that step, so the
     * escape added for the quote is not doubled again.
     */
    public void sendQuestionToWebView(final String receivedText) {
        try {
            Log.d("speeachinput", "from navigate: " + receivedText);
            Log.e("webviewurl", receivedText);

            // Escape backslashes first so the text stays inside the quoted JS string.
            final String escaped = receivedText.replace("\\", "\\\\").replace("'", "\\'");

            try {
                // The call is posted to the WebView's thread and runs after the current message;
                // webView must not be null here.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("webviewurl", "javascript:askQuestion('" + escaped + "')");
                            webView.evaluateJavascript("javascript:askQuestion('" + escaped + "')", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

            } catch (Exception e) {
                Log.e("webviewurl", "voice error: " + e.getMessage());
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the system speech recognizer for free-form input in the device language. Its result
     * returns through onActivityResult under request code 2378, which is then given to
     * sendQuestionToWebView.
     */
    public void startVoiceInput(String receivedText) {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            // The recognizer is asked to wait for 10000 ms (ten seconds) of silence before it
            // treats the input as complete.
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 10000);
            // An empty prompt falls back to the speak_now string, so the recognizer always shows
            // some text.
            if (receivedText.equals("")) {
                receivedText = getString(R.string.speak_now);
            }
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, receivedText);
            try {
                startActivityForResult(intent, 2378);
            } catch (Exception e) {
                try {
                    // When no app can handle the speech intent, startActivityForResult throws, and
                    // the user sees a short toast instead.
                    Toast.makeText(MainActivity.this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the page for the current intent. The extras are checked in a fixed order, and the
     * first match loads a page and sets overlay. With no match, the user is forwarded or sees
     * onboarding. Price queries and a new WebViewClient follow in every case, so billingManager
     * and webView must already exist.
     */
    public void openStartPage() {

        Intent i = getIntent();
        boolean overlay = false;
        String urlval = i.getStringExtra("fromOverlayPage");

        String fromCard = i.getStringExtra("fromCardView");
        // The overlay extra loads the premium page and starts the six-month purchase flow at once,
        // with the stored product ID or its fallback.
        if (urlval != null && urlval.trim().equals("fromOverlayPage")) {
            overlay = true;
            overlayPageOpened = true;
            loadPage(webView, premiumUrl, this);
            billingManager.launchPurchase(MainActivity.this, prefs.getString("six_month_premiumId", "6month_premium_ios4"), "6month");
        } else {
            // When fromCardView is absent, the changePrefs extra is read in its place, and both
            // are compared with the same set of values after trimming.
            if (fromCard == null) {
                fromCard = i.getStringExtra("changePrefs");
            }
            Log.d("fromCardView", "true ," + fromCard);
            // fromCardView sets premiumCardShown, so the back button will not call the page's skip
            // handler.
            if (fromCard != null && fromCard.trim().equals("fromCardView")) {
                overlay = true;
                Log.d("itsheretogo", "hahayes premium yes, " + premiumUrl);
                loadPage(webView, premiumUrl, this);
                premiumCardShown = true;
            }else if (fromCard != null && fromCard.trim().equals("fromRemyAssistant")) {
                overlay = true;
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", getSharedPreferences(getPackageName(), 0)
                            .getString("languageset", "en"));
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
                    firebaseAnalytics.logEvent("walkingAssistantOpened",bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The assistant's base URL is the one Remote Config stored under assistantUrl,
                    // or the built-in default until the first successful refresh; this branch also
                    // overwrites premiumUrl.
                    String url=prefs.getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/genesisAI.php");
                    premiumUrl=url+urlParams.getQueryUrl();
                    // assesment=1 is added while assistantOpened is false; this class never sets
                    // that flag itself.
                    if( !prefs.getBoolean("assistantOpened",false)){
                        premiumUrl=premiumUrl+"&assesment=1";
                    }
                    try{
                        premiumUrl=premiumUrl+"&daycount=";
                        // daycount is dateClicked plus one; for example, a stored 0 sends
                        // daycount=1, and a stored 4 sends daycount=5.
                        premiumUrl=premiumUrl+(prefs.getInt("dateClicked",0)+1);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(!prefs.getString("prefsPlan","").equals("")){
                        premiumUrl=premiumUrl+"&prefs=";
                        premiumUrl=premiumUrl+prefs.getString("prefsPlan","");
                    }
                    Log.d("ewafewaf", ""+premiumUrl);
                    loadPage(webView, premiumUrl, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fromCard != null && fromCard.trim().equals("fromCardNotifyPremium")) {
                overlay = true;
                try {
                    // These card pages replace premiumUrl with their own asset page plus the query
                    // string, set premiumCardShown, and log a page-load event with the language
                    // from the package-named prefs file.
                    premiumUrl = "file:///android_asset/onboarding/premium_notification.html?"+urlParams.getQueryParams();
                    Log.d("ewafewaf", ""+premiumUrl);
                    loadPage(webView, premiumUrl, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                premiumCardShown = true;
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", getSharedPreferences(getPackageName(), 0).getString("languageset", "en"));
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
                    firebaseAnalytics.logEvent("premiumNotifyPageLoad",bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if (fromCard != null && fromCard.trim().equals("fromCardSpotlight")) {
                overlay = true;
                try {
                    premiumUrl = "file:///android_asset/onboarding/premiumspotlight.html?"+urlParams.getQueryParams();
                    Log.d("ewafewaf", ""+premiumUrl);
                    loadPage(webView, premiumUrl, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                premiumCardShown = true;
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", getSharedPreferences(getPackageName(), 0).getString("languageset", "en"));
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
                    firebaseAnalytics.logEvent("premiumSpotlightPageLoad",bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (fromCard != null && fromCard.trim().equals("fromCardViewOld")) {
                overlay = true;
                // fromCardViewOld loads premiumclassicnew.html with the query string, not the
                // weight.html premium URL built in onCreate.
                premiumUrl = "file:///android_asset/onboarding/premiumclassicnew.html?";

                premiumUrl = premiumUrl + urlParams.getQueryParams();
                Log.d("itsheretogo", "hahayes premium yes, " + premiumUrl);
                loadPage(webView, premiumUrl, this);
                premiumCardShown = true;
            } else if (fromCard != null && fromCard.trim().equals("changePrefs")) {
                // This loads the change-preferences URL built in onCreate, whose &prefs= part
                // reflects prefsPlan as it stood when onCreate ran.
                overlay = true;
                loadPage(webView, changePrefsUrl, this);
                Log.d("itsheretogo", "hahayes second, ");
            } else if (fromCard != null && fromCard.trim().equals("myplan")) {
                // The plan page is loaded, and the event is logged with the device language
                // instead of the stored languageset.
                overlay = true;
                try {
                    Log.d("itsheretogo", "hahayes second, " + planUrl);
                    loadPage(webView, planUrl, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
                    firebaseAnalytics.logEvent("OnboardingMyplan", bundle);
                } catch (Exception eee) {
                    eee.printStackTrace();
                }

            } else if ("webview".equals(i.getStringExtra("fragment"))) {
                // A page a deep link names: its address, with the app's query unless the link said
                // "#noparams"; the feedback link names the feedback chat.
                overlay = true;
                Bundle args = i.getBundleExtra("args");
                String page = args.getBoolean("feedback") ? community.WebViewFragment.feedbackUrl(urlParams) : args.getString("url", "");
                if (args.getBoolean("params")) page += page.contains("?") ? urlParams.getQueryParams() : urlParams.getQueryUrl();
                loadPage(webView, page, this);
            } else if (i.getBooleanExtra("fromRecipe", false)) {
                // Opens a recipe's detail page by its code, always with nopremium added.
                overlay = true;
                try {
                    String code = i.getStringExtra("recipe_code");
                    String recipeUrl="file:///android_asset/onboarding/recipeDetail.html?";
                    recipeUrl = recipeUrl + urlParams.getQueryParams();
                    recipeUrl=recipeUrl+"&code="+code;
                    recipeUrl=recipeUrl +"&nopremium";
                    // The ItemPremium extra defaults to true, so datanew=1 is added only when the
                    // sender sets it to false.
                    if(!i.getBooleanExtra("ItemPremium",true)){
                        recipeUrl=recipeUrl +"&datanew=1";
                    }
                    Log.d("planselected", "url is " + recipeUrl);
                    if (recipeUrl != null) {
                        loadPage(webView, recipeUrl, this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Any purchase flag or appOpened forwards the user to another activity; otherwise the
        // onboarding page loads here.
        if (!overlay) {
            if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("appOpened", false)) {
                loadIapPrices();
                Log.d("appisopened", "" + prefs.getBoolean("appOpened", false));
                Intent intent = null;
                // A firebaseLink containing "todaysWorkout" goes to SecondActivity with the link
                // attached; any other case goes to SplashScreen. In either case this activity
                // stays in the task.
                if (getIntent().getStringExtra("firebaseLink") != null && getIntent().getStringExtra("firebaseLink").contains("todaysWorkout")) {

                    intent = new Intent(this, SecondActivity.class);
                    intent.putExtra("firebaseLink", getIntent().getStringExtra("firebaseLink"));
                } else {
                    intent = new Intent(this, SplashScreen.class);
                }
                MainActivity.this.startActivity(intent);
            } else {
                Log.d("itsheretogo", "urlval: " + onboardingUrl);
                loadPage(webView, onboardingUrl, this);
            }
            Log.d("itsheretogo", "hahayes third, ");
        }
        if (prefs.getBoolean("notification", true)) {
        }
        Log.d("itessfe", "purchased: " + prefs.getBoolean("purchased", false));
        Log.d("itessfe", "monthlySubscribed: " + prefs.getBoolean("monthlySubscribed", false));
        Log.d("itessfe", "sixMonthSubscribed: " + prefs.getBoolean("sixMonthSubscribed", false));
        // For users without a lifetime purchase, every call re-queries all four prices, including
        // the introductory six-month one, with the stored IDs or their fallbacks.
        if (!prefs.getBoolean("purchased", false)) {

            billingManager.queryPrice(MainActivity.this, "sixmonthIntro", prefs.getString("six_month_premiumId_intro", "6month_premium_yearly_annual_india"), new BillingManager.BillingListener() {
                @Override
                public void onPriceLoaded(String price) {
                    try {
                        // The intro price arrives as "regular:intro". With no colon, the first
                        // part is still stored, and then reading values[1] throws into the catch,
                        // leaving actualIntroprice unchanged.
                        String[] values = price.split(":");
                        if (values[0] != null) {
                            prefs.edit().putString("actualmonthprice", values[0]).apply();

                        }
                        if (values[1] != null) {
                            prefs.edit().putString("actualIntroprice", values[1]).apply();

                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
            billingManager.queryPrice(MainActivity.this, "lifetime", prefs.getString("lifeTime_premiumId", "lifetime_iap_ios4"), new BillingManager.BillingListener() {
                @Override
                public void onPriceLoaded(String value) {
                    // The lifetime price goes into iapValues, into prefs, and into the page as a
                    // quoted string.
                    iapValues.put("lifetime",value);
                    prefs.edit().putString("lifetime", value).apply();
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                webView.loadUrl("javascript:setIAPValues('lifetime','"+value+"')");
                            }catch (Exception e){e.printStackTrace();}
                        }
                    });
                }
            });
            billingManager.queryPrice(MainActivity.this, "monthly", prefs.getString("monthly_premiumId", "monthly_premium_ios4"), new BillingManager.BillingListener() {
                @Override
                public void onPriceLoaded(String price) {
                    try {
                        // The price arrives as "amount c;c period"; each part is stored on its
                        // own, so a missing period still leaves the amount saved.
                        String[] values = price.split("c;c");
                        try{
                            if (values[0] != null) {
                                prefs.edit().putString("monthly", values[0]).apply();

                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try{
                            if (values[1] != null) {
                                prefs.edit().putString("monthly_period", values[1]).apply();

                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if (values[0] != null) {
                                        // The amount part is split again on "b;b". The second
                                        // piece is placed into the JavaScript call unquoted. For
                                        // example, "Xb;b12" becomes
                                        // setIAPValues('monthly','X',12).
                                        String[] bavalues = values[0].split("b;b");
                                        webView.loadUrl("javascript:setIAPValues('monthly','"+bavalues[0]+"',"+bavalues[1]+")");
                                    }
                                }catch (Exception e){
                                    try{
                                        e.printStackTrace();
                                    }catch (Exception el){
                                        el.printStackTrace();
                                        return;
                                    }
                                }
                                try{
                                    if (values[1] != null) {
                                        webView.loadUrl("javascript:setIAPValues('monthly_period','"+values[1]+"')");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
            billingManager.queryPrice(MainActivity.this, "6month", prefs.getString("six_month_premiumId", "6month_premium_ios4"), new BillingManager.BillingListener() {
                @Override
                public void onPriceLoaded(String price) {
                    try {
                        String[] values = price.split("c;c");
                        try{
                            if (values[0] != null) {
                                prefs.edit().putString("6month", values[0]).apply();

                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try{
                            if (values[1] != null) {
                                prefs.edit().putString("6month_period", values[1]).apply();

                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try{
                            // A third "c;c" part, when present, is the trial, and it is stored and
                            // sent only if values.length is greater than 2.
                            if (values.length>2 && values[2] != null) {
                                prefs.edit().putString("6month_trial", values[2]).apply();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if (values[0] != null) {
                                        String[] bavalues = values[0].split("b;b");
                                        webView.loadUrl("javascript:setIAPValues('6month','"+bavalues[0]+"',"+bavalues[1]+")");
                                    }
                                }catch (Exception e){
                                    try{
                                        e.printStackTrace();
                                    }catch (Exception el){
                                        el.printStackTrace();
                                        return;
                                    }
                                }
                                try {
                                    if (values[1] != null) {
                                        webView.loadUrl("javascript:setIAPValues('6month_period','"+values[1]+"')");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                try {
                                    if (values.length>2 && values[2] != null) {
                                        webView.loadUrl("javascript:setIAPValues('6month_trial','"+values[2]+"')");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });

        }

        // A new client is attached on every call, after the page load has been requested above; it
        // gets this activity and prefs.
        webViewClient = new PremiumWebViewClient(this, MainActivity.this,
                prefs);
        webView.setWebViewClient(webViewClient);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the speech request code from startVoiceInput is handled here; other codes go
        // straight to super.
        if (requestCode == 2378) {
            if (data != null) {
                try {
                    final ArrayList<String> speech = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first entry is the recognizer's top guess. A null or empty result list
                    // throws into the catch, and nothing is sent.
                    String spokenText = speech.get(0);
                    final String receivedText = spokenText;
                    Log.d("speeachinput", "voiceText: " + receivedText);

                    sendQuestionToWebView(receivedText);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // super still runs for every request code, so results for other registered callers are
        // delivered.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * SecondActivity is the main tabbed screen. On creation it applies the saved language, then does
 * launch bookkeeping in the "prefs.xml" preferences, subscribes to messaging topics, starts ads
 * and Remote Config, and queues notification work. Depending on purchase flags and launch
 * counters, it may open a premium or promo screen. It then wires one tab-switch listener (through
 * NavItemSelectListener on phones, directly on the tablet navigation view) that swaps fragments in
 * fragment_container. The shared field currentFragment records what is shown, and onBackPressed
 * compares it by identity with the fragment fields, so every switch must assign both.
 * handleCookbookLink routes in-app links to MainActivity, the share helper, the store or the
 * browser, and SplashFetchTask builds a request URL off the main thread before an Ion call.
 */
package walking.workout.weightloss;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.article.AppSettings;
import app.article.ArticleListFragment;
import community.CommunityFragment;
import app.cycling.AllPacksFragment;
import app.diet.DietListFragment;
import app.home.YourFragment;
import links.UrlPatterns;
import app.plans.Exercise;
import app.plans.SettingsFragment;
import purchase.PurchaseConfig;
import tracking.TrackingFragment;

import com.aravind.onetimepurchase.OneTimePurchase;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import running.workout.weightloss.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import walking.workout.weightloss.articles.ArticleRead;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;
import walking.workout.weightloss.one_time.OneTimeNotification;
import walking.workout.weightloss.work_manager.WmPremiumNewNotify;
import walking.workout.weightloss.work_manager.WmPremiumlNotify;
import walking.workout.weightloss.work_manager.morningNotify;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

/**
 * The activity owns all tab fragments as public fields so outside listeners and callbacks can read
 * and replace them; the prefs field must be set in onCreate before any method here that reads it
 * runs.
 */
public class SecondActivity extends AppCompatActivity {

    /* Bottomnavigation (phones)*/
    public BottomNavigationView bottomNav;

    /* Drawer + navigation view (tablets)*/
    public NavigationView navView;

    /*whether the phone layout is used for device*/
    public boolean isPhone = true;

    /**
     * Replaced with a new instance each time allItem is chosen or the explore extra arrives;
     * onBackPressed matches it by reference, so currentFragment must point at this same object.
     */
    public AllPacksFragment allFragment = new AllPacksFragment();

    /**
     * Declared before currentFragment so that field's initializer can read it; it is the first
     * fragment shown on every launch.
     */
    public YourFragment youFragment = new YourFragment();
    /**
     * Assigned in onCreate before any tab is selected; the phone NavItemSelectListener reads this
     * field at every tap, so a null here would make a tap throw.
     */
    public NavigationView.OnNavigationItemSelectedListener tabListener;



    CommunityFragment comnFragment = new CommunityFragment();

    /**
     * The one fragment that is never recreated; back presses from any tab land on this same
     * instance, and a back press while it is shown sends the user to the launcher.
     */
    public TrackingFragment homeFragment = new TrackingFragment();

    /**
     * Shown for trackItem and recreated on each selection of that item.
     */
    public SettingsFragment trackFragment = new SettingsFragment();

    /**
     * Created only when the language is English, because the article tab is removed from the menu
     * for every other language.
     */
    public ArticleListFragment articleFragment = new ArticleListFragment();

    /**
     * Created when dietListFragment is chosen; that menu item is removed when the current language
     * is missing from dietPlanLangs.
     */
    public DietListFragment dietFragment = new DietListFragment();


    // the currently displayed fragment
    public Fragment currentFragment = youFragment;

    public boolean startupDone = true;

    /**
     * Built in onCreate; if construction throws, it stays null and SplashFetchTask's URL building
     * fails inside its own catch.
     */
    public AppSettings queryBuilder;

    //holds the general preferences file
    public SharedPreferences prefs;

    public String statusFlag = "false";

    public boolean paused = false;

    public FirebaseRemoteConfig unusedHolderPlaceholder;

    /**
     * Assigned only when isOnline reports a connection, so it stays null on offline launches.
     */
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Dismissed in onPause if it is still showing.
     */
    public Dialog dialog;

    /**
     * Filled by the load callback in loadInterstitialAd and reset to null when a load fails;
     * callers must check for null before showing it.
     */
    public InterstitialAd interstitialAd = null;

    /**
     * Built once and reused by later loads in the same activity instance.
     */
    public AdRequest adRequest = null;

    public int counter = 0;

    /**
     * Static, so the value lasts across activity instances in one process; it starts true and the
     * notification extras set it back to true.
     */
    public static boolean showIntroOnLaunch=true;

    /**
     * Applies the given locale to this context's resources, but only when the current first locale
     * differs from it and has the language "en". For example, a saved "de" with a device on "en"
     * switches the resources to German, while a device on "fr" is left as it is.
     */
    public static void setAppLocale(Context context, Locale locale) {
        try {
            Resources resources=context.getResources();
            Configuration configuration=resources.getConfiguration();
            Locale newLocale = null;
            try {

                // API 24 added a locale list; older versions expose only the single deprecated
                // locale field.
                if (android.os.Build.VERSION.SDK_INT>=24)
                    newLocale = configuration.getLocales().get(0);
                else
                    newLocale = configuration.locale;
            }catch (Exception e){
                // A failure here leaves newLocale null, and the null check below then skips any
                // change.
                e.printStackTrace();
            }
            if (newLocale!=null){
                if (!newLocale.equals(locale)){
                    if (newLocale.getLanguage().equals(new Locale("en").getLanguage())){
                        Locale.setDefault(locale);
                        Configuration configuration1=new Configuration(configuration);
                        configuration1.setLocale(locale);
                        // This updates the configuration in place, so it must run before
                        // setContentView for the inflated views to pick up the new strings.
                        resources.updateConfiguration(configuration1,resources.getDisplayMetrics());
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: the locale is applied before super.onCreate and setContentView so
     * inflation uses it, prefs is assigned before loadInterstitialAd and the schedule methods read
     * it, and tabListener is set before any tab selection fires it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Reads the same "prefs.xml" file directly because the prefs field is not assigned yet
            // at this point.
            SharedPreferences sharedPreferences2=getSharedPreferences("prefs.xml",Context.MODE_PRIVATE);
            String language2=sharedPreferences2.getString("lang","en");
            Locale locale2=new Locale(language2);
            //if not English set the new locale
            if(!language2.equals("en"))
                setAppLocale(SecondActivity.this,locale2);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);


        try {
            // The boolean comes from resource qualifiers; if the lookup fails, the field keeps its
            // default of true and the phone layout path is used.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        }catch (Exception e){
            e.printStackTrace();
        }

        // device width
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // get the general preferences file
        prefs = getSharedPreferences("prefs.xml"
                , Context.MODE_PRIVATE);

        // splash message
        String splashMessage = prefs.getString("splashMessage", "");


        try {
           // Two topics are used: the package name, and the package name plus "_" and the language
           // code, for example the package name followed by "_en".
           FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
           FirebaseMessaging.getInstance().subscribeToTopic(getPackageName() + "_" + prefs.getString("lang", "en"));
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The completion callback is empty; nothing in the shown code waits for initialization
            // before loading an ad.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

      //try to load AdMob interstitial
      loadInterstitialAd();



        // one-time copy of the stored json to the package-specific key
        try {
            // The flag is cleared before the copy, so the copy is attempted at most once, even if
            // it throws.
            if (prefs.getBoolean("firsttimejson", true)) {
                // make sure following code is only run once
                prefs.edit().putBoolean("firsttimejson", false).apply();
                // Only a non-empty stored value is copied to the package-specific key.
                if (!prefs.getString("jsonval", "").equals(""))
                    prefs.edit().putString("jsonval_"+getPackageName(), prefs.getString("jsonval", "")).apply();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Reset on every launch, so a true value lasts only until the next time this activity
            // is created.
            prefs.edit().putBoolean("premiumFromSettings", false).apply();
        }catch (Exception e){
            e.printStackTrace();
        }

        //get  details  from prefs for app launch.
        try {
            // Of the stored plan JSON, only "gender" is copied into its own key; a malformed
            // string throws and is only logged.
            String launchObject = prefs.getString("prefsPlan", "");
            if (!launchObject.equals("")){
                Log.d("userData", "" + launchObject);
                JSONObject jsonObject = new JSONObject(launchObject);
                if (jsonObject.has("gender"))
                    prefs.edit().putString("gender", jsonObject.getString("gender")).apply();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The flag is cleared even for non-English users, so a later switch to English does
            // not load the raw content here.
            if(prefs.getBoolean("parsingContent",true)){
                prefs.edit().putBoolean("parsingContent",false).apply();
                if ((prefs.getString("lang","en").equals("en"))) {
                    cacheJsonFromRaw();
                 }
            }
        }catch (Exception e){
          e.printStackTrace();
        }

        //the url for fetching activity content
        try {
            queryBuilder = new AppSettings(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Counts the distinct days on which the app was opened. The counter starts at -1, so
            // the first day stores 0 and the next new day stores 1. The check compares formatted
            // text that includes the locale's month abbreviation.
            Date dateTime = Calendar.getInstance().getTime();
            SimpleDateFormat sfd = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String dateSeed = sfd.format(dateTime);
            if (!prefs.getString("workoutDateSeed", "").equals(dateSeed)){
                prefs.edit().putString("workoutDateSeed", dateSeed).apply();
                int dateClicked = prefs.getInt("dateClicked", -1);
                dateClicked ++;
                prefs.edit().putInt("dateClicked", dateClicked).apply();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Logs an analytics event when the premium intro flow reopened the app; the home flow
            // below logs the same event name with a different value.
            if (getIntent().getBooleanExtra("fromEnterPremiumIntro", false)) {
                try {
                    Bundle params1 = new Bundle();
                    params1.putString("language", Locale.getDefault().getLanguage());
                    params1.putString("fromEnterPremium", "Intro");
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    mFirebaseAnalytics.logEvent("NotificationfromPremium", params1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (getIntent().getBooleanExtra("fromEnterPremiumHome", false)) {
                try {
                    Bundle params1 = new Bundle();
                    params1.putString("language", Locale.getDefault().getLanguage());
                    params1.putString("fromEnterPremium", "walking.workout.weightloss.new_you_fragment.model.Home");
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    mFirebaseAnalytics.logEvent("NotificationfromPremium", params1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumHome");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Both tagged work items are cancelled on every launch, whether or not they were queued.
        WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageIntro");
        WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageHome" );

        try {
            //Remote Config
            if (isOnline(this)) {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings.Builder configSettings=new FirebaseRemoteConfigSettings.Builder();
                // With a 3600-second minimum interval, fetchAndActivate serves cached values for
                // up to an hour between network fetches.
                configSettings.setMinimumFetchIntervalInSeconds(3600L);
                FirebaseRemoteConfigSettings configSettings1 = configSettings.build();
                remoteConfig.setConfigSettingsAsync(configSettings1);
                // The callback runs after onCreate has moved on, so the dietPlanLangs check
                // further down reads the value saved on an earlier launch.
                remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>(){
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        Log.d("aegeryha", "task: " + task.isSuccessful());
                        if (task.isSuccessful()) {
                            try {

                            // Only a value containing a comma is stored; any other value,
                            // including a single language code, is replaced by "en".
                            if (remoteConfig.getString("dietPlanLangs").contains(","))
                                        {
                                            Log.d("aegeryha", "dietPlanLangs: " + remoteConfig.getString("dietPlanLangs"));
                                            prefs.edit().putString("dietPlanLangs", remoteConfig.getString("dietPlanLangs")).apply(); // store the received language list
                                        }
                            else
                                        {
                                            prefs.edit().putString("dietPlanLangs", "en").apply(); // if not add English
                                        }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Both notification extras force the intro check below, even when the static flag was
            // cleared earlier in this process.
            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)){
                showIntroOnLaunch = true;
                Log.d("thistimeappopen", "true");
            }
            if (getIntent().getBooleanExtra("fromOneTimeArticle", false)) {
                showIntroOnLaunch = true;
                Log.d("thistimeappopen", "true");
            }
            // The premium screen is considered only when online, when "showindtroductory" is true,
            // and when none of the three purchase flags is set.
            if (showIntroOnLaunch) {
                    if (isOnline(this)) {
                        if (prefs.getBoolean("showindtroductory", false)) {
                            if (!prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false)) {
                                // The launch counter grows only on launches that pass all the
                                // checks above; later code in onCreate and maybeShowAssistant
                                // branch on it.
                                int showOnLaunchCount = (prefs.getInt("appOpenedtime", 0)) + 1;
                                prefs.edit().putInt("appOpenedtime", showOnLaunchCount).apply();
                                // Starts a new SecondActivity in a cleared task and, in every
                                // case, finishes the instance that created the listener.
                                OneTimePurchase.MoveListener listener = new OneTimePurchase.MoveListener() {
                                    @Override
                                    public void onMove(Context context) {
                                        try {
                                            Intent secondActivity = new Intent(context, SecondActivity.class);
                                            secondActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(secondActivity);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }finally {
                                            finish();
                                        }
                                    }
                                };
                                // Queues a daily repeating alarm that broadcasts to
                                // OneTimeNotification, starting now.
                                PremiumOneTime.NotifyListener notifyListener = new PremiumOneTime.NotifyListener() {
                                    @Override
                                    public void onNotify() {
                                        // Only when notifications may be posted: the reminder
                                        // (OneTimeNotification) posts nothing otherwise.
                                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(SecondActivity.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                                            Log.d("calendartime", "sendOneTimeNotification is inside listener ");
                                            Calendar calendar = Calendar.getInstance();
                                            Log.d("calendartime", "morning " + calendar.getTimeInMillis() + " , " + calendar.getTime());
                                            Intent notificationIntentNotify = new Intent(SecondActivity.this, OneTimeNotification.class);
                                            notificationIntentNotify.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent =
                                                    PendingIntent.getBroadcast(SecondActivity.this, 106, notificationIntentNotify, PendingIntent.FLAG_IMMUTABLE);
                                            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                            // The interval is 1000 * 60 * 60 * 24 = 86,400,000 ms,
                                            // which is one day.
                                            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                                                    1000 * 60 * 60 * 24, pendingIntent);
                                        }
                                    }
                                };
                                try {
                                    // The counter was just incremented, so the premium screen
                                    // opens on the first and second counted launches only; at 3 it
                                    // stops.
                                    if(prefs.getInt("appOpenedtime", 0)<3 ){
                                        Intent premiumOneTime=new Intent(this,SecondActivity.class);
                                        String packageNme=getPackageName();
                                        // The listeners and the package name are stored in static
                                        // fields of PurchaseConfig before the premium activity
                                        // starts.
                                        PurchaseConfig.moveListener = listener;
                                        PurchaseConfig.packageName = packageNme;
                                        PurchaseConfig.notifyListener = notifyListener;
                                        Intent premiumActivity = new Intent(this, PremiumOneTime.class);
                                        premiumActivity.putExtra("packageId", "keto.weightloss.diet.plan");
                                        // The one-time notification extra is passed on so the
                                        // premium screen can tell how it was reached.
                                        if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                                            premiumActivity.putExtra("fromOneTimeNotifiacation", true);
                                        }
                                        startActivity(premiumActivity);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            Log.d( "thelanguageis",Locale.getDefault().getDisplayLanguage());
        }catch (Exception e){
            e.printStackTrace();
        }

        // The person data extra is only logged.
        String fromNotification = getIntent().getStringExtra("personData");
        if (fromNotification != null) {
            Log.d("persondatais", fromNotification);
        }

        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat fFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        String fCurrentDate = fFormat.format(currentTime);
        Log.d("fCurrentDate", "fCurrentDate: " + fCurrentDate);

        String fTodayDate = prefs.getString("fTodayDate", "");
        // Clears the "walked" flag when today's date is later than the stored date. For example,
        // with a stored 01/03/2024 and today 02/03/2024, "walked" becomes false. An unparsable
        // stored value is only logged.
        if (fTodayDate != null && !fTodayDate.equals("")) {
            try {
                Date fTodayDateTime = fFormat.parse(fTodayDate);
                Date fCurrentDateTime = fFormat.parse(fCurrentDate);
                if (fCurrentDateTime.getTime() > fTodayDateTime.getTime()) {
                    prefs.edit().putBoolean("walked", false).apply();
                    Log.d("ewfhsfhesjf", "here");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Today's date is stored on every launch, after the comparison, so the next launch
        // compares against it.
        prefs.edit().putString("fTodayDate", fCurrentDate).apply();


        try {
            // A false flag means the schedule method queued this work on an earlier launch.
            // Setting it back to true and cancelling the tagged work makes scheduleMorningNotify
            // below queue a fresh request with a new delay, so at most one request per tag exists.
            if (!prefs.getBoolean("workoutNotifyMorning", true)) {
                prefs.edit().putBoolean("workoutNotifyMorning", true).apply();
                WorkManager.getInstance(this).cancelAllWorkByTag("workoutNotifyMorning");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Same reset-and-cancel step for the noon request, so scheduleNoonNotify re-queues it.
            if (!prefs.getBoolean("workoutNotifNoon", true)) {
                prefs.edit().putBoolean("workoutNotifNoon", true).apply();
                WorkManager.getInstance(this).cancelAllWorkByTag("workoutNotifNoon");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Same reset-and-cancel step for the evening request, so scheduleEveningNotify
            // re-queues it.
            if (!prefs.getBoolean("workoutNotifyEve", true)) {
                prefs.edit().putBoolean("workoutNotifyEve", true).apply();
                WorkManager.getInstance(this).cancelAllWorkByTag("workoutNotifyEve");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //workoutNotifyMorning

        scheduleMorningNotify();

        //workoutNotifNoon
       scheduleNoonNotify();

        //workoutNotifyEve
       scheduleEveningNotify();

        //premiumNotifyEvening
        schedulePremiumEveningNotify();

        //newPremiumNotify
        scheduleNewPremiumNotify();
        // The code here only ever sets premiumTaken to true; a later loss of the purchase flags
        // does not clear it.
        if ((prefs.getBoolean("purchased", false)) || (prefs.getBoolean("monthlySubscribed", false)) ||
                (prefs.getBoolean("sixMonthSubscribed", false))){
            prefs.edit().putBoolean("premiumTaken", true).apply();
        }

        this.bottomNav = findViewById(R.id.nav_view);
        this.navView = findViewById(R.id.navigation_view);

        // The tab switch. Tablets use it directly; phones hand selection to NavItemSelectListener,
        // which runs it.
        tabListener =
                    new NavigationView.OnNavigationItemSelectedListener() {
                        // Each case builds a new fragment, points both its field and
                        // currentFragment at it, and replaces the container. Because the case
                        // always returns true, the tapped item is shown as selected.
                        @SuppressLint("NonConstantResourceId")
                        @Override
                        public boolean onNavigationItemSelected(@NonNull final MenuItem menuItem) {

                            switch (menuItem.getItemId()) {
                                case R.id.trackItem:
                                    //initialize fragment
                                    trackFragment = new SettingsFragment();
                                    // set the current fragment
                                    currentFragment = trackFragment;
                                    // fragment operation
                                    FragmentTransaction trackTransaction = getSupportFragmentManager().beginTransaction();
                                    trackTransaction.replace(R.id.fragment_container, trackFragment);
                                    trackTransaction.commit();
                                    break;
                                case R.id.youItem:
                                    // initialize
                                    youFragment = new YourFragment();
                                    // set the current fragment
                                    currentFragment = youFragment;
                                    // fragment operation
                                    FragmentTransaction youTransaction = getSupportFragmentManager().beginTransaction();
                                    youTransaction.replace(R.id.fragment_container, youFragment);
                                    youTransaction.commit();
                                    break;

                                case R.id.articleItem:
                                    try {
                                        // The article tab works only for English; for other
                                        // languages the item is removed from the menu later in
                                        // onCreate.
                                        if ((prefs.getString("lang", "en")).equals("en")) {
                                            // initialize
                                            articleFragment = new ArticleListFragment();
                                            // set the current fragment
                                            currentFragment = articleFragment;
                                            // fragment operation
                                            FragmentTransaction articleTransaction = getSupportFragmentManager().beginTransaction();
                                            articleTransaction.replace(R.id.fragment_container, articleFragment);
                                            articleTransaction.commit();
                                           Bundle bundle = new Bundle();
                                           bundle.putString("result", "Activity");
                                          // Posts the result under "requestKey"; a FragmentManager
                                          // keeps a result until a listener for that key is
                                          // registered.
                                          getSupportFragmentManager().setFragmentResult("requestKey",bundle);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;


                                case R.id.dietListFragment:
                                    // initialize
                                    dietFragment = new DietListFragment();
                                    // set the current fragment
                                    currentFragment = dietFragment;
                                    // fragment operation
                                    FragmentTransaction dietTransaction = getSupportFragmentManager().beginTransaction();
                                    dietTransaction.replace(R.id.fragment_container, dietFragment);
                                    dietTransaction.commit();
                                    break;

                                case R.id.allItem:

                                    // initialize
                                    allFragment = new AllPacksFragment();
                                    // set the current fragment
                                    currentFragment = allFragment;
                                    // fragment operation
                                    FragmentTransaction allTransaction = getSupportFragmentManager().beginTransaction();
                                    allTransaction.replace(R.id.fragment_container, allFragment);
                                    allTransaction.commit();
                            }

                            // Unknown item ids fall through the switch with no change, but the
                            // selection is still accepted.
                            return true;
                        }
                    };
        // On phones, selection goes through NavItemSelectListener, which calls tabListener, so
        // both navigation types share the switch above.
        if (isPhone) {
            bottomNav.setOnNavigationItemSelectedListener(new NavItemSelectListener(SecondActivity.this));
        } else {
            navView.setNavigationItemSelectedListener(tabListener);
        }

        // show the current fragment
        FragmentTransaction fn = getSupportFragmentManager().beginTransaction();

        // At this point currentFragment still holds the youFragment from the field initializer.
        fn.replace(R.id.fragment_container  , currentFragment);

        fn.commit();


        // Always true here. On phones, setSelectedItemId acts like a tap and runs the listener,
        // which replaces the fragment just committed with a new YourFragment; on tablets,
        // setChecked only marks the item.
        if (currentFragment == youFragment) {
            if (isPhone) {
                bottomNav.setSelectedItemId(R.id.youItem);
            } else {
                navView.getMenu().findItem(R.id.youItem).setChecked(true);
            }
        }
        try {
            // Skips the splash fetch when arriving from the language page or the one-time
            // notification, and on the launch where the counter equals 2.
            if(!getIntent().getBooleanExtra("fromLangPage",false) && !getIntent().getBooleanExtra("fromOneTimeNotifiacation",false)
                    && getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("appOpenedtime", 0)!=2) {
                // The bottom navigation check runs first, so the navigation view is read only when
                // it is false.
                if (bottomNav.getSelectedItemId() == R.id.youItem || navView.getMenu().findItem(R.id.youItem).isChecked()) {
                    new SplashFetchTask().execute();
                    Log.d("fajtur", "jsonasycsplash");
                }
            }else {
                Log.d("onetimepremium", "true");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {

           String purchaseString="";
           if(getIntent().getStringExtra("fromCardView") !=null){
               purchaseString= getIntent().getStringExtra("fromCardView");
           }else {
               Log.d("fajtugh", "fromCardView is null");
           }
            Log.d("fajtugh", "purchase: "+purchaseString);
               // All of this is skipped when a firebaseLink extra is present.
               if (getIntent().getStringExtra("firebaseLink") == null) {
                   // The promo opens on even counts above 2 (4, 6, 8, and so on) or when the card
                   // extra asks for it, and only for users who are not premium. For example,
                   // counts 3 and 5 go to maybeShowAssistant instead.
                   if ((prefs.getInt("appOpenedtime", 0) > 2 && ((prefs.getInt("appOpenedtime", 0)%2)==0))|| purchaseString.equals("fromCardNotifyPremium")) {
                       if (!prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false)) {

                           // nextInt(3) returns 0, 1 or 2, which chooses one of the three card
                           // variants with equal chance.
                           int i=new Random().nextInt(3);
                           Intent intent = new Intent(SecondActivity.this, MainActivity.class);
                           if (i == 0) {
                               intent.putExtra("fromCardView", "fromCardRibson");
                           } else if (i == 1) {
                               intent.putExtra("fromCardView", "fromCardNotifyPremium");
                           } else {
                               intent.putExtra("fromCardView", "fromCardView");
                           }
                           startActivity(intent);
                       } else {
                           maybeShowAssistant();
                       }
                   }  else {
                       maybeShowAssistant();
                   }
               }


        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d("freeTrialTaken",""+prefs.getBoolean("freeTrialTaken",false));
        Log.d("freeTrialTaken",""+prefs.getString("lang","en"));
        try {
            // Removing the item means onBackPressed must check whether it exists before unchecking
            // it on tablets.
            if (!prefs.getString("lang", "en").equals("en")) {
                if (isPhone)
                    bottomNav.getMenu().removeItem(R.id.articleItem);
                else
                    navView.getMenu().removeItem(R.id.articleItem);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The notification extra forces the you tab, whatever was chosen earlier in onCreate.
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            currentFragment = youFragment;
            if (isPhone) {
                bottomNav.setSelectedItemId(R.id.youItem);
            } else {
                navView.getMenu().findItem(R.id.youItem).setChecked(true);
            }

            FragmentTransaction to = getSupportFragmentManager().beginTransaction();
            to.replace(R.id.fragment_container, youFragment);
            to.commit();

        }
        // The check is a substring test on the stored list, so "en,de" keeps the diet tab for
        // "de"; the default "en" keeps it only for English.
        if(!(prefs.getString("dietPlanLangs","en")).contains(prefs.getString("lang", "en"))) {
            try {
                if (isPhone)
                    bottomNav.getMenu().removeItem(R.id.dietListFragment);
                else
                    navView.getMenu().removeItem(R.id.dietListFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When an exercise session was running, this rebuilds its data from preferences and
        // reopens ExerciseActivity on top of this screen.
        if (prefs.getBoolean("exerciseService", false)){
            try {
                Intent newintent = new Intent(this, ExerciseActivity.class);
                if (!prefs.getString("exerciseListVal", "").equals("")){
                    Log.d("exerciseListVal", "not empty");
                    Log.d("exerciseListVal", "exercise val: " + prefs.getString("exerciseListVal", ""));
                    JSONArray jsonArray = new JSONArray(prefs.getString("exerciseListVal", ""));
                    ArrayList<Exercise> exercises = new ArrayList<>();
                    // Declared outside the loop, so an object without "loop" keeps the previous
                    // value, and the "loop" extra gets the value of the last object that had one.
                    int loopCount = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                        String title = "";
                        long duration = 0;
                        String videoUrl = "";
                        String description = "";
                        // Missing keys fall back to empty text or 0 rather than failing.
                        if (jsonObject.has("title"))
                            title = jsonObject.getString("title");
                        if (jsonObject.has("duration"))
                            duration = jsonObject.getLong("duration");
                        if (jsonObject.has("video"))
                            videoUrl = jsonObject.getString("video");
                        if (jsonObject.has("desc"))
                            description = jsonObject.getString("desc");
                        if (jsonObject.has("loop"))
                            loopCount = jsonObject.getInt("loop");
                        exercises.add(new Exercise(title, duration, videoUrl,false, description, loopCount));
                    }



                   String exercises2 = "";
                    for (Exercise exercise : exercises) {
                        // Each exercise becomes five fields joined by ";%;", and each record ends
                        // with "|^|". For example: title;%;60;%;url;%;desc;%;2|^|.
                        String info = exercise.title + ";%;" + exercise.durationSeconds + ";%;" + exercise.videoUrl + ";%;"
                                + exercise.description + ";%;" + exercise.loopCount;
                        exercises2 += info + "|^|";
                    }
                    newintent.putExtra("exercises", exercises2);
                    newintent.putExtra("totalDuration", prefs.getLong("totalDurationExe", 0));
                    newintent.putExtra("loop", loopCount);
                    newintent.putExtra("imageUrl", prefs.getString("imageUrlVal","" ));
                    newintent.putExtra("pack_name", prefs.getString("pack_name_Exe", ""));
                    newintent.putExtra("exerciseStart", false);
                    // CLEAR_TOP with SINGLE_TOP reuses an ExerciseActivity already on top of the
                    // stack instead of stacking a second one.
                    newintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(newintent);
                }

            }catch (Exception e){
                // Any parse error skips starting the exercise screen entirely.
                Log.e("exerciseListVal", "error: " + e);
            }
        }

        try {
            // The explore extra is handled last, so it wins over the you tab set above.
            if (getIntent().getBooleanExtra("fromExplorePage", false)) {
                currentFragment = allFragment;
                if (isPhone) {
                    bottomNav.setSelectedItemId(R.id.allItem);
                } else {
                    navView.getMenu().findItem(R.id.allItem).setChecked(true);
                }

                FragmentTransaction to = getSupportFragmentManager().beginTransaction();
                to.replace(R.id.fragment_container, allFragment);
                to.commit();

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void loadInterstitialAd() {
        try {
            // Ads load only for users with none of the three purchase flags set.
            if (!prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false)
                    && !prefs.getBoolean("sixMonthSubscribed", false)) {
                if (adRequest == null) {
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    adRequest = adRequestBuilder.build();
                }
                // The load is asynchronous; interstitialAd is filled later by the callback, not
                // when this call returns.
                InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_id), adRequest,
                        new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("showads", loadAdError.toString());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("showads", "onAdLoaded");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a repeating worker whose first run is at the next 06:00, then every 6 hours. For
     * example, at 05:30 the delay is 30 minutes; at 07:00 it is the time to tomorrow's 06:00,
     * which is 1380 minutes. Seconds are truncated when converting to minutes.
     */
    public final void scheduleMorningNotify(){
        try {
            Calendar today = Calendar.getInstance();

            today.set(Calendar.HOUR_OF_DAY, 6);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);

            Calendar tomorrow = Calendar.getInstance();
            tomorrow.set(Calendar.HOUR_OF_DAY, 6);
            tomorrow.set(Calendar.MINUTE, 0);
            tomorrow.set(Calendar.SECOND, 0);
            tomorrow.add(Calendar.DATE, 1);

            long noOMinutes;
            // Zero or a negative difference means 06:00 has already passed today, so tomorrow's
            // time is used.
            if ((today.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0L)
                noOMinutes = (tomorrow.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L;
            else
                noOMinutes = (today.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L;

            noOMinutes = noOMinutes / 60L;
            // The flag is set to false once the request is queued; onCreate sets it back to true
            // and cancels the tag before calling this method, so repeated launches do not pile up
            // requests.
            if (prefs.getBoolean("workoutNotifyMorning", true)) {
                prefs.edit().putBoolean("workoutNotifyMorning", false).apply();

                PeriodicWorkRequest morningNotifyRequest =
                        new PeriodicWorkRequest.Builder(morningNotify.class, 6L, TimeUnit.HOURS)
                                .setInitialDelay(noOMinutes, TimeUnit.MINUTES)
                                .setConstraints(Constraints.NONE)
                                .addTag("workoutNotifyMorning")
                                .build();
                WorkManager.getInstance(this).enqueue(morningNotifyRequest);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Same calculation for 12:00 with its own tag; it runs the same worker class as the morning
     * request. For example, at 13:15 the delay is 22 h 45 min, which is 1365 minutes.
     */
    public final void scheduleNoonNotify(){
        try {
            Calendar today = Calendar.getInstance();

            today.set(Calendar.HOUR_OF_DAY, 12);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);

            Calendar tomorrow = Calendar.getInstance();
            tomorrow.set(Calendar.HOUR_OF_DAY, 12);
            tomorrow.set(Calendar.MINUTE, 0);
            tomorrow.set(Calendar.SECOND, 0);
            tomorrow.add(Calendar.DATE, 1);

            long noOMinutes;
            if ((today.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0L)
                noOMinutes = (tomorrow.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L;
            else
                noOMinutes = (today.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L;

            noOMinutes = noOMinutes / 60L;
            // Guarded by its own flag, which onCreate resets together with a cancel of this tag.
            if (prefs.getBoolean("workoutNotifNoon", true)) {
                prefs.edit().putBoolean("workoutNotifNoon", false).apply();

                PeriodicWorkRequest noonNotify =
                        new PeriodicWorkRequest.Builder(morningNotify.class, 6L, TimeUnit.HOURS)
                                .setInitialDelay(noOMinutes, TimeUnit.MINUTES)
                                .setConstraints(Constraints.NONE)
                                .addTag("workoutNotifNoon")
                                .build();
                WorkManager.getInstance(this).enqueue(noonNotify);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Same calculation for 18:00, again with the morning worker class and a separate tag. For
     * example, at 17:00 the delay is 60 minutes.
     */
    public final void scheduleEveningNotify(){
        try {
            Calendar today = Calendar.getInstance();

            today.set(Calendar.HOUR_OF_DAY, 18);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);

            Calendar tomorrow = Calendar.getInstance();
            tomorrow.set(Calendar.HOUR_OF_DAY, 18);
            tomorrow.set(Calendar.MINUTE, 0);
            tomorrow.set(Calendar.SECOND, 0);
            tomorrow.add(Calendar.DATE, 1);

            long noOMinutes;
            if ((today.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0L)
                noOMinutes = (tomorrow.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L;
            else
                noOMinutes = (today.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L;

            noOMinutes = noOMinutes / 60L;
            if (prefs.getBoolean("workoutNotifyEve", true)) {
                prefs.edit().putBoolean("workoutNotifyEve", false).apply();

                PeriodicWorkRequest eveningNotify =
                        new PeriodicWorkRequest.Builder(morningNotify.class, 6L, TimeUnit.HOURS)
                                .setInitialDelay(noOMinutes, TimeUnit.MINUTES)
                                .setConstraints(Constraints.NONE)
                                .addTag("workoutNotifyEve")
                                .build();
                WorkManager.getInstance(this).enqueue(eveningNotify);
            }

        }catch (Exception e){
            e.printStackTrace();
        }



    }


    /**
     * Queues a single run of WmPremiumNewNotify at the next 10:00. For example, at 11:00 the delay
     * runs to tomorrow's 10:00, which is 1380 minutes.
     */
    public final void scheduleNewPremiumNotify(){
        Calendar today = Calendar.getInstance();

        today.set(Calendar.HOUR_OF_DAY, 10);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.add(Calendar.DATE, 1);

        Calendar two = Calendar.getInstance();
        if ((today.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0L) {
            two.setTimeInMillis(tomorrow.getTimeInMillis());
        }else {
            two.setTimeInMillis(today.getTimeInMillis());
        }

        long noOMinutes = (two.getTimeInMillis() - Calendar.getInstance().getTimeInMillis())/1000L;

        noOMinutes = noOMinutes / 60L;
        // Nothing shown here sets this flag back to true, so the request is queued only on the
        // first launch that reaches this point.
        if (prefs.getBoolean("newPremiumNotify", true)) {
            prefs.edit().putBoolean("newPremiumNotify", false).apply();

             OneTimeWorkRequest oneTimeNewNotify =
                    new OneTimeWorkRequest.Builder(WmPremiumNewNotify.class)
                            .setInitialDelay(noOMinutes, TimeUnit.MINUTES)
                            .setConstraints(Constraints.NONE)
                            .addTag("newPremiumNotify")
                            .build();
            WorkManager.getInstance(this).enqueue(oneTimeNewNotify);
        }
    }

 /**
  * Queues WmPremiumlNotify to repeat every 3 days, starting after a fixed 2-day delay.
  */
 public final void schedulePremiumEveningNotify(){
        Calendar today = Calendar.getInstance();

        today.set(Calendar.HOUR_OF_DAY, 18);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar two = Calendar.getInstance();
        two.add(Calendar.DATE, 2);

        Calendar three = Calendar.getInstance();
             three.setTimeInMillis(two.getTimeInMillis());
        long noOMinutes = (three.getTimeInMillis() - Calendar.getInstance().getTimeInMillis())/1000L;

        noOMinutes = noOMinutes / 60L;
        // Like the new-premium flag, this one is not reset in the shown code, so the periodic
        // request is queued only once.
        if (prefs.getBoolean("premiumNotifyEvening", true)) {
            prefs.edit().putBoolean("premiumNotifyEvening", false).apply();

            PeriodicWorkRequest premiumNotifyEve =
                    new PeriodicWorkRequest.Builder(WmPremiumlNotify.class, 3L, TimeUnit.DAYS)
                            .setInitialDelay(2L, TimeUnit.DAYS)
                            .setConstraints(Constraints.NONE)
                            .addTag("premiumNotifyEvening")
                            .build();
            WorkManager.getInstance(this).enqueue(premiumNotifyEve);
        }
    }


    @Override
    public void onBackPressed() {
        // From any tab fragment, back returns to the same homeFragment instance and checks
        // trackItem. While homeFragment is shown, back opens the launcher without finishing the
        // activity. In any other state, back does nothing, because super.onBackPressed is never
        // called.
        if (currentFragment == allFragment || currentFragment == trackFragment
                || currentFragment == youFragment || currentFragment == articleFragment
                || currentFragment == dietFragment )
        {
            // initialize
            currentFragment = homeFragment;
            // Sets the ad counter preference to 2 on each return to the home fragment.
            prefs.edit().putInt("adShowCounter", 2).apply();

            // fragment operation - start
            FragmentManager fMan =  getSupportFragmentManager();
            FragmentTransaction fTran = fMan.beginTransaction();
            fTran.replace(
                    R.id.fragment_container,
                    currentFragment);

            fTran.commit();
            // fragment operation - end
            if (isPhone)
                bottomNav.getMenu().findItem(R.id.trackItem).setChecked(true);
            else {
                // The tablet menu allows more than one checked item, so the other tabs are
                // unchecked one by one.
                navView.getMenu().findItem(R.id.trackItem).setChecked(true);
                navView.getMenu().findItem(R.id.youItem).setChecked(false);
                navView.getMenu().findItem(R.id.allItem).setChecked(false);
                // article and diet items may have been removed from the menu
                MenuItem articleMenuItem = navView.getMenu().findItem(R.id.articleItem);
                if (articleMenuItem != null)
                    articleMenuItem.setChecked(false);
                MenuItem dietMenuItem = navView.getMenu().findItem(R.id.dietListFragment);
                if (dietMenuItem != null)
                    dietMenuItem.setChecked(false);
            }
        } else if (currentFragment == homeFragment) {
            // Opening the home screen puts the app in the background; the activity and its
            // fragments remain.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Shows the named section. "Your plan" (the only name used, by the home plan cards) lives on
     * the you tab: a fresh YourFragment replaces the current one and youItem is checked.
     */
    public void changeFragment(String name) {
        // Names other than "Your plan" are ignored, and a null name throws inside the try and is
        // only logged.
        try {
            if (name.equals("Your plan")) {
                youFragment = new YourFragment();
                currentFragment = youFragment;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, youFragment);
                transaction.commit();
                // Only the item is checked, so the listener does not run and the fragment
                // committed above is not replaced again.
                if (isPhone)
                    bottomNav.getMenu().findItem(R.id.youItem).setChecked(true);
                else
                    navView.getMenu().findItem(R.id.youItem).setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The phone bottom-navigation listener as this activity knows it (AdFragmentListenerF names it).
     */
    public static class NavItemSelectListener extends walking.workout.weightloss.NavItemSelectListener {
        public NavItemSelectListener(SecondActivity activity) {
            super(activity);
        }
    }

    /**
     * Holds the activity for AdFragmentListenerG, which shows currentFragment once an ad closes.
     */
    public static class FragmentAdHandler {
        public final SecondActivity activity;

        public FragmentAdHandler(SecondActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Reports a connection only when the active network exists and is connected. If the check
     * throws, it returns true, so callers then act as if online.
     */
    public boolean isOnline(Context context) {

        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }



    /**
     * The assistant screen is shown only after more than 3 counted launches, for English, when
     * "showAssistant" is true, and then on one launch in three (nextInt(3) == 1).
     */
    public void maybeShowAssistant(){
        try {
            if (prefs.getInt("appOpenedtime", 0) > 3) {
                if ((prefs.getString("lang", "en")).equals("en")) {
                    if (prefs.getBoolean("showAssistant", false)) {
                        if (new Random().nextInt(3) == 1) {
                            try {
                                Intent intent = new Intent(SecondActivity.this, MainActivity.class);
                                intent.putExtra("fromCardView", "fromRemyAssistant");
                                startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Normalizes both hosts to one form, takes an optional title from the link, and then
     * dispatches on the first matching path. The explicit throws and any other error end in the
     * outer catch, so a bad link is only logged. A link on the host whose path is not listed, or a
     * link on another host, goes to openExternalUrl.
     */
    public void handleCookbookLink(String firebaseLink, String title,Context mContext) {
        try {
            // The custom scheme is rewritten to the host form so it takes the same paths;
            // openExternalUrl refuses that scheme anyway.
            if (firebaseLink.contains("cookbook://app")) {
                firebaseLink = firebaseLink.replace("cookbook://app", "links.example");
            }
            // The promo dialog hands links on the deeplink.example host; they take the same paths.
            firebaseLink = firebaseLink.replace("deeplink.example", "links.example");
            String cTitle = title;
            try {
                // Everything after the first "catdisplayname=" is URL-decoded and used as the
                // title. For example, "...catdisplayname=Low%20Carb" gives "Low Carb".
                if (firebaseLink.contains("catdisplayname=")) {
                    String[] arr = firebaseLink.split("catdisplayname=");
                    cTitle = URLDecoder.decode(arr[1]);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (firebaseLink.contains("links.example")) {
                if (firebaseLink.contains("links.example/referralurl/")) {
                    // The link is split on the pattern, and the second piece is used as the web
                    // page URL.
                    String[] arr = UrlPatterns.referralUrlPattern.split(firebaseLink);
                    if (arr != null && arr.length > 1) {
                        String url=arr[1];
                        Intent intent=new Intent(mContext,MainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", url);
                        try {
                            args.putString("title", mContext.getString(R.string.referFriendsTitle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // "#noparams" anywhere in the target turns the params flag off for the web
                        // view.
                        args.putBoolean("params", !arr[1].contains("#noparams"));
                        args.putBoolean("referal", true);
                        // This put replaces the referFriendsTitle value stored just above, so
                        // MainActivity receives the link title, or an empty string when there is
                        // none.
                        args.putString("title", (cTitle == null || cTitle.isEmpty()) ? "" : cTitle);
                        intent.putExtra("args", args);
                        mContext.startActivity(intent);
                    } else {
                        throw new Exception();
                    }
                } else if (firebaseLink.contains("links.example/share/")) {
                    String[] arr = UrlPatterns.sharePattern.split(firebaseLink);
                    if (arr != null && arr.length > 1) {
                        // The first path segment is the app name and the rest is the content. For
                        // example, "abc/def/ghi" passes "abc" and "def/ghi". With no slash,
                        // nothing happens and no exception is raised.
                        String[] arrp = arr[1].split("/");
                        if (arrp != null && arrp.length > 1) {

                            ArticleRead.shareByAppName(mContext, arrp[0], arr[1].substring(arrp[0].length() + 1));
                        }
                    } else {
                        throw new Exception();
                    }
                } else if (firebaseLink.contains("links.example/buypremium") || firebaseLink.contains("links.example/premium")) {
                    try {
                        // Records where the purchase started before opening MainActivity with the
                        // card extra.
                        prefs.edit().putString("PremiumBuyFrom", "PremiumBuyFromSecondActivity").apply();
                        Intent intent = new Intent(SecondActivity.this, MainActivity.class);
                        intent.putExtra("fromCardView", "fromCardView");

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (firebaseLink.contains("links.example/openurl/")) {
                    String[] arr = UrlPatterns.openUrlPattern.split(firebaseLink);
                    if (arr != null && arr.length > 1) {
                        String url=arr[1];
                        Intent intent=new Intent(mContext,MainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", url);
                        args.putBoolean("params", !arr[1].contains("#noparams"));
                        args.putString("title", (cTitle == null || cTitle.isEmpty()) ? "" : cTitle);
                        intent.putExtra("args", args);
                        mContext.startActivity(intent);
                     } else {
                        throw new Exception();
                    }
                } else if (firebaseLink.contains("links.example/openurl2/")) {
                    String[] arr = UrlPatterns.openUrl2Pattern.split(firebaseLink);
                    if (arr != null && arr.length > 1) {
                        String url=arr[1];
                        Intent intent=new Intent(mContext,MainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", url);
                        args.putBoolean("params", !arr[1].contains("#noparams"));
                        args.putString("title", (cTitle == null || cTitle.isEmpty()) ? "" : cTitle);
                        intent.putExtra("args", args);
                        mContext.startActivity(intent);
                     } else {
                        throw new Exception();
                    }
                } else if (firebaseLink.contains("links.example/openurlexternally/")) {
                    String[] arr = UrlPatterns.openUrlExternallyPattern.split(firebaseLink);
                    if (arr != null && arr.length > 1) {
                        String url=arr[1];
                        openExternalUrl(url);
                    } else {
                        throw new Exception();
                    }
                } else if (firebaseLink.contains("links.example/review")) {
                    Intent myAppLinkToMarket;
                    try {
                        // The toast is shown before the store is opened; if no app handles the
                        // store link, the exception is ignored and only the toast remains.
                        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                        myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        Toast.makeText(mContext, mContext.getString(R.string.review_on_play), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        mContext.startActivity(myAppLinkToMarket);
                    } catch (Exception e) {
                        // no store app to open the link
                    }

                } else if (firebaseLink.contains("links.example/feedback")) {

                    // The feedback web view gets an empty URL and the feedback flag set instead of
                    // a target.
                    Intent intent=new Intent(mContext,MainActivity.class);
                    intent.putExtra("fragment", "webview");
                    Bundle args = new Bundle();
                    args.putBoolean("feedback", true);
                    args.putString("url", "");
                    args.putString("title", "Feedback");
                    intent.putExtra("args", args);
                    mContext.startActivity(intent);

                } else if (firebaseLink.contains("links.example/goback")) {
                    // Only an Activity context can go back; any other context throws a
                    // ClassCastException, which is logged.
                    try {
                        ((Activity) mContext).onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A link on the host with an unlisted path is opened outside the app as it
                    // stands, after the host rewrite.
                    openExternalUrl(firebaseLink);
                }
            } else {
                openExternalUrl(firebaseLink);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the link with ACTION_VIEW in a new task. Links with the custom scheme are dropped, and
     * a missing handler is only logged.
     */
    public void openExternalUrl(String firebaseLink) {
        try {
            if (firebaseLink.contains("cookbook://app")) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(firebaseLink));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An inner class, so it reads prefs and queryBuilder from this activity. doInBackground only
     * builds the URL. onPostExecute runs on the main thread and hands the asynchronous Ion request
     * to SplashResponseCallback together with this task.
     */
    public class SplashFetchTask extends AsyncTask<Void, Void, Void> {

        public String requestUrl;

        public String langParam = "";
        public String countryParam = "";
        public String deviceParam = "";
        public String versionParam = "";
        public String userParam = "";
        public String tokenParam = "";
        public Boolean firstLaunch=false;
        public SecondActivity activity = SecondActivity.this;


        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Void[] params) {



            try {

                // The URL is the base address plus the shared query string from AppSettings plus
                // "&apppage=home"; an exception here is swallowed and leaves requestUrl unset.
                requestUrl = "https://api.example/splash.php" + queryBuilder.getQueryUrl();
                requestUrl=requestUrl+"&apppage=home";
                // The first-launch flag is cleared as soon as the URL is built, before any request
                // is sent, so "&pass=1" goes out at most once even if that request fails.
                if (prefs.getBoolean("firstAppLaunch",true)){
                    requestUrl=requestUrl+"&pass=1";
                    prefs.edit().putBoolean("firstAppLaunch",false).apply();
                }
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        public void onPostExecute(Void feed) {

            try {
               // log the request url
                Log.d("fajtur", requestUrl);
                LoadBuilder<Builders.Any.B> ion = Ion.with(getApplicationContext());
                Builders.Any.B req = ion.load(requestUrl);
                // 60000 ms is a 60-second timeout.
                req.setTimeout(60000);
                req.setHeader("bolton", getString(R.string.colour));

                Future<JsonObject> request = req.asJsonObject();
                // The callback runs when the JSON arrives or the request fails; this method
                // returns right away.
                request.setCallback(new SplashResponseCallback(this));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }



    }
    /**
     * Reads the whole raw resource as UTF-8 in 1024-character chunks and stores the text under
     * both "jsonval" and the package-specific key. A read error is logged, and whatever was read
     * before it is still stored.
     */
    public void cacheJsonFromRaw(){
        try {
            Resources resources=getResources();
            int resId =R.raw.walking_data;
            InputStream inputStream=resources.openRawResource(resId);
            Writer writer=new StringWriter();
            char[] buffer =new char[1024];
            try {
                Reader reader =new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                int n;
                while ((n=reader.read(buffer)) !=-1){
                    writer.write(buffer,0,n);
                }
            }catch (IOException e){
                e.printStackTrace();
            }finally {
                try {
                    // The input stream is closed in finally, whether the read succeeds or fails.
                    inputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            String jsVal=writer.toString();
            prefs.edit().putString("jsonval", ""+jsVal).apply();
            prefs.edit().putString("jsonval_"+getPackageName(), ""+jsVal).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        // This runs only for configuration changes the activity is declared to handle itself. It
        // re-inflates the layout and re-reads is_phone so the matching resource qualifier applies.
        super.onConfigurationChanged(newConfiguration);
        // Load layout based on current configuration
        try {
            setContentView(R.layout.activity_second);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
       try {
           // Set here; no code in this class reads it or sets it back to false.
           paused=true;
       }catch (Exception e){
           e.printStackTrace();
       }
        try {
            // Dismisses a dialog that is still showing when the activity is paused.
            if (dialog !=null && dialog.isShowing()){
                dialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-reads is_phone on every resume, since resource qualifiers can change while the
            // activity is in the background.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}

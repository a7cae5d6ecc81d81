/*
 * Routes link clicks from the home WebView. URLs under the links host act as app commands that log
 * an analytics event and may start a native screen, and any other URL is loaded back into the same
 * view. shouldOverrideUrlLoading first blocks URLs that are neither commands nor assets when
 * isOnline reports no connection. It then tests the URL against each command prefix in order with
 * contains, so the first match wins. The constructor's context, activity, preferences, settings
 * and app name are shared by the branches, and every branch returns true, so the WebView never
 * navigates on its own.
 */
package webview;

import app.article.AppSettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import deeplink.UrlPatterns;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;
import walking.workout.weightloss.SplashScreen;
import walking.workout.weightloss.community.CMainActivity;

public class HomeWebViewClient extends WebViewClient {
    public Context context ;
    public SharedPreferences prefs ;
    public Activity activity ;
    /**
     * Supplies the query string appended to the video player URL in the videoCategory branch.
     */
    public AppSettings params;
    public String appName;
    public HomeWebViewClient(Context con, Activity activit , SharedPreferences prefs, AppSettings params1, String appName1) {
        context = con ;
        activity = activit ;
        try{
            this.prefs = prefs;
        }catch (Exception e){
            e.printStackTrace();
        }
        params = params1;
        appName = appName1;
    }
    /**
     * Reports whether the active network is connected. If the connectivity lookup throws, it
     * answers true, so a failed check never triggers the offline snackbar.
     */
    public final boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
        return false;
    }
    /**
     * Returns true for every URL, including on failure, so what gets shown is always decided here.
     * The branches are tested in order and the first contains match handles the click.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Bundle bundle;

        try {
            // Logs the decoded URL only. A malformed percent escape makes decode throw, which is
            // caught here so the click is still routed.
            Log.d("itcamehere","Clicked url : "+ URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
        }catch (Exception e){
            Log.d("itcamehere","Clicked error : " + e.getMessage());
        }
        try {
            // links under this host are app commands handled natively and need no connection
            if(!url.contains("http://links.example/") && !url.contains("file:///android_asset/") && !isOnline()){
                try {
                    // Offline clicks on ordinary web URLs show a snackbar and are consumed, so the
                    // WebView does not try to load them.
                    final Snackbar snackbar = Snackbar.make(view, "Please check your interner connection!", Snackbar.LENGTH_LONG);
                    snackbar.show();
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                    return true;
                }
            }
            if(url.contains("http://links.example/sharetheapp")){
                try {
                    bundle = new Bundle();
                    // The analytics language tag comes from the key languageset in the preferences
                    // file named after the package, defaulting to en. Every branch below builds
                    // its event bundle the same way.
                    bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(context).logEvent("shareappfromcommunity", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    Intent AppToShare = new Intent(android.content.Intent.ACTION_SEND);
                    AppToShare.setType("text/plain");
                    String sub = "Enjoy this awesome app";
                    AppToShare.putExtra(Intent.EXTRA_SUBJECT, sub);
                    // The shared text is the store listing URL built from the host activity's
                    // package name, and the chooser lets the user pick the receiving app.
                    String app_link = "https://play.google.com/store/apps/details?id="+activity.getPackageName();
                    AppToShare.putExtra(Intent.EXTRA_TEXT, app_link);
                    context.startActivity(Intent.createChooser(AppToShare, "Enjoy this awesome app"));
                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            } else if(url.contains("http://links.example/videoCategory")){
                try {
                    bundle = new Bundle();
                    bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(context).logEvent("categoryOpen", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // The text after the first "videoCategory/" is decoded and passed on, encoded
                    // again, as lurl. For example, ".../videoCategory/a%2Fb" gives lurl=a%2Fb. If nothing follows
                    // the marker, no activity starts, but the click is still consumed.
                    String[] parts = url.split("videoCategory/");
                    if (parts.length > 1) {
                        Log.d("itcamehere", "item: " + URLDecoder.decode(parts[1], StandardCharsets.UTF_8.name()));
                        String url12 = "http://recipes.example/openurl2/file:///android_asset/newplayer/playUnified.html?lurl=" + URLEncoder.encode(URLDecoder.decode(parts[1], StandardCharsets.UTF_8.name()), StandardCharsets.UTF_8.name());
                        // The settings query string, the fixed player flags and appName are
                        // appended in this order after the encoded lurl value, so params and
                        // appName must be set when the client is built.
                        url12 = url12 + params.getQueryParams();

                        url12 = url12 + "&rstream&videos&backstack=true";
                        url12 = url12 + "&appname="+appName;
                        url12 = url12 + "&fromVideoPlan";
                        // The app name is saved under currentAppName in the prefs.xml preferences
                        // before the player activity starts, using apply so the write does not
                        // block the click.
                        context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("currentAppName", appName).apply();
                        Log.d("newhomeopen", "url: " + url12);
                        // CMainActivity receives the assembled URL as deeplinkURL, with the
                        // boolean extras secondmainactivity and cVideoPlayer set to true.
                        Intent intent = new Intent(context, CMainActivity.class);
                        intent.putExtra("deeplinkURL", url12);
                        intent.putExtra("secondmainactivity", true);
                        intent.putExtra("cVideoPlayer", true);
                        context.startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            } else if(url.contains("http://links.example/learnVideos")){
                String[] parts = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("links.example/learnVideos/");
                try {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    // For this command only an analytics event is logged, and no screen is opened.
                    FirebaseAnalytics.getInstance(context).logEvent("openVideofromcommunity", bundle1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            } else if(url.contains("http://links.example/premiumlearn")){
                try {
                    // The PremiumBuyFrom value written here differs from the one in the plain
                    // premium branch below, which is why this test must come first: contains on
                    // the premium prefix also matches every premiumlearn URL.
                    prefs.edit().putString("PremiumBuyFrom", "PremiumBuyFromCommunity").apply();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(context).logEvent("premiumfromcommunity", bundle1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    // MainActivity is opened with the fromCardView extra; the premium branch below
                    // starts it the same way and differs only in the saved PremiumBuyFrom value
                    // and the event name.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            } else if(url.contains("http://links.example/premium")){
                try {
                    // Reached only for premium URLs that did not match the premiumlearn test
                    // above.
                    prefs.edit().putString("PremiumBuyFrom", "PremiumBuyFromVideoHome").apply();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(context).logEvent("premiumfromHome", bundle1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }else if(url.contains("http://links.example/categoryFromSearch")){

                try{
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(context).logEvent("categoryFromSearch", bundle1);
                }catch (Exception e){
                    e.printStackTrace();
                }

                String parts = null;
                try {
                    // Takes the text after the first categoryFromSearch/ marker, URL-decodes it
                    // and parses it as a JSON array, reading name and img from each object. A
                    // missing marker throws ArrayIndexOutOfBoundsException, caught below, and a
                    // missing field only skips that entry.
                    parts = url.split("categoryFromSearch/")[1];
                    try {
                        JSONArray jsonLearnTable = new JSONArray( URLDecoder.decode( parts, "UTF-8") );
                        for(int i = 0; i < jsonLearnTable.length(); i++){
                            JSONObject o = jsonLearnTable.getJSONObject(i);
                            try{
                                String name = o.getString("name");
                                try{
                                    String img = o.getString("img");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }  else if(url.contains("http://links.example/privacy")){
                try {
                    // Starts PrivacyAndTerms with the extra privacy. The event is logged only
                    // after startActivity succeeds, because it sits inside the same try.
                    Intent privacy = new Intent(context, PrivacyAndTerms.class);
                    privacy.putExtra("privacy", "privacy");
                    context.startActivity(privacy);
                    try {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("onboardingPrivacyClicked", bundle1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }  else if(url.contains("http://links.example/terms")){
                try {
                    // Same as the privacy branch, but the extra passed is termsofuse.
                    Intent terms = new Intent(context, PrivacyAndTerms.class);
                    terms.putExtra("termsofuse", "termsofuse");
                    context.startActivity(terms);
                    try {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("onboardingTermsClicked", bundle1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }
            else if(url.contains("http://links.example/skip")){
                try {
                    try {
                        // premiumapp is rebuilt from the three purchase flags: it is true if any
                        // of purchased, monthlySubscribed or sixMonthSubscribed is set and false
                        // otherwise. For example, monthlySubscribed alone gives true.
                        if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)) {
                            prefs.edit().putBoolean("premiumapp", true).apply();
                        } else {
                            prefs.edit().putBoolean("premiumapp", false).apply();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    Log.d("itcamehere","skip " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                    // appOpened is set before SplashScreen starts. CLEAR_TOP with NEW_TASK clears
                    // activities above an existing SplashScreen in its task, and finishing the
                    // activity removes the WebView host.
                    prefs.edit().putBoolean("appOpened", true).apply();
                    Intent intent = new Intent(context, SplashScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The skip event is logged even if the navigation above threw, because it has its
                // own try after that block.
                try {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(context).logEvent("onboardingSkipClicked", bundle1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }   else if(UrlPatterns.isSkipLink(url)){
                try {
                    if(prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)){
                        prefs.edit().putBoolean("premiumapp", true).apply();
                    }
                    else{
                        prefs.edit().putBoolean("premiumapp", false).apply();
                    }
                }catch (Exception e2){
                    e2.printStackTrace();
                }
                prefs.edit().putBoolean("appOpened", true).apply();
                Intent intent = new Intent(context, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                activity.finish();
                try {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(context).logEvent("onboardingSkipClicked", bundle1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }else {
                // otherwise load it in this WebView
                view.loadUrl(url);
                return true;
            }
        }catch (Exception e){
            // Any exception from the routing, including a decode failure in the learnVideos
            // branch, still consumes the click.
            e.printStackTrace();
            return true;
        }
    }
}

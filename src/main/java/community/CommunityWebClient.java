/*
 * Takes over every navigation inside the community WebView and maps each link pattern to an app
 * action. The actions are sharing the app, opening settings, playing a video from a JSON list
 * carried in the link, starting the premium flow, refreshing the login header, showing privacy or
 * terms, and leaving onboarding through the splash screen. Links outside the app-link host and the
 * bundled assets are blocked with a Snackbar while offline. Most branches log an analytics event
 * tagged with the stored language code. shouldOverrideUrlLoading returns true on every path, so
 * the WebView never navigates on its own; links that match no pattern are loaded into the same
 * view explicitly.
 */
package community;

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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import deeplink.UrlPatterns;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;
import walking.workout.weightloss.SplashScreen;
import walking.workout.weightloss.community.CMainActivity;
import walking.workout.weightloss.settings.SettingsActivity;

public class CommunityWebClient extends WebViewClient {

    public Context context;
    /**
     * The package-named preferences file from the fragment; the skip branches read purchase flags
     * from it and write premiumapp and appOpened to it.
     */
    public SharedPreferences prefs;
    public Activity activity;
    /**
     * Supplies the query string appended to the video player URL.
     */
    public AppSettings appInfo;
    /**
     * Rebuilt on each learnVideos link, with one VideoTags per JSON entry in array order.
     */
    public ArrayList<VideoTags> videos; //videos parsed from the last learnVideos link

    public CommunityWebClient(Context context,Activity activity,SharedPreferences prefs,AppSettings appInfo){
        this.context=context;

        this.activity=activity;

        this.appInfo = appInfo;
        try{
            this.prefs=prefs;

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns true only when there is an active network and it is connected. If the lookup throws,
     * it returns true, so the link goes ahead rather than being blocked.
     */
    public final boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        try{
            // The URL is decoded here only for the log; if decoding fails, the error is logged and
            // the raw URL is used below unchanged.
            Log.d("itcamehere","Clicked url : "+java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
        }catch (Exception e){
            Log.d("itcamehere","Clicked error : "+e.getMessage());
        }
        try{
            // Links to the app-link host and to bundled assets skip the connectivity check, so
            // in-app actions work offline. All the checks below are substring matches tried in
            // order, and the first match wins.
            if(url.contains("http://applinks.example/")||url.contains("file:///android_asset/")) {
                //do nothing
            }else{
                //check if internet connected
                if(!isNetworkAvailable()){
                    Snackbar.make(view, "Please check your interner connection!", Snackbar.LENGTH_LONG).show();
                    return true;
                }
            }
            //this is share the app button pressed from communityPage
            if(url.contains("http://applinks.example/sharetheapp")){
                try{
                    Bundle params = new Bundle();
                    SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    String language = pref.getString("languageset", "en");
                    params.putString("language",language);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    mFirebaseAnalytics.logEvent("shareappfromcommunity", params);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    // The shared text is the Play Store listing URL built from the activity's
                    // package name.
                    String sAux = "https://play.google.com/store/apps/details?id="+activity.getPackageName();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);

                    // A chooser is shown so the user picks the app that receives the text.
                    context.startActivity(Intent.createChooser(sendIntent, "Enjoy this awesome app"));
                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }//if community url setttings opened
            else if(url.contains("videoportal.example/settings")){
                try{
                    Bundle params = new Bundle();
                    SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    String language = pref.getString("languageset", "en");
                    params.putString("language",language);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    mFirebaseAnalytics.logEvent("settingsclicked", params);
                }catch (Exception e){
                    e.printStackTrace();
                }


                Intent intent = new Intent(context, SettingsActivity.class);

                context.startActivity(intent);

                return true;
            }else if(url.contains("videoportal.example/fbSignup") || url.contains("videoportal.example/googleSignup")){

                // Sign-up links are consumed without doing anything, so the page stays where it
                // is.
                return  true;
            }
            //This is when a video is clicked in the community page
            else if(url.contains("http://applinks.example/learnVideos")){
                // The URL is decoded first so the JSON is readable, then split at the learnVideos
                // marker. For ".../learnVideos/[{"id":"x"}]", media[1] is "[{"id":"x"}]". A blank
                // or whitespace-only payload opens nothing but is still consumed.
                String[] media=(java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name())).split("applinks.example/learnVideos/");
                //send log to firebase
                try{
                    Bundle params = new Bundle();
                    SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    String language = pref.getString("languageset", "en");
                    params.putString("language",language);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    mFirebaseAnalytics.logEvent("openVideofromcommunity", params);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(media[1]==null||media[1].trim().equals("")){}else
                {
                    try {
                        videos = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(media[1]);
                        //get the variables in responses
                        String mainVideo="",playable="",highthumb="",lowthumb="";
                        String channelname="";
                        for(int i = 0; i < jsonArray.length(); i++){
                            VideoTags tags = new VideoTags();
                            // Reset for each entry, so a missing key gives "" rather than the
                            // previous entry's value.
                            mainVideo="";playable="";highthumb="";lowthumb="";channelname="";
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            if (jsonObject.has("id")){
                                mainVideo = jsonObject.getString("id");
                            }

                            if(jsonObject.has("title")){
                                playable = jsonObject.getString("title");
                            }

                            if(jsonObject.has("channelname")){
                                channelname = jsonObject.getString("channelname");
                            }

                            if(jsonObject.has("high thumbnail")){
                                highthumb = jsonObject.getString("high thumbnail");
                            }

                            if(jsonObject.has("low thumbnail")){
                                lowthumb = jsonObject.getString("low thumbnail");
                            }
                            JSONArray ytags = null;
                            if (jsonObject.has("tags")){
                                ytags = jsonObject.getJSONArray("tags");
                            }
                            if(ytags != null){
                                tags.addTags(ytags);
                            }
                            videos.add(tags);
                        }

                        // After the loop these variables hold the last entry's values, so with two
                        // entries the second one plays, while videos keeps the tags of both. Each
                        // value is URL-encoded so spaces and ampersands in titles cannot break the
                        // query.
                        String url7 = "http://recipes.example/openurl2/file:///android_asset/newplayer/playUnified.html?ycode=" + URLEncoder.encode(mainVideo, "UTF-8") + "&ytitle=" + URLEncoder.encode(playable, "UTF-8") + "&ypub=" + URLEncoder.encode(channelname,"UTF-8");

                        // The AppSettings query string is appended right after the ypub value,
                        // followed by the bare flags rstream and videos and then backstack=true.
                        String fullUrl=url7+appInfo.getQueryParams()+"&rstream&videos&backstack=true";


                        // CMainActivity receives the player URL under "deeplinkURL" together with
                        // two boolean flags.
                        Intent intent = new Intent(context, CMainActivity.class);
                        intent.putExtra("deeplinkURL",fullUrl);
                        intent.putExtra("secondmainactivity",true);
                        intent.putExtra("cVideoPlayer",true);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }else if(url.contains("http://applinks.example/premiumlearn")){
                //log premium from community into firebase and set sharedprefs premimumbuylocationvalue
                try {
                    // The purchase origin goes to a separate preferences file, "prefs.xml", not to
                    // the package-named file held in prefs.
                    SharedPreferences prefs = context.getSharedPreferences(
                            "prefs.xml", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("PremiumBuyFrom", "PremiumBuyFromCWebClient");
                    editor.apply();
                    Bundle params = new Bundle();
                    SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    String language = pref.getString("languageset", "en");
                    params.putString("language",language);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    mFirebaseAnalytics.logEvent("premiumfromcommunity", params);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // MainActivity is started with the fromCardView extra.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }else if(url.contains("communityRefresh")) {
                try {
                    // evaluateJavascript is posted to the view's message queue and calls the
                    // page's setupLoginHeader(2). If posting throws, control falls through to the
                    // final return true.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("itcamehere","here ");
                            view.evaluateJavascript("javascript:setupLoginHeader(2);", null);

                        }
                    });
                    return true;
                } catch (Exception e) {
                    Log.d("itcamehere","error : "+e.getMessage());
                    e.printStackTrace();
                }
            }else if(url.contains("http://applinks.example/privacy")){

                try {
                    // PrivacyAndTerms tells the pages apart by which extra key is present. The
                    // event is logged only after startActivity succeeds, because both share the
                    // same try block.
                    Intent intent = new Intent(context, PrivacyAndTerms.class);
                    intent.putExtra("privacy","privacy");
                    context.startActivity(intent);
                    try {
                        Bundle params = new Bundle();
                        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        String language = pref.getString("languageset", "en");
                        params.putString("language", language);
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        mFirebaseAnalytics.logEvent("onboardingPrivacyClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }else if(url.contains("http://applinks.example/terms")){

                try {
                    // Same flow as the privacy branch, but with the termsofuse extra key and the
                    // terms event.
                    Intent intent = new Intent(context, PrivacyAndTerms.class);
                    intent.putExtra("termsofuse","termsofuse");
                    context.startActivity(intent);
                    try {
                        Bundle params = new Bundle();
                        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        String language = pref.getString("languageset", "en");
                        params.putString("language", language);
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        mFirebaseAnalytics.logEvent("onboardingTermsClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            else if(url.contains("http://applinks.example/skip")){
                try{
                    //check if purchased and subscribed then set prefvalue true else set false
                    if(prefs.getBoolean("purchased",false)||prefs.getBoolean("monthlySubscribed",false)||prefs.getBoolean("sixMonthSubscribed",false)){
                        prefs.edit().putBoolean("premiumapp", true).apply();
                    }else{
                        prefs.edit().putBoolean("premiumapp", false).apply();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {

                    Log.d("itcamehere", "skip "+java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                    // appOpened is set before the splash screen restarts, marking onboarding as
                    // done.
                    prefs.edit().putBoolean("appOpened", true).apply();

                    Intent i = new Intent(context, SplashScreen.class);
                    // CLEAR_TOP and NEW_TASK, together with finishing this activity, mean that
                    // going back does not return to the onboarding page.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    activity.finish();

                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    Bundle params = new Bundle();
                    SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    String language = pref.getString("languageset", "en");
                    params.putString("language",language);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    mFirebaseAnalytics.logEvent("onboardingSkipClicked", params);
                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }else if(UrlPatterns.isSkipLink(url)){
                try{
                    //check if purchased and subscribed then set prefvalue true else set false
                    if(prefs.getBoolean("purchased",false)||prefs.getBoolean("monthlySubscribed",false)||prefs.getBoolean("sixMonthSubscribed",false)){
                        prefs.edit().putBoolean("premiumapp", true).apply();
                    }else{
                        prefs.edit().putBoolean("premiumapp", false).apply();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                prefs.edit().putBoolean("appOpened", true).apply();

                Intent i = new Intent(context, SplashScreen.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                activity.finish();
                try{
                    Bundle params = new Bundle();
                    SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    String language = pref.getString("languageset", "en");
                    params.putString("language",language);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    mFirebaseAnalytics.logEvent("onboardingSkipClicked", params);
                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }else {
                // Any other link is loaded into this same WebView, so navigation stays inside the
                // app.
                view.loadUrl(url);
                return true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }
}

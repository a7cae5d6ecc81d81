/*
 * Intercepts every navigation in the WebView and turns in-app links into native actions. These
 * actions are sharing the app, opening MainActivity with a workout code or on its premium card,
 * opening the privacy or terms screen, or leaving onboarding through SplashScreen after recording
 * purchase state. Matching is by substring in a fixed order, so a longer prefix must be tested
 * before any shorter prefix it contains. Most branches log an analytics event tagged with the
 * stored language. URLs that match nothing load into the same WebView, and the method reports
 * every URL as handled.
 */
package zenrevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.workout.weightloss.R;

import logging.ErrorLogger;

import deeplink.UrlPatterns;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;
import walking.workout.weightloss.SplashScreen;

public class HomeUrlClient extends WebViewClient {

    /**
     * Preference file named after the package, read and written by the skip branches. It stays
     * null if the constructor's lookup fails.
     */
    public SharedPreferences prefs;
    public Context context;
    public Activity mActivity;

    /**
     * The caller passes the same activity for both arguments. context is used for intents and
     * preferences; mActivity is used for the package name and for finish.
     */
    public HomeUrlClient(Context mContext, Activity mActivity) {
        context = mContext;
        this.mActivity = mActivity;
        try {
            prefs = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isNetworkConnected() {
        // Starts as true, so if the connectivity lookup throws, the link is treated as reachable.
        boolean isConnected = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if ((cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isConnected()) {

                isConnected = true;
            } else {
                isConnected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;

    }

    /**
     * Tests the URL against each in-app prefix in turn with contains, so a prefix may appear
     * anywhere in the URL and the first match wins.
     */
    @SuppressWarnings("StringConcatenationMissingWhitespace")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Decoding here serves only the log line. A malformed escape sequence is reported
            // through ErrorLogger, and handling goes on with the raw URL.
            Log.d("itcamehere", "Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("Clicked error : "), "itcamehere");
        }

        try {
            try {
                // When offline, only links outside the in-app prefix and the bundled asset path
                // are blocked. In-app links go on to the native branches below without any network
                // check.
                if (!url.contains("http://webapp.example/") && !url.contains("file:///android_asset/") && !isNetworkConnected()) {
                    Snackbar.make(view, "Please check your interner connection!", Snackbar.LENGTH_LONG).show();
                    return true;
                }

                if (url.contains("http://webapp.example/sharetheapp")) {

                    // action share
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("shareappfromcommunity", bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Shares a plain-text store link built from the activity's package name,
                        // through a chooser so the user picks the target app.
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName());
                        Intent chooser = Intent.createChooser(shareIntent, "Enjoy this awesome app");
                        context.startActivity(chooser);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                    return true;
                }

                // The category segment is decoded only for logging. No screen is opened, and the
                // WebView stays where it is because the link is consumed.
                if (url.contains("http://webapp.example/videoCategory")) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("categoryOpen", bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        // For a link ending in videoCategory/abs, the split gives two parts, the
                        // second being abs. With nothing after the marker, split drops the
                        // trailing empty string, leaving a length of 1.
                        String[] itemurl = url.split("videoCategory/");
                        if (itemurl.length > 1) {
                            Log.d("itcamehere", "item: " + URLDecoder.decode(itemurl[1], StandardCharsets.UTF_8.name()));

                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                    return true;
                }
                if (url.contains("http://webapp.example/workoutCategory")) {


                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("workoutCategoryOpen", bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        // Everything after workoutCategory/ is the item, and a missing item falls
                        // to the try-again toast. If the decoded item carries &superCategory=,
                        // only the text before it becomes recipe_code. For example,
                        // legs%26superCategory%3Dfull decodes to legs&superCategory=full and sends
                        // legs.
                        String[] itemurl = url.split("workoutCategory/");
                        if (itemurl.length > 1) {
                            Log.d("itcamehere", "item: " + URLDecoder.decode(itemurl[1], StandardCharsets.UTF_8.name()));

                            if (URLDecoder.decode(itemurl[1], StandardCharsets.UTF_8.name()).contains("&superCategory")) {
                                String[] parsedUrl = URLDecoder.decode(itemurl[1], StandardCharsets.UTF_8.name()).split("&superCategory=");
                                if (parsedUrl[0] != null) {

                                    // The part before the marker is already decoded and is used
                                    // here and at recipe_code as it is.
                                    Log.d("itcamehere", "superCategory: " + parsedUrl[0]);
                                    try {
                                        // MainActivity opens with fromRecipe true and ItemPremium
                                        // false. If the launch throws, the try-again toast is
                                        // shown instead.
                                        Intent intent = new Intent(context, MainActivity.class);
                                        intent.putExtra("fromRecipe", true);
                                        intent.putExtra("ItemPremium", false);
                                        intent.putExtra("recipe_code", parsedUrl[0]);
                                        context.startActivity(intent);
                                    } catch (Exception e) {

                                        Toast.makeText(context, context.getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();

                                    }

                                } else {

                                    Toast.makeText(context, context.getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                                    return true;

                                }
                            } else {
                                // Without the marker, the whole decoded item is passed as
                                // recipe_code.
                                try {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.putExtra("fromRecipe", true);
                                    intent.putExtra("ItemPremium", false);
                                    intent.putExtra("recipe_code", URLDecoder.decode(itemurl[1], StandardCharsets.UTF_8.name()));
                                    context.startActivity(intent);
                                } catch (Exception e) {

                                    Toast.makeText(context, context.getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();

                                }
                            }

                        } else {

                            Toast.makeText(context, context.getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();


                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                    }


                    return true;
                }
                if (url.contains("http://webapp.example/learnVideos")) {
                    // Only the analytics event is sent. The link is consumed without opening
                    // anything.
                    String[] itemurl = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("webapp.example/learnVideos/");
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("openVideofromcommunity", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
                // This check must stay ahead of the plain premium link. A premiumlearn URL also
                // contains the shorter premium prefix and would otherwise log premiumfromHome.
                if (url.contains("http://webapp.example/premiumlearn")) {

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("premiumfromcommunity", bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("fromCardView", "fromCardView");
                        context.startActivity(intent);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                    return true;
                }

                // Opens the same premium card screen as premiumlearn; only the event name differs.
                if (url.contains("http://webapp.example/premium")) {

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("premiumfromHome", bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("fromCardView", "fromCardView");
                        context.startActivity(intent);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                    return true;
                }
                if (url.contains("http://webapp.example/categoryFromSearch")) {

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("categoryFromSearch", bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        // If the marker is absent, index 1 is out of range and the exception is
                        // caught below. The decoded payload must parse as a JSON array; each
                        // entry's name and img are read in turn, and a bad entry is printed and
                        // skipped.
                        String part = url.split("categoryFromSearch/")[1];
                        JSONArray alarrSearchResult = new JSONArray(URLDecoder.decode(part, "UTF-8"));
                        String itemname = "";

                        for (int i = 0; i < alarrSearchResult.length(); i++) {
                            JSONObject obj = alarrSearchResult.getJSONObject(i);
                            try {
                                itemname = obj.getString("name");
                                try {
                                    String itemImage = obj.getString("img");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                    return true;
                }
                if (url.contains("http://webapp.example/privacy")) {

                    // Returns from inside the try once the screen has started. The trailing return
                    // runs only when starting the activity throws, in which case no analytics
                    // event is logged.
                    try {
                        Intent intent = new Intent(context, PrivacyAndTerms.class);
                        intent.putExtra("privacy", "privacy");
                        context.startActivity(intent);

                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(context).logEvent("onboardingPrivacyClicked", bundle);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
                if (url.contains("http://webapp.example/terms")) {

                    // Mirrors the privacy branch, with the termsofuse extra and its own event
                    // name.
                    try {
                        Intent intent = new Intent(context, PrivacyAndTerms.class);
                        intent.putExtra("termsofuse", "termsofuse");
                        context.startActivity(intent);

                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(context).logEvent("onboardingTermsClicked", bundle);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
                if (url.contains("http://webapp.example/skip")) {
                    try {
                        // Before leaving onboarding, premiumapp is recomputed. It is true if any
                        // of purchased, monthlySubscribed or sixMonthSubscribed is set and false
                        // otherwise, so a stale value is overwritten either way.
                        if (prefs.getBoolean("purchased", false) ||
                                prefs.getBoolean("monthlySubscribed", false) ||
                                prefs.getBoolean("sixMonthSubscribed", false))
                            prefs.edit().putBoolean("premiumapp", true).apply();
                        else
                            prefs.edit().putBoolean("premiumapp", false).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Log.d("itcamehere", "skip " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                        // appOpened is set before SplashScreen starts with the NEW_TASK and
                        // CLEAR_TOP flags and the hosting activity finishes. A failure here is
                        // printed, and the analytics event still runs.
                        prefs.edit().putBoolean("appOpened", true).apply();
                        Intent intent = new Intent(context, SplashScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        mActivity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("onboardingSkipClicked", bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // This matches any skip link, so it must come after every more specific check, the
                // exact skip link among them.
                if (UrlPatterns.isSkipLink(url)) {
                    // Same premium recomputation as for the exact skip link.
                    try {
                        if (prefs.getBoolean("purchased", false) ||
                                prefs.getBoolean("monthlySubscribed", false) ||
                                prefs.getBoolean("sixMonthSubscribed", false))
                            prefs.edit().putBoolean("premiumapp", true).apply();
                        else
                            prefs.edit().putBoolean("premiumapp", false).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // unlike the exact skip link, a failure here skips the rest of the handling
                    prefs.edit().putBoolean("appOpened", true).apply();
                    Intent intent = new Intent(context, SplashScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    mActivity.finish();

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("onboardingSkipClicked", bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Anything unmatched loads into this same WebView rather than an outside browser,
                // including external pages when online.
                view.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
// Every path returns true, errors included, so the WebView never navigates on its own. Loading
// happens only through the loadUrl call above.
return true;
    }

}

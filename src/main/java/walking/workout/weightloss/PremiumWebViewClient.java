/*
 * Intercepts navigation in a WebView that shows premium and onboarding pages and turns bridge URLs
 * into native actions: purchases, dialogs, vibration, screen changes and preference writes.
 * shouldOverrideUrlLoading tests each clicked URL against a chain of substring and equality
 * checks, and the first match wins, so specific patterns must stay above broader ones.
 * onPageFinished and the refresh link both call injectPurchaseValues. It reads cached prices from
 * the shared preferences, or fetches them through the BillingManager, and pushes them into the
 * page through setIAPValues JavaScript calls. The constructor builds the billing helper and deep
 * link handler that several branches depend on.
 */
package walking.workout.weightloss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import deeplink.UrlPatterns;
import walking.workout.weightloss.community.CMainActivity;

import app.plans.DeepLinkHandler;
import app.plans.PremiumDialog;

import app.work.AnalyticsTracker;

public class PremiumWebViewClient extends WebViewClient {

    /**
     * Used as the base for starting activities and for price fetches; activity is used separately
     * for the window, system services and back presses.
     */
    public Context context;
    public Activity activity;
    /**
     * Holds cached store prices, periods and trial text, the chosen plan, the purchase source and
     * several onboarding flags that the branches below write.
     */
    public SharedPreferences prefs;
    /**
     * Set to true once the page reaches the slide6 fragment; nothing in this class resets it to
     * false.
     */
    public Boolean lastPageReached = false;
    /**
     * Created in the constructor and also handed to premiumHandler, so price fetches here and
     * purchases started by deep links go through the same billing instance.
     */
    public BillingManager iapHelper;
    public DeepLinkHandler premiumHandler;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The check is a plain substring test, so every load of a URL carrying this fragment
        // repeats the event, the flag write and the price injection.
        if(url.contains("#slide6")) {
            AnalyticsTracker.getInstance(activity).logEvent("notEnterLastPage");
            prefs.edit().putBoolean("enterLastPage", true).apply();
            // Prices are pushed only after the page has finished loading, because setIAPValues
            // must already exist in the page for the javascript: calls to do anything.
            injectPurchaseValues(view);
            lastPageReached = true;
        }
    }

    /**
     * Returns true for every URL, so the WebView never follows a link on its own; URLs that match
     * no branch are reloaded into the same view by the last lines.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try
        {
            // Decoding here is only for logging; UTF-8 is a charset every Java platform must
            // support, so the catch is not expected to run.
            Log.d("urlidValuesiap", "url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            Log.d("itcamehere","Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Plan-change links both store the chosen plan and go to the deep link handler, which
        // receives the decoded URL even when no plan segment is present.
        if (url.contains("http://app-bridge.example/changePref")) {
            try{
                String[] splitUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("/");

                // A URL with fewer than five segments makes index 4 throw; the catch below
                // swallows it and prefsPlan keeps its old value.
                if(((splitUrl[3] != null && splitUrl[3].trim().equals("onboarding")) || splitUrl[3].trim().equals("changePref") || url.contains("skip")) && splitUrl[4] != null  && !splitUrl[4].trim().equals("")){
                    prefs.edit().putString("prefsPlan",splitUrl[4] + "").apply();
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            try{
                premiumHandler.handleDeepLink(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("http://recipes-web.example/openurl2")) {
            try{
                Intent intent = new Intent(context, CMainActivity.class);
                intent.putExtra("deeplinkURL",url);
                intent.putExtra("secondmainactivity",true);
                context.startActivity(intent);
            } catch (Exception e){
                e.printStackTrace();
            }
            return true;
        } else if (url.equals("http://app-bridge.example/assesmentCompleted")) {
            try {
                prefs.edit().putBoolean("assistantOpened",true).apply();
            } catch (Exception e){
                e.printStackTrace();
            }
            return true;
        } else if (url.equals("http://recipes-web.example/activateVoiceSearch")) {
            try {
                if(activity instanceof  MainActivity) {
                    ((MainActivity) activity).startVoiceInput("");
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            return true;


        } else if (url.contains("subscription-terms")) {
            try
            {
                Log.d("urlidValues", "here in intro");
                String url2 = URLDecoder.decode(url, StandardCharsets.UTF_8.name());

                openExternalUrl(url2,context);
            }
            catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;

        } else if (url.contains("http://app-bridge.example/refresh")) {
            injectPurchaseValues(view);
            return true;
        } else if (url.contains("http://app-bridge.example/premiumpopsettings")) {
            try {
                activity.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-bridge.example/premiumpop")) {
            try {
                // This local variable shadows the prefs field, so the cancel flag goes to the
                // "prefs.xml" store of the activity rather than to the store passed to the
                // constructor.
                SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("cancelPressedPremium", true).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.d("itcamehere", "above: ");
                // The screen width in pixels is measured from the default display and given to
                // PremiumDialog; any failure is logged and no dialog is shown.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;

                Dialog dialog = new PremiumDialog(context, activity, width);
                dialog.create();
                dialog.show();
                Log.d("itcamehere", "below: ");
            } catch (Exception e) {
                Log.d("itcamehere", "error: " + e.getMessage());
                e.printStackTrace();
            }

            return true;
        } else if (url.contains("http://app-bridge.example/frompremiumBack")) {
            try {
                activity.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-bridge.example/vibrate")) {
            try {
                Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                // VibrationEffect exists only from API 26, so older devices use the plain
                // millisecond overload.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (v != null) {
                        v.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                } else {
                    if (v != null) {
                        v.vibrate(40);
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return true;
        } else if (url.equals("http://app-bridge.example/premium")) {
            try {
                // Reads view.getUrl(), the page currently shown rather than the clicked link, to
                // record where the purchase began; the first matching test wins, so a page
                // containing both premiumribson and recipeDetail is recorded as Ribson.
                String urlpref = URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name());
                if(urlpref.contains("premiumribson"))
                {
                    prefs.edit().putString("PremiumBuyFrom","PremiumBuyFromRibson").apply();
                }
                else if (urlpref.contains("premium_notification"))
                {
                    prefs.edit().putString("PremiumBuyFrom","PremiumBuyFromPremium_notificaiton").apply();
                }
                else if (urlpref.contains("recipeDetail"))
                {
                    prefs.edit().putString("PremiumBuyFrom","PremiumBuyFromRecipeDetail").apply();
                }
                else if (urlpref.contains(prefs.getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/genesisAI.php")))
                {
                    prefs.edit().putString("PremiumBuyFrom","PremiumBuyFromAssistant").apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
              // The fromCardView extra tells MainActivity how it was opened; the source recorded
              // above is kept in prefs.
              Intent myIntent = new Intent(activity, MainActivity.class);
              myIntent.putExtra("fromCardView", "fromCardView");
              context.startActivity(myIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-bridge.example/premium")) {
            try {
                String urlpref = URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name());
                if(urlpref.contains("premiumribson"))
                {
                    prefs.edit().putString("PremiumBuyFrom","PremiumBuyFromRibson").apply();
                }
                else if (urlpref.contains("premium_notification"))
                {
                    prefs.edit().putString("PremiumBuyFrom","PremiumBuyFromPremium_notificaiton").apply();
                }
                else if (urlpref.contains("recipeDetail"))
                {
                    prefs.edit().putString("PremiumBuyFrom","PremiumBuyFromRecipeDetail").apply();
                }
                else if (urlpref.contains(prefs.getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/genesisAI.php")))
                {
                    prefs.edit().putString("PremiumBuyFrom","PremiumBuyFromAssistant").apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
            String[] splitUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("/");

                if(((splitUrl[3] != null && splitUrl[3].trim().equals("premium")) || splitUrl[3].trim().equals("changePref") || url.contains("skip")) && splitUrl[4] != null  && !splitUrl[4].trim().equals("")){
                    prefs.edit().putString("prefsPlan",splitUrl[4] + "").apply();
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            try {
                // The handler is called even when the plan step above failed, because that failure
                // is caught separately.
                premiumHandler.handleDeepLink(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-bridge.example/privacy")) {
            try {
                Intent intent = new Intent(context,PrivacyAndTerms.class);
                intent.putExtra("privacy","privacy");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-bridge.example/terms")) {
            try {
                Intent intent = new Intent(context,PrivacyAndTerms.class);
                intent.putExtra("termsofuse","termsofuse");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-bridge.example/skip")) {
            try{
                String[] splitUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("/");

                if(((splitUrl[3] != null && splitUrl[3].trim().equals("onboarding")) || splitUrl[3].trim().equals("changePref") || (url.contains("skip"))) && splitUrl[4] != null  && !splitUrl[4].trim().equals("")){
                    prefs.edit().putString("prefsPlan",splitUrl[4] + "").apply();
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            try {
                // appOpened is written before SecondActivity starts, so the saved flag already
                // shows the onboarding as done when the next screen opens.
                prefs.edit().putBoolean("appOpened", true).apply();
                Intent intent = new Intent(context, SecondActivity.class);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("app-bridge")){
            try {
                premiumHandler.handleDeepLink(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                Log.d("LOGINclicked::","Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                // A decoded URL containing skip anywhere also marks the app as opened and moves to
                // SecondActivity after the deep link is handled.
                if (URLDecoder.decode(url, StandardCharsets.UTF_8.name()).contains("skip")) {
                    prefs.edit().putBoolean("appOpened", true).apply();
                    Intent intent = new Intent(context, SecondActivity.class);
                    context.startActivity(intent);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        } else if (UrlPatterns.isSkipLink(url)){
            prefs.edit().putBoolean("appOpened",true).apply();
            Intent intent = new Intent(context, SecondActivity.class);
            context.startActivity(intent);
            return true;
        }
        // Unmatched URLs are loaded by this view, so ordinary links stay inside the WebView
        // instead of opening a browser.
        view.loadUrl(url);
        return true;
    }

    /**
     * Must receive non-null context, activity and prefs, since the branches above call them
     * without null checks; the billing helper is built before the deep link handler that takes it.
     */
    public PremiumWebViewClient(Context context, Activity activity, SharedPreferences prefs) {
        this.context = context;
        this.activity = activity;
        this.prefs = prefs;
        iapHelper = new BillingManager(context, activity);
        premiumHandler = new DeepLinkHandler(iapHelper, context, activity);
    }

    /**
     * Hands a URL to whatever app handles ACTION_VIEW for it; every failure, including no matching
     * app, is only logged.
     */
    public void openExternalUrl(String url,Context context){
        try {
            // Add missing schema to URL
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            Log.d("feregrghh","url: "+url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK is needed when the passed context is not an Activity,
            // otherwise startActivity from that context throws.
            launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(launchBrowser);

        } catch (Exception e) {
            Log.d("feregrghh","error: "+e.getMessage());
        }
    }


    /**
     * Sends the lifetime, monthly and six-month prices to the page in three independent blocks, so
     * a failure in one does not stop the others. Each price comes from the prefs cache when
     * present, otherwise from an async fetch whose callback caches and injects it. Periods and the
     * trial are then sent from prefs right away, and one second later every stored value is sent
     * again.
     */
    public void injectPurchaseValues(WebView webView) {

        try{
            try {
                String lifeTime = prefs.getString("lifetime", "");
                // A stored "0" counts as missing, so a zero lifetime price is fetched again rather
                // than shown.
                if(lifeTime.isEmpty() || lifeTime.equals("0")) {
                    iapHelper.fetchPrice(context, "lifetime", prefs.getString("lifeTime_premiumId", "lifetime_iap_ios4"), new BillingManager.BillingListener() {
                        @Override
                        public void onPriceLoaded(String value) {
                            try {
                                prefs.edit().putString("lifetime", value).apply();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            // post queues the JavaScript call on the WebView's UI thread, so the
                            // injection works even if the billing callback runs on another thread.
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        webView.loadUrl("javascript:setIAPValues('lifetime','" + value + "')");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    });
                } else {
                    // Cached lifetime values are injected directly and never split, unlike the
                    // monthly and six-month ones.
                    webView.loadUrl("javascript:setIAPValues('lifetime','" + lifeTime + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String savedMonthly = prefs.getString("monthly", "");
                // Only an empty cache triggers a fetch; unlike lifetime, a stored "0" is shown as
                // is.
                if(savedMonthly.isEmpty()) {
                    iapHelper.fetchPrice(context, "monthly", prefs.getString("monthly_premiumId", "monthly_premium_ios4"), new BillingManager.BillingListener() {
                        @Override
                        public void onPriceLoaded(String value) {
                            try {
                                // price, period
                                String[] listvalues = value.split("c;c");
                                try {
                                    if(listvalues[0] != null) {
                                        prefs.edit().putString("monthly", listvalues[0]).apply();
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    // A value without "c;c" gives a one-element array, so index 1
                                    // throws here and only the price part is cached.
                                    if(listvalues[1] != null) {
                                        prefs.edit().putString("monthly_period", listvalues[1]).apply();
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                                //when received from callback
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            if (listvalues[0] != null) {
                                                // Splitting "Ab;bB" on "b;b" gives "A" and "B"; the
                                                // call becomes setIAPValues('monthly','A',B), with
                                                // the second part placed unquoted as a raw
                                                // JavaScript expression.
                                                String[] monthlyPriceAndCurrencyCode = listvalues[0].split("b;b");
                                                webView.loadUrl("javascript:setIAPValues('monthly','" + monthlyPriceAndCurrencyCode[0] + "'," + monthlyPriceAndCurrencyCode[1] + ")");
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        try{
                                            if(listvalues[1] != null){
                                                webView.loadUrl("javascript:setIAPValues('monthly_period','" + listvalues[1] + "')");
                                            }
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    try {

                        // A cached value without "b;b" splits into one element, so index 1 throws,
                        // the catch logs it and no monthly price is injected from the cache.
                        String[] monthlyPriceAndCurrencyCode = savedMonthly.split("b;b");
                        if(monthlyPriceAndCurrencyCode.length > 0) {
                            webView.loadUrl("javascript:setIAPValues('monthly','" + monthlyPriceAndCurrencyCode[0] + "'," + monthlyPriceAndCurrencyCode[1] + ")");
                            Log.e("premiumpage", "javascript:setIAPValues('monthly','" + monthlyPriceAndCurrencyCode[0] + "'," + monthlyPriceAndCurrencyCode[1] + ")");
                        } else {
                            webView.loadUrl("javascript:setIAPValues('monthly','" + savedMonthly + "',)");
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                // Same scheme as monthly, with a third "c;c" field for the trial text.
                String saved6Month = prefs.getString("6month", "");
                if(saved6Month.isEmpty()) {
                    iapHelper.fetchPrice(context, "6month", prefs.getString("six_month_premiumId", "6month_premium_ios4"), new BillingManager.BillingListener() {
                        @Override
                        public void onPriceLoaded(String value) {
                            try {
                                // price, period, trial
                                String[] listvalues = value.split("c;c");
                                try {
                                    if(listvalues[0] != null) {
                                        prefs.edit().putString("6month", listvalues[0]).apply();
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    if(listvalues[1] != null) {
                                        prefs.edit().putString("6month_period", listvalues[1]).apply();
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    if(listvalues[2] != null) {
                                        prefs.edit().putString("6month_trial", listvalues[2]).apply();
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                                //when received from callback
                                try{
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                if (listvalues[0] != null) {
                                                    String[] price6Month = listvalues[0].split("b;b");
                                                    // Split always returns at least one element, so when
                                                    // "b;b" is absent the next line reaches index 1,
                                                    // throws and is caught without injecting a price.
                                                    if(price6Month.length > 0){
                                                        webView.loadUrl("javascript:setIAPValues('6month','" + price6Month[0] + "'," + price6Month[1] + ")");
                                                    } else {
                                                        webView.loadUrl("javascript:setIAPValues('6month','" + listvalues[0] + "',)");
                                                    }
                                                }
                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }

                                            try{
                                                if(listvalues[1]!= null) {
                                                    webView.loadUrl("javascript:setIAPValues('6month_period','" + listvalues[1] + "')");
                                                }
                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }

                                            try{
                                                if(listvalues[2]!= null) {
                                                    webView.loadUrl("javascript:setIAPValues('6month_trial','" + listvalues[2] + "')");
                                                }
                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    try{
                        String[] price6Month = saved6Month.split("b;b");
                        if(price6Month.length > 0) {
                            webView.loadUrl("javascript:setIAPValues('6month','" + price6Month[0] + "'," + price6Month[1] + ")");
                            Log.e("premiumpage", "javascript:setIAPValues('6month','" + price6Month[0] + "'," + price6Month[1] + ")");
                        } else {
                            webView.loadUrl("javascript:setIAPValues('6month','" + saved6Month + "',)");
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                try{
                    // These run right after any fetch is started, so on a first visit they may
                    // send empty strings; the delayed pass below resends them once the callbacks
                    // have had a chance to fill prefs.
                    String monthlyPeriod = prefs.getString("monthly_period", "");
                    webView.loadUrl("javascript:setIAPValues('monthly_period','" + monthlyPeriod + "')");
                } catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    String sixMonthPeriod = prefs.getString("6month_period", "");
                    webView.loadUrl("javascript:setIAPValues('6month_period','" + sixMonthPeriod + "')");
                } catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    String sixMonthTrial = prefs.getString("6month_trial", "");
                    webView.loadUrl("javascript:setIAPValues('6month_trial','" + sixMonthTrial + "')");
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Inject the stored values again once the page has had time to settle
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Everything here is read from prefs again, so values cached by
                            // fetches that finished during the one-second wait are included.
                            String lifetime = prefs.getString("lifetime", "");
                            Log.d("newinject","javascript:setIAPValues('lifetime','" + lifetime + "')");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:setIAPValues('lifetime','" + lifetime + "')");
                                }
                            });
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            String monthly = prefs.getString("monthly", "");
                            // If the stored monthly value lacks "b;b", index 1 throws and the
                            // inner catch injects the whole stored string with an empty second
                            // argument instead.
                            String[] monthlyPriceAndCurrencyCode = monthly.split("b;b");
                            try{
                                if(monthlyPriceAndCurrencyCode.length > 0) {
                                    webView.loadUrl("javascript:setIAPValues('monthly','" + monthlyPriceAndCurrencyCode[0] + "'," + monthlyPriceAndCurrencyCode[1] + ")");
                                    Log.d("newinject","javascript:setIAPValues('monthly','" + monthlyPriceAndCurrencyCode[0] + "',"+ monthlyPriceAndCurrencyCode[1]+")");
                                } else {
                                    webView.loadUrl("javascript:setIAPValues('monthly','" + monthly + "',)");
                                    Log.d("newinject","javascript:setIAPValues('monthly','" + monthly + "',)");
                                }
                            } catch (Exception e){
                                webView.loadUrl("javascript:setIAPValues('monthly','" + monthly + "',)");
                                Log.d("newinject","javascript:setIAPValues('monthly','" + monthly + "',)");
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            // Unlike monthly, a missing separator here is only logged, so no
                            // six-month price is resent by this pass.
                            String saved6Month = prefs.getString("6month", "");
                            String[] price6Month = saved6Month.split("b;b");
                            try{
                                if(price6Month.length > 0) {
                                    webView.loadUrl("javascript:setIAPValues('6month','" + price6Month[0] + "'," + price6Month[1] + ")");
                                    Log.d("newinject","javascript:setIAPValues('6month','" + price6Month[0] + "',"+ price6Month[1]+")");
                                } else {
                                    webView.loadUrl("javascript:setIAPValues('6month','" + saved6Month + "',)");
                                    Log.d("newinject","javascript:setIAPValues('6month','" + saved6Month + "',)");
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        try{
                            // Periods and the trial are sent as single quoted strings, empty when
                            // nothing has been cached yet.
                            String monthlyPeriod = prefs.getString("monthly_period", "");
                            webView.loadUrl("javascript:setIAPValues('monthly_period','" + monthlyPeriod + "')");
                            Log.d("newinject","javascript:setIAPValues('monthly_period','" + monthlyPeriod + "')");
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            String sixMonthPeriod = prefs.getString("6month_period", "");
                            webView.loadUrl("javascript:setIAPValues('6month_period','" + sixMonthPeriod + "')");
                            Log.d("newinject","javascript:setIAPValues('6month_period','" + sixMonthPeriod + "')");
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            String sixMonthTrial = prefs.getString("6month_trial", "");
                            webView.loadUrl("javascript:setIAPValues('6month_trial','" + sixMonthTrial + "')");
                            Log.d("newinject","javascript:setIAPValues('6month_trial','" + sixMonthTrial + "')");
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 1000);

            } catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

}

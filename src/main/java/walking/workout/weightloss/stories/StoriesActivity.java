/*
 * Shows a stories page in a WebView whose URL carries app, device and locale details as query
 * parameters. onCreate first fills the version, network country, device id and locale fields,
 * because buildUrl reads them. It then configures the WebView, loads the page, attaches a
 * StoriesWebClient and runs checkConnection. With neither mobile nor Wi-Fi connected,
 * checkConnection hides the WebView and shows a non-cancelable dialog: Retry re-runs the check and
 * reloads, and Cancel goes through onBackPressed. Back presses walk the WebView history only when
 * the "backtostory" preference is set.
 */
package walking.workout.weightloss.stories;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import running.workout.weightloss.R;

import webclient.StoriesWebClient;

public class StoriesActivity extends AppCompatActivity {
    /**
     * Base URL without a query. onCreate appends buildUrl's result once, and the Retry path
     * reloads that full string.
     */
    public String storiesUrl = "https://content.example/pages/stories.html";
    public SharedPreferences prefs;
    public static final int DEFAULT_INDEX = 0;
    public WebView webView;

    /**
     * These defaults remain when the package lookup or the ANDROID_ID read fails, so the URL then
     * carries 0 or an empty value for them.
     */
    public int versionCode = 0;
    public String versionName = "", simCountry = "", deviceId = "", country = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories);

        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

        // The fixed fallback applies only when no TelephonyManager is returned; otherwise whatever
        // getNetworkCountryIso reports is used.
        if (telephonyManager != null)
            simCountry = telephonyManager.getNetworkCountryIso();
        else
            simCountry = "in";

        try {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be read before buildUrl, which copies this field into the country parameter.
        country = Locale.getDefault().getCountry();
        try {
            // buildUrl has to run after the fields above are set. It also reads the purchase
            // flags, so prefs must already be assigned.
            storiesUrl = storiesUrl + buildUrl();

            Log.d("thestory", storiesUrl);

            WebView myWebView = (WebView) findViewById(R.id.blogWebView);
            this.webView = myWebView;
            WebSettings webSettings = myWebView.getSettings();
            // DOM storage and JavaScript are enabled for the page, and LOAD_DEFAULT lets the
            // WebView use its cache according to HTTP headers.
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.getSettings().setAllowContentAccess(true);

            myWebView.loadUrl(storiesUrl);

            StoriesWebClient myWebViewClient = new StoriesWebClient(StoriesActivity.this, this, prefs);

            myWebView.setWebViewClient(myWebViewClient);

            // The return value is ignored here. On failure the WebView is hidden and the dialog
            // shown, even though the load above has already started.
            checkConnection();
        } catch (Exception e) {
            // Any failure in URL building or WebView setup is only logged, leaving the layout as
            // inflated.
            Log.d("thestory", "error : " + e.getMessage());
        }

        try {
            Bundle params;
            params = new Bundle();
            params.putString("language", Locale.getDefault().getLanguage());
            // Kept in its own try so that an analytics failure cannot affect the page setup above.
            FirebaseAnalytics.getInstance(this).logEvent("ketoBlog", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when mobile or Wi-Fi is connected; otherwise it hides the WebView, shows the
     * retry dialog and returns false. An exception, such as a null NetworkInfo for Wi-Fi, is
     * caught and gives false with no dialog.
     */
    public final boolean checkConnection() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Devices without a mobile radio return null here and take the Wi-Fi-only branch.
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                NetworkInfo.State mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();  //mobile check

                // wifi is only checked when mobile data is not connected
                if (mobile == NetworkInfo.State.CONNECTED
                        || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    //we are connected to a network
                    return true;
                } else {
                    Log.d("appdataupdate", "not showing error here");
                    webView.setVisibility(View.INVISIBLE);
                    AlertDialog errorDialog = buildErrorDialog(getString(R.string.no_internet));
                    // Dialog buttons dismiss the dialog, so a failed Retry replaces it with a new
                    // one shown from this call.
                    errorDialog.show();
                    return false;
                }
            } else {
                NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (wifi == NetworkInfo.State.CONNECTED) {
                    // Only this branch makes the WebView visible again; a connected result in the
                    // mobile branch leaves visibility as it was.
                    webView.setVisibility(View.VISIBLE);
                    //we are connected to a network
                    return true;
                } else {
                    Log.d("appdataupdate", "not showing error");
                    webView.setVisibility(View.INVISIBLE);
                    AlertDialog errorDialog = buildErrorDialog(getString(R.string.no_internet));
                    errorDialog.show();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With "backtostory" set, back steps through the WebView history first. Otherwise, or once the
     * history is empty, the press goes to the activity's OnBackPressedDispatcher. The dialog's
     * Cancel button also calls this method.
     */
    @Override
    public void onBackPressed() {
        try {
            Log.d("sdihfvioasf", "backstory: " + prefs.getBoolean("backtostory",false));
            if (prefs.getBoolean("backtostory",false)) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
                    onBackPressedDispatcher.onBackPressed();
                }
            } else {
                OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
                onBackPressedDispatcher.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result starts with "?"; for a user with any of the three purchase flags it also has
     * "data=1&" before appname, e.g. "?data=1&appname=...&country=...". Values are appended
     * without URL encoding.
     */
    public String buildUrl() {
        /* Builds the query string of the stories URL */
        String connector = "?";
        boolean isPremium = prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false);
        String param3 = isPremium ? "data=1" : "";
        // connector serves only as a flag: it becomes "&" exactly when data=1 is present, and that
        // "&" separates data=1 from appname.
        if (!param3.equals("")) {
            connector = "&";
        }
        String param1 = "appname=";
        String param1Val = getResources().getString(R.string.application_id);
        String param2 = "country=";
        String country = this.country;
        String param4 = "devid=";
        String did = deviceId;
        String param5 = "simcountry=";
        String simC = simCountry;
        String param6 = "version=";
        String version = versionName;
        String param7 = "versioncode=";
        String versioncode = String.valueOf(versionCode);
        String lang1 = "lang=";
        // Both lang and inputlang carry the default locale's language code.
        String lang2 = Locale.getDefault().getLanguage();
        String lang3 = "inputlang=";
        String lang4 = Locale.getDefault().getLanguage();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?");
        stringBuilder.append(param3).append(connector.equals("&") ? "&" : "").append(param1).append(param1Val);
        stringBuilder.append("&").append(param2).append(country);
        stringBuilder.append("&").append(param4).append(did);
        stringBuilder.append("&").append(param5).append(simC);
        stringBuilder.append("&").append(param6).append(version);
        stringBuilder.append("&").append(param7).append(versioncode);
        stringBuilder.append("&").append(lang1).append(lang2);
        stringBuilder.append("&").append(lang3).append(lang4);

        return stringBuilder.toString();
    }
    /**
     * setCancelable(false) stops back presses and outside taps from dismissing the dialog, so the
     * user must pick Retry or Cancel.
     */
    public final AlertDialog buildErrorDialog(String message) {
        final DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            try {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Retry reloads the full storiesUrl only when the new check passes; a
                        // failed check shows another dialog by itself.
                        if (checkConnection()) {
                            webView.setVisibility(View.VISIBLE);
                            webView.loadUrl(storiesUrl);
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // Cancel reuses the back logic, which, with "backtostory" set and history
                        // present, only steps the WebView back and leaves the activity open.
                        onBackPressed();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        return new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(getString(R.string.no_connection))
                .setMessage(message)
                .setPositiveButton(getString(R.string.retry), dialogClickListener)
                .setNegativeButton(getString(R.string.cancel), dialogClickListener)
                .create();
    }
}

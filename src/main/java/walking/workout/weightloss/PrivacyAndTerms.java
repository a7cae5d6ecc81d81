/*
 * Shows the privacy page, the terms page, or both in turn, in a full-screen WebView, chosen by the
 * intent extras, with the app name passed as a query parameter. Before loading, it checks
 * connectivity; when offline it shows a non-cancelable dialog whose Retry re-checks and either
 * loads the page or builds a new dialog, and whose Cancel finishes the activity. Every step
 * catches its exceptions and only prints the stack trace.
 */
package walking.workout.weightloss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import running.workout.weightloss.R;

public class PrivacyAndTerms extends AppCompatActivity {

    /**
     * Reports whether an active network is connected; if the check itself throws, it answers true
     * and the page load is attempted anyway.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void loadUrlOrShowError(WebView webView, String url, Context context) {
        try {
            if (isNetworkAvailable(context)) {
                webView.loadUrl(url);
            } else {
                // createNoInternetDialog returns null when building fails; show then throws and
                // the catch below swallows it, so nothing appears.
                AlertDialog alertDialog = createNoInternetDialog(context, url, webView);
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry repeats the same check: online loads the URL, still offline builds and shows a fresh
     * dialog, so the user can retry any number of times. Cancel needs context to be an Activity;
     * any other context makes the cast fail and the dialog only closes.
     */
    public final AlertDialog createNoInternetDialog(final Context context, final String url, final WebView webView) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (isNetworkAvailable(context)) {
                                    webView.loadUrl(url);
                                } else {
                                    AlertDialog alertDialog = createNoInternetDialog(context, url, webView);
                                    alertDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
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
        return alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; requesting a feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy_and_terms);
        WebView webView = (WebView) findViewById(R.id.privacyandtermsWebview);
        Intent intent = getIntent();
        webView.getSettings().setJavaScriptEnabled(true);
        String termsofuse = "https://legal.example/wellness/terms.php?appname=" + getResources().getString(R.string.app_name);
        String privacy = "https://legal.example/wellness/privacy.php?appname=" + getResources().getString(R.string.app_name);
        // Both extras may be present: both loads then run in order and the terms page, loaded
        // second, replaces the privacy page; offline, two dialogs stack. With neither extra the
        // WebView stays empty.
        if (intent.getStringExtra("privacy") != null) {
            loadUrlOrShowError(webView, privacy, this);
        }
        if (intent.getStringExtra("termsofuse") != null) {
            loadUrlOrShowError(webView, termsofuse, this);
        }
    }


}

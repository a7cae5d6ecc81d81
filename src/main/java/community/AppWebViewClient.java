/*
 * Routes navigation inside a WebView. Links on the app's own hosts or its custom scheme are
 * handled by the host activity. Other links load in the WebView only when a connection exists or
 * offline use is allowed. The constructor captures the context, start URL, WebView and progress
 * wheel. shouldOverrideUrlLoading overwrites url with each requested address, so the retry button
 * of the no-connection dialog reloads the last requested page rather than the first.
 * onPageFinished hides the wheel, and the dialog's cancel button backs out of the activity.
 */
package community;

import app.article.AppSettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pnikosis.materialishprogress.ProgressWheel;

import app.actionbar.DebugLogger;

import java.net.URLDecoder;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import running.workout.weightloss.R;

import walking.workout.weightloss.community.CMainActivity;

/**
 * The WebViewClient to be used in webviews
 */
public class AppWebViewClient extends WebViewClient {
    /**
     * App-link handling casts this to CMainActivity; any other context makes the cast throw, the
     * exception is caught, and the link falls through to the connection check.
     */
    public Context context;
    public String url;
    public WebView webView;
    public ProgressWheel progressWheel;
    public boolean allowOffline;

    public AppWebViewClient(Context context, String url, WebView webView, ProgressWheel progressWheel, boolean allowOffline, AppSettings helper) {
        this.context = context;
        this.url = url;
        this.webView = webView;
        this.progressWheel = progressWheel;
        this.allowOffline = allowOffline;
    }

    /**
     * Handles the app's own links inside the app; other links load normally
     * unless there is no connection.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLogger.log("the url ", url, "webviewassistant");
        // Stored before any branch runs, so a later retry from the dialog reloads this address.
        this.url = url;

        try {

            // checkVideoFav links are always consumed, even when parsing fails. Example: a link
            // ending in checkVideoFav/%7B%22id%22%3A%225%22%2C%22title%22%3A%22x%22%7D decodes to
            // {"id":"5","title":"x"} and logs "code : 5".
            if (url != null && isAppUrl(url) && !url.contains("food.recipes.example") && url.contains("/checkVideoFav/")) {
                try {
                    // A URL with nothing after the marker yields a one-element array, so index 1
                    // throws; the exception is caught and the link is still consumed.
                    String code1 = url.split("checkVideoFav/")[1];


                    JSONObject mainO = new JSONObject(URLDecoder.decode(code1, "UTF-8"));
                    // getString throws when the key is absent, so the id is logged only when both
                    // title and id exist.
                    mainO.getString("title");
                    Log.d("checkFavs", "code : " + mainO.getString("id"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            } else if (url != null && isAppUrl(url) && !url.contains("food.recipes.example") && !url.contains("/openurl/") && (url.contains("/activatesearch") || url.contains("/activateVoiceSearch"))) {
                // Search links never reach the WebView; a plain search link makes the activity's
                // toolbar invisible until a fragment's onResume shows it again.
                if (url.contains("/activateVoiceSearch")) {
                    try {
                        Objects.requireNonNull((CMainActivity) context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.d("webviewassistant", "the here");
                    ((CMainActivity) context).toolbar.setVisibility(View.INVISIBLE);
                }
                return true;
            } else if (url != null && isAppUrl(url) && !url.contains("food.recipes.example") && !url.contains("/openurl/")) {

                // Remaining app links open through the activity on its current page. With a null
                // context they fall through to the connection check and may load in this WebView.
                if (context != null) {
                    CMainActivity cm = (CMainActivity) context;
                    cm.openUrl(url, "", cm.getCurrentPage(), false);
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for outside links, openurl links, and app links whose handling threw.
        boolean connection = AppSettings.checkConnection(context, true);
        // Offline, the load is cancelled and the WebView hidden until the dialog's retry finds a
        // connection.
        if (!connection && !allowOffline) {
            progressWheel.setVisibility(View.INVISIBLE);
            showNoInternetDialog(context.getString(R.string.no_internet)).show();
            webView.setVisibility(View.INVISIBLE);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private static boolean isAppUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        host = host.toLowerCase(Locale.ROOT);
        if (scheme.equals("recipes")) {
            return host.equals("app");
        }
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return false;
        }
        return host.equals("recipes.example") || host.endsWith(".recipes.example");
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        try {
            // Guarded so a missing progress wheel cannot break page completion.
            progressWheel.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog shown when there is no internet connection
     *
     * @param error message shown in the dialog
     */
    public final AlertDialog showNoInternetDialog(String error) {
        // Not cancelable, so the user must pick retry or cancel.
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(context.getString(R.string.no_connection))
                .setMessage(error)
                .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //here your code for checking internet
                        try {
                            // The clicked dialog is dismissed, so a failed retry shows a fresh
                            // one; a successful retry reloads the last stored url.
                            boolean conn = AppSettings.checkConnection(context, true);
                            if (!conn && !allowOffline) {
                                showNoInternetDialog(context.getString(R.string.no_internet)).show();
                            } else {
                                progressWheel.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.VISIBLE);
                                webView.loadUrl(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Fails, and is caught, when the context is not an Activity.
                        try {
                            ((Activity) context).onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
    }
}

/*
 * Shows a bundled HTML page in a WebView, building its query string from app settings, the
 * night-mode state and stored preferences before loading it. Once the view exists, a connectivity
 * check chooses between loading the page and showing a dialog that the user cannot dismiss. That
 * dialog's retry button repeats the same check, and its cancel button finishes the host activity.
 * The built address collects in the url field. Link clicks inside the page go to a HomeUrlClient
 * created during loading.
 */
package zenrevo;

import app.article.AppSettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import running.workout.weightloss.R;

public class CarnivalFragment extends Fragment {

    public WebView webView;
    public HomeUrlClient webClient;

    public AppSettings urlParams;
    /**
     * Base address of the bundled page. loadWebView appends to this field in place, so each call
     * adds its parameters to whatever the previous call left behind.
     */
    public String url = "file:///android_asset/player/carnival.html";

    /**
     * Filled in by loadWebView from the preference file named after the package; it stays null
     * until then.
     */
    public SharedPreferences prefs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                  Bundle savedInstanceState) {

        return inflater.inflate(R.layout.carnival_fragment, container, false);


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Context context = getContext();

        // Any exception from the check, the load or showing the dialog is caught and printed, so
        // the fragment stays on its inflated layout rather than crashing.
        try {
            if (isOnline(context))
                loadWebView(view);

            else {
                createNoConnectionDialog(context, view).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the active network exists and is connected. If the service lookup or query
     * throws, control falls through to return true, so a failed check counts as online.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // if no network is available networkInfo will be null, otherwise check if we are connected
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds the dialog but does not show it; setCancelable(false) blocks the back button and
     * outside touches. Retry runs the online check again and, while still offline, builds and
     * shows a fresh dialog, so the user loops until connected or cancels. Cancel casts the context
     * to Activity and finishes it. Returns null if building throws.
     */
    public final AlertDialog createNoConnectionDialog(final Context context, final View view) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isOnline(context)) {
                                    loadWebView(view);
                                } else {
                                    createNoConnectionDialog(context, view).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((Activity) context).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertDialog;
    }

    /**
     * Builds the URL in a fixed order: the AppSettings query string, then &dark in night mode,
     * then &prefs when the stored plan is non-empty, then the fixed app name. For example, in
     * night mode with no stored plan the result is the base address, the query string, &dark and
     * &appname, in that order. A failure stops the rest of the WebView setup, but the analytics
     * event below still runs.
     */
    public final void loadWebView(View view) {

        try {
            webView = view.findViewById(R.id.newHome_webView);
            try {
                // AppSettings is created lazily and kept, so later calls reuse the same instance.
                if (urlParams == null)
                    urlParams = new AppSettings(getActivity());
            } catch (Exception e) {
                urlParams = new AppSettings(getActivity());
            }

            url = url + urlParams.getQueryUrl();

            try {
                // Masking uiMode keeps only the night bits. The undefined state matches neither
                // case and adds nothing.
                int currentNightMode = getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        url = url + "&dark";
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            prefs = getContext().getSharedPreferences(
                    getContext().getPackageName(), Context.MODE_PRIVATE);

            // An empty or missing plan value adds no &prefs parameter at all.
            if (!prefs.getString("ChangeprefsPlan", "").equals(""))
                url = url + "&prefs=" + prefs.getString("ChangeprefsPlan", "");

            url = url + "&appname=" + "com.example.zenrevo";
            webClient = new HomeUrlClient(getActivity(), getActivity());

            WebSettings webSettings = webView.getSettings();

            try {
                // DOM storage and JavaScript are switched on before the load, so the page's
                // scripts work on first render.
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            Log.d("newhomeopen", "url: " + url);
            webSettings.setAllowContentAccess(true);
            webView.loadUrl(url);
            webView.setWebViewClient(webClient);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            Bundle bundle = new Bundle();
            // This runs in its own try, so a failure in the page setup above still records the
            // open. The event is tagged with the stored language, which defaults to en.
            bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened", bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }


}

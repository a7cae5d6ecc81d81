/*
 * Shows the video home page in a WebView by loading a bundled asset page with query parameters,
 * and routes its link clicks through HomeWebViewClient. onViewCreated checks connectivity and
 * either calls setupWebView or shows a retry dialog. That dialog repeats the check until the
 * network is up, or finishes the host activity if the user cancels. setupWebView builds the URL
 * from AppSettings, night mode and the appName intent extra, then creates the client with the same
 * preferences, settings and app name it stores in the fields.
 */
package webview;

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

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import running.workout.weightloss.R;

public class VideoHomeFragment extends Fragment{
    public WebView webView;
    public AppSettings params;
    public HomeWebViewClient client;
    public String url = "file:///android_asset/onboarding/videohome.html";
    /**
     * Stays null until setupWebView reads the preferences file named after the package.
     */
    public SharedPreferences prefs = null;
    /**
     * Replaced in setupWebView by the host intent's appName extra.
     */
    public String appName = "com.example.zenrevo";

    @Override
    public void onCreate(Bundle inBundle){
        super.onCreate(inBundle);
    }
    @Override
    public void onResume() {
        // mark the lifecycle callback as handled
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_video_home, container, false);
    }

    /**
     * Like HomeWebViewClient.isOnline, this treats a failed connectivity lookup as connected.
     */
    public boolean isNetworkConnected(Context context2){
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context2.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }
    /**
     * Builds, without showing, a dialog that back presses and outside taps cannot dismiss. It
     * returns null if building fails, in which case the caller's show call throws and is caught
     * there.
     */
    public final AlertDialog createNoConnectionDialog(final Context context,final View view) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog dialog = builder.setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            try {
                                // Retry rechecks the network. If still offline, a fresh dialog is
                                // built and shown, so the loop continues until a connection
                                // appears or the user cancels.
                                if(isNetworkConnected(context)) {
                                    setupWebView(view);
                                }
                                else{
                                    AlertDialog dialog2 = createNoConnectionDialog(context, view);
                                    dialog2.show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel finishes the host by casting the context given to
                                    // this method to an Activity.
                                    try {
                                        ((Activity)context).finish();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }).create();
            return dialog;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    public final void setupWebView(View view){
        try {
            webView = view.findViewById(R.id.newHome_webView);
            try{
                // AppSettings is created from the host activity only when none was assigned before
                // setup.
                if(params == null){
                    params = new AppSettings(getActivity());
                }
            }catch (Exception e){
                params = new AppSettings(getActivity());
            }
            // The settings query is appended to the asset path first. Then &dark is added when the
            // night bits equal 0x20, which is Configuration.UI_MODE_NIGHT_YES, and &appname comes
            // last.
            url = url + params.getQueryUrl();
            try{
                if((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == 0x20){
                    url = url + "&dark";
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            url = url + "&appname=" + getActivity().getIntent().getStringExtra("appName");
            appName = getActivity().getIntent().getStringExtra("appName");
            prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
            // The activity is passed as both context and activity, so the client's startActivity
            // and finish calls act on the same host.
            client = new HomeWebViewClient(getActivity(), getActivity(), prefs, params, appName);
            WebSettings webSettings = webView.getSettings();
            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } catch (Exception e) {
                // If setting LOAD_DEFAULT throws, cache-first loading is set instead.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }
            Log.d("newhomeopen", "url: " + url);
            webSettings.setAllowContentAccess(true);
            webView.loadUrl(url);
            webView.setWebViewClient(client);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The newHomeopened event is logged even when setup failed, since it sits outside the
            // first try.
            Bundle bundle2 = new Bundle();
            bundle2.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened", bundle2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context1 = getContext();
        try {
            // setupWebView runs at most once from here; when offline, it waits for the dialog's
            // retry button.
            if (isNetworkConnected(context1)) {
                setupWebView(view);
            } else {
                AlertDialog dialog = createNoConnectionDialog(context1, view);
                dialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Shows a bundled HTML community page in a WebView and routes its link taps through
 * CommunityWebClient. onCreateView inflates the layout, and onViewCreated then calls initWebView.
 * initWebView takes the AppSettings object from the host activity, or builds a new one, appends
 * its query string and an app name to the page URL, and turns on JavaScript and DOM storage. It
 * then picks a cache mode from the activity's startupDone flag, loads the page, and logs an
 * analytics event tagged with the saved language. The web client shares the same SharedPreferences
 * file, named after the package.
 */
package community;

import app.article.AppSettings;

import android.content.Context;
import android.content.SharedPreferences;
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
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.SecondActivity;

public class CommunityFragment extends Fragment {

    /**
     * The URL ends in '?', so the query string from AppSettings is appended directly.
     */
    private static final String BASE_URL = "file:///android_asset/community/home.html?";
    /**
     * Holds the full URL of the last load, which is the bare page URL plus the query string plus
     * the app name.
     */
    public String baseUrl = BASE_URL;
    public WebView communityWebView;
    public SharedPreferences prefs=null;
    public CommunityWebClient webClient;
    public AppSettings urlParams;

    public CommunityFragment() {
        // Required empty public constructor
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = getContext();
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                boolean isConnected = activeNetworkInfo.isConnected();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // initWebView catches its own exceptions, so a failed setup leaves an empty WebView in
        // place rather than ending the fragment.
        try{
            initWebView(view);

        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without being attached to the container, and the fragment
        // attaches it later; the returned view then reaches onViewCreated.
        return inflater.inflate(R.layout.fragment_community, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initWebView(View viewcommunityfragment){
        try{
            communityWebView = viewcommunityfragment.findViewById(R.id.community_webView);
            try {
                // The activity's AppSettings is used when available, so the page and the activity
                // send the same parameters. A null field, or a host that is not a MainActivity,
                // falls back to a new AppSettings built from the activity.
                urlParams = ((MainActivity) getActivity()).urlParams;
                if (urlParams == null) {
                    urlParams = new AppSettings(getActivity());
                }
            }catch (Exception e){
                urlParams = new AppSettings(getActivity());
            }
            //pass conditions
            String tmpQuery = urlParams.getQueryParams();
            // baseUrl is rebuilt from the bare page URL, so each call to initWebView appends the
            // parameters once.
            baseUrl = BASE_URL + tmpQuery;
            // The app name always comes last, so a query string "a=1" gives
            // "...home.html?a=1&appname=...".
            baseUrl += "&appname=calorie.diet.plan.macro.calculator";
            // This is the package-named preferences file that CommunityWebClient reads for
            // purchase flags and writes onboarding flags to.
            prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
            // The activity is passed both as the Context and as the Activity; the client needs the
            // Activity to finish it on skip links.
            webClient = new CommunityWebClient(getActivity(),getActivity(),prefs, urlParams);
            WebSettings webSettings = communityWebView.getSettings();
            try {
                webSettings.setDomStorageEnabled(true);
                // JavaScript must be on for the page's scripts and for the client's
                // setupLoginHeader call; DOM storage lets the page keep local storage.
                webSettings.setJavaScriptEnabled(true);
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.d("communityOpens","val: "+((SecondActivity)getActivity()).startupDone);
            boolean startup=false;
            try{
                //load from the network once after startup, otherwise prefer the cache
                startup=((SecondActivity)getActivity()).startupDone;
                if(startup) {
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((SecondActivity) getActivity()).startupDone = false;
                }else{
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            }catch(Exception e){
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }
            webSettings.setAllowContentAccess(true);
            communityWebView.loadUrl(baseUrl);
            // From here on the client decides every navigation the page starts, such as link taps.
            communityWebView.setWebViewClient(webClient);

            try{
                communityWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    }
                });
            }catch (Exception e){e.printStackTrace();}

        }catch (Exception e){e.printStackTrace();}
        try {
            Bundle params = new Bundle();
            // Runs in its own try block, so the open event is logged even when the setup above
            // failed; the language defaults to "en".
            SharedPreferences pref1 = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            String language = pref1.getString("languageset", "en");
            params.putString("language",language);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.logEvent("communityfragmentopened", params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

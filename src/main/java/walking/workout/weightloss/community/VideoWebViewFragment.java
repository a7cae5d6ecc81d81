/*
 * Shows a web page inside a fragment, building its address from the fragment arguments and the
 * app's settings before loading it in a WebView. onCreateView assembles the URL, reads flags out
 * of it, configures the WebView and then either loads the page or shows a retry dialog when
 * offline. The fields it sets are shared with the later callbacks: onResume applies hideToolbar
 * and title, the dialog's retry reloads url, and saveInstance decides whether the view and WebView
 * survive onDestroyView or are released there.
 */
package walking.workout.weightloss.community;

import app.article.AppSettings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;

import community.AppWebViewClient;

import java.util.Objects;

import running.workout.weightloss.R;

public class VideoWebViewFragment extends Fragment {
    public WebView webView;

    /**
     * Kept across onCreateView calls; when saveInstance is true, the same inflated hierarchy and
     * its already loaded page are returned instead of being rebuilt.
     */
    public View rootView;
    /**
     * Set only when the final URL contains "saveinstance=true"; it is read on the next
     * onCreateView and in onDestroyView.
     */
    public boolean saveInstance = false;
    public boolean hideToolbar = false;
    public AppSettings linkHelper;
    /**
     * url is rewritten in several steps below; its final value is what the page and the retry
     * button load.
     */
    public String url, title;
    public ProgressWheel progressWheel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // The first call always inflates because rootView is null; later calls reuse the view
            // only if the previous build set saveInstance.
            if (rootView == null || !saveInstance) {
                rootView = inflater.inflate(R.layout.webview_fragment, container, false);
                try {
                    // Share the host activity's appState when the host is a CMainActivity. Any
                    // other host, or any failure here, gets its own AppSettings.
                    if (getActivity() instanceof CMainActivity)
                        linkHelper = ((CMainActivity) getActivity()).appState;
                    else
                        linkHelper = new AppSettings(getActivity());
                } catch (Exception e) {
                    linkHelper = new AppSettings(getActivity());
                }
                try {
                    // With no arguments this throws and is caught, leaving url null, so each later
                    // url.contains call throws into its own catch.
                    url = getArguments().getString("url");


                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (getArguments().getBoolean("params")) {
                        if (url.contains("?")) {
                            url = url + linkHelper.getQueryParams();
                        } else {
                            url = url + linkHelper.getQueryUrl();
                        }
                    }

                    // Appended whether or not params was requested, after any settings query
                    // string.
                    url += "&appname=calorie.diet.plan.macro.calculator";

                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView = rootView.findViewById(R.id.webView_main);
                progressWheel = rootView.findViewById(R.id.progress_wheel);
                // Make sure the cookie manager is initialized for offline requests
                try {
                    if (url.contains("requestofflinecats=true")) {
                        CookieManager.getInstance();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The empty progress callback is later replaced by a plain WebChromeClient,
                    // before the page is loaded.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int progress) {
                        }
                    });

                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setAllowFileAccess(true);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    webView.getSettings().setAllowContentAccess(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                /** Get Title from arguments */
                try {
                    // The title falls back to the app name; onResume shows it as the activity
                    // title.
                    if (getArguments().containsKey("title")) {
                        title = getArguments().getString("title");
                    } else {
                        title = getString(R.string.app_name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    try {
                        // These are substring checks on the whole assembled URL, so a flag matches
                        // wherever it appears, including inside appended parameters.
                        if (url.contains("saveinstance=true")) {
                            saveInstance = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (url.contains("hidetoolbar=true")) {
                            hideToolbar = true;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Unlike saveinstance and hidetoolbar, a match here changes no state.
                        if (url.contains("backstack=true")) {


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (url.contains("bannerad=true")) {


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (url.contains("enableappcache=true")) {


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (getArguments().getBoolean("feedback")) {
                            // The feedback case replaces url entirely with a fixed decoded prefix
                            // plus the stored email and query params, dropping the appname suffix.
                            // Because the flags above were read from the earlier URL, they still
                            // apply to this page.
                            url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9jb29rYm9va3Byby9jaGF0LnBocD9zZW5kZXI9", Base64.DEFAULT)) + AppSettings.email + linkHelper.getQueryParams();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (getArguments().getBoolean("referal")) {
                            if (AppSettings.referralId.isEmpty()) {
                                Objects.requireNonNull((CMainActivity) getActivity());
                            }
                        }
                        // With a referralId of "abc" this appends "&refKey=abc&social=" to the
                        // current URL.
                        if (getArguments().getBoolean("referal")) {
                            url += "" + "&refKey=" + AppSettings.referralId + "" +
                                    "&social=";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The client receives the final url, the WebView, the progress wheel and the
                    // shared settings, so it must be set after every URL rewrite above.
                    webView.setWebViewClient(new AppWebViewClient(getActivity(), url, webView, progressWheel,false,linkHelper));
                    try {
                        webView.setWebChromeClient(new WebChromeClient());
                        // Lets embedded video and audio start playing without a tap.
                        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When offline the spinner is hidden and nothing is loaded; the dialog's retry
                    // repeats this same check.
                    if (!AppSettings.checkConnection(getActivity(), true)) {
                        progressWheel.setVisibility(View.INVISIBLE);
                        buildErrorDialog(getString(R.string.no_internet)).show();
                    } else {
                        progressWheel.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } catch (Exception we) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    we.printStackTrace();
                }
            }




        return rootView;
    }

    @Override
    public void onDestroyView() {
        try {
            // webView is nulled after destroy, so later lifecycle calls throw and land in their
            // catches. A saved instance keeps its WebView with rootView until onDestroy.
            if (!saveInstance) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            // Non-null here only if onDestroyView kept the WebView because saveInstance was true,
            // or never ran.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {

            // After onDestroyView releases the WebView, webView is null and the resulting
            // exception is caught.
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The toolbar is reached through CMainActivity; any other host throws a
            // ClassCastException, which is caught, leaving the toolbar untouched.
            if (!hideToolbar)
                ((CMainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            else
                ((CMainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // title is null if reading the arguments failed.
            getActivity().setTitle(title);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Expands the app bar without animation each time the fragment resumes, so it is never
        // left collapsed by a previous screen.
        try {
            ((CMainActivity) getActivity()).appBarLayout.setExpanded(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose retry or
     * cancel.
     */
    public final AlertDialog buildErrorDialog(String error) {
        return new AlertDialog.Builder(getActivity()).setCancelable(false)
                .setTitle(getString(R.string.no_connection)).setMessage(error)
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            // A retry that is still offline builds and shows a fresh dialog, so
                            // retries can repeat any number of times.
                            if (!AppSettings.checkConnection(getActivity(), true)) {
                                buildErrorDialog(getString(R.string.no_internet)).show();
                            } else {
                                // A successful retry loads the same url that onCreateView
                                // assembled, without rebuilding it.
                                progressWheel.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.VISIBLE);
                                webView.loadUrl(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Cancel leaves the fragment the same way a setup failure does.
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
    }
}

/*
 * Fragment that builds a WebView page from its arguments. It reads the url argument, appends query
 * parameters and an app name, and reads display flags from markers in the URL. It can replace the
 * URL with a feedback address or add referral parameters, then wires an AppWebViewClient and loads
 * the page if a connection exists. When the URL contains saveinstance=true, the inflated view and
 * its loaded page are reused across view recreation. Lifecycle methods forward pause and resume to
 * the WebView and reset the activity's toolbar, title, fab and tabs on resume. They destroy the
 * WebView with its view, or for kept instances with the fragment.
 */
package community;

import app.article.AppSettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Objects;

import running.workout.weightloss.R;

import walking.workout.weightloss.community.CMainActivity;

/**
 * Fragment hosting a WebView.
 */
public class WebViewFragment extends Fragment {

    /**
     * Final address built in onCreateView. It is also the client's starting URL and what the
     * dialog's retry reloads.
     */
    public String url;
    public WebView webView;
    public String title;
    public ProgressWheel progressWheel;
    public AppSettings helper;
    public View rootView;
    /**
     * Set from the URL marker; decides both view reuse and whether the WebView is destroyed in
     * onDestroyView or onDestroy.
     */
    public boolean saveInstance = false;
    /**
     * True skips the toolbar and tabs changes in onResume.
     */
    public Boolean video = false;
    public boolean  hideToolbar = false;
    /**
     * When offline, a tabbed page shows the spinner instead of the no-connection dialog.
     */
    public Boolean tabbed = false;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * reuse the existing view when the page asked to keep its instance
         */
        if (rootView == null || !saveInstance ) {
            rootView = inflater.inflate(R.layout.webview_fragment, container, false);
            try {
                // Inside CMainActivity the activity's shared appState is used; elsewhere, or if
                // that fails, a fresh AppSettings is made.
                helper = getActivity() instanceof CMainActivity ? ((CMainActivity) getActivity()).appState : new AppSettings(getActivity());
            } catch (Exception e) {
                helper = new AppSettings(getActivity());
            }

            try {
                // Without arguments url stays null, and each later url.contains throws inside its
                // own catch.
                url = getArguments().getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                getArguments().getBoolean("cookingmode");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The helper supplies two forms, chosen by whether the URL already has a '?'.
                if (getArguments().getBoolean("params")) {
                    if (url.contains("?")) {
                        url += helper.getQueryParams();
                    } else {
                        url += helper.getQueryUrl();

                    }
                }
                url += (url.contains("?") ? "&" : "?") + "appname=calorie.diet.plan.macro.calculator";
                try {
                    if (url.contains("fromVideoPlan")) {
                        // Adds a second appname parameter from shared preferences, empty if none
                        // is stored.
                        url+="&appname="+getActivity().getSharedPreferences("prefs.xml",Context.MODE_PRIVATE).getString("currentAppName","");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView = (WebView) rootView.findViewById(R.id.webView_main);
            progressWheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
            try {
                if (url.contains("requestofflinecats=true")) {
                    CookieManager.getInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //allow javascript to work in webview
                webView.getSettings().setJavaScriptEnabled(true);
                // Replaced by the chrome client set after the WebViewClient; both return true from
                // onConsoleMessage, so console messages are swallowed.
                webView.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int progress) {
                    }

                    public boolean onConsoleMessage(ConsoleMessage cm) {
                        return true;
                    }
                });

                //allow dom storage
                try {
                    // A failure here is ignored so that the rest of the setup still runs.
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setAllowFileAccess(true);
                    //cache settings
                    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    webView.getSettings().setAllowContentAccess(true);
                } catch (Exception e) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (getArguments().containsKey("title")) {
                    title = getArguments().getString("title");
                } else {
                    // The app name is the fallback title, applied to the activity in onResume.
                    title =getString(R.string.app_name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (getArguments().containsKey("video")) {
                    video = getArguments().getBoolean("video");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (getArguments().containsKey("tabbed")) {
                    tabbed = getArguments().getBoolean("tabbed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Markers are matched on the URL after parameters were appended, so a marker in an
                // appended query also counts.
                if (url.contains("saveinstance=true")) {
                    saveInstance = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //hide the topmost toolbar
                try {
                    if (url.contains("hidetoolbar=true")) {
                        hideToolbar = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // these flags are read but not acted on here
                try {
                    url.contains("backstack=true");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    url.contains("bannerad=true");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    url.contains("enableappcache=true");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (getArguments().getBoolean("feedback")) {
                        // Replaces the whole URL, dropping the appended parameters, and any
                        // referral parameters are then appended to this new address.
                        url = feedbackUrl(helper);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Referral parameters always start with '&', relying on the appname step
                    // having added a query. Example: "...?appname=x" becomes
                    // "...?appname=x&refKey=<id>&social=".
                    boolean refer = getArguments().getBoolean("referal");

                    if (refer && AppSettings.referralId.isEmpty()) {
                        Objects.requireNonNull((CMainActivity) getActivity());
                    }

                    if (refer) {
                        url += "&refKey=" + AppSettings.referralId;
                        url += "&social=";

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // allowOffline is false, so link clicks made while offline show the client's
                // no-connection dialog.
                webView.setWebViewClient(new AppWebViewClient(getActivity(), url, webView, progressWheel, false, helper));

                try {
                    webView.setWebChromeClient(new WebChromeClient() {
                        public boolean onConsoleMessage(ConsoleMessage cm) {
                            return true;
                        }
                    });

                    // Lets page media start playing without a user gesture.
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                boolean conn = AppSettings.checkConnection(getActivity(), true);

              // Offline, a tabbed page shows a spinner without loading; otherwise the wheel is
              // hidden and the retry dialog appears.
              if (!conn) {
                    if (tabbed) {
                        progressWheel.setVisibility(View.VISIBLE);
                    } else {
                        progressWheel.setVisibility(View.INVISIBLE);
                        showNoInternetDialog(getString(R.string.no_internet)).show();

                    }
                } else {
                    progressWheel.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url);
                }
            } catch (Exception e) {
                // Any failure during setup backs out of the activity.
                try {
                    getActivity().onBackPressed();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        // On reuse this is the same view, with the WebView still holding its loaded page.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        try {
            // Destroy before nulling so the WebView releases its resources. Later calls through
            // webView then throw and are caught. A kept instance is destroyed in onDestroy.
            if (!saveInstance) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Stops speech from the activity's TextToSpeech so it does not continue after the page
            // view is gone.
            TextToSpeech tts = ((CMainActivity) getActivity()).tts;
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            // The null check skips WebViews already destroyed in onDestroyView.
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
            // Forwarding pause and resume keeps the WebView's activity in step with the fragment;
            // a null WebView throws here and is caught.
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
            // Set on every resume, since search links in AppWebViewClient can hide the toolbar.
            if (!video) {
                if (!hideToolbar) {
                    ((CMainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
                } else {
                    ((CMainActivity) getActivity()).toolbar.setVisibility(View.GONE);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The title comes from the arguments or the app-name fallback.
            getActivity().setTitle(title);

        } catch (Exception e) { e.printStackTrace();}

        try {
            ((CMainActivity)getActivity()).appBarLayout.setExpanded(true, false);
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((CMainActivity)getActivity()).mainFab.hide();
        }catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!video) {
                // The tabs are hidden only for non-video pages.
                getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    /**
     * Builds the dialog shown when there is no internet connection
     *
     * @param error message shown in the dialog
     */
    public final AlertDialog showNoInternetDialog(String error) {
        // Unlike the client's dialog, this ignores allowOffline and reloads the fragment's url,
        // not pages navigated to since.
        return new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(getString(R.string.no_connection))
                .setMessage(error)
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //here your code for checking internet
                        try {
                            boolean conn = AppSettings.checkConnection(getActivity(), true);
                            if (!conn) {
                                showNoInternetDialog(getString(R.string.no_internet)).show();
                            } else {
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
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();

    }

    /** The feedback chat page for this user, with the app's query. */
    public static String feedbackUrl(AppSettings helper) {
        // The stored prefix is Base64-decoded with the platform default charset on each call,
        // followed by AppSettings.email and the helper's query parameters.
        return new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9jb29rYm9va3Byby9jaGF0LnBocD9zZW5kZXI9", Base64.DEFAULT)) + AppSettings.email + helper.getQueryParams();
    }
}

/*
 * Shows an article page in a WebView hosted by an ArticleRead activity and wires in
 * text-to-speech, back navigation and offline handling. onViewCreated reads the url, title and
 * flags from the fragment arguments, appends query parameters and sets up the WebView. It then
 * loads the page, or shows a retry dialog when offline. The back callback registered in onCreate
 * goes through handleBack, which either steps back in the WebView history or stops speech and
 * finishes the activity. onPause and onDestroyView stop speech both natively and in the page
 * through StopSpeechTask, and onDestroyView then destroys the WebView.
 */
package app.article;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Objects;

import running.workout.weightloss.R;
import walking.workout.weightloss.articles.ArticleRead;

public class WebViewFragment extends Fragment {

    /**
     * Set as the activity title in onResume; it comes from the "title" argument or falls back to
     * the app name.
     */
    public String title;
    /**
     * Becomes true only when the url contains "backstack=true"; while false, every back press
     * finishes the activity.
     */
    public boolean backStackEnabled = false;

    /**
     * When true, an offline start returns quietly without the no-connection dialog.
     */
    public Boolean tabbed = false;
    public Boolean video = false;
    public String url;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Supplies the query strings appended to url and is handed to UrlInterceptClient.
     */
    public AppSettings urlParams;


    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {


            // Created enabled, so it takes every back press while registered.
            OnBackPressedCallback walkingWorkoutCallback = new OnBackPressedCallback(true) {

                @Override
                public void handleOnBackPressed() {

                    try {
                        handleBack(WebViewFragment.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            };

            try {
                // Passing this fragment as the lifecycle owner keeps the callback active only
                // while the fragment is started, and removes it when the fragment is destroyed.
                requireActivity().getOnBackPressedDispatcher().addCallback(this, walkingWorkoutCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Static so the callback can pass the enclosing fragment in; every failure is logged rather
     * than thrown.
     */
    public static void handleBack(WebViewFragment webViewFragment) {

        try {
            // Starts as true, so an exception during the history check still falls through to
            // finishing the activity.
            boolean exit = true;
            Log.e("webviewbackpress", "backpress start");
            try {
                if (webViewFragment.backStackEnabled) {
                    // Steps back only when history exists; on the first page canGoBack() is false,
                    // so exit stays true and the activity finishes.
                    if (webViewFragment.webView != null && webViewFragment.webView.isShown() && webViewFragment.webView.canGoBack()) {
                        webViewFragment.webView.goBack();
                        exit = false;
                    }
                } else {
                    exit = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (exit) {
                try {
                    Log.e("webviewbackpress", "backpress 1");

                    try {

                        NavHostFragment navHostFragment = (NavHostFragment) webViewFragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                        // Stopping speech sits in its own try, so a failed stop still lets
                        // finish() run.
                        try {
                            ((ArticleRead) webViewFragment.getActivity()).tts.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        webViewFragment.getActivity().finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Retries finish() if the fragment lookup threw; if getActivity() itself
                        // is null this throws again and the outer handler logs it.
                        webViewFragment.getActivity().finish();
                    }
                } catch (Exception e) {
                    Log.e("webviewbackpress", "error is : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        } catch (
                Exception e) {
            Log.e("webviewbackpress", "error is : " + e.getMessage());
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroyView() {
        try {

            try {

                // Native speech is stopped through the activity first, then the page's own stop()
                // is queued on the WebView.
                try {

                    ((ArticleRead)getActivity()).stopSpeech();

                    try {
                        webView.post(new StopSpeechTask(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                e.printStackTrace();
            }

        }
            catch(Exception e){
                e.printStackTrace();
            }


            try {
                // Destroying and clearing the field releases the WebView; later uses of webView
                // hit null and land in their catch blocks.
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();

    }

    public void onPause() {

        try {
            // Pauses the WebView's processing while the fragment is hidden; onResume undoes this.
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {


            try {
                ((ArticleRead)getActivity()).stopSpeech();

                try {
                    // Posting queues the page's stop() on the view's message queue instead of
                    // calling it here.
                    webView.post(new StopSpeechTask(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();

    }

    public
    @SuppressLint("SetWorldReadable")
    void shareScreenshot() {

        // This first capture only decides whether sharing goes ahead; the image that is saved is
        // taken again below.
        WebView view = webView;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        Bitmap bitmap = b;

        if (bitmap != null) {

            try {

                webView.setDrawingCacheEnabled(true);
                webView.buildDrawingCache(true);
                Bitmap bitmap12 = Bitmap.createBitmap(webView.getDrawingCache());
                webView.setDrawingCacheEnabled(false);

                // Images go to the app's external cache, under a folder that mkdirs() creates if
                // it is missing.
                File imagesFolder = new File(getContext().getExternalCacheDir(), "my_images/");
                imagesFolder.mkdirs();

                // The file name is fixed, so each share overwrites the previous image.
                File image = new File(imagesFolder, "Image_" + "123" + ".png");

//create file
                FileOutputStream oStream = new FileOutputStream(image);
                try {

//save image
                if (bitmap12 != null) {
                    // PNG is lossless, so Android ignores the quality value of 90.
                    bitmap12.compress(Bitmap.CompressFormat.PNG, 90, oStream);
                }

                oStream.flush();
                } finally {
                    // The finally block closes the stream even when compress or flush throws.
                    oStream.close();
                }

                // The FileProvider authority built below from the package name must match a
                // provider declared in the manifest, or getUriForFile throws and the share is only
                // logged.
                image.setReadable(true, false);
//use ACTION_SEND
                Uri contentUri =
                        FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".my.package.name.provider", image);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Grants the receiving app read access to the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/*");
//share
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            } catch (Exception ex) {
                Log.e("aewfca", "errorshare : " + ex.getMessage());
            }
        }

    }


    @Override
    public void onResume() {

        try {
            // Resumes the WebView that onPause paused.
            this.webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getActivity().setTitle(title);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (video.booleanValue()) {
        }
        super.onResume();

        try {
            Log.e("onResume", "webviewfragment");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {


        try {
            // A new TextToSpeech engine is stored on the host activity each time the view is
            // created, with this fragment passed to its init listener. Pitch 1.17 and rate 0.86
            // are relative to the normal 1.0.
            ArticleRead articleRead = (ArticleRead)getActivity();
            Objects.requireNonNull(articleRead);
            articleRead.tts = new TextToSpeech(articleRead.getApplicationContext(), new TtsInitListener(articleRead, this));
            articleRead.tts.setPitch(1.17f);
            articleRead.tts.setSpeechRate(0.86f);



        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Reuses the activity's urlBuilder when the host is an ArticleRead; otherwise, or on
            // any error, a fresh AppSettings is built.
            urlParams = getActivity() instanceof ArticleRead ? ((ArticleRead) getActivity()).urlBuilder : new AppSettings(getActivity());

        } catch (Exception exception) {
            urlParams = new AppSettings(getActivity());

        }


        try {
            this.url = getArguments().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getArguments().getBoolean("cookingmode");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Parameters are appended only when the "params" argument is true and the package name
            // lacks the checked substring. A url that already holds "?" gets getQueryParams(), and
            // one without gets getQueryUrl().
            boolean addParams = getArguments().getBoolean("params");
            if (!getContext().getPackageName().contains("thaiRecipesNew")) {
                if (addParams) {
                    if (this.url.contains("?")) {
                        this.url += urlParams.getQueryParams();
                    } else {
                        this.url += urlParams.getQueryUrl();
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Everything below needs this view; if it is missing, the later calls throw into the outer
        // catch, which backs out.
        this.webView = (WebView) view.findViewById(R.id.webView_main);

        try {

            // A local hour from 19 to 5 counts as night: at 18 the default background stays, and
            // at 19 or at 5 the night colour is used.
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            if (hour >= 19 || hour < 6) {
                this.webView.setBackgroundColor(getResources().getColor(R.color.night_webview_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_wheel);

        try {
            getActivity().getSharedPreferences(getActivity().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // JavaScript must be on for the posted tasks, which call page functions through
            // evaluateJavascript.
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                }


                // Returning true marks console messages as handled, so they are not logged.
                @Override
                public boolean onConsoleMessage(ConsoleMessage cmsg) {
                    return true;
                }


            });


            try {
                // Failures in these settings are ignored so the page still loads with defaults.
                this.webView.getSettings().setDomStorageEnabled(true);
                this.webView.getSettings().setAllowFileAccess(true);
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                this.webView.getSettings().setAllowContentAccess(true);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Without a "title" argument the app name is used.
            if (getArguments().containsKey("title")) {
                this.title = getArguments().getString("title");
            } else {
                this.title = getString(R.string.app_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (getArguments().containsKey("video")) {
                this.video = Boolean.valueOf(getArguments().getBoolean("video"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (getArguments().containsKey("tabbed")) {
                this.tabbed = Boolean.valueOf(getArguments().getBoolean("tabbed"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (this.url.contains("saveinstance=true")) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                if (this.url.contains("hidetoolbar=true")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Of the three url flags checked here, only this one sets any state.
                if (this.url.contains("backstack=true")) {
                    this.backStackEnabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (this.url.contains("bannerad=true")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebView webView = this.webView;
            // The intercept client gets the url as it stands now, before the nameinapp parameter
            // below is added.
            webView.setWebViewClient(new UrlInterceptClient(getActivity(), getActivity(), this.url, webView, this.progressBar, false, urlParams));

            try {

                // Replaces the client set earlier; the new one also swallows console messages.
                this.webView.setWebChromeClient(new WebChromeClient() {


                    @Override
                    public boolean onConsoleMessage(ConsoleMessage cmsg) {
                        return true;
                    }
                });
                // Lets page media start without a tap.
                this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The title is appended only when the url already holds "&". For example "a?x=1"
                // stays unchanged, while "a?x=1&y=2" becomes "a?x=1&y=2&nameinapp=" followed by
                // the encoded title.
                String nameParam = "&nameinapp=" + URLEncoder.encode(this.title);
                if (this.url.contains("&")) {
                    this.url += nameParam;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isConnected = AppSettings.checkConnection(getActivity(), true);

            if (!isConnected) {
                // A tabbed fragment returns with nothing loaded and no dialog; the other case
                // hides the spinner and asks the user to retry.
                if (this.tabbed.booleanValue()) {
                    return;
                }
                this.progressBar.setVisibility(View.INVISIBLE);
                createNoConnectionDialog(getString(R.string.no_internet)).show();
                return;
            }
            this.webView.setVisibility(View.VISIBLE);
            // Only this load and the dialog's retry load the url.
            this.webView.loadUrl(this.url);

        } catch (Exception e) {
            try {
                // Any failure in the setup above backs out of the screen through the registered
                // callback.
                getActivity().onBackPressed();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.ckbook_webview_fragment, container, false);
    }

    /**
     * The dialog cannot be dismissed by back or by an outside tap, so the user must choose retry
     * or cancel.
     */
    public final AlertDialog createNoConnectionDialog(String message2) {
        return new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle(getString(R.string.no_connection)).setMessage(message2).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // If still offline, a new dialog is shown, so retrying repeats until a
                    // connection appears or the user cancels.
                    if (!AppSettings.checkConnection(WebViewFragment.this.getActivity(), true)) {
                        WebViewFragment.this.createNoConnectionDialog(WebViewFragment.this.getString(R.string.no_internet)).show();
                        return;
                    }
                    WebViewFragment.this.webView.setVisibility(View.VISIBLE);
                    WebViewFragment.this.webView.loadUrl(WebViewFragment.this.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // The back press runs handleBack, which finishes the activity unless WebView
                    // history is enabled and available.
                    WebViewFragment.this.getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create();
    }
}

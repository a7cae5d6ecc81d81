/*
 * Routes navigations requested by an in-app WebView: shouldOverrideUrlLoading tests the URL
 * against an ordered chain of substring checks and, for recognised commands, consumes the
 * navigation and acts natively by opening a story reader, starting a purchase deep link, sharing
 * text or a screenshot, or requesting a Firebase short link. A generated short link is stored in
 * shortLink, ShortLinkNotifier then tells the page it is ready, and a later newshare command
 * appends the stored link to the shared text. URLs that match nothing go to a connectivity check.
 * When the device is offline and allowOffline is false, that check hides the page and shows a
 * retry dialog; otherwise the WebView loads the URL normally. onPageFinished hides the progress
 * bar.
 */
package app.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.workout.weightloss.R;

import walking.workout.weightloss.BillingManager;
import walking.workout.weightloss.articles.ArticleRead;
import app.plans.DeepLinkHandler;

public class UrlInterceptClient extends WebViewClient {
    /**
     * When true, unmatched URLs load even without a connection, so neither the offline dialog nor
     * the hidden page appears.
     */
    public boolean allowOffline;
    public WebView webView;
    public Activity activity;
    public Context context;
    /**
     * Set by the constructor and updated on every intercepted navigation; the offline dialog's
     * retry button reloads this address.
     */
    public String url;
    public ProgressBar progressBar;
    /**
     * Filled by the generateshortlink callback and appended to newshare text; it stays empty until
     * a short-link request succeeds.
     */
    public String shortLink="";

    /**
     * Captures the WebView's drawing cache as a PNG under my_images in the external cache and
     * offers it through a share chooser. The first capture only decides whether to continue; the
     * saved image comes from a second capture. The file name is fixed, so each share overwrites
     * the previous image.
     */
    @SuppressLint("SetWorldReadable")
    public  void shareScreenshot(WebView webView, Context context){

        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache(true);
        Bitmap cache = webView.getDrawingCache();
        Bitmap b = cache != null ? Bitmap.createBitmap(cache) : null;
        webView.setDrawingCacheEnabled(false);

        if (b != null) {
            try {

                webView.setDrawingCacheEnabled(true);
                webView.buildDrawingCache(true);
                Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache());
                webView.setDrawingCacheEnabled(false);

                // The return value of mkdirs is ignored; if the folder cannot be created, opening
                // the output stream throws and the catch below handles it.
                File file = new File(context.getExternalCacheDir(),"my_images/");
                file.mkdirs();
                File sdCardDirectory =file;
                File image = new File(sdCardDirectory, "Image_" +
                        123 + ".png");

                FileOutputStream outStream;
                outStream = new FileOutputStream(image);
                try {
                    if (bitmap != null) {
                        bitmap.compress(
                                Bitmap.CompressFormat.PNG,
                                90,
                                outStream);
                    }
                    outStream.flush();
                } finally {
                    outStream.close();
                }

                image.setReadable(true, false);

                // The authority must match a FileProvider declared with this suffix, and the
                // folder must be in its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".my.package.name.provider", image);


                Intent intent = new Intent(Intent.ACTION_SEND);
                // NEW_TASK lets startActivity work from a non-Activity context, and the read grant
                // lets the chosen app open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);


                context.startActivity(Intent.createChooser(intent, "Share via"));



            } catch (Exception e) {
                // A failure in capture, file writing or the provider is logged, and nothing is
                // shared.
                Log.e("aewfca", "errorshare : " +e);


            }
        }

    }


    /**
     * Branches are tested in order and the first match wins, so the specific command paths must
     * stay ahead of the final host catch-all, which would otherwise pass them to handleDeepLink.
     * Each branch before the catch-all returns true, so the WebView never loads a command URL
     * itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Recorded before any branch, so a later retry reloads this URL.
        this.url = url;
        try {
            if(url!=null && url.contains("player/play.html")){

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Search-activation paths on the app host or home scheme are consumed, except on the
            // media subdomain or under openurl paths.
            if (url != null && ( (url.contains("apphost.example") || url.contains("apphost.example") ||
                    url.contains("demoscheme://home")) && !url.contains("media.apphost.example") && !url.contains("/openurl/") && (url.contains("/activatesearch") || url.contains("/activateVoiceSearch"))  )){
                String key=null;
                if(url.contains("/activateVoiceSearch")){
                    key="voice";
                }
                return true;

            }


            else if (url != null && ( (url.contains("apphost.example") || url.contains("apphost.example") ||
                    url.contains("demoscheme://home")) && !url.contains("media.apphost.example") && url.contains("/checkVideoFav/") )){
                try {
                    // split keeps the text after the first marker (up to a second one, if
                    // present). With nothing after the marker, index 1 is out of range and the
                    // catch absorbs it. For example,
                    // checkVideoFav/%7B%22title%22%3A%22a%22%2C%22id%22%3A%227%22%7D decodes to
                    // {"title":"a","id":"7"}.
                    String value1 = url.split("checkVideoFav/")[1];
                    JSONObject read = new JSONObject(URLDecoder.decode(value1,"UTF-8"));

                    String id="";

                    // getString throws on a missing key, so a payload without title never reaches
                    // the id lookup or the log.
                    String title = read.getString("title");

                    id = read.getString("id");

                    Log.d("checkFavs","code : "+id);

                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }

            else if (url != null && ( (url.contains("apphost.example") || url.contains("apphost.example") ||
                    url.contains("demoscheme://home") || url.contains("partnerhost.example")) && !url.contains("media.apphost.example") && url.contains("/toggleVideoFav/") )){
                try {
                    String value1 = url.split("toggleVideoFav/")[1];
                    JSONObject read = new JSONObject(URLDecoder.decode(value1,"UTF-8"));

                    String title="";
                    String id="";

                    // The title is optional here and stays empty if missing, but a missing id or
                    // medium thumbnail key ends parsing in the outer catch.
                    try {
                        title = read.getString("title");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    id = read.getString("id");
                    String thumbnailUrl = read.getString("medium thumbnail");


                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }

            else if (url != null && ( (url.contains("apphost.example") || url.contains("apphost.example") ||
                    url.contains("demoscheme://home") || url.contains("partnerhost.example")) && !url.contains("media.apphost.example") && url.contains("/categoryFromSearch/") )){


                try {
                    String value1 = url.split("categoryFromSearch/")[1];
                    // The payload must be a JSON array. A missing name or img is caught for each
                    // entry so later entries are still read, but an element that is not an object
                    // ends the loop through the outer catch.
                    JSONArray read = new JSONArray(URLDecoder.decode(value1,"UTF-8"));

                    for (int z=0; z<read.length(); z++){
                        JSONObject jb = read.getJSONObject(z);

                        try {
                            String catName = jb.getString("name");
                            try {
                                String catImg = jb.getString("img");


                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }

            else if (url != null && ( (url.contains("apphost.example") || url.contains("apphost.example") ||
                    url.contains("demoscheme://home") || url.contains("partnerhost.example")) && !url.contains("media.apphost.example") && url.contains("/learnVideos/") )){


                try {
                    String value1 = url.split("learnVideos/")[1];
                    JSONArray read = new JSONArray(URLDecoder.decode(value1,"UTF-8"));

                    // One catch wraps the whole loop, so the first entry that lacks id,
                    // channelname or title stops reading the rest.
                    try {
                        for (int z=0; z<read.length(); z++){
                            JSONObject jb = read.getJSONObject(z);

                            String videoId = jb.getString("id");
                            String channelName = jb.getString("channelname");
                            String videotitle = jb.getString("title");

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }






                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }

            else if (url != null && ( (url.contains("apphost.example") || url.contains("apphost.example") ||
                    url.contains("demoscheme://home") || url.contains("partnerhost.example")) && !url.contains("media.apphost.example") && url.contains("/viewStory/") )){


                try {
                    // The id is passed as the reader page's id query parameter exactly as it
                    // appears in the URL, without URL-decoding.
                    String value1 = url.split("viewStory/")[1];

                    Intent i = new Intent(context, ArticleRead.class);
                    i.putExtra("readerfragment", true);
                    i.putExtra("articlereader","https://readerhost.example/reader/play/readingRoom.html?id="+value1);
                    context.startActivity(i);





                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }

            else if (url != null && ( url.contains("screenshotshare")  )){
                // This test and the next three match their marker anywhere in the URL, on any
                // host.
                shareScreenshot(view,context);
                return true;
            }

            else if (url != null && ( url.contains("buypremiumannual")  )){
                try {
                    // A new BillingManager and DeepLinkHandler are built on each request. The
                    // product id is read from the six_month_premiumId preference, falls back to a
                    // fixed default, and becomes the last path segment of a rewards URL.
                    DeepLinkHandler deepLinkHandler = new DeepLinkHandler(
                            new BillingManager(context,activity), context,activity);
                    String productId = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                            .getString("six_month_premiumId", "6month_premium_ios4");

                    deepLinkHandler.handleDeepLink("http://apphost.example/rewards/" + productId);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }

            else if (url != null && ( url.contains("newshare/")  )){

                try {
                    String value1 = url.split("newshare/")[1];
                    // The decoded payload must be a JSON object whose text field is shared,
                    // followed by a newline and the current shortLink. For example, {"text":"hi"}
                    // before any link exists shares "hi\n".
                    value1 = URLDecoder.decode(value1, StandardCharsets.UTF_8.name());
                    if (value1 != null) {
                        try {
                            JSONObject jb = new JSONObject(value1);

                            Log.d("jsonShare", value1 + "");
                            if (jb.has("text")) {
                                String shareText = jb.getString("text") + "\n" + shortLink;
                                // The cast requires context to be an ArticleRead; otherwise the
                                // ClassCastException is caught and nothing is shared.
                                ArticleRead.shareByAppName((ArticleRead) context, "", shareText);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else {
                        throw new Exception();
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }

            else if (url != null && ( url.contains("generateshortlink")  )){

                try {
                    // Here the split marker includes the slash, so a URL containing
                    // generateshortlink without a following slash fails at index 1 and is caught.
                    String value1 = url.split("generateshortlink/")[1];
                    value1 = URLDecoder.decode(value1, StandardCharsets.UTF_8.name());

                    // Build a short link for the decoded target, tagged with this app's package
                    DynamicLink.Builder linkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
                    Uri link = Uri.parse(value1);
                    linkBuilder.setLink(link);

                    linkBuilder.setDomainUriPrefix("https://linkhost.example");
                    FirebaseApp appHolder = FirebaseApp.getInstance();
                    // Uses the package name of the default FirebaseApp; getInstance throws if
                    // Firebase has not been initialised, and the outer catch absorbs it.
                    linkBuilder.setAndroidParameters(new DynamicLink.AndroidParameters.Builder(appHolder.getApplicationContext().getPackageName()).build());

                    // Registering with the ArticleRead activity ties the listener to that
                    // activity's lifecycle, so the callback is dropped once the activity stops.
                    // The cast also requires context to be ArticleRead.
                    linkBuilder.buildShortDynamicLink().addOnCompleteListener(((ArticleRead) context), new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(Task<ShortDynamicLink> task) {
                            try {
                                if (task.isSuccessful()) {


                                    if(task.getResult()!=null){
                                        // Stored before the page is notified, so a newshare
                                        // request sent in response already includes the new link.
                                        shortLink = task.getResult().getShortLink().toString();
                                        task.getResult().getShortLink();
                                        // Tell the page that the short link is ready
                                        try {
                                            // Posting runs the notifier on the WebView's thread,
                                            // which evaluateJavascript requires.
                                            view.post(new ShortLinkNotifier(UrlInterceptClient.this, view));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    // Handle failure
                                    Log.d("fewafew","task error ");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }



                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }

                // Returns immediately; the link arrives later through the listener.
                return true;
            }


            else if (url != null && ( (url.contains("apphost.example") || url.contains("apphost.example") ||
                    url.contains("demoscheme://home")) && !url.contains("media.apphost.example") && !url.contains("/openurl/") )){

                // Catch-all for remaining app-host and home-scheme URLs outside media and openurl
                // paths, handled by ArticleRead as a deep link. With a null context this branch
                // does not return, and the URL falls through to the connectivity check.
                if(context!=null){
                    ((ArticleRead)context).handleDeepLink(url,"",context);

                    return true;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }








        // If offline and allowOffline is false, this hides the progress bar and the page, shows
        // the retry dialog and consumes the navigation; otherwise the default behaviour lets the
        // WebView load the URL.
        if (!AppSettings.checkConnection(context,true)) {
            if (!allowOffline) {
                progressBar.setVisibility(View.INVISIBLE);
                createNoInternetDialog(context.getString(R.string.no_internet)).show();
                webView.setVisibility(View.INVISIBLE);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * The initial url is what the retry button reloads until a navigation is intercepted; params
     * is not read.
     */
    public UrlInterceptClient(Context context, Activity activity, String url, WebView webView, ProgressBar progressBar, boolean allowOffline, AppSettings params) {
        this.activity=activity;
        this.context = context;
        this.url = url;
        try {
            if(url!=null && url.contains("player/play.html")){

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        this.webView = webView;
        this.progressBar = progressBar;
        this.allowOffline = allowOffline;
    }

    /**
     * Builds a non-cancellable dialog. Retry checks the connection again: if still offline without
     * allowOffline, it shows a new copy of the dialog; once online, it shows the WebView and
     * reloads url. Cancel calls onBackPressed, which requires context to be an Activity.
     */
    public final AlertDialog createNoInternetDialog(String message) {
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(context.getString(R.string.no_connection))
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {

                            if (!AppSettings.checkConnection(context,true)) {
                                if (!allowOffline) {
                                    createNoInternetDialog(context.getString(R.string.no_internet)).show();
                                    return;
                                }
                            }
                            webView.setVisibility(View.VISIBLE);
                            webView.loadUrl(url);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            ((Activity)context).onBackPressed();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {

            // Runs after every finished load; the catch absorbs a null progressBar.
            progressBar.setVisibility(View.INVISIBLE);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing; in this class the progress bar is changed only by the offline path and
     * onPageFinished.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }


}

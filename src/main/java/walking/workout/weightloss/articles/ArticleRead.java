/*
 * Hosts an article reader screen and turns app-host URLs passed to handleDeepLink into native
 * actions: sharing text, sharing a screenshot, creating a Firebase short link, speaking or
 * stopping text-to-speech, opening another article or the Articles tab, and going back. onCreate
 * builds the reader URL from the launching intent, AppSettings query parameters and the night-mode
 * setting, then posts an ArticleReaderLauncher to run 30 ms later. Sharing funnels through
 * shareByAppName, which maps a name to a package for shareToPackage or falls back to the custom
 * chooser in shareToAllApps. Two fields carry state between calls: dynamicLink is filled by the
 * short-link callback and appended to later newshare text, and tts, when set, serves the speak and
 * stop actions and is released in onDestroy.
 */
package walking.workout.weightloss.articles;

import app.article.ArticleReaderLauncher;
import app.article.ShortLinkCreatedTask;
import app.article.SpeechCompleteTask;
import app.article.AppSettings;
import app.article.WebViewFragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import deeplink.UrlPatterns;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import running.workout.weightloss.R;
import walking.workout.weightloss.SecondActivity;

public class ArticleRead extends AppCompatActivity {

    /**
     * Stays null until assigned; speak requests then only log, stopSpeech logs, and onDestroy
     * stops, shuts down and nulls it so no later call reaches a shut-down engine.
     */
    public TextToSpeech tts = null;
    /**
     * Empty until a generateshortlink request succeeds. A newshare made before that ends its text
     * with a bare newline.
     */
    public String dynamicLink="";

    /**
     * Only urlx is parsed; url appears only in the log lines, and context is the target for
     * sharing and for goback. Branches are tested with contains in order and the first match wins.
     * Each branch catches and prints its own exceptions, so a malformed URL never reaches the
     * caller.
     */
    public void handleDeepLink(final String urlx, String url, Context context)
    {
        try
        {
            String urll=urlx;
            Log.d("shareitems",urlx+" -url "+url);

            if (urll.contains("http://apphost.example/"))
            {
                urll= urll.replace("http://apphost.example/","apphost.example/");
            }


            if (urll.contains("nailartrstream://app"))
            {
                urll= urll.replace("nailartrstream://app","apphost.example");

            }

            Log.d("shareitems",urll+" -url "+url);

            try {
                String catdisplyname="";
                if (urll.contains("catdisplayname="))
                {
                    catdisplyname= urll.split("catdisplayname=")[1];
                    catdisplyname=URLDecoder.decode(catdisplyname);
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }


            // After normalization any URL without the host is ignored, so unknown schemes and
            // links do nothing.
            if(!urll.contains("apphost.example"))
            {

                return;
            }

            if(urll.contains("apphost.example"))
            {
                if(urll.contains("apphost.example/share/")) {

                    try {
                        // The part after the share pattern must hold an app name, a slash and the
                        // message. For "whatsapp/Hello/world" the name is "whatsapp" and the
                        // message is "Hello/world", kept whole from just past the first slash and
                        // not URL-decoded. A part with no slash does nothing; a split with fewer
                        // than two parts throws and is only logged.
                        String[] shareid = UrlPatterns.sharePattern.split(urll);
                        if(shareid!=null && shareid.length>1) {
                            String[] shareItems = shareid[1].split("/");
                            if(shareItems!=null && shareItems.length>1)
                            {
                                shareByAppName(context,shareItems[0],shareid[1].substring(shareItems[0].length()+1));
                            }
                        }
                        else
                        {
                            throw new Exception();
                        }
                    }
                    catch (Exception ex)
                    {

                        ex.printStackTrace();
                    }
                }
                else if(urll.contains("apphost.example/screenshotshare"))
                {
                    try {
                        // ArticleReaderLauncher puts the reader's WebViewFragment in
                        // article_reader_fragment; without one nothing is shared.
                        Fragment fragmentWebView = getSupportFragmentManager().findFragmentById(R.id.article_reader_fragment);
                        if (fragmentWebView != null && fragmentWebView instanceof WebViewFragment) {
                            ((WebViewFragment) fragmentWebView).shareScreenshot();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else if(urll.contains("apphost.example/generateshortlink"))
                {
                    try {

                        final String strtemp  = URLDecoder.decode(urll.split("generateshortlink/")[1], StandardCharsets.UTF_8.name());

                        DynamicLink.Builder dynamicLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
                        Uri link = Uri.parse(strtemp);
                        dynamicLinkBuilder.setLink(link);
                        dynamicLinkBuilder.setDomainUriPrefix("https://shortlink.example");
                        // Android package name parameter of the dynamic link
                        FirebaseApp firebaseAppHolder= FirebaseApp.getInstance();
                        dynamicLinkBuilder.setAndroidParameters(new DynamicLink.AndroidParameters.Builder(firebaseAppHolder.getApplicationContext().getPackageName()).build());
                        // The short link is built asynchronously. Because the listener is
                        // registered with this activity, Play Services removes it when the
                        // activity stops, so a result that arrives after that is dropped.
                        dynamicLinkBuilder
                                .buildShortDynamicLink()
                                .addOnCompleteListener(ArticleRead.this, new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(Task<ShortDynamicLink> task) {
                                        try {
                                            if (task.isSuccessful()) {
                                                // Short link created
                                                if (task.getResult() != null) {
                                                    // Saved before the reader is told, so any newshare
                                                    // handled afterwards appends this link. If the task
                                                    // fails, only a log line is written and dynamicLink
                                                    // keeps its previous value.
                                                    dynamicLink = task.getResult().getShortLink().toString();
                                                    Fragment fragmentWebView = ArticleRead.this.getSupportFragmentManager().findFragmentById(R.id.article_reader_fragment);
                                                    if (fragmentWebView != null && fragmentWebView instanceof WebViewFragment) {
                                                        WebViewFragment webViewFragment = (WebViewFragment) fragmentWebView;
                                                        task.getResult().getShortLink();
                                                        try {
                                                            // post queues the notification on the WebView's
                                                            // message queue, so it runs after the view's pending
                                                            // work. Nothing is posted when the reader fragment
                                                            // is absent.
                                                            webViewFragment.webView.post(new ShortLinkCreatedTask(webViewFragment));
                                                        }
                                                        catch (Exception ex1)
                                                        {
                                                            ex1.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Error
                                                Log.d("fewafew", "task error ");
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else if(urll.contains("apphost.example/stopspeak"))
                {
                    try {
                        // stopSpeech halts the current utterance but keeps the engine for later
                        // speak requests.
                        stopSpeech();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else if(urll.contains("apphost.example/speakwithcallback/"))
                {
                    try {

                        // The text after the speak pattern is decoded with the default-charset
                        // URLDecoder overload. QUEUE_FLUSH drops anything already speaking or
                        // queued. Every utterance uses the id "article_speak".
                        String[] speakitems = UrlPatterns.speakPattern.split(urll);
                        if(speakitems!=null && speakitems.length>1) {

                            try {
                                final String text = URLDecoder.decode(speakitems[1]);
                                try {
                                    Log.e("tts callback text",text);
                                    if(tts!=null && text!=null && !text.isEmpty())
                                    {
                                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "article_speak");
                                    }
                                    else
                                    {
                                        Log.e("tts","tts is null");
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else
                        {
                            // A URL that does not split into two parts lands in the catch below,
                            // which posts SpeechCompleteTask so the page still gets the completion
                            // path although nothing was spoken. A null engine or empty text only
                            // logs and posts nothing.
                            throw new Exception();
                        }
                    } catch (Exception ex) {
                        Log.d("deeplink","error is "+ex.getMessage());
                        try {

                            // The reader's WebViewFragment is in article_reader_fragment (ArticleReaderLauncher).
                            Fragment fragmentWebView = ArticleRead.this.getSupportFragmentManager().findFragmentById(R.id.article_reader_fragment);
                            if (fragmentWebView != null && fragmentWebView instanceof WebViewFragment) {
                                WebViewFragment webViewFragment = (WebViewFragment) fragmentWebView;
                                try {
                                    webViewFragment.webView.post(new SpeechCompleteTask(webViewFragment));
                                }
                                catch (Exception ex1)
                                {
                                    ex1.printStackTrace();
                                }
                            }
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
                }
                else if(urll.contains("apphost.example/newshare/"))
                {
                    try {
                        String[] shareid = UrlPatterns.newSharePattern.split(urll);
                        String str  = urll.split("newshare/")[1];

                        String strtemp  = URLDecoder.decode(str, StandardCharsets.UTF_8.name());
                        {
                            if(strtemp==null)
                            {
                                throw new Exception();
                            }


                            try {
                                JSONObject jsonshareData = new JSONObject(strtemp);
                                Log.d("jsonShare", strtemp + "");
                                String text="";
                                if(jsonshareData.has("text"))
                                {
                                    text  = jsonshareData.getString("text")+"\n"+dynamicLink;
                                    // The empty name matches no case in shareByAppName, so this
                                    // always opens the all-apps chooser.
                                    shareByAppName(ArticleRead.this, "", text);
                                }
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else if(urll.contains("apphost.example/article/"))
                {
                    try {

                        // Needs an id and at least one more slash-separated segment: "42/slug"
                        // opens article 42, while a bare "42" does nothing.
                        String[] shareid = UrlPatterns.articlePattern.split(urll);
                        if (shareid != null && shareid.length > 1) {
                            String[] shareItems = shareid[1].split("/");
                            if (shareItems != null && shareItems.length > 1) {
                                openArticle(shareItems[0]);
                            }
                        }
                        else
                        {
                            throw new Exception();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else if(urll.contains("apphost.example/articles"))
                {
                    try {
                        // The empty id makes openArticle return to SecondActivity instead of
                        // opening a reader.
                        openArticle("");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else if(urll.contains("apphost.example/goback"))
                {
                    try {
                        ((Activity) context).onBackPressed();
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }
        catch (Exception ex)
        {

            ex.printStackTrace();
        }
    }

    /**
     * Created in onCreate; its query parameters are appended to every reader URL this activity
     * builds.
     */
    public AppSettings urlBuilder=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_read);

        try
        {
            // After a failure, construction is tried once more. If both attempts fail the field
            // stays null, getQueryParams below throws, the outer catch logs it, and no launcher is
            // posted.
            if(urlBuilder==null)
            {
                urlBuilder=new AppSettings(this);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            try {
                urlBuilder = new AppSettings(this);
            }
            catch (Exception ex1)
            {
                ex1.printStackTrace();
            }
        }

        // openArticle sets this extra when it starts a new reader for one article.
        String url = getIntent().getStringExtra("articlereader");
        try {
            Handler handler=new Handler();
            url+=urlBuilder.getQueryParams();
            try{
                // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits; only
                // UI_MODE_NIGHT_YES adds the dark flags, so "undefined" is treated as light.
                int nightModeFlags =
                        getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK;
                if(nightModeFlags==Configuration.UI_MODE_NIGHT_YES)
                {
                    url+="&android&dark";
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
            url+="&rstream&videos&backstack=true";
            final String curl=url;
            // The no-argument Handler binds to the main thread's looper, so the launcher runs
            // there 30 ms later, after onCreate has returned.
            handler.postDelayed(new ArticleReaderLauncher(this, curl), 30);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sends plain text with ACTION_SEND. The name "share" opens the system chooser; any other name
     * is treated as a package. If that package is not installed, ActivityNotFoundException is
     * caught and nothing is shown to the user.
     */
    public static void shareToPackage(Context context,String name,String shareMessage)
    {
        try {
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            whatsappIntent.setType("text/plain");
            try {
                if(name.equals("share"))
                {
                    context.startActivity(Intent.createChooser(whatsappIntent, "Share Lune"));
                }
                else
                {
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    whatsappIntent.setPackage(name);
                    context.startActivity(whatsappIntent);
                }
            } catch (android.content.ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a chooser from every activity that accepts plain-text ACTION_SEND. Each target gets
     * an explicit component, and packages whose names contain the excluded substrings are skipped.
     * Gmail and Inbox receive message/rfc822 with a subject line.
     */
    public static void shareToAllApps(Context context,String shareMessage)
    {
        try {

            Resources resources = context.getResources();
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities( emailIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
            for( int i = 0; i < resolveInfos.size(); i++ )
            {
                ResolveInfo resInfo = resolveInfos.get(i);
                String packageName = resInfo.activityInfo.packageName;
                if( packageName.contains("riatech") || packageName.contains("translate") || packageName.contains("nfc"))
                {
                    continue;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                if( packageName.contains("facebook") || packageName.contains("twitter"))
                {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                }
                else if( packageName.contains("android.apps.inbox") || packageName.contains("android.gm"))
                {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app");
                    intent.setType("message/rfc822");
                }
                else
                {
                    try{
                        intent.setType("text/plain");
                    }catch(Exception e){
                        intent.setType("text/plain");
                        e.printStackTrace();
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                }
                // Order rules: bluetooth goes to the front, listed messaging apps go to index 1
                // once the list is non-empty (add(1) needs at least one element), and all others
                // are appended. For resolved order [gmail, whatsapp, bluetooth] the list grows
                // [gmail], then [gmail, whatsapp], then [bluetooth, gmail, whatsapp].
                if(packageName.contains("bluetooth"))
                {
                    intentList.add(0,new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                }
                else if( intentList.size()>0 && (packageName.contains("messaging") || packageName.contains("whatsapp") || packageName.contains("android.talk") || packageName.contains("com.facebook.orca")  ||packageName.contains("telegram.messenger") || packageName.contains("com.bsb.hike") || packageName.contains("viber.voip") || packageName.contains("com.tencent.mm") || packageName.contains("line.android") || packageName.contains(".android.talk")))
                {
                    intentList.add(1,new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                }
                else
                    intentList.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
            }

            // The first entry becomes the chooser's main intent and the rest become
            // EXTRA_INITIAL_INTENTS. With [bluetooth, gmail, whatsapp], bluetooth is the main
            // intent and the other two are extra targets. If no target survives filtering, get(0)
            // throws, the catch logs it, and no chooser appears.
            Intent openInChooser = Intent.createChooser(intentList.get(0), resources.getString(R.string.share));
            intentList.remove(0);
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
            context. startActivity(openInChooser);


        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Names match exactly and case-sensitively, e.g. "whatsapp" goes to com.whatsapp, but
     * "WhatsApp", "", "all" and any unknown name fall through to shareToAllApps.
     */
    public static void shareByAppName(Context context,String name,String shareMessage)
    {
        try {
            switch (name)
            {

                case "whatsapp":
                    shareToPackage(context,"com.whatsapp",shareMessage);
                    break;
                case "facebook":
                    shareToPackage(context,"com.facebook.katana",shareMessage);
                    break;
                case "instagram":
                    shareToPackage(context,"com.instagram.android",shareMessage);
                    break;
                case "messenger":
                    shareToPackage(context,"com.facebook.orca",shareMessage);
                    break;
                case "line":
                    shareToPackage(context,"jp.naver.line.android",shareMessage);
                    break;
                case "wechat":
                    shareToPackage(context,"com.tencent.mm",shareMessage);
                    break;
                case "telegram":
                    shareToPackage(context,"org.telegram.messenger",shareMessage);
                    break;
                case "viber":
                    shareToPackage(context,"com.viber.voip",shareMessage);
                    break;
                case "imo":
                    shareToPackage(context,"com.imo.android.imoim",shareMessage);
                    break;
                case "snapchat":
                    shareToPackage(context,"com.snapchat.android",shareMessage);
                    break;
                case "hangout":
                    shareToPackage(context,"com.google.android.talk",shareMessage);
                    break;
                case "skype":
                    shareToPackage(context,"com.skype.raider",shareMessage);
                    break;
                case "BBM":
                    shareToPackage(context,"com.bbm",shareMessage);
                    break;
                case "tumbler":
                    shareToPackage(context,"com.tumblr",shareMessage);
                    break;
                case "twitter":
                    shareToPackage(context,"com.twitter.android",shareMessage);
                    break;
                case "kick":
                    shareToPackage(context,"kik.android",shareMessage);
                    break;
                case "pinterest":
                    shareToPackage(context,"com.pinterest",shareMessage);
                    break;
                case "vk":
                    shareToPackage(context,"com.vkontakte.android",shareMessage);
                    break;
                case "flicker":
                    shareToPackage(context,"com.yahoo.mobile.client.android.flickr",shareMessage);
                    break;
                case "plus":
                    shareToPackage(context,"com.google.android.apps.plus",shareMessage);
                    break;
                case "gmail":
                    shareToPackage(context,"com.google.android.gm",shareMessage);
                    break;
                case "all":
                default:
                    shareToAllApps(context,shareMessage);
                    break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void openArticle(final String article_id)
    {
        try {
            Handler handler=new Handler();
            // The navigation runs 30 ms later on the main-thread handler rather than inside the
            // caller. A null id throws inside run and is only logged.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("id", article_id);
                        // An id opens that article's reader page, as an article card does; no id
                        // goes back to the Articles tab the reader was opened from.
                        if (article_id.isEmpty()) {
                            // CLEAR_TOP with SINGLE_TOP reuses an existing SecondActivity in the
                            // task and finishes the activities above it, this reader included,
                            // instead of stacking a new copy.
                            startActivity(new Intent(ArticleRead.this, SecondActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        } else {
                            // Starts a fresh reader whose onCreate appends the settings, dark-mode
                            // and backstack parameters to this base URL.
                            startActivity(new Intent(ArticleRead.this, ArticleRead.class)
                                    .putExtra("articlereader", "https://reader.example/play/readingRoom.html?id=" + mBundle.getString("id")));
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }, 30);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    /**
     * Unlike onDestroy, this keeps the engine alive so later speak requests still work.
     */
    public void stopSpeech()
    {
        try {
            if (tts != null) {
                tts.stop();
            } else {
                Log.e("ttsval","tts is null");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
                tts = null;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.onDestroy();
    }
}

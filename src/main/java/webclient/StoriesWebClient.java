package webclient;

import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the stories page in StoriesActivity, like the
 * app's other web clients. A story opened from the page loads in the same WebView and sets
 * "backtostory", so Back in StoriesActivity first walks back through the page history.
 */
public class StoriesWebClient extends WebViewClient {
    public SharedPreferences prefs;

    public StoriesWebClient(Activity context, Activity activity, SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            prefs.edit().putBoolean("backtostory", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.loadUrl(url);
        return true;
    }
}

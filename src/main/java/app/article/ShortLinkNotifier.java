/*
 * Runnable that asks the page in the given WebView to call its shortLinkCreated function, logging
 * the error instead of throwing if evaluation fails.
 */
package app.article;

import android.util.Log;
import android.webkit.WebView;

public class ShortLinkNotifier implements Runnable {
    public final WebView webView;
    public ShortLinkNotifier(UrlInterceptClient urlInterceptClient, WebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        try {
            webView.evaluateJavascript("javascript:shortLinkCreated()", null);
        } catch (Exception e) {
            Log.e("fewafew", "webview error:" + e);
        }
    }
}

/*
 * Runs the page's shortLinkCreated() JavaScript in the given fragment's WebView when posted as a
 * Runnable, and logs any failure, such as a null WebView.
 */
package app.article;

import android.util.Log;

public class ShortLinkCreatedTask implements Runnable {
    public final WebViewFragment fragment;

    public ShortLinkCreatedTask(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.webView.evaluateJavascript("javascript:shortLinkCreated()", null);
        } catch (Exception e) {
            Log.e("fewafew", "webview error:" + e.getMessage());
        }
    }
}

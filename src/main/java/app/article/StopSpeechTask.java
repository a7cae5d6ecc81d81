/*
 * Runs the page's stop() JavaScript in the given fragment's WebView when posted, and prints the
 * stack trace of any failure.
 */
package app.article;

public class StopSpeechTask implements Runnable {
    public final WebViewFragment fragment;
    public StopSpeechTask(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.webView.evaluateJavascript("javascript:stop()", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

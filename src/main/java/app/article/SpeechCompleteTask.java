/*
 * Runs the page's speechComplete() JavaScript in the given fragment's WebView when posted as a
 * Runnable, and swallows any failure.
 */
package app.article;

public class SpeechCompleteTask implements Runnable {
    public final WebViewFragment fragment;

    public SpeechCompleteTask(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.webView.evaluateJavascript("javascript:speechComplete()", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Message handler that treats its target as an ad web view, logs, and makes the view's
 * policy-validator overlay visible. The params are ignored.
 */
package ads.internal;

import java.util.Map;

public final class PolicyOverlayHandler implements MessageHandler {
    public static final PolicyOverlayHandler INSTANCE = new PolicyOverlayHandler();

    @Override
    public final void showOverlay(Object target, Map params) {
        AdWebView webView = (AdWebView)target;
        AdLog.debug("Show native ad policy validator overlay.");
        // 0 is View.VISIBLE.
        webView.getOverlayView().setVisibility(0);
    }
}

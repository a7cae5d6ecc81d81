/*
 * Pairs a callback target with the executor that it runs on; both fields are set once, at
 * construction.
 */
package ads.internal;

import java.util.concurrent.Executor;

public final class ExecutorCallbackPair {
    public final Executor executor;
    public final CallbackTarget callback;

    public ExecutorCallbackPair(Executor executor, CallbackTarget callback) {
        this.executor = executor;
        this.callback = callback;
    }
}

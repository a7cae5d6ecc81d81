/*
 * Scheduled executor that wraps each task before giving it to the delegate and returns a
 * ScheduledTaskFuture that joins the wrapper with the delegate's ScheduledFuture. One-shot
 * schedules wrap the work in a ListenableTask; fixed-rate and fixed-delay schedules use a separate
 * runnable wrapper. Calls that don't schedule go through the ForwardingExecutor base, which gets
 * the same delegate.
 */
package ads.internal;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class WrappedScheduledExecutor extends ForwardingExecutor implements ScheduledExecutorService {
    public final ScheduledExecutorService delegate;

    public WrappedScheduledExecutor(ScheduledExecutorService delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public final ScheduledFuture schedule(Runnable runnable, long delay, TimeUnit unit) {
        // Executors.callable turns the Runnable into a Callable that returns null, so both
        // one-shot overloads share one task type.
        ListenableTask task = new ListenableTask(Executors.callable(runnable, null));
        ScheduledFuture future = this.delegate.schedule(task, delay, unit);
        return new ScheduledTaskFuture(task, future);
    }

    @Override
    public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit unit) {
        ListenableTask task = new ListenableTask(callable);
        ScheduledFuture future = this.delegate.schedule(task, delay, unit);
        return new ScheduledTaskFuture(task, future);
    }

    @Override
    public final ScheduledFuture scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        com.google.android.gms.internal.ads.g1_2 task = new com.google.android.gms.internal.ads.g1_2(runnable);
        // The delay and period go to the delegate unchanged; only the runnable is wrapped.
        ScheduledFuture future = this.delegate.scheduleAtFixedRate(task, initialDelay, period, unit);
        return new ScheduledTaskFuture(task, future);
    }

    @Override
    public final ScheduledFuture scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
        com.google.android.gms.internal.ads.g1_2 task = new com.google.android.gms.internal.ads.g1_2(runnable);
        ScheduledFuture future = this.delegate.scheduleWithFixedDelay(task, initialDelay, delay, unit);
        return new ScheduledTaskFuture(task, future);
    }
}

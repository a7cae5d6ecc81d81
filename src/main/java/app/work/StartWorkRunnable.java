/*
 * Waits on a given future, then starts the wrapped worker and passes startWork's return value to
 * resultFuture.m; any throwable from the wait or the start goes to resultFuture.l instead.
 */
package app.work;

/**
 * Starts the wrapped worker once the given future has completed.
 */
public class StartWorkRunnable implements Runnable {
    public final WorkerWrapper processor;
    public final a8.a_2 future;

    @Override
    public void run() {
        // Returns without waiting or starting when resultFuture.b already holds a j2.a_2.c_2
        // value.
        if (this.processor.resultFuture.b instanceof j2.a_2.c_2) {
            return;
        }
        try {
            future.get();
            y1.h_2.e().a(WorkerWrapper.TAG, "Starting work for " + this.processor.workSpec.workerClassName);
            WorkerWrapper wrapper = this.processor;
            wrapper.resultFuture.m(wrapper.worker.startWork());
        } catch (Throwable exception) {
            this.processor.resultFuture.l(exception);
        }
    }

    public StartWorkRunnable(WorkerWrapper processor, a8.a_2 future) {
        this.processor = processor;
        this.future = future;
    }
}

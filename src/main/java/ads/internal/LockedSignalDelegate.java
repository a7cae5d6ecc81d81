/*
 * Controller adapter that serves only part of its interface. Lifecycle events and state requests
 * go to the wrapped controller under a private lock. The aspect value and the second float come
 * from the media content. Every other operation throws RemoteException, unchecked through rethrow,
 * so callers see it even though the methods don't declare it. A null delegate or source turns the
 * call into a no-op or makes it return null or zero.
 */
package ads.internal;

import android.os.RemoteException;

public final class LockedSignalDelegate extends client.ControllerBase {
    public final MediaContent source;
    /**
     * Guards each read and use of delegate in onEvent and getCurrentState; the source readers
     * don't take it.
     */
    public final Object lock = new Object();
    public final client.Controller delegate;

    public LockedSignalDelegate(client.Controller delegate, MediaContent source) {
        this.delegate = delegate;
        this.source = source;
    }

    @Override
    public final void onEvent(client.LifecycleCallback callback) {
        synchronized (this.lock) {
            client.Controller current = this.delegate;
            if (current != null) {
                current.onEvent(callback);
            }
        }
    }

    @Override
    public final float getFloatA() {
        try {
            // Throwing and then catching sends the checked RemoteException through rethrow, which
            // throws the same object again, unwrapped.
            throw new RemoteException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final float getAspectValue() {
        MediaContent current = this.source;
        if (current != null) {
            return current.aspectValue();
        } else {
            // Zero when there is no media content.
            return 0;
        }
    }

    @Override
    public final int getIntValue() {
        try {
            throw new RemoteException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final client.LifecycleCallback getCurrentState() {
        synchronized (this.lock) {
            client.Controller current = this.delegate;
            if (current != null) {
                return current.getCurrentState();
            }
            return null;
        }
    }

    @Override
    public final float getFloatB() {
        MediaContent current = this.source;
        if (current != null) {
            return current.currentValue();
        } else {
            return 0;
        }
    }

    @Override
    public final void setMuted(boolean muted) {
        try {
            throw new RemoteException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void play() {
        try {
            throw new RemoteException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void pause() {
        try {
            throw new RemoteException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void stop() {
        try {
            throw new RemoteException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean isPlaying() {
        try {
            throw new RemoteException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean isReady() {
        try {
            throw new RemoteException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean isEnded() {
        try {
            throw new RemoteException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the original throwable escapes as it is. The
        // RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}

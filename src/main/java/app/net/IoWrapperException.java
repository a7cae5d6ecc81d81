/*
 * Unchecked exception wrapping an IOException; cause stays fixed, while lastError starts equal and
 * may be reassigned.
 */
package app.net;

import java.io.IOException;

public final class IoWrapperException extends RuntimeException {
    public final IOException cause;
    public IOException lastError;

    public IoWrapperException(IOException cause) {
        super(cause);
        this.cause = cause;
        this.lastError = cause;
    }
}

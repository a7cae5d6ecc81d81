package framing;

import java.io.IOException;

/**
 * IOException reporting a stream reset, carrying the error code in its message and field.
 */
public final class StreamResetException extends IOException {

    public final PrefsUtil errorCode;

    public StreamResetException(PrefsUtil errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}

/*
 * Callbacks for incoming frames on a stream: data, headers, end of headers and stream reset.
 * DEFAULT supplies a shared implementation.
 */
package framing;

import java.util.List;

import io.ByteSource;

public interface FrameHandler {

    public FrameHandler DEFAULT = new DietPlanItem();

    boolean onData(int streamId, ByteSource source, int length, boolean inFinished);

    boolean onHeaders(int streamId, List<Header> headerBlock);


    boolean onHeadersEnd(int streamId, List<Header> headerBlock, boolean inFinished);

    void onRstStream(int streamId, PrefsUtil errorCode);

}

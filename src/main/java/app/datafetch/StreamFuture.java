/*
 * A final RequestExecutor of StreamData with no members of its own; the loaders complete it
 * through set.
 */
package app.datafetch;

import stream.StreamData;

import future.RequestExecutor;

public final class StreamFuture extends RequestExecutor<StreamData> {

}

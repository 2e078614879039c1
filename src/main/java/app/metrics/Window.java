/*
 * Immutable start and end pair, read by the protobuf encoder through its getters as fields 1 and
 * 2. The constructor does not check that start comes before end.
 */
package app.metrics;

import com.google.firebase.encoders.proto.Protobuf;

/**
 * The time span, in epoch milliseconds, that a {@link ClientMetrics} covers.
 */
public final class Window {
    private final long startMs;
    private final long endMs;

    public Window(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Protobuf(tag = 1)
    public long getStartMs() {
        return this.startMs;
    }

    @Protobuf(tag = 2)
    public long getEndMs() {
        return this.endMs;
    }
}

/*
 * Immutable pair of a log source name and its dropped-event count, serialised through the
 * annotated getters as protobuf fields 1 and 2.
 */
package app.metrics;

import com.google.firebase.encoders.proto.Protobuf;

/**
 * Events of one log source that were dropped in the window.
 */
public final class LogSourceMetric {
    private final String logSource;
    /**
     * A long, so counts beyond the int range still fit.
     */
    private final long eventsDroppedCount;

    public LogSourceMetric(String logSource, long eventsDroppedCount) {
        this.logSource = logSource;
        this.eventsDroppedCount = eventsDroppedCount;
    }

    @Protobuf(tag = 1)
    public String getLogSource() {
        return this.logSource;
    }

    @Protobuf(tag = 2)
    public long getEventsDroppedCount() {
        return this.eventsDroppedCount;
    }
}

/*
 * Immutable pair of byte counts whose getters the Firebase protobuf encoder reads. The tags make
 * the current size field 1 and the limit field 2.
 */
package app.metrics;

import com.google.firebase.encoders.proto.Protobuf;

/**
 * Metrics of the whole client: the size of its event cache against the cache's limit.
 */
public final class GlobalMetrics {
    private final long currentCacheSizeBytes;
    private final long maxCacheSizeBytes;

    public GlobalMetrics(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.currentCacheSizeBytes = currentCacheSizeBytes;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }

    /**
     * Renumbering a tag changes the encoded output.
     */
    @Protobuf(tag = 1)
    public long getCurrentCacheSizeBytes() {
        return this.currentCacheSizeBytes;
    }

    @Protobuf(tag = 2)
    public long getMaxCacheSizeBytes() {
        return this.maxCacheSizeBytes;
    }
}

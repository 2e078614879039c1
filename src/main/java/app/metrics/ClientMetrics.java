/*
 * Immutable holder for client metrics, assembled through its Builder and serialized to protobuf
 * bytes by ProtoEncoder. The getters' Protobuf tags set the field numbers: window 1, log source
 * metrics 2, global metrics 3 and version 4. Builder defaults leave window and global metrics
 * null, the version empty and the list empty, and build wraps the list so callers cannot change
 * it.
 */
package app.metrics;

import com.google.firebase.encoders.annotations.Encodable;
import com.google.firebase.encoders.proto.Protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s2.ProtoEncoder;

/**
 * Class that represents client side metrics.
 */
public final class ClientMetrics {
    /**
     * Instance built from all the builder defaults.
     */
    private static final ClientMetrics EMPTY = new ClientMetrics.Builder().build();
    private final Window window;
    private final List<LogSourceMetric> logSourceMetrics;
    private final GlobalMetrics globalMetrics;
    private final String version;

    ClientMetrics(Window window, List<LogSourceMetric> logSourceMetrics, GlobalMetrics globalMetrics, String version) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.version = version;
    }

    /**
     * Fetches a new Builder object that can build a {@link ClientMetrics} object.
     *
     * @return A new Builder object
     */
    public static ClientMetrics.Builder builder() {
        return new ClientMetrics.Builder();
    }

    /**
     * Unlike the other getters, version has no Encodable.Field name.
     */
    @Protobuf(tag = 4)
    public String getVersion() {
        return this.version;
    }

    @Encodable.Field(name = "globalMetrics")
    @Protobuf(tag = 3)
    public GlobalMetrics getGlobalMetrics() {
        return this.globalMetrics;
    }

    @Encodable.Field(name = "logSourceMetrics")
    @Protobuf(tag = 2)
    public List<LogSourceMetric> getLogSourceMetrics() {
        return this.logSourceMetrics;
    }

    @Encodable.Field(name = "window")
    @Protobuf(tag = 1)
    public Window getWindow() {
        return this.window;
    }

    /**
     * Converts the {@link ClientMetrics} object to its binary representation.
     *
     * @return The binary representation of the object
     */
    public byte[] toByteArray() {
        return ProtoEncoder.encode(this);
    }

    /**
     * A Builder class that constructs {@link ClientMetrics} objects.
     */
    public static final class Builder {
        /**
         * Stays null until setWindow is called, and build passes it through unchanged.
         */
        private Window window = null;
        private List<LogSourceMetric> logSourceMetrics = new ArrayList<>();
        private GlobalMetrics globalMetrics = null;
        private String version = "";

        Builder() {
        }

        /**
         * Appends in call order; duplicates and nulls are kept as given.
         */
        public ClientMetrics.Builder addLogSourceMetric(LogSourceMetric logSourceMetric) {
            this.logSourceMetrics.add(logSourceMetric);
            return this;
        }

        public ClientMetrics build() {
            // The unmodifiable view wraps the builder's own list, so metrics added to this builder
            // after build also appear in results built earlier.
            return new ClientMetrics(this.window, Collections.unmodifiableList(this.logSourceMetrics), this.globalMetrics, this.version);
        }

        /**
         * Passing null replaces the empty-string default with null.
         */
        public ClientMetrics.Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public ClientMetrics.Builder setGlobalMetrics(GlobalMetrics globalMetrics) {
            this.globalMetrics = globalMetrics;
            return this;
        }

        public ClientMetrics.Builder setWindow(Window window) {
            this.window = window;
            return this;
        }
    }
}

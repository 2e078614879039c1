/*
 * Contract for an event destination: it is initialized with a context before any sendEvent call.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * One destination of GameAnalytics' events.
 */
public interface AnalyticsSink {
    void initialize(Context context);

    void sendEvent(Bundle bundle);
}

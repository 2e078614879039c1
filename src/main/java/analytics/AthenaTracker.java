/*
 * Event sink that looks up the vendor SDK instance in initialize and forwards every bundle
 * unchanged under one fixed event name.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.transsion.ga.AthenaAnalytics;

/**
 * Sends GameAnalytics' events to the vendor analytics SDK (Athena, app id 3622) as
 * "game_sdk_trigger" events.
 */
public class AthenaTracker implements AnalyticsSink {
    private AthenaAnalytics athena;

    @Override
    public void initialize(Context context) {
        athena = AthenaAnalytics.getInstance(3622);
    }

    @Override
    public void sendEvent(Bundle bundle) {
        // Needs initialize to have run first, because athena stays null until then.
        athena.track("game_sdk_trigger", bundle);
    }
}

/*
 * Handles an incoming intent by opening this app's launch activity and recording a floatAd
 * "pullup" event built from the pkg, floatId and imgUrl extras. If any of those extras is absent,
 * it records the same event with result_status "fail" instead. The event goes through
 * GameAnalytics, which is initialized here if needed. The activity finishes itself at the end of
 * onCreate whether or not anything threw.
 */
package com.transsion.game.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String resultStatus = "fail";

        try {
            Intent data = getIntent();
            Bundle param = new Bundle();
            // Fixed parameters
            param.putString("element_type", "floatAd");
            param.putString("action_module", "pullup");

            // All three extras are required; if any is absent, no launch happens and only the
            // failure event is built.
            if (data.hasExtra("pkg") && data.hasExtra("floatId") && data.hasExtra("imgUrl")) {
                // The launch intent targets this app's own package, so the pull-up brings the host
                // app's launch activity forward.
                Intent intent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
                startActivity(intent);

                param.putString("element_id", data.getStringExtra("floatId"));
                param.putString("result_status", "success");
                param.putString("value", data.getStringExtra("pkg"));
                param.putString("imgUrl", data.getStringExtra("imgUrl"));
            } else {
                param.putString("result_status", resultStatus);
            }

            // A repeated init only logs a warning, so every visit after the first reuses the first
            // tracker setup. The application context is kept, not this short-lived activity.
            GameAnalytics.init(new GameAnalytics.GameAnalyticsBuilder(getApplicationContext()));
            GameAnalytics.trackEvent(param);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }
}

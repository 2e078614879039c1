/*
 * Analytics events for SDK initialization. One constructor reports overall init completion, with
 * timings and a persisted completion counter. The other reports a single ad-source init attempt.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamecore.util.EncryptSP;

public class InitEvent extends AnalyticsEvent {

    public InitEvent(long consume, int firstLaunch, boolean result, long adSourceConsumeTime) {
        params.putString("target", "gamead");
        params.putInt("version_type", 2);
        params.putString("action", "initComplete");
        params.putInt("firstLaunch", firstLaunch);

        params.putLong("consume", consume);

        // Reads, increments and writes back a counter in the encrypted store, so each event built
        // reports one more than the last; the first ever reports 1.
        int initCompleteTime = EncryptSP.getInt("init_time", 0) + 1;
        EncryptSP.putInt("init_time", initCompleteTime);
        params.putInt("initCompleteTime", initCompleteTime);
        params.putLong("adSourceConsumeTime", adSourceConsumeTime);
        // Time attributed to the SDK itself: consume 900 with adSourceConsumeTime 600 gives 300.
        params.putLong("sdkConsumeTime", consume - adSourceConsumeTime);

        // The type returned here is used both to override the result below and as a reported
        // field.
        int adSourceType = AdConfigManager.resetSourceType();
        // source type 3 always reports a successful init
        result = adSourceType == 3 ? true : result;

        params.putBoolean("initResult", result);

        params.putInt("adSourceType", adSourceType);
        params.putInt("preloadHsState", EncryptSP.getInt("preload_hs", -401));
    }

    public InitEvent(long consume, int adSourceType, int initTimes, int result) {
        params.putString("target", "gamead");
        params.putInt("version_type", 2);
        params.putString("action", "adSourceInit");
        params.putLong("consume", consume);
        params.putInt("initTimes", initTimes);
        params.putInt("adSourceType", adSourceType);
        params.putInt("result", result);
    }

}

/*
 * Analytics event for ad lifecycle steps, tagged with the current ad source name when built. Each
 * setter overwrites the single "action" key, so an event carries only the last action set; load
 * and show add a 0/1 "result", while click, close, reward and userShow remove any result left by
 * an earlier call. Setters return this for chaining before report().
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigManager;

public class AdEvent extends AnalyticsEvent {
    public AdEvent() {
        params.putString("source", AdConfigManager.getSourceName());
    }

    /**
     * true is stored as 1 and false as 0, e.g. setLoadResult(false) gives action "load", result 0.
     */
    public AdEvent setLoadResult(boolean result) {
        params.putString("action", "load");
        params.putInt("result", result ? 1 : 0);
        return this;
    }

    public AdEvent markClick() {
        params.putString("action", "click");
        params.remove("result");
        return this;
    }

    public AdEvent setShowResult(boolean result) {
        params.putString("action", "show");
        params.putInt("result", result ? 1 : 0);
        return this;
    }

    public AdEvent markClose() {
        params.putString("action", "close");
        params.remove("result");
        return this;
    }

    public AdEvent markReward() {
        params.putString("action", "getReward");
        params.remove("result");
        return this;
    }

    public AdEvent markUserShow() {
        params.putString("action", "userShow");
        params.remove("result");
        return this;
    }
}

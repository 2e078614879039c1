/*
 * Builds an analytics event about ad-source activity. The constructor sets the shared target and
 * version fields, and each builder method sets the action and returns the same event so calls can
 * be chained.
 */
package com.transsion.gamead.proguard;

import android.text.TextUtils;

public class AdSourceEvent extends AnalyticsEvent {

    public AdSourceEvent() {
        params.putString("target", "gamead");
        params.putInt("version_type", 2);
    }

    public AdSourceEvent sourceRequest(String result, String adSourceId) {
        params.putString("action", "source_request");
        params.putString("result", result);
        // A null or empty source id leaves the source key unset instead of storing a blank value.
        if(!TextUtils.isEmpty(adSourceId)) {
            params.putString("source", adSourceId);
        }
        return this;
    }

    public AdSourceEvent init() {
        params.putString("action", "init");
        return this;
    }

}

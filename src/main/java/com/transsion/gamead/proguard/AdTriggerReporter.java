/*
 * Reports float-ad page requests to analytics: a "start" event when a request begins and a
 * "success" or "fail" event when it ends. Both go through buildEvent with the same event name and
 * module "request", so they differ only in result_status and the optional fields.
 */
package com.transsion.gamead.proguard;

import android.text.TextUtils;

import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamecore.statistics.AthenaHelper;

public class AdTriggerReporter implements FloatAdLoadListener {

    /**
     * Adds the app key and element_type "floatAd" to every event; ad fields are added only for a
     * non-null AdInfo, and both callers here pass null.
     */
    private static AthenaHelper.DataBuild buildEvent(String name, AdInfo adInfo) {
        final AthenaHelper.DataBuild data = AthenaHelper.sendEvent(name);
        data.addAppKey()
                .add("element_type", "floatAd");
        if (adInfo != null) {
            data.add("element_id", adInfo.id)
                    .add("adtype", adInfo.adType)
                    .add("url", adInfo.downUrl);
        }
        return data;
    }

    @Override
    public void onLoaded(DataResult<CountResult> result) {
        final AthenaHelper.DataBuild data = buildEvent("game_sdk_trigger", null)
                .add("action_module", "request")
                .add("result_status", result.success ? "success" : "fail");
        // Both fields are optional: an empty error string or null data leaves the field out of the
        // event.
        if (!TextUtils.isEmpty(result.error)) {
            data.add("error", result.error);
        }
        if(result.data != null){
            data.add("value",result.data.value);
        }
        data.submit();
    }

    /**
     * element_id and value are reused for paging, e.g. starting page 1 with 20 per page is sent as
     * element_id 1, value 20.
     */
    @Override
    public void onRequestStarted(int startPage, int pageSize) {
        buildEvent("game_sdk_trigger", null)
                .add("action_module", "request")
                .add("result_status", "start")
                .add("element_id", startPage)
                .add("value", pageSize)
                .submit();
    }
}

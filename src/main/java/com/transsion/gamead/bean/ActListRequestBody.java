/*
 * Request body that adds the ad position type to the device fields that BaseRequestBody gathers;
 * every value is fixed when the object is built.
 */
package com.transsion.gamead.bean;

import androidx.annotation.NonNull;

public class ActListRequestBody extends BaseRequestBody {
    //资源广告位置类型
    public final String position_type;

    public ActListRequestBody(String appKey, String position_type) {
        super(appKey);
        this.position_type = position_type;
    }

    @NonNull
    @Override
    public String toString() {
        // Each value is concatenated inside quotes, so a null field prints as 'null' rather than
        // as an empty string.
        return "ActListRequestBody{" +
                "position_type='" + position_type + '\'' +
                ", appKey='" + appKey + '\'' +
                ", mcc='" + mcc + '\'' +
                ", brands='" + brands + '\'' +
                ", system_versions='" + system_versions + '\'' +
                ", resolutions='" + resolutions + '\'' +
                ", nets='" + nets + '\'' +
                ", mems='" + mems + '\'' +
                ", gaid='" + gaid + '\'' +
                '}';
    }
}

/*
 * Retrofit endpoint that posts an ActListRequestBody to the activity list path and returns a
 * ResponseFormat wrapping a BackInterceptResponse; BackInterceptManager calls it with module
 * "intercept".
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.bean.ActListRequestBody;
import com.transsion.gamead.bean.BackInterceptResponse;
import com.transsion.gamecore.bean.ResponseFormat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ActivityListApi {
    @POST("/activity/list")
    Call<ResponseFormat<BackInterceptResponse>> fetchActivityList(@Body ActListRequestBody body);
}

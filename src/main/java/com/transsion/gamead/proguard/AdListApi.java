/*
 * Retrofit endpoint posting a RequestFormat to the v2 ad list path; the reply is the encrypted
 * wrapper, not a typed payload.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdListApi {
    @POST("/ad/v2/list")
    Call<EncryptResponseFormat> fetchAdList(@Body RequestFormat body);
}

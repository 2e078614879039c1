/*
 * Retrofit endpoint posting a RequestFormat to the cold-start path and returning the encrypted
 * wrapper unparsed.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ColdStartApi {
    @POST("/app/coldStart")
    Call<EncryptResponseFormat> fetchColdStart(@Body RequestFormat body);
}

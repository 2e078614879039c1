/*
 * Retrofit endpoint that posts a request body to the signature upload path and returns an
 * encrypted response format.
 */
package com.transsion.gamecore.api;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SignUploadApi {
    @POST("/game/sign-upload")
    Call<EncryptResponseFormat> signUpload(@Body RequestFormat rf);
}

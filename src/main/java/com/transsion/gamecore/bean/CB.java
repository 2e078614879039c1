/*
 * Adapts Retrofit's two callbacks into hooks for responses wrapped in ResponseFormat. A 2xx
 * response reports successful with the body's status, passing data only when the status equals
 * "success"; a non-2xx response reports unsuccessful with code, message and error body text; a
 * transport failure reports failure. Both callbacks finish by calling end once with one of the
 * three state constants.
 */
package com.transsion.gamecore.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CB<T> implements Callback<ResponseFormat<T>> {
    public static final String STATUS_SUCCESS = "success";
    public static final int CODE_SUCCESS = 1000;
    public static final int STATE_SUCCESSFUL = 1;
    public static final int STATE_UNSUCCESSFUL = 2;
    public static final int STATE_FAILURE = 3;

    @Override
    public final void onResponse(@NonNull Call<ResponseFormat<T>> call, @NonNull Response<ResponseFormat<T>> response) {
        T t;
        int state;
        boolean successful;
        String message = null;
        if (response.isSuccessful()) {
            ResponseFormat<T> body = response.body();
            successful = body != null && STATUS_SUCCESS.equals(body.status);
            if (successful) {
                t = body.data;
            } else {
                t = null;
            }
            // STATE_SUCCESSFUL only means a 2xx response arrived: a body whose status is "error"
            // gives successful false with null data, yet end still gets state 1.
            successful(successful, body == null ? null : body.status, t);
            state = STATE_SUCCESSFUL;
        } else {
            ResponseBody errorBody = response.errorBody();
            message = response.message();
            String error = null;
            if (errorBody != null) {
                // If reading the error body fails, the error text stays null and unsuccessful
                // still runs.
                try {
                    error = errorBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            unsuccessful(response.code(), message, error);
            successful = false;
            state = STATE_UNSUCCESSFUL;
        }
        end(state, successful);
    }

    @Override
    public final void onFailure(@NonNull Call<ResponseFormat<T>> call, @NonNull Throwable t) {
        failure(call, t);
        end(STATE_FAILURE, false);
    }

    public void failure(@NonNull Call<ResponseFormat<T>> call, @NonNull Throwable t) {
    }

    public void unsuccessful(int code, String message, String errorBody) {
    }

    public abstract void successful(boolean success, String status, @Nullable T data);

    public void end(int state, boolean successful) {
    }
}

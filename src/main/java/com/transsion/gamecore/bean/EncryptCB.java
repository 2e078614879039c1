/*
 * Turns Retrofit responses in EncryptResponseFormat into calls on successful, unsuccessful,
 * failure and end. Non-blank body data is parsed by DataParse into the subclass's type argument,
 * and a status of "success" becomes result code 1000. As with CB, a 2xx response reports
 * STATE_SUCCESSFUL to end, with successful true only for the success status, while non-2xx
 * responses and transport failures report false.
 */
package com.transsion.gamecore.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.GameSDKUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class EncryptCB<T> implements Callback<EncryptResponseFormat> {
    public static final int CODE_SUCCESS = 1000;
    public static final int STATE_SUCCESSFUL = 1;
    public static final int STATE_UNSUCCESSFUL = 2;
    public static final int STATE_FAILURE = 3;

    @Override
    public final void onResponse(@NonNull Call<EncryptResponseFormat> call, @NonNull Response<EncryptResponseFormat> response) {
        T t;
        int state;
        boolean successful = false;
        String message = null;
        if (response.isSuccessful()) {
            EncryptResponseFormat body = response.body();
            int resultCode = 0;
            // Any other status, or a missing body, leaves resultCode at 0, which successful then
            // receives in place of 1000.
            if (body != null && "success".equals(body.status)) {
                resultCode = CODE_SUCCESS;
            }
            if (body != null && body.data != null && !body.data.trim().isEmpty()) {
                // The data type to parse into is taken from the subclass's type argument
                Type type = getClass().getGenericSuperclass();
                Objects.requireNonNull(type);
                // Requires the callback to be a direct subclass that fixes T, such as new
                // EncryptCB<String>() {...}, where index 0 gives String; data is parsed whatever
                // the status, so successful may get data with success false.
                Type objectType = ((ParameterizedType) type).getActualTypeArguments()[0];
                t = DataParse.responseParse(objectType, body.data, call.request().url().toString());
            } else {
                t = null;
            }
            successful = CODE_SUCCESS == resultCode;
            if (!successful) {
                if (body != null) {
                    GameSDKUtils.LOG.e("Network error, url:" + call.request().url() + " status:" + body.status + " msg:" + body.data);
                }
            }
            successful(successful, resultCode, t);
            GameSDKUtils.LOG.d("Response success: result = " + (t == null ? "null" : t.toString()));
            state = STATE_SUCCESSFUL;
        } else {
            ResponseBody errorBody = response.errorBody();
            message = response.message();
            String error = null;
            if (errorBody != null) {
                try {
                    error = errorBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            GameSDKUtils.LOG.d("Response error: message = " + message + " body = " + error);
            // Non-2xx responses leave successful false, so end gets STATE_UNSUCCESSFUL with false.
            unsuccessful(response.code(), message, error);
            state = STATE_UNSUCCESSFUL;
        }
        end(state, successful);
    }

    @Override
    public final void onFailure(@NonNull Call<EncryptResponseFormat> call, @NonNull Throwable t) {
        failure(call, t);
        end(STATE_FAILURE, false);
    }

    /**
     * The default failure handling also calls unsuccessful with code -1 and the exception message,
     * so subclasses that override only unsuccessful see transport failures too; overriding failure
     * without calling super skips that.
     */
    public void failure(@NonNull Call<EncryptResponseFormat> call, @NonNull Throwable t) {
        GameSDKUtils.LOG.e("Request failed: " + call.request().url() + " " + t.getMessage());
        unsuccessful(-1, t.getMessage(), t.getMessage());
    }

    public void unsuccessful(int code, String message, String errorBody) {
    }

    public abstract void successful(boolean success, int code, @Nullable T data);

    public void end(int state, boolean successful) {
    }
}

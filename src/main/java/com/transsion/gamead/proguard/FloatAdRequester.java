/*
 * Fetches the float-ad list for the app. requestFloatAdInfo encrypts a list request, enqueues it
 * through Retrofit and tells the load listener that a request started. FloatAdInfoCallback stores
 * a successful response, and in end it calls the manager's AdLoadResultHandler with either the
 * list and its total or an empty list with total -1. The listener receives a DataResult with an
 * enable flag and an item count, or a failure message.
 */
package com.transsion.gamead.proguard;

import android.util.Log;

import androidx.annotation.Nullable;

import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamead.bean.AdListRequest;
import com.transsion.gamead.bean.FloatAdInfoResponse;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.GameSDKUtils;

import java.util.Collections;
import java.util.List;

public class FloatAdRequester implements FloatAdManager.AdRequester {

    private final String appKey;

    private final FloatAdLoadListener listener;

    public FloatAdRequester(String appKey, FloatAdLoadListener listener) {
        this.appKey = appKey;
        this.listener = listener;
    }

    public void requestFloatAdInfo(FloatAdManager.AdLoadCallback<AdInfo> callback, int startPage, int pageSize) {
        GameSDKUtils.LOG.i("Float: start request float ad info. " + " appKey = " + appKey +
                " , offset = " + startPage + " , size = " + pageSize);

        // The request carries only the app key from GameCoreInitializer; startPage and pageSize
        // appear only in the log and in the listener callback.
        String appKey = GameCoreInitializer.get().appKey;
        AdListRequest request = new AdListRequest(appKey);
        GcmEncryptResult result = DataParse.requestFormat(request);
        RetrofitHelper.create(AdListApi.class)
                .fetchAdList(result.requestFormat)
                .enqueue(new FloatAdInfoCallback(callback, pageSize, listener));

        if(listener != null) {
            listener.onRequestStarted(startPage, pageSize);
        }
    }

    /**
     * successful only records the response; end is where the manager's handler is called, using
     * whatever successful stored.
     */
    private static class FloatAdInfoCallback extends EncryptCB<FloatAdInfoResponse> {

        private final FloatAdManager.AdLoadCallback<AdInfo> callback;
        private final FloatAdLoadListener listener;
        private FloatAdInfoResponse response;
        /**
         * Set only for a successful, non-null response, and end checks it before using the
         * response.
         */
        private boolean responseReceived;

        private FloatAdInfoCallback(FloatAdManager.AdLoadCallback<AdInfo> callback, final int count,
                                    FloatAdLoadListener listener) {

            this.callback = callback;
            this.listener = listener;
        }

        @Override
        public void successful(boolean success, int code, @Nullable FloatAdInfoResponse floatAdInfoResponse) {
            if (success && floatAdInfoResponse != null) {
                responseReceived = true;
                response = floatAdInfoResponse;

                if (FloatAdView.DEBUG) {
                    Log.v("GameFloatAd", "successful()-> ad switch enable = " + (floatAdInfoResponse.status == 1));
                }
            }
        }

        @Override
        public void unsuccessful(int code, String message, String errorBody) {
            // Only the listener hears about the failure here; end reaches the manager's handler.
            if(listener != null) {
                listener.onLoaded(new DataResult<>(false, message, null));
            }
        }

        @Override
        public void end(int status, boolean complete) {

            if (FloatAdView.DEBUG) {
                Log.v("GameFloatAd", "end()-> status = " + status);
            }

            // Without a usable response or list, the manager gets total -1, which starts its retry
            // path.
            if (responseReceived && response != null && response.list != null) {

                GameSDKUtils.LOG.i("Float: " + " get float ad list. " + " status  = " + response.status +
                        " , total = " + response.total + " , size = " + response.list.size());

                // A total of zero with at most 100 items is taken as the whole list. For example,
                // total 0 with 37 items becomes total 37, so the manager treats the fetch as
                // complete after this page.
                if(response.total == 0 && response.list.size() <= 100) {
                    response.total = response.list.size();
                }

                final int adCount = response.list.size();
                boolean adEnable = response.status == 1;

                // A positive total with an empty list disables ads for this result, so the manager
                // takes its failure path.
                if(response.total > 0 && response.list.size() == 0) {
                    adEnable = false;
                }
                final Integer responseStatus = response.status;

                List<AdInfo> datas = response.list;

                // Enabled results pass the list and total. Disabled ones pass an empty list and
                // -1, which the manager treats as a failure and retries.
                if (adEnable) {
                    ((FloatAdManager.AdLoadResultHandler) callback).onResult(responseStatus, datas, response.total);
                } else {
                    GameSDKUtils.LOG.w("Float: AD is disable");
                    ((FloatAdManager.AdLoadResultHandler) callback).onResult(responseStatus,
                            Collections.<AdInfo>emptyList(), -1);
                }

                if(listener != null) {
                    // adCount is the raw list size, reported even when ads are disabled.
                    listener.onLoaded(new DataResult<>(true, null, new CountResult(adEnable, adCount)));
                }

            } else {
                ((FloatAdManager.AdLoadResultHandler) callback).onResult(null, null, -1);
            }

        }
    }
}

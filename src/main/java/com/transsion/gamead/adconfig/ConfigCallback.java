/*
 * Handles the reply to the request sent by AdConfigManager.requestConfig. successful reports the
 * ad source and privacy switch, updates back_intercept and stores the raw JSON. When both configs
 * and htmls are present, it also merges them into a float-ball config that is stored and
 * dispatched. end turns the outcome into requestState, attaches or detaches the network observer,
 * and retries while fewer than five requests have finished and the network state is not -1.
 */
package com.transsion.gamead.adconfig;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.proguard.AdSourceEvent;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamead.proguard.MainThreadUtil;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.EncryptSP;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback extends EncryptCB<String> {
    final AdSourceEvent callback;
    /**
     * Set only when successful sees a successful response; end uses it to choose state 2 or 0.
     */
    private boolean hasData;

    ConfigCallback(AdSourceEvent callback) {
        this.callback = callback;
    }

    @Override
    public void end(int statusCode, boolean successful) {
        // A request that got data moves to state 2, which keeps isRequesting true, so the retry
        // below returns without sending. With no data the state goes back to 0 and the retry can
        // go out.
        AdConfigManager.retryCount++;
        AdConfigManager.requestState = hasData ? 2 : 0;

        if (hasData) {
            AdConfigManager.detachNetObserver();
            if (!successful && callback != null) {
                callback.sourceRequest("data_error", "").report();
            }
        } else {
            AdConfigManager.attachNetObserver();
            if (callback != null) {
                callback.sourceRequest("net_error", "").report();
            }
        }

        // Retries stop after five finished requests or when the network state is -1; from then on,
        // the observer attached above can start the next fetch.
        if (AdConfigManager.retryCount < 5 && NetStateSync.getNetState() != -1) {
            AdConfigManager.requestConfig(callback);
        }
    }

    @Override
    public void successful(boolean responseSuccessful, int statusCode, @Nullable String data) {
        GameAdLogger.logInfo("GAD_Process", "Service data = " + data);
        if (responseSuccessful) hasData = true;

        if (responseSuccessful && data != null) {
            if (callback != null) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing sourceType reads as -1. The value 2 maps to admob, 3 to topon, -1
                    // to unknown, and any other value to hisavana.
                    int sourceType = jsonObject.optInt("sourceType", -1);
                    GameAdLogger.logDebug("GAD_Process", "Get the ad source from cloud is = " + sourceType);

                    String typeName = "hisavana";
                    if (sourceType == 2) {
                        typeName = "admob";
                    } else if (sourceType == 3) {
                        typeName = "topon";
                    } else if (sourceType == -1) {
                        typeName = "unknown";
                    }
                    callback.sourceRequest("success", typeName).report();
                    // getInt throws when privacySwitch is absent; the catch only logs it, and the
                    // rest of successful still runs.
                    int value = jsonObject.getInt("privacySwitch");
                    GameAdUtils.reportAnalytics("privacy", "request", "success", String.valueOf(value));

                } catch (Exception e) {
                    GameAdLogger.logError("GAD_Info", "Can not parse data from service. Error message = " + e.getMessage());
                }
            }

            AdConfigManager.parseBackIntercept(data);

            if (Thread.holdsLock(AdConfigManager.class)) {
                throw new IllegalStateException("即将进入堆栈溢出啦");
            }

            // Writes under the same class lock that loadConfig uses to read, after checking that
            // this thread does not already hold it.
            synchronized (AdConfigManager.class) {
                EncryptSP.putString("sp.key.adconfig", data);
            }

            try {
                JSONObject retObj = new JSONObject(data);
                JSONObject cfg = null, design = null;
                if (retObj.has("configs")) {
                    cfg = retObj.getJSONObject("configs");
                }

                if (retObj.has("htmls")) {
                    design = retObj.getJSONObject("htmls");
                }

                // Keys from htmls overwrite same-named keys in configs; for example, if both have
                // "title", the htmls value is kept. The merged object is dispatched with mode 200
                // and stored only when both sections exist.
                if (cfg != null && design != null) {
                    Iterator<String> en = design.keys();
                    while (en.hasNext()) {
                        String key = en.next();
                        cfg.put(key, design.get(key));
                    }

                    FloatBallConfig ballConfig = new Gson().fromJson(
                            cfg.toString(), FloatBallConfig.class);
                    ConfigSync source = ConfigSync.getInstance();
                    synchronized (source) {
                        MainThreadUtil.postToMainThread(
                                new ListenerDispatchTask(source, 200, ballConfig));
                    }
                    EncryptSP.putString("sp.key.float_ball_config", cfg.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unsuccessful(int code, String message, String body) {
        super.unsuccessful(code, message, body);
        GameAdLogger.logWarn("GAD_Process", "Request cloud config error, the message = " + message + " body = " + body);
        GameAdUtils.reportAnalytics("privacy", "request", "fail", message);
    }
}

/*
 * Loads a back-intercept promotion (an image URL and a jump link) from the activity list endpoint,
 * with the last saved response as a quick fallback. requestIntercept starts the network call and
 * then reads the encrypted cache; both results pass through parseIntercept and applyIntercept,
 * which preloads the image with Glide and stores the entry only once the image is ready. The state
 * field, guarded by the instance lock, decides which result wins, and a disk result is dropped
 * once the network side has completed. A successful response is written back to the cache for the
 * next launch.
 */
package com.transsion.gamead.proguard;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.bean.ActListRequestBody;
import com.transsion.gamead.bean.BackInterceptResponse;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.CB;
import com.transsion.gamecore.bean.ResponseFormat;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.util.EncryptSP;

import java.util.List;

import retrofit2.Call;

/**
 * Fetches one back-intercept entry (image and deep link) per instance, with a disk copy as
 * fallback. State goes IDLE to REQUESTING on the first request. Network failure, an unsuccessful
 * response or a response not marked successful sets REQUESTED, which is never retried. A network
 * result sets COMPLETED.
 */
public class BackInterceptManager {

    /**
     * Returns the first non-null element, or null for a null, empty or all-null list.
     */
    private static <T> T firstNonNull(List<T> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            T obj = list.get(i);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    public static class InterceptInfo {
        public final String activityId;
        @NonNull
        public final String imageUrl;
        @NonNull
        public final String deepLink;

        public InterceptInfo(String activityId, @NonNull String imageUrl, @NonNull String deepLink) {
            this.activityId = activityId;
            this.imageUrl = imageUrl;
            this.deepLink = deepLink;
        }

        @NonNull
        @Override
        public String toString() {
            return "InterceptInfo{" +
                    "activityId='" + activityId + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", deepLink='" + deepLink + '\'' +
                    '}';
        }
    }

    /**
     * Uses only the first non-null module and its first non-null activity; an entry is rejected
     * when its image or jump URL is empty, while a null key passes through as activityId.
     */
    private static InterceptInfo parseIntercept(BackInterceptResponse response) {
        if (response == null) {
            return null;
        }
        //选第一个 List
        BackInterceptResponse.Module module = firstNonNull(response.list);
        if (module == null) {
            return null;
        }
        //选第一个 Activity
        BackInterceptResponse.ActivityInfo activity = firstNonNull(module.activity);
        if (activity == null) {
            return null;
        }
        String key = activity.key;
        String image = activity.image;
        String jump = activity.jump_url;
        if (TextUtils.isEmpty(image) || TextUtils.isEmpty(jump)) {
            return null;
        }
        return new InterceptInfo(key, image, jump);
    }

    /**
     * Preference key holding the last successful response as Gson JSON.
     */
    private static final String CACHE_KEY_INTERCEPT = "json_back_intercept";

    private static final int STATE_IDLE = 0;
    private static final int STATE_REQUESTED = 1;
    private static final int STATE_REQUESTING = 2;
    private static final int STATE_COMPLETED = 3;

    //状态同步
    private int state = STATE_IDLE;

    /**
     * The entry currently offered; stays null until an image has loaded and is cleared when a
     * network result has no usable entry or its image fails.
     */
    private InterceptInfo intercept;

    private interface Const {
        String MODULE_INTERCEPT = "intercept";
    }

    /**
     * Reading and changing state in one synchronized block lets only the first caller go on; every
     * later call returns at once, whatever happened to the first request.
     */
    public void requestIntercept() {
        int oldState;
        synchronized (this) {
            oldState = state;
            if (state == STATE_IDLE) {
                state = STATE_REQUESTING;
            }
        }
        if (oldState != STATE_IDLE) {
            return;
        }
        //启动请求
        String appKey = GameCoreInitializer.get().appKey;
        ActListRequestBody body = new ActListRequestBody(appKey, Const.MODULE_INTERCEPT);
        Call<ResponseFormat<BackInterceptResponse>> call = RetrofitHelper.create(ActivityListApi.class)
                .fetchActivityList(body);
        // The request is enqueued before the cache is read, so the network callback may finish
        // before, during or after the disk path; the state checks in applyIntercept settle the
        // order.
        call.enqueue(new InterceptCallback());
        //读缓存
        String json = EncryptSP.getString(CACHE_KEY_INTERCEPT, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                BackInterceptResponse response = new Gson()
                        .fromJson(json, BackInterceptResponse.class);
                InterceptInfo intercept = parseIntercept(response);
                // Any parse or apply exception on the cached JSON is swallowed, leaving the
                // network result as the only source.
                applyIntercept(true, intercept);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * fromDisk marks the cached copy. A null network entry ends the request as COMPLETED with no
     * entry; a null disk entry changes nothing, so the network call still decides.
     */
    private void applyIntercept(final boolean fromDisk, final BackInterceptManager.InterceptInfo info) {
        if (info == null) {
            if (!fromDisk) {
                synchronized (BackInterceptManager.this) {
                    this.state = STATE_COMPLETED;
                    this.intercept = null;
                }
            }
            return;
        }
        // This check before loading is only a shortcut; it is repeated in onResourceReady because
        // the network may complete while the disk image loads.
        if (fromDisk) {
            synchronized (BackInterceptManager.this) {
                if (state == STATE_COMPLETED) {
                    //from Cache,the network has been completed
                    //不使用缓存
                    return;
                }
            }
        }
        //预加载图片
        Glide.with(GameAdManager.getInstance().application)
                .load(info.imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Example: if the disk image is ready first, intercept is set while state
                        // stays REQUESTING, and a later network image replaces it and sets
                        // COMPLETED; if the network image is ready first, the disk image is
                        // ignored.
                        synchronized (BackInterceptManager.this) {
                            if (fromDisk) {
                                if (BackInterceptManager.this.state != STATE_COMPLETED) {
                                    BackInterceptManager.this.intercept = info;
                                }
                            } else {
                                // Only a request still in REQUESTING is completed by its image, so
                                // this callback never overwrites a state that another path has
                                // already set.
                                if (state == STATE_REQUESTING) {
                                    state = STATE_COMPLETED;
                                    BackInterceptManager.this.intercept = info;
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed disk image is ignored; a failed network image completes the
                        // request with no entry, clearing any disk entry set earlier.
                        if (!fromDisk) {
                            synchronized (BackInterceptManager.this) {
                                if (state == STATE_REQUESTING) {
                                    state = STATE_COMPLETED;
                                    BackInterceptManager.this.intercept = null;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Maps Retrofit outcomes from the CB base class onto the state: a transport failure, an HTTP
     * error or a response with success false each set REQUESTED and keep any disk entry already
     * shown or still loading.
     */
    private class InterceptCallback extends CB {
        @Override
        public void failure(@NonNull Call call, @NonNull Throwable t) {
            synchronized (BackInterceptManager.this) {
                state = STATE_REQUESTED;
            }
            // Only failure also runs the base handler; unsuccessful does not.
            super.failure(call, t);
        }

        @Override
        public void unsuccessful(int statusCode, String message, String errorBody) {
            synchronized (BackInterceptManager.this) {
                state = STATE_REQUESTED;
            }
        }

        @Override
        public void successful(boolean success, String status, @Nullable Object data) {
            BackInterceptResponse response = (BackInterceptResponse) data;
            if (success) {
                BackInterceptManager.InterceptInfo intercept = parseIntercept(response);
                applyIntercept(false, intercept);
                // applyIntercept has already run by now. A successful response with no data
                // deletes the cache so nothing stale appears next launch; otherwise the whole
                // response is saved, even if parseIntercept found no usable entry in it.
                if (response == null) {
                    EncryptSP.remove(CACHE_KEY_INTERCEPT);
                } else {
                    EncryptSP.putString(CACHE_KEY_INTERCEPT, new Gson().toJson(response));
                }
            } else {
                synchronized (BackInterceptManager.this) {
                    state = STATE_REQUESTED;
                }
            }
        }
    }

}

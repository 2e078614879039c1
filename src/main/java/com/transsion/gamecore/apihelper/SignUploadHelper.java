/*
 * Uploads the app key, package name and SHA-256 signing signature to the server, and stores a
 * marker in EncryptSP once the server answers with data. doUpload returns the stored marker and,
 * while none exists, starts syncUploadSign and returns the empty value at once. The static sSync
 * state gates attempts: the callback's end moves it back to WILL or on to DONE, retries directly
 * up to a limit, and otherwise leaves a LiveData network observer that starts new attempts on the
 * executor.
 */
package com.transsion.gamecore.apihelper;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.api.SignUploadApi;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.UploadSignInfo;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SignatureUtils;

import appcontext.AppContextProvider;

@Keep
public class SignUploadHelper {
    private static final String TAG = "SignUploadHelper";
    private static final boolean DEBUG = false;
    private static final String SP_KEY_UPLOAD_SIGN = "sp.key.signupload";

    /**
     * Upload states: WILL allows a new attempt, DOING means a request is in flight, DONE means the
     * server returned data and no further attempt starts.
     */
    private static final int WILL = 0;
    private static final int DOING = 1;
    private static final int DONE = 2;
    private static final int RETRY_TIMES = 5;

    /**
     * Guards only the observer field, and is a different monitor from the class lock held by the
     * synchronized methods.
     */
    private static final Object signUploadSyncLock = TAG;

    /**
     * Volatile because nonSync reads it from the observer callback without taking the class lock.
     */
    private static volatile int sSync = WILL;

    /**
     * Set under signUploadSyncLock before registration is posted and cleared before removal is
     * posted, so at most one observer is registered at a time.
     */
    private static volatile Observer<Integer> sNetStateObserver;
    private static String cacheUploadSign;
    /**
     * Counts finished attempts and is never reset. Once it reaches RETRY_TIMES, only network
     * changes start further attempts.
     */
    private static int sSyncCount;

    public static String doUpload() {
        return readOrCreateUploadSignSafely();
    }

    /**
     * Throws IllegalStateException when the current thread already holds the class lock, so the
     * safe entry points are never reached from inside a synchronized method.
     */
    private static void lockSafeCheck() {
        if (Thread.holdsLock(SignUploadHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }
    }

    private static String readOrCreateUploadSignSafely() {
        lockSafeCheck();
        return readOrCreateUploadSign();
    }

    /**
     * writeUploadSign does not touch this cache, but because the cache stays empty until storage
     * holds a value, the next read after a write picks up the new marker.
     */
    private static synchronized String readCacheUploadSign() {
        if (TextUtils.isEmpty(cacheUploadSign)) {
            cacheUploadSign = EncryptSP.getString(SP_KEY_UPLOAD_SIGN, null);
        }
        return cacheUploadSign;
    }

    private static String getDefaultUploadSign() {
        return GameCoreInitializer.get().channel;
    }

    /**
     * Starts an upload only while no marker is stored, and still returns that null or empty value
     * at once; the upload result arrives later through the callback.
     */
    private static synchronized String readOrCreateUploadSign() {
        String uploadSign = readCacheUploadSign();
        if (TextUtils.isEmpty(uploadSign)) {
            syncUploadSign();
        } else {
            GameSDKUtils.LOG.d("Get UploadSign from storage is " + uploadSign);
        }
        return uploadSign;
    }

    private static boolean nonSync() {
        return sSync != WILL;
    }

    private static void writeUploadSignSafely(String signUpload) {
        lockSafeCheck();
        writeUploadSign(signUpload);
    }

    private static synchronized void writeUploadSign(String signUpload) {
        EncryptSP.putString(SP_KEY_UPLOAD_SIGN, signUpload);
    }

    private static void addNetStateObserver() {
        synchronized (signUploadSyncLock) {
            if (sNetStateObserver == null) {
                Observer<Integer> observer = createNetStateObserver();
                sNetStateObserver = observer;
                // LiveData observers must be added on the main thread, so registration is posted
                // there; the local observer is captured because the field may change before the
                // post runs.
                GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NetStateSync.getNetStateLiveData().observeForever(observer);
                    }
                });
            }
        }
    }

    private static void removeNetStateObserver() {
        synchronized (signUploadSyncLock) {
            Observer<Integer> observer = sNetStateObserver;
            if (observer != null) {
                sNetStateObserver = null;
                GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NetStateSync.getNetStateLiveData().removeObserver(observer);
                    }
                });
            }
        }
    }

    private static Observer<Integer> createNetStateObserver() {
        return new Observer<Integer>() {
            @Override
            public void onChanged(Integer netState) {
                // Retry the upload once the network is back and no sync is running
                if (netState != -1 && !nonSync()) {
                    // SignUploadTask only calls syncUploadSign, which checks the state again under
                    // the class lock, so a start that loses a race just returns.
                    GameCoreInitializer.get().executor.execute(new SignUploadTask(this));
                }
            }
        };
    }

    /**
     * Does nothing unless the state is WILL. The state becomes DOING before the request is queued,
     * under the class lock, so two callers cannot both start an upload.
     */
    public static synchronized void syncUploadSign() {
        if (nonSync()) {
            return;
        }
        sSync = DOING;
        GameCoreInitializer initializer = GameCoreInitializer.get();
        UploadSignInfo uploadSignInfo = new UploadSignInfo();
        uploadSignInfo.appKey = initializer.appKey;
        uploadSignInfo.sha256 = SignatureUtils.getSha256Signature(AppContextProvider.getContext());
        uploadSignInfo.packageName = AppContextProvider.getContext().getPackageName();
        GcmEncryptResult signInfoRequestFormat = DataParse.requestFormat(uploadSignInfo);
        // When the request body cannot be built, the state returns to WILL so a later call can try
        // again; no callback runs, so the attempt count and observer stay unchanged.
        if (signInfoRequestFormat == null) {
            sSync = WILL;
            return;
        }
        GameSDKUtils.LOG.d("sha256 " + uploadSignInfo.sha256);
        RetrofitHelper.create(SignUploadApi.class).signUpload(signInfoRequestFormat.requestFormat).enqueue(new EncryptCB<String>() {
            // Set only by successful, which runs before end for the same response, so end can tell
            // whether the server returned data; a transport failure never sets it.
            private boolean synced;
            @Override
            public void successful(boolean successful, int resultCode, @Nullable String resultData) {
                if (successful && resultData != null) {
                    this.synced = true;
                    writeUploadSignSafely("success");
                    GameSDKUtils.LOG.d("sync channel successfully, new channel is " + resultData);
                }
            }

            @Override
            public void end(int state, boolean successful) {
                // Runs for every outcome. With RETRY_TIMES at 5, attempts 1 to 4 that fail while
                // online each start another attempt at once. After the fifth attempt, only the
                // network observer retries.
                sSyncCount++;
                // WILL must be set before the retry below, since syncUploadSign returns at once in
                // any other state.
                sSync = synced ? DONE : WILL;
                if (synced) {
                    removeNetStateObserver();
                } else {
                    addNetStateObserver();
                }
                if (sSyncCount < RETRY_TIMES && NetStateSync.getNetState() != -1) {
                    syncUploadSign();
                }
                GameSDKUtils.LOG.d("sync channel result is " + successful);
            }
        });
    }
}

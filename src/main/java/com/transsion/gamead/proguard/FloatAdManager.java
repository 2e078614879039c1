/*
 * Keeps the list of float ads as a singleton that pages ads from the server through
 * FloatAdRequester. When a full fetch completes, the ads are merged into a cached list that is
 * persisted as JSON and handed to FloatAdCache. requestAds runs the request on a single-thread
 * pool, and AdLoadResultHandler receives the result. The handler appends each page through
 * onAdLoaded, and through hasMore it requests the next page until the reported total is reached. A
 * static requesting flag allows only one request in flight, and a failed request (total -1)
 * schedules up to three delayed retries and registers a network-state observer that requests again
 * when the net state changes.
 */
package com.transsion.gamead.proguard;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import prefs.SpStore;

public class FloatAdManager {

    public interface AdRequester {

    }

    public interface AdLoadCallback<T> {
    }


    public interface FloatAdListener {
        void onAdDownloadStart(AdInfo adInfo);
        void onAdListUpdated();
        void onAdStateChanged(AdInfo adInfo, boolean valid, String error);
    }

    /**
     * Page size sent with each request; getInstance passes 100.
     */
    private final int pageSize;
    /**
     * Next page to request. It starts at 1 and is incremented after each successful page in
     * onAdLoaded.
     */
    private int requestPage;
    /**
     * Ads accumulated across the pages of the current fetch; hasMore compares its size against
     * totalCount to decide whether more pages are needed.
     */
    private CopyOnWriteArrayList<AdInfo> adList;
    /**
     * Ads kept across launches: loaded in the constructor, merged after a complete fetch and saved
     * back as JSON.
     */
    private CopyOnWriteArrayList<AdInfo> cachedAdList;
    /**
     * Total reported by the server. The value -2 means no total has arrived yet, so hasMore keeps
     * requesting.
     */
    private int totalCount;
    /**
     * Guards the appends to adList and the page increment in onAdLoaded.
     */
    private final ReentrantReadWriteLock.WriteLock writeLock;
    CopyOnWriteArrayList<FloatAdListener> listeners;
    private final AdRequester requester;
    private FloatAdCache adResourceLoader;

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private volatile Observer<Integer> netStateObserver;
    /**
     * Set by requestAds and cleared by the result handler. The network observer and the recovery
     * task also check it, so only one request runs at a time.
     */
    static boolean requesting = false;
    /**
     * Counts consecutive failures; it is reset to 0 on success or once the retry limit is passed.
     */
    public static int retryCount = 0;

    private static FloatAdManager instance;

    /**
     * The order matters. loadFromStorage may replace cachedAdList, so FloatAdCache must be built
     * afterwards to receive the loaded list; the first request then starts at once.
     */
    private FloatAdManager(@NonNull AdRequester requester, int pageSize) {
        writeLock = lock.writeLock();
        adList = new CopyOnWriteArrayList<>();
        cachedAdList = new CopyOnWriteArrayList<>();
        requestPage = 1;
        totalCount = -2;

        listeners = new CopyOnWriteArrayList<>();
        this.requester = requester;
        this.pageSize = pageSize;

        loadFromStorage();
        adResourceLoader = new FloatAdCache(cachedAdList, new ManagerHolder(this));

        requestAds();
    }

    /**
     * Creates the single manager lazily under a class lock. The first call builds the requester
     * from GameAdManager's app key and a tracker listener, and through the constructor it also
     * starts the first request.
     */
    public static FloatAdManager getInstance() {
        if (instance == null) {
            synchronized (FloatAdManager.class) {
                if (instance == null) {
                    FloatAdRequester requester = new FloatAdRequester(GameAdManager.getInstance().getAppKey(),
                            TrackerHelper.getTracker(FloatAdLoadListener.class));
                    Executor executor = GameAdManager.getInstance().executor;
                    instance = new FloatAdManager(requester, 100);
                }
            }
        }
        return instance;
    }

    private void loadFromStorage() {
        final String json;
        // Non-release environments read plain preferences and release reads the encrypted store;
        // both fall back to an empty JSON array, and saveToStorage writes to the same place.
        if (!GameCoreInitializer.get().getEnv().equals("release")) {
            json = SpStore.getInstance("float_list").getString("sp.key.image.list", "[]");
        } else {
            json = EncryptSP.getString("sp.key.image.list", "[]");
        }

        // An empty string keeps the constructor's empty list, while the default "[]" parses to an
        // empty list.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // Replaces the constructor's list with the deserialized one instead of merging into it.
        cachedAdList = new Gson().fromJson(json, new TypeToken<CopyOnWriteArrayList<AdInfo>>() {}.getType());

        GameSDKUtils.LOG.i("Float: load()-> load float ad info form storage. " + " , size = " + cachedAdList.size());
    }

    /**
     * A call made while a request is in flight returns without doing anything. The result handler
     * must clear the flag, or no later request can start.
     */
    final void requestAds() {
        if (requester == null) {
            return;
        }

        if (requesting) {
            return;
        }
        requesting = true;

        // The network call runs off the caller's thread, carrying the current page and the page
        // size.
        SingleThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                ((FloatAdRequester) requester).requestFloatAdInfo(new AdLoadResultHandler(FloatAdManager.this),
                        requestPage, pageSize);
            }
        });
    }

    /**
     * Receives request results. It holds the manager weakly so a pending callback does not keep it
     * alive, and it drops the result if the manager has been collected.
     */
    public static class AdLoadResultHandler implements FloatAdManager.AdLoadCallback<AdInfo> {

        private final WeakReference<FloatAdManager> managerRef;

        public AdLoadResultHandler(final FloatAdManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        public void onResult(Integer status, List<AdInfo> data, int total) {
            FloatAdManager manager = managerRef.get();
            if (manager == null) {
                return;
            }

            // Cleared before branching so that the retry and the follow-up page request can start
            // again.
            requesting = false;
            // A total of -1 marks a response that FloatAdRequester reported as failed or disabled.
            if(total == -1) {
                retryCount++;
                // Retries at most three times, 30 seconds apart, and only when the net state is
                // not -1. On the fourth failure retryCount is 4, so the failure is passed on and
                // the counter resets.
                if(retryCount <= 3 && NetStateSync.getNetState() != -1) {
                    GameSDKUtils.LOG.v("Float: Ad request failed, try after 30000 try times " + retryCount);

                    // 延迟重试
                    GameCoreInitializer.get().mainThreadHandler.postDelayed(getInstance().retryTask, 30000);
                } else {
                    GameSDKUtils.LOG.v("Float: try finished and still failed.");
                    FloatAdManager.onAdLoaded(manager, this, status, data, total);
                    retryCount = 0;
                    GameCoreInitializer.get().mainThreadHandler.removeCallbacks(getInstance().retryTask);
                }

                // After any failure a network observer is registered so that a later state change
                // can start a new request.
                FloatAdManager.addNetStateObserver(getInstance());
            } else {
                // On success the page is stored, the retry state is reset, any pending retry is
                // cancelled and the network observer is dropped.
                FloatAdManager.onAdLoaded(manager, this, status, data, total);
                retryCount = 0;
                GameCoreInitializer.get().mainThreadHandler.removeCallbacks(getInstance().retryTask);

                FloatAdManager.removeNetStateObserver(getInstance());
            }
        }
    }

    /**
     * Runs after the retry delay. While the fetch is incomplete, hasMore issues the new request as
     * a side effect; the log only records it.
     */
    private class RetryTask implements Runnable {
        @Override
        public void run() {
            if(hasMore()) {
                GameSDKUtils.LOG.v("Float: Ad load failed, try again. " + RetryTask.class.getSimpleName() + " try " + retryCount);
            }
        }
    }

    Runnable retryTask = new RetryTask();

    /**
     * Ignores failed results (total -1). Otherwise it appends non-null items to adList and
     * advances the page, and once hasMore reports completion it merges adList into cachedAdList.
     */
    static void onAdLoaded(FloatAdManager manager, FloatAdManager.AdLoadCallback<AdInfo> callback, Integer status, List<AdInfo> data, int total) {
        if (total != -1) {
            manager.totalCount = total;

            // A null page counts as zero items but still advances the page counter.
            final int currentSize = (data == null ? 0 : data.size());

            manager.writeLock.lock();
            for (int i = 0; i < currentSize; i++) {
                if(data.get(i) != null) {
                    manager.adList.add(data.get(i));
                } else {
                    GameSDKUtils.LOG.w("Float: add item is null. index is " + i);
                }
            }

            manager.requestPage++;
            manager.writeLock.unlock();

            // hasMore is also called for its side effect: while the fetch is incomplete it starts
            // the next page request.
            if(!manager.hasMore()) {
                // Every cached ad is marked expired first, and only ads still present in the fresh
                // list are revived below, so entries the server no longer returns stay expired.
                for(AdInfo adInfo : manager.cachedAdList) {
                    adInfo.expired = true;
                }

                for(AdInfo adInfo : manager.adList) {
                    AdInfo result = null;
                    // Matches ads by id. A matching cached entry is updated in place and revived,
                    // and an unmatched fresh ad is appended. For example, cached {A,B} with fresh
                    // {B,C} leaves A expired, updates B and adds C.
                    for(AdInfo cachedAd : manager.cachedAdList) {
                        if(adInfo.id.equals(cachedAd.id)) {
                            cachedAd.copyFrom(adInfo);
                            cachedAd.expired = false;
                            result = cachedAd;
                            break;
                        }
                    }

                    if(result == null) {
                        manager.cachedAdList.add(adInfo);
                    }
                }

                // Persists the merged list, then lets FloatAdCache reload from it.
                manager.saveToStorage();
                manager.adResourceLoader.reload();
            }

        }
    }

    /**
     * Returns false once all ads are loaded, otherwise starts another request.
     */
    public boolean hasMore() {

        // With totalCount 250 and 200 ads loaded, 200 < 250 so the next page is requested; at 250
        // the fetch is finished. A totalCount of -2 always falls through to a request.
        int size = adList.size();
        if (size >= totalCount && totalCount != -2) {
            GameSDKUtils.LOG.i("Float: request finished.");
            return false;
        }

        requestAds();
        return true;
    }

    /**
     * Serializes cachedAdList, expired entries included, to the same store that loadFromStorage
     * reads.
     */
    final void saveToStorage() {
        String json = (new Gson()).toJson(cachedAdList);
        if (!GameCoreInitializer.get().getEnv().equals("release")) {
            SpStore.getInstance("float_list").putString("sp.key.image.list", json);
        } else {
            EncryptSP.putString("sp.key.image.list", json);
        }
    }

    /**
     * Clears the field under the manager's lock, then posts the LiveData removal to the main
     * thread. It does nothing if no observer is registered.
     */
    static void removeNetStateObserver(FloatAdManager manager) {
        synchronized (manager) {
            if (manager.netStateObserver != null) {
                Observer<Integer> observer = manager.netStateObserver;
                manager.netStateObserver = null;

                GameCoreInitializer.get().mainThreadHandler.post(new RemoveNetObserverTask(manager, observer));
            }
        }
    }

    /**
     * Registers at most one observer. The field is set under the manager lock before the post, so
     * repeated failures do not add duplicates.
     */
    static void addNetStateObserver(FloatAdManager manager) {
        synchronized (manager) {
            if (manager.netStateObserver != null) {
                GameSDKUtils.LOG.v("Float: addNetStateObserver()-> ever add observer");
                return;
            }

            NetStateSync.getNetState();

            NetStateObserver observer = new NetStateObserver(manager);
            manager.netStateObserver = observer;

            // observeForever is called on the main thread through AddNetObserverTask.
            GameCoreInitializer.get().mainThreadHandler.post(new AddNetObserverTask(manager, observer));
        }
    }
}

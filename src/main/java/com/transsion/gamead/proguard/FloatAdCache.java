/*
 * Keeps a local image cache for float ads and sorts the ads in the shared list into buckets by
 * whether an image file exists, whether it is expired and whether it was shown. reload rebuilds
 * the buckets from the files on disk and starts scheduleCache, which downloads one random uncached
 * image at a time on a single scheduled thread until 20 unshown images are ready or none is left
 * to fetch. When that chain stops, trimCache deletes expired images until at most 100 remain;
 * after each successful download freeSpaceIfLow deletes expired images while internal storage has
 * under 500 KB free. Deleted ads are also removed from the shared list, which the manager then
 * saves, and manager listeners hear of download starts, results and list updates.
 */
package com.transsion.gamead.proguard;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamecore.util.GameSDKUtils;
import appcontext.AppContextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FloatAdCache {

    //根据是否有缓存文件、是否过期和是否已显示，可分为P0-P3
    CopyOnWriteArrayList<AdInfo> readyAds = new CopyOnWriteArrayList<>(); //P0: 有缓存文件，未过期，未显示
    CopyOnWriteArrayList<AdInfo> expiredAds = new CopyOnWriteArrayList<>(); //P1: 有缓存文件，已过期，未显示
    CopyOnWriteArrayList<AdInfo> shownAds = new CopyOnWriteArrayList<>(); //P2: 有缓存文件，未过期，已显示
    CopyOnWriteArrayList<AdInfo> expiredShownAds = new CopyOnWriteArrayList<>(); //P3: 有缓存文件，已过期，已显示
    CopyOnWriteArrayList<AdInfo> uncachedAds = new CopyOnWriteArrayList<>(); //无缓存文件，未过期
    CopyOnWriteArrayList<AdInfo> cachedAds = new CopyOnWriteArrayList<>(); //有缓存文件的列表

    /**
     * The list passed in by the caller, not a copy; ads whose image is deleted here are removed
     * from it.
     */
    private final CopyOnWriteArrayList<AdInfo> allAds;
    /**
     * Every notification and save casts this to ManagerHolder to reach the manager, so it must be
     * one.
     */
    private final AdStateListener listener;

    /**
     * Consecutive download failures; each retry waits 5 s per failure, e.g. the third failure in a
     * row waits 15 s.
     */
    int failureCount = 0;
    /**
     * True while a download chain is scheduled, so reload does not start a second chain.
     */
    boolean caching = false;

    /**
     * A single thread, so scheduled download tasks start one after another.
     */
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public FloatAdCache(CopyOnWriteArrayList<AdInfo> ads, AdStateListener listener) {
        this.allAds = ads;
        this.listener = listener;
    }

    /**
     * Each task downloads one image and, when it finishes, calls this again, forming a chain that
     * ends only when 20 images are ready or no uncached ad remains; both ends run trimCache.
     */
    private void scheduleCache(final int delaySeconds) {
        if (readyAds.size() < 20) {
            if (uncachedAds.size() > 0) {
                caching = true;
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        final int index = new Random().nextInt(uncachedAds.size());
                        final AdInfo adInfo = uncachedAds.get(index);

                        GameSDKUtils.LOG.logDebug("Float: begin download. after delay " + delaySeconds + " seconds. " + adInfo.toString());

                        for (FloatAdManager.FloatAdListener l : ((ManagerHolder) listener).manager.listeners) {
                            l.onAdDownloadStart(adInfo);
                        }

                        ResourceDownloader.getInstance().download(adInfo.imageUrl, "float_image", new ResourceDownloader.DownloadListener() {
                            @Override
                            public void onSuccess(String url, final File file) {
                                // Checked again because the ready count can reach 20 while the
                                // download runs. In that case nothing is recorded and
                                // scheduleCache ends the chain.
                                if (readyAds.size() < 20) {
                                    GameSDKUtils.LOG.logDebug("Float: image download success. " + url);

                                    String filePath = file.getPath();
                                    BitmapFactory.Options o = new BitmapFactory.Options();
                                    o.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(filePath, o);
                                    // With inJustDecodeBounds only the header is read; outWidth
                                    // stays -1 when the file cannot be decoded, which marks the
                                    // download as not an image.
                                    boolean isImage = o.outWidth != -1;

                                    // The ad leaves the uncached list either way; a non-image file
                                    // is deleted and the ad joins no bucket, so it is not
                                    // downloaded again until the next reload.
                                    uncachedAds.remove(adInfo);
                                    if (isImage) {
                                        adInfo.imageFile = file;
                                        // New images go to the front of the ready list.
                                        readyAds.add(0, adInfo);
                                    } else {
                                        file.delete();
                                        GameSDKUtils.LOG.logDebug("Float: the file is not image, remove this float ad.");
                                    }

                                    logState();

                                    // The next download is queued with a 5 s delay before
                                    // listeners hear of this one.
                                    scheduleCache(5);

                                    logState();

                                    for (FloatAdManager.FloatAdListener l : ((ManagerHolder) listener).manager.listeners) {
                                        l.onAdListUpdated();
                                    }

                                    for (FloatAdManager.FloatAdListener l : ((ManagerHolder) listener).manager.listeners) {
                                        l.onAdStateChanged(adInfo, true, "success");
                                    }
                                } else {
                                    scheduleCache(5);
                                }

                                // Runs after every successful download, whether or not the file
                                // was kept.
                                freeSpaceIfLow(FloatAdCache.this);

                                // The reset comes after the next download is already scheduled
                                // with a fixed 5 s, so it only shortens delays after later
                                // failures.
                                failureCount = 0;
                            }

                            @Override
                            public void onFailure(String url, String reason) {
                                failureCount++;

                                for (FloatAdManager.FloatAdListener l : ((ManagerHolder) listener).manager.listeners) {
                                    l.onAdStateChanged(adInfo, false, reason);
                                }

                                GameSDKUtils.LOG.logDebug("Float: image download failed. wait " + (failureCount * 5) + " seconds. " + url);
                                // The failed ad stays in the uncached list and may be picked
                                // again; delays grow linearly, 5, 10, 15 s for the first three
                                // failures in a row.
                                scheduleCache(failureCount * 5);
                            }
                        });
                    }
                }, delaySeconds, TimeUnit.SECONDS);
            } else {
                // Both stop branches clear caching so the next reload can start a new chain.
                caching = false;
                GameSDKUtils.LOG.logDebug("Float: no available ad to cache image.");
                trimCache();
            }
        } else {
            caching = false;
            GameSDKUtils.LOG.logDebug("Float: " + readyAds.size() + " images are not shown. stop cache");
            trimCache();
        }
    }

    /**
     * Each pass compares the file times of the last entries of P1 and P3 and deletes the older
     * one; e.g. P1 last at 1000 ms and P3 last at 2000 ms deletes the P1 file. A failed delete
     * ends the loop, since the same file would otherwise be picked forever.
     */
    private void trimCache() {
        boolean saved = false;

        long lastModifiedP1 = 0;
        long lastModifiedP3 = 0;

        while (expiredAds.size() + expiredShownAds.size() > 100) {
            lastModifiedP1 = 0;
            lastModifiedP3 = 0;

            if (expiredAds.size() > 0) {
                lastModifiedP1 = expiredAds.get(expiredAds.size() - 1).imageFile.lastModified();
            }

            if (expiredShownAds.size() > 0) {
                lastModifiedP3 = expiredShownAds.get(expiredShownAds.size() - 1).imageFile.lastModified();
            }

            AdInfo adInfo;

            // File.lastModified gives 0 for a missing file, which counts like an empty list. P3
            // wins ties and whenever P1 is 0; P1 wins whenever P3 is 0.
            if (lastModifiedP1 != 0 && (lastModifiedP3 == 0 || lastModifiedP1 < lastModifiedP3)) {
                adInfo = expiredAds.get(expiredAds.size() - 1);
                if (adInfo.imageFile.delete()) {
                    expiredAds.remove(adInfo);
                } else {
                    break;
                }
            } else if (lastModifiedP3 != 0) {
                adInfo = expiredShownAds.get(expiredShownAds.size() - 1);
                if (adInfo.imageFile.delete()) {
                    expiredShownAds.remove(adInfo);
                } else {
                    break;
                }
            } else {
                break;
            }

            // An ad is dropped from the cached and shared lists only after its file is really
            // deleted.
            saved = true;

            cachedAds.remove(adInfo);
            allAds.remove(adInfo);
            GameSDKUtils.LOG.logDebug("Float: P1 + P3 size > 100, delete " + adInfo.toString());
            logState();
        }

        // The manager saves the shared list only when at least one ad was removed.
        if (saved) {
            ((ManagerHolder) listener).manager.saveToStorage();
        }
    }

    /**
     * Runs only while fewer than 20 images are ready. Deletes shown expired images (P3) before
     * unshown expired ones (P1), never unexpired ones, and rereads free space after each delete; a
     * failed delete or no expired image left ends the loop.
     */
    static void freeSpaceIfLow(FloatAdCache fAdCache) {
        if (fAdCache.readyAds.size() < 20) {

            File dataDir = Environment.getDataDirectory();
            StatFs stat = new StatFs(dataDir.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are available blocks times block size; e.g. 100 blocks of 4096 bytes is
            // 409600 bytes, under the 512000-byte limit, so deleting starts.
            long freeSpace = availableBlocks * blockSize; //byte
            boolean saved = false;

            while (freeSpace < 500 * 1024) {//对于程序而言，剩余空间小于500K视为空间不足

                AdInfo adInfo;
                if (fAdCache.expiredShownAds.size() > 0) {
                    adInfo = fAdCache.expiredShownAds.get(fAdCache.expiredShownAds.size() - 1);
                    if (adInfo.imageFile.delete()) {
                        fAdCache.expiredShownAds.remove(adInfo);
                    } else {
                        break;
                    }
                } else if (fAdCache.expiredAds.size() > 0) {
                    adInfo = fAdCache.expiredAds.get(fAdCache.expiredAds.size() - 1);
                    if (adInfo.imageFile.delete()) {
                        fAdCache.expiredAds.remove(adInfo);
                    } else {
                        break;
                    }
                } else {
                    break;
                }

                saved = true;

                fAdCache.cachedAds.remove(adInfo);
                fAdCache.allAds.remove(adInfo);
                GameSDKUtils.LOG.logDebug("Float: free space < 500K, delete " + adInfo.toString());
                fAdCache.logState();

                dataDir = Environment.getDataDirectory();
                stat = new StatFs(dataDir.getPath());
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
                freeSpace = availableBlocks * blockSize; //byte
            }

            if (saved) {
                ((ManagerHolder) fAdCache.listener).manager.saveToStorage();
            }
        }
    }

    private void logState() {
        GameSDKUtils.LOG.logDebug("Float: P0:" + readyAds.size() + " P1:" + expiredAds.size() + " P2:" + shownAds.size() + " P3:" + expiredShownAds.size() + " Free:" + uncachedAds.size());
    }

    /**
     * Rebuilds every bucket from scratch: clears all lists, scans the image folder, matches each
     * file to an ad by the last path segment of its image URL, deletes files with no match, then
     * sorts matched ads by their expired and showed flags.
     */
    public void reload() {
        readyAds.clear();
        expiredAds.clear();
        shownAds.clear();
        expiredShownAds.clear();
        uncachedAds.clear();
        cachedAds.clear();

        List<File> imageFiles = FileScanner.scan(AppContextProvider.getContext().getFilesDir().toString() + File.separator + "float_image", new ArrayList<File>(), null);

        if (imageFiles != null && imageFiles.size() > 0) {
            try {
                // A sort failure is only printed; files are then handled in scan order.
                Collections.sort(imageFiles, new FileTimeComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (File file : imageFiles) {
            boolean matched = false;

            // Only the first ad whose image URL ends in this file name gets the file; another ad
            // with the same name is not marked cached by this loop.
            for (AdInfo cached : allAds) {
                String imageName = Uri.parse(cached.imageUrl).getLastPathSegment();
                if (file.getName().equals(imageName)) {
                    cached.cached = true;
                    cached.imageFile = file;
                    cachedAds.add(cached);
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                GameSDKUtils.LOG.logWarn("Float: no matched ad info, the image file is deleted. " + file.getName());
                file.delete();
            }
        }

        GameSDKUtils.LOG.logWarn("Float: all cached image " + cachedAds.size());

        // An ad without a file is queued for download only when not expired; expired ads without a
        // file join no bucket.
        for (AdInfo adInfo : allAds) {
            if (!adInfo.cached && !adInfo.expired) {
                uncachedAds.add(adInfo);
            }
        }

        for (AdInfo adInfo : cachedAds) {
            if (adInfo.expired) {
                if (adInfo.showed) {
                    expiredShownAds.add(adInfo);
                } else {
                    expiredAds.add(adInfo);
                }
            } else {
                if (adInfo.showed) {
                    shownAds.add(adInfo);
                } else {
                    readyAds.add(adInfo);
                }
            }
        }

        GameSDKUtils.LOG.logDebug("Float: ImageSyncService beginSync.");

        GameSDKUtils.LOG.logDebug("Float: available ad list that has no cache image. " + uncachedAds.size());

        logState();

        // A chain already running continues with the rebuilt buckets instead of a second one
        // starting.
        if (!caching) {
            GameSDKUtils.LOG.logDebug("Float: begin cahe image.");
            scheduleCache(0);
        }
    }

}

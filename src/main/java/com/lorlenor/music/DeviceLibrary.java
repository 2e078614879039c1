/*
 * Caches device memory figures in megabytes and answers simple device queries for the game.
 * initData stores the activity, then init reads total and available memory once. Until init
 * succeeds, the getters return the 1024 MB defaults; after it, they return the cached values, not
 * live ones.
 */
package com.lorlenor.music;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;

import org.cocos2dx.cpp.AppActivity;

public class DeviceLibrary {
    private static AppActivity mActivity 		= null;

    /**
     * Default kept when init has not run, the activity is null or the memory query throws.
     */
    private static long mTotalMemoryMB 			= 1024;
    
    private static long mFreeMemoryMB  			= 1024;

    public static final int MEMTOTAL = 1001;

    public static final int MEMFREE  = 1002;

    public static void initData(AppActivity appActivity) {
    	DeviceLibrary.mActivity = appActivity;
    }

    public static void init() {
        // init mem
        if (DeviceLibrary.mActivity == null) {
			return ;
		}

        try {
            ActivityManager actManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

            actManager.getMemoryInfo(memInfo);

            // Integer division truncates: 3,221,225,472 bytes / 1,048,576 gives 3072 MB. availMem
            // is a snapshot taken when init runs.
            DeviceLibrary.mTotalMemoryMB  = memInfo.totalMem / (1024L * 1024L);

            DeviceLibrary.mFreeMemoryMB   = memInfo.availMem / (1024L * 1024L);

        } catch(NoSuchMethodError e) { e.printStackTrace(); } catch(Exception e) { e.printStackTrace(); }
    }

    public static boolean isTablet() {
	    boolean result;

	    // Needs mActivity from initData. The masked size class is compared with LARGE, so both
	    // large and xlarge screens count as tablets.
	    result = (mActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

	    PianoMusicLog.e("Hello Tablet", "Tablet = " + result);
        return result;
    }
    
    public static long   getInternalToatalSpace() {
        try {
    	    // Total size of the data partition is block size times block count; any exception
    	    // yields 0.
    	    String path = Environment.getDataDirectory().getPath();  
    	    StatFs stat = new StatFs(path);  
    	    long blockSize = stat.getBlockSize();  
    	    long totalBlocks = stat.getBlockCount();
    	    stat.getAvailableBlocks();
    		return blockSize * totalBlocks;
        } catch(Exception e) {
        	return  0;
        }
    }

    public static long   getTotalMemory() {
    	PianoMusicLog.e("Hello", "TotalMemoryMB = " + DeviceLibrary.mTotalMemoryMB);
        return DeviceLibrary.mTotalMemoryMB;
    }
    
    
    public static long   getMemoryFree() {
    	PianoMusicLog.e("Hello", "FreeMemoryMB = " + DeviceLibrary.mFreeMemoryMB);
        return DeviceLibrary.mFreeMemoryMB;
    }
}

/*
 * Checks DeviceLibrary's device readings under Robolectric. Memory comes from ActivityManager's
 * MemoryInfo and is reported in megabytes after app start. The tablet check follows the screen
 * size qualifier, and internal space comes from StatFs in bytes.
 */
package com.lorlenor.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestAppApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceLibraryTest {
    @Test
    public void appStartReadsMemoryInMegabytes() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3221225472 bytes is 3 × 1024³, so 3072 MB is expected; availMem of 1 << 30 bytes gives
        // 1024 MB.
        memory.totalMem = 3221225472L;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        TestAppApplication.created();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(activity.getWindow().getDecorView().isShown());
        assertEquals(3072, DeviceLibrary.getTotalMemory());
        assertEquals(1024, DeviceLibrary.getMemoryFree());
        assertFalse(DeviceLibrary.isTablet());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenIsTablet() {
        TestAppApplication.created();
        // Here initData is called directly with an activity built under the large qualifier.
        DeviceLibrary.initData(Robolectric.buildActivity(AppActivity.class).setup().get());
        assertTrue(DeviceLibrary.isTablet());
    }

    @Test
    public void internalSpaceIsInBytes() {
        // 1000000 blocks are registered, and the expected total uses the 4096-byte block size that
        // Robolectric's StatFs shadow reports: 4096 × 1000000 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 10, 10);
        assertEquals(4096L * 1000000, DeviceLibrary.getInternalToatalSpace());
    }
}

package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.lorlenor.music.DeviceLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start. Robolectric is the app's host here: it starts AppActivity as Android would,
 * and this class does the engine's part and no more, calling the bridges' static methods as the
 * game's native code does and printing what each returns.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        print("AppActivity resumed", !activity.isFinishing() && activity.getWindow().getDecorView().isShown());

        print("DeviceLibrary.getTotalMemory()", DeviceLibrary.getTotalMemory());
        print("DeviceLibrary.getMemoryFree()", DeviceLibrary.getMemoryFree());
        print("DeviceLibrary.isTablet()", DeviceLibrary.isTablet());
        print("DeviceLibrary.getInternalToatalSpace()", DeviceLibrary.getInternalToatalSpace());

        controller.pause().stop().destroy();
        print("AppActivity destroyed", activity.isDestroyed());
    }

    static void print(String what, Object value) {
        System.out.println("[start] " + what + " = " + value);
    }
}

/*
 * Tests TrackerHelper and DeviceParams.mcc. A tracker obtained for TrackerMcc passes each call to
 * every registered observer that implements the interface, directly or through a superclass. An
 * unrelated Object is registered too, and the call still completes. With no operator string given,
 * mcc falls back to the "debug.game.operator" property set through SystemPropertiesProxy.
 * BaseTracker still builds its bundle when the app declares no meta-data. Each test initializes
 * GameCoreInitializer first.
 */
package com.transsion.gamecore.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.DeviceParams;
import com.transsion.gamecore.util.SystemPropertiesProxy;

import dalvik.system.DexFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appcontext.AppContextProvider;

@RunWith(RobolectricTestRunner.class)
public class TrackerHelperTest {

    static class Recorder implements TrackerMcc {
        /**
         * Calls are kept as strings, so order and arguments compare in one list equality.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void mccStart() {
            calls.add("start");
        }

        @Override
        public void mccResult(boolean success, String mcc) {
            calls.add(success + ":" + mcc);
        }
    }

    /** Takes TrackerMcc from its superclass. */
    static class SubRecorder extends Recorder {
    }

    @Test
    public void trackerCallReachesEveryObserver() {
        GameCoreInitializer.init(new GameCoreInitializer.Builder(RuntimeEnvironment.getApplication())
                .setDebuggable(true));
        Recorder first = new Recorder();
        Recorder second = new SubRecorder();
        Object other = new Object();
        TrackerHelper.addObserver(first);
        TrackerHelper.addObserver(second);
        TrackerHelper.addObserver(other);

        // Given "46001", mcc yields "460", its first three characters. On the way it calls
        // mccStart and then mccResult(true, "460") on the tracker.
        String mcc = DeviceParams.mcc(TrackerHelper.getTracker(TrackerMcc.class), "46001", null);

        assertEquals("460", mcc);
        assertEquals(Arrays.asList("start", "true:460"), first.calls);
        // second is a SubRecorder, so this shows that a TrackerMcc taken from a superclass is
        // enough to be called.
        assertEquals(first.calls, second.calls);
    }

    /** DexFile as on a device: a file that is not there cannot be opened. */
    @Implements(DexFile.class)
    public static class DeviceDexFile {
        @Implementation
        protected void __constructor__(File file) throws IOException {
            // Robolectric's DexFile constructor is replaced so that opening a missing file throws
            // FileNotFoundException, and the fallback test runs with that failure in place.
            if (!file.exists()) {
                throw new FileNotFoundException(file.getPath());
            }
        }
    }

    @Test
    @Config(shadows = DeviceDexFile.class)
    public void mccFallsBackToTheOperatorPropertySetThroughTheProxy() {
        Application app = RuntimeEnvironment.getApplication();
        GameCoreInitializer.init(new GameCoreInitializer.Builder(app).setDebuggable(true));
        SystemPropertiesProxy.set(app, "debug.game.operator", "46001");

        // No SIM operator: the property set above gives the mcc.
        assertEquals("460", DeviceParams.mcc(null, null, null));
    }

    @Test
    public void aTrackerIsBuiltWhenTheAppDeclaresNoMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        GameCoreInitializer.init(new GameCoreInitializer.Builder(app).setDebuggable(true));
        // Nulling metaData on the package info lets BaseTracker be built for an app with no
        // meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = null;
        // adVersion and payVersion are static. They are reset so that values left by other tests
        // don't decide what ad_ver holds.
        BaseTracker.adVersion = "";
        BaseTracker.payVersion = "";

        BaseTracker tracker = new BaseTracker().action("open");
        assertEquals("", tracker.bundle.getString("ad_ver"));
        assertEquals("open", tracker.bundle.getString("action"));
    }
}

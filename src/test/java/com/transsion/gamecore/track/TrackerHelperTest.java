package com.transsion.gamecore.track;

import static org.junit.Assert.assertEquals;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.DeviceParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackerHelperTest {

    static class Recorder implements TrackerMcc {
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

        String mcc = DeviceParams.mcc(TrackerHelper.getTracker(TrackerMcc.class), "46001", null);

        assertEquals("460", mcc);
        assertEquals(Arrays.asList("start", "true:460"), first.calls);
        assertEquals(first.calls, second.calls);
    }
}

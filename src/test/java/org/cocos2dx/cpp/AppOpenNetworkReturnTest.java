/*
 * Starts the app with Engine reporting no network, and expects the 30 load to fail at once as
 * "failed 2" with nothing shown. It then turns the network on and calls onAvailable on every
 * registered NetworkCallback itself, so the SDK is told. It expects the retried load to succeed
 * and its ad to show over the same activity. results and shownOver are shared from AppOpenJobTest.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppOpenJobTest.results;
import static org.cocos2dx.cpp.AppOpenJobTest.shownOver;
import static org.cocos2dx.cpp.Engine.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.transsion.gamead.GameAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppOpenNetworkReturnTest {
    /**
     * Off line from the start the failure is told at once; when the network comes back the retry
     * loads, and within the wait window its ad is shown over the activity the first load was for.
     */
    @Test
    public void offlineLoadFailsAndTheRetriedAdShowsWhenTheNetworkReturns() {
        // The network is off before the app is created, so the very first load meets no network.
        Engine.setNetwork(false, false);
        ActivityController<AppActivity> controller = AppOpenJobTest.createApp();
        AppActivity activity = controller.get();
        GameAds.loadOpenAd(30, AppOpenJobTest.LISTENER);
        controller.start().postCreate(null).resume().visible();
        assertTrue(await(() -> results.size() == 1));
        assertEquals("failed 2", results.get(0));
        assertEquals(0, shownOver(activity));

        Engine.setNetwork(true, false);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Changing Engine's state alone runs no callback. Calling onAvailable here is what reaches
        // the listeners.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        assertTrue(await(() -> shownOver(activity) == 1));
        // Only the first two entries are checked, because later calls are not part of this case.
        assertEquals(Arrays.asList("failed 2", "loaded"), results.subList(0, 2));
    }
}

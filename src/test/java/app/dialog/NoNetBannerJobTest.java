/*
 * Drives NoNetDialog through AppLaunch's network switch on a started AppActivity under
 * Robolectric. The first test checks that nothing is shown while online. It then checks that going
 * offline shows a top-gravity banner built on that activity, and that a tap closes it and reports
 * one click event. The other tests check that the network's return closes the banner, and that it
 * stops the banner's timer even after the activity has finished.
 */
package app.dialog;

import static com.transsion.gamead.server.AppLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.view.Gravity;

import com.transsion.gamead.ResourceIds;
import com.transsion.gamead.server.AppLaunch;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NoNetBannerJobTest {

    @Test
    @Config(instrumentedPackages = "launch.noNetTap")
    public void offlineShowsTheBannerOnTopOfTheActivityAndATapDismissesIt() {
        AppLaunch.network(true);
        AppActivity activity = AppLaunch.start().get();
        NoNetDialog.showIfNoNetwork();
        assertNull(NoNetDialog.instance);

        AppLaunch.network(false);
        NoNetDialog.showIfNoNetwork();
        NoNetDialog banner = NoNetDialog.instance;
        assertTrue(banner.isShowing());
        // The dialog's context wraps the activity, so unwrapping it once must give the very
        // activity started above.
        assertSame(activity, ((ContextWrapper) banner.getContext()).getBaseContext());
        assertEquals(Gravity.TOP, banner.getWindow().getAttributes().gravity);

        banner.findViewById(ResourceIds.container).performClick();
        assertFalse(banner.isShowing());
        // The click event is reported without blocking the tap, so the count is awaited for up to
        // two seconds instead of being read once.
        assertTrue(await(() -> AppLaunch.events("target=NoNetDialog", "action=click") == 1, 2000));
    }

    @Test
    @Config(instrumentedPackages = "launch.noNetReturn")
    public void theBannerClosesItselfWhenTheNetworkReturns() {
        AppLaunch.start();
        AppLaunch.network(false);
        NoNetDialog.showIfNoNetwork();
        NoNetDialog banner = NoNetDialog.instance;
        assertTrue(banner.isShowing());

        AppLaunch.network(true);
        // Closing on the network's return is not immediate, so the banner is awaited for up to
        // five seconds.
        assertTrue(await(() -> !banner.isShowing(), 5000));
    }

    @Test
    @Config(instrumentedPackages = "launch.noNetLeft")
    public void theCheckStopsWhenTheNetworkReturnsAfterTheActivityFinished() {
        AppActivity activity = AppLaunch.start().get();
        AppLaunch.network(false);
        NoNetDialog.showIfNoNetwork();
        NoNetDialog banner = NoNetDialog.instance;
        activity.finish();

        AppLaunch.network(true);
        // With the activity finished, the check is judged by the banner's timer field being
        // cleared, not by isShowing.
        assertTrue(await(() -> banner.timer == null, 5000));
    }
}

/*
 * Follows one banner through its whole life. It is shown at the bottom inside its own container,
 * which is placed directly in the content view. It is removed on hide and shown again when made
 * visible, with its container set to GONE while the activity is paused. It is gone after destroy.
 * The onBannerShow count must go to exactly 1 and then to 2, so each show reaches the engine once.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.Engine.await;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.lorlenor.music.AdmobLibrary;
import com.transsion.gamead.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdmobLibrary.class)
public class BannerJobTest {
    @Test
    public void bannerShowsAtTheBottomHidesAndGoesWithTheActivity() {
        ActivityController<AppActivity> controller = Engine.startGame();
        AppActivity activity = controller.get();

        AdmobLibrary.setBannerVisible(true);
        AdmobLibrary.requestBannerAds();
        // Exactly one callback is expected for the first show.
        assertTrue(await(() -> count("onBannerShow") == 1));
        View banner = activity.findViewById(ResourceIds.banner_ad);
        assertTrue(banner instanceof AdView);
        // The AdView sits in a container of its own, and that container's parent is
        // android.R.id.content itself.
        ViewGroup container = (ViewGroup) banner.getParent();
        assertSame(activity.findViewById(android.R.id.content), container.getParent());
        // The container's FrameLayout params carry Gravity.BOTTOM, which places the banner along
        // the bottom edge.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertTrue(banner.isShown());

        AdmobLibrary.setBannerVisible(false);
        // A hide removes the view, so the lookup returns null rather than a view that is merely
        // GONE.
        assertTrue(await(() -> activity.findViewById(ResourceIds.banner_ad) == null));
        // No new requestBannerAds call is made; the count reaching 2 shows that visibility alone
        // brings the banner back.
        AdmobLibrary.setBannerVisible(true);
        assertTrue(await(() -> count("onBannerShow") == 2));
        View shown = activity.findViewById(ResourceIds.banner_ad);
        assertTrue(shown.isShown());

        controller.pause();
        // On pause it is the container, not the AdView, that becomes GONE.
        assertEquals(View.GONE, ((View) shown.getParent()).getVisibility());
        controller.resume();
        assertTrue(shown.isShown());

        // After destroy the banner id is no longer found in the activity's views.
        controller.pause().stop().destroy();
        assertNull(activity.findViewById(ResourceIds.banner_ad));
    }
}

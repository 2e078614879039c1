/*
 * Opens PolicyActivity while the game is running and checks its layout. The action bar shows the
 * policy title, the WebView that fills the content area loads the policy page and sits below the
 * bar, and Up finishes the activity.
 */
package com.transsion.gamead.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestAppApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Before
    public void gameIsRunning() {
        // The links and pages come from the running game.
        TestAppApplication.created();
        // AppActivity is built first and the activities it started are cleared, so the
        // started-activity queue holds nothing from the game's own launch.
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void showsThePolicyBelowItsActionBarAndUpCloses() {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // Runs posted work so that the page load and layout have happened before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ActionBar bar = activity.getActionBar();
        assertTrue(bar.isShowing());
        assertEquals("User Privacy Policy", activity.getTitle().toString());

        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView page = (WebView) content.getChildAt(0);
        assertEquals("https://www.policy.example/static/h5sdk_policy/en.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.getLayoutParams().height);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        assertTrue(bar.getHeight() > 0);
        // The content's top in the window must be at least the bar's height, so the bar does not
        // cover the page.
        assertTrue(at[1] >= bar.getHeight());
        assertTrue(content.getHeight() > 0);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}

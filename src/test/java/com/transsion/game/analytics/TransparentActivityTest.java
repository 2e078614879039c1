/*
 * Starts TransparentActivity with float-ad extras and reads the FirebaseAnalytics log tag to see
 * what it reported. With pkg, floatId and imgUrl present, it starts the launcher activity, reports
 * a successful pull-up and finishes. With imgUrl missing, it starts nothing, reports a failure and
 * still finishes.
 */
package com.transsion.game.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {
    private static TransparentActivity start(Intent intent) {
        // The log is cleared first so that events() holds only this launch's reports.
        ShadowLog.clear();
        return Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
    }

    private static List<String> events() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void pullUpStartsTheAppAndReportsIt() {
        TransparentActivity activity = start(new Intent()
                .putExtra("pkg", "com.other.game").putExtra("floatId", "f17").putExtra("imgUrl", "http://127.0.0.1:18321/f17.png"));
        Intent launch = shadowOf(activity).getNextStartedActivity();
        // The started component is this app's AppActivity, not anything in the pkg extra; pkg only
        // shows up as the reported value.
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(activity.isFinishing());
        String event = events().get(0);
        for (String part : new String[]{"element_type=floatAd", "action_module=pullup", "result_status=success",
                "element_id=f17", "value=com.other.game", "imgUrl=http://127.0.0.1:18321/f17.png"}) {
            // Each key=value part is searched for in the one event line, so their order in it does
            // not matter.
            assertTrue(event, event.contains(part));
        }
    }

    @Test
    public void aMissingExtraOnlyFinishes() {
        TransparentActivity activity = start(new Intent().putExtra("pkg", "com.other.game").putExtra("floatId", "f17"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertTrue(events().toString(), events().get(0).contains("result_status=fail"));
    }
}

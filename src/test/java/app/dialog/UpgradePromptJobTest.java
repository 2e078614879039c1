/*
 * Starts the app with a stored config whose versionList offers version 9.0.0, then checks the
 * upgrade prompt that appears. launchWithVersion builds that config from the server's coldStart
 * data, launches the application and AppActivity, and waits for the latest dialog. button and back
 * read and drive the dialog's button row. assertBrowserOpened checks that the next started
 * activity is a VIEW of the download page. The server is stopped after each test so the next test
 * can start it again.
 */
package app.dialog;

import static com.transsion.gamead.server.AppLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.transsion.gamead.ResourceIds;
import com.transsion.gamead.server.AppLaunch;
import com.transsion.gamead.server.SdkServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestAppApplication;

@RunWith(RobolectricTestRunner.class)
public class UpgradePromptJobTest {
    /**
     * The download link written into the version list; the browser intent must carry exactly this
     * as its data.
     */
    private static final String DOWNLOAD = "http://127.0.0.1:18321/static/download.html";

    @After
    public void stopServer() {
        SdkServerStandIn.stop();
    }

    @Test
    @Config(instrumentedPackages = "launch.upgrade")
    public void newerVersionPromptsAboutASecondAfterStartAndUpgradeOpensTheDownload() throws Exception {
        // isUpdate 0 gives the optional prompt, which has both Upgrade and Cancel buttons.
        Dialog dialog = launchWithVersion(0);

        assertEquals("New version 9.0.0 is found.",
                ((TextView) dialog.findViewById(ResourceIds.content)).getText().toString());
        assertEquals("Upgrade", button(dialog, 0).getText().toString());
        assertEquals("Cancel", button(dialog, 1).getText().toString());
        back(dialog);
        // Back does not close even the optional prompt; only its buttons act.
        assertTrue(dialog.isShowing());

        button(dialog, 0).performClick();
        assertBrowserOpened();
        // Upgrade closes the optional prompt after opening the browser.
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(instrumentedPackages = "launch.upgradeForced")
    public void forcedUpgradeHasNoCancelAndStaysOpen() throws Exception {
        Dialog dialog = launchWithVersion(1);

        ViewGroup buttons = dialog.findViewById(ResourceIds.layout_button);
        // With isUpdate 1 the row holds only the Upgrade button.
        assertEquals(1, buttons.getChildCount());
        back(dialog);
        assertTrue(dialog.isShowing());

        button(dialog, 0).performClick();
        assertBrowserOpened();
        // The forced prompt stays open after Upgrade, so no path shown here dismisses it.
        assertTrue(dialog.isShowing());
    }

    /** Starts the app with a stored config whose version list names 9.0.0 for the channel. */
    private static Dialog launchWithVersion(int isUpdate) throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        // deepCopy leaves the server's own coldStart data untouched while this copy gets the
        // versionList.
        JsonObject config = server.data.getAsJsonObject("coldStart").deepCopy();
        // versionList is stored as a JSON string holding the list, not as an array, so the list is
        // written as escaped text; platform "aha" is the channel the entry must match.
        config.addProperty("versionList", "[{\"platform\":\"aha\",\"download\":\"" + DOWNLOAD
                + "\",\"version\":\"9.0.0\",\"isUpdate\":" + isUpdate + "}]");
        AppLaunch.storedConfig(config);
        // The start time is taken before launch so the later check can prove the prompt waited at
        // least 1000 ms of uptime.
        long start = SystemClock.uptimeMillis();
        TestAppApplication.created();
        Robolectric.buildActivity(AppActivity.class).setup();

        // The prompt appears after a delay, so any dialog is awaited for up to ten seconds.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null, 10000));
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static TextView button(Dialog dialog, int index) {
        // Buttons are found by position in the layout_button row: 0 is Upgrade, and 1 is Cancel
        // when present.
        return (TextView) ((ViewGroup) dialog.findViewById(ResourceIds.layout_button)).getChildAt(index);
    }

    private static void back(Dialog dialog) {
        // A full press is sent, down then up, because a Dialog handles back on the up event that
        // follows a tracked down.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Awaiting a condition that never holds just lets 100 ms pass, so a delayed dismissal
        // would show.
        await(() -> false, 100);
    }

    private static void assertBrowserOpened() {
        // The intent started from the dialog's click is read from the application's record of
        // started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(DOWNLOAD, intent.getDataString());
    }
}

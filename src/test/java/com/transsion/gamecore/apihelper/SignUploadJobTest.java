/*
 * Tests the sign-upload work that AppLaunch.start sets off. It posts the app's signing-certificate
 * digest to SdkServerStandIn's "/game/sign-upload" and stores "success" under "sp.key.signupload"
 * in EncryptSP; a stored "success" suppresses the upload. signed gives the package a known
 * certificate before launch, and digest recomputes the string the upload must carry, so the
 * server's bodies can be filtered to this app's. Each test starts the server, and the After hook
 * stops it.
 */
package com.transsion.gamecore.apihelper;

import static com.transsion.gamead.server.AppLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsion.gamead.server.AppLaunch;
import com.transsion.gamead.server.SdkServerStandIn;
import com.transsion.gamecore.util.EncryptSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class SignUploadJobTest {
    private static final byte[] CERTIFICATE = "the app's signing certificate".getBytes();

    @After
    public void stopServer() {
        SdkServerStandIn.stop();
    }

    @Test
    @Config(instrumentedPackages = "launch.signUpload")
    public void startUploadsTheSigningDigestOnceAndStoresTheMarker() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        Application app = signed();
        AppLaunch.start();

        // The marker is awaited for up to 5000 ms, since the upload finishes asynchronously to the
        // test.
        assertTrue(await(() -> "success".equals(EncryptSP.getString("sp.key.signupload", null)), 5000));
        String digest = digest();
        // One upload carries this app's digest (other runs on this machine may reach the server too).
        assertEquals(1, server.received("/game/sign-upload").stream().filter(b -> b.contains(digest)).count());
        // The filtered body is parsed as JSON to check the field names and values, not just that
        // the digest appears.
        JsonObject body = JsonParser.parseString(server.received("/game/sign-upload").stream()
                .filter(b -> b.contains(digest)).findFirst().get()).getAsJsonObject();
        assertEquals("piano-music-test", body.get("appKey").getAsString());
        assertEquals(app.getPackageName(), body.get("packageName").getAsString());
        assertEquals(digest, body.get("sha256").getAsString());
    }

    @Test
    @Config(instrumentedPackages = "launch.signUploadDone")
    public void aStoredMarkerMeansNoUpload() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        Application app = signed();
        EncryptSP.init(app);
        EncryptSP.putString("sp.key.signupload", "success");
        AppLaunch.start();

        // A cold-start request arriving shows the launch ran. The extra 500 ms wait then gives a
        // late upload time to arrive before it is counted as absent.
        assertTrue(await(() -> server.received("/app/coldStart").size() >= 1, 5000));
        await(() -> false, 500);
        String digest = digest();
        assertEquals(0, server.received("/game/sign-upload").stream().filter(b -> b.contains(digest)).count());
    }

    /** The app, its package signed with the certificate. */
    private static Application signed() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info lets the test set the signatures that the app's
        // PackageManager reports.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[]{new Signature(CERTIFICATE)};
        return app;
    }

    /** The SHA-256 of the certificate as the upload carries it: upper-case hex pairs joined by colons. */
    private static String digest() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(CERTIFICATE)) {
            // %02X pads each byte to two upper-case digits, and only pairs after the first get a
            // colon: bytes 0xAB, 0x0C give "AB:0C".
            hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        return hex.toString();
    }
}

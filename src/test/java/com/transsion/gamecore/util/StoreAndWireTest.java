/*
 * Covers EncryptSP persistence and DataParse's request and response encoding. EncryptSP is static,
 * so calling init again over the same application's storage stands for a restart, and its typed
 * getters return stored values or defaults. DataParse.requestFormat turns a bean or a String into
 * a cipher-text param that responseParse reverses. This works either with a URL argument or with a
 * key and IV from generateGcmSecretKeyAndBase64Encode. Text that fails to decrypt or parse comes
 * back as null rather than as a thrown exception.
 */
package com.transsion.gamecore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.UploadSignInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreAndWireTest {

    @Test
    public void encryptSpKeepsValuesAcrossRestart() {
        Application app = RuntimeEnvironment.getApplication();
        EncryptSP.init(app);
        EncryptSP.putInt(EncryptSP.KEY_FIRST_LAUNCH, 1);
        EncryptSP.putString("sp.key.signupload", "success");
        EncryptSP.putBoolean(EncryptSP.KEY_PRELOAD_HS, true);
        EncryptSP.putString("gone", "x");
        EncryptSP.remove("gone");

        // The app starts again: a new store over the same storage.
        EncryptSP.init(app);
        assertEquals(1, EncryptSP.getInt(EncryptSP.KEY_FIRST_LAUNCH, -1));
        assertEquals("success", EncryptSP.getString("sp.key.signupload"));
        assertTrue(EncryptSP.getBoolean(EncryptSP.KEY_PRELOAD_HS, false));
        // After remove, the one-argument getString gives "". The two-argument form returns the
        // default given, here null for a key never stored.
        assertEquals("", EncryptSP.getString("gone"));
        assertNull(EncryptSP.getString("never", null));
    }

    @Test
    public void requestFormatThenResponseParseRoundTrips() {
        UploadSignInfo info = new UploadSignInfo();
        info.appKey = "piano-music-test";
        info.sha256 = "AB:CD";
        info.packageName = "com.lorlenor.music";

        GcmEncryptResult request = DataParse.requestFormat(info);
        String param = request.requestFormat.param;
        // The package name doesn't appear in param, so the body is not sent as plain text.
        assertFalse(param.contains("com.lorlenor.music"));
        UploadSignInfo back = DataParse.responseParse(UploadSignInfo.class, param, "http://127.0.0.1/x");
        assertEquals(info.appKey, back.appKey);
        assertEquals(info.sha256, back.sha256);
        assertEquals(info.packageName, back.packageName);

        // A String goes as it is, both ways.
        String text = DataParse.requestFormat("{\"sourceType\":2}").requestFormat.param;
        // A String comes back unchanged, with no JSON wrapping added or removed.
        assertEquals("{\"sourceType\":2}", DataParse.<String>responseParse(String.class, text, "u"));
        // A null payload gives a null param.
        assertNull(DataParse.requestFormat(null).requestFormat.param);
    }

    @Test
    public void aPerRequestKeyAndIvSealTheRequest() {
        UploadSignInfo info = new UploadSignInfo();
        info.appKey = "piano-music-test";
        Pair<String, String> keyAndIv = DataParse.generateGcmSecretKeyAndBase64Encode();

        // This overload returns the sealed string itself, not a GcmEncryptResult.
        String sealed = DataParse.requestFormat(info, keyAndIv.first, keyAndIv.second);
        assertEquals("piano-music-test", DataParse.<UploadSignInfo>responseParse(UploadSignInfo.class, sealed,
                keyAndIv.first, keyAndIv.second).appKey);
        // Neither the built-in order id nor another request's key or IV opens it.
        assertNull(DataParse.responseParse(UploadSignInfo.class, sealed, "u"));
        Pair<String, String> other = DataParse.generateGcmSecretKeyAndBase64Encode();
        assertNull(DataParse.responseParse(UploadSignInfo.class, sealed, other.first, other.second));
        // The right key with another request's IV still fails, so key and IV must both match.
        assertNull(DataParse.responseParse(UploadSignInfo.class, sealed, keyAndIv.first, other.second));
    }

    @Test
    public void wrongCipherTextIsAFailureNotACrash() {
        String param = DataParse.requestFormat("payload").requestFormat.param;
        char[] chars = param.toCharArray();
        // The middle character is swapped between 'A' and 'B', so it always differs from before,
        // whatever it was.
        chars[chars.length / 2] = chars[chars.length / 2] == 'A' ? 'B' : 'A';

        assertNull(DataParse.responseParse(String.class, new String(chars), "u"));
        assertNull(DataParse.responseParse(UploadSignInfo.class, "not a cipher text", "u"));
        // Text that is no cipher text at all, long or short, also yields null.
        assertNull(DataParse.responseParse(UploadSignInfo.class, "QUJD", "u"));
    }
}

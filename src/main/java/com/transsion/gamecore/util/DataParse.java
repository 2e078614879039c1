/*
 * Encrypts request payloads and decrypts responses in two ways: OrderCipher under the fixed order
 * id, wrapped in RequestFormat and GcmEncryptResult, and SecureKeyProvider.gcm under a per-call
 * key and IV. For the second, a caller makes the pair with generateGcmSecretKeyAndBase64Encode,
 * seals with requestFormat(o, key, iv) and must reuse the same pair in responseParse to read the
 * reply. Gson does JSON both ways; a String is taken as JSON already.
 */
package com.transsion.gamecore.util;

import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.RequestFormat;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;

public class DataParse {
    private static final Gson gson = new Gson();

    /**
     * Returns 16 random key bytes and 12 random IV bytes, each Base64 with NO_WRAP so the strings
     * hold no line breaks.
     */
    public static Pair<String, String> generateGcmSecretKeyAndBase64Encode() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] keys = new byte[16];
        secureRandom.nextBytes(keys);
        byte[] iv = new byte[12];
        secureRandom.nextBytes(iv);
        return Pair.create(
                Base64.encodeToString(keys, Base64.NO_WRAP),
                Base64.encodeToString(iv, Base64.NO_WRAP));
    }

    /**
     * Null when SecureKeyProvider has no public key; otherwise a RequestFormat whose param is left
     * unset.
     */
    public static GcmEncryptResult generatorResponseSecureKey() {
        if (SecureKeyProvider.getPublicKey() == null) {
            return null;
        }
        RequestFormat requestFormatParams = new RequestFormat();
        return new GcmEncryptResult(requestFormatParams);
    }

    public static byte[] handleOrderId(byte[] bytes, int mode) {
        return SecureKeyProvider.transform(bytes, mode);
    }

    public static GcmEncryptResult requestFormat(Object o) {
        return requestFormat(o, true);
    }

    /**
     * Null when there is no public key. A null o still yields a result, with param null.
     */
    public static GcmEncryptResult requestFormat(Object o, boolean publicKeyRsa) {
        if (SecureKeyProvider.getPublicKey() == null) {
            return null;
        }
        String param = null;
        String json = null;
        if (o != null) {
            if (o instanceof String) {
                json = (String) o;
            } else {
                json = gson.toJson(o);
            }
        }
        if (json != null) {
            String orderId = "order_sdk_01";
            param = OrderCipher.encrypt(orderId, json);
        }
        RequestFormat requestFormatParams = new RequestFormat();
        requestFormatParams.param = param;

        return new GcmEncryptResult(requestFormatParams);
    }

    public static String requestFormat(@NonNull Object o, @NonNull String gcmSecretKey, @NonNull String gcmIv) {
        String json = o instanceof String ? (String) o : gson.toJson(o);
        byte[] secretKey = Base64.decode(gcmSecretKey, Base64.NO_WRAP);
        byte[] iv = Base64.decode(gcmIv, Base64.NO_WRAP);
        if (secretKey == null || iv == null) {
            throw null;
        }
        // AES-GCM under the supplied key with the supplied IV bound as associated data; the text
        // form is that of OrderCipher (Base64 of nonce + cipher text + tag).
        byte[] sealed = SecureKeyProvider.gcm(secretKey, iv,
                json.getBytes(StandardCharsets.UTF_8), Cipher.ENCRYPT_MODE);
        return Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    /**
     * Decryption runs before the try, so its exceptions reach the caller; only the type check and
     * Gson parse fall back to null. String is matched by the type's text ending in
     * java.lang.String and returned unparsed.
     */
    public static <T> T responseParse(Type classOfT, @NonNull String encryptRet, String requestUrl) {
        String result;
        String orderId = "order_sdk_01";
        result = OrderCipher.decrypt(orderId, encryptRet);
        try {
            if (classOfT.toString().endsWith("java.lang.String")) {
                return (T) result;
            }
            return gson.fromJson(result, classOfT);
        } catch (Exception e) {
        }
        return null;
    }

    public static <T> T responseParse(Type classOfT, @NonNull String encryptRet, String gcmSecretKey, String gcmIv) {
        String result;
        try {
            // Sealed as requestFormat seals, under the same key and IV; any other text gives null.
            byte[] plain = SecureKeyProvider.gcm(Base64.decode(gcmSecretKey, Base64.NO_WRAP),
                    Base64.decode(gcmIv, Base64.NO_WRAP), Base64.decode(encryptRet, Base64.NO_WRAP),
                    Cipher.DECRYPT_MODE);
            // Bad Base64, failed decryption or bad JSON all end as null; a null plain gives a null
            // result, which Gson turns into null.
            result = plain == null ? null : new String(plain, StandardCharsets.UTF_8);
            return gson.fromJson(result, classOfT);
        } catch (Exception e) {
        }
        return null;
    }
}

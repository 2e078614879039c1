/*
 * Seals and opens strings per order id: SecureKeyProvider.key derives the key from that id, and
 * SecureKeyProvider.gcm runs the cipher, with UTF-8 on both sides. Encrypting the same text twice
 * gives different output, because gcm draws a fresh IV each time.
 */
package com.transsion.gamecore.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * The SDK's wire cipher for request params and response data: AES-128-GCM under the key of the
 * shared secret and the order id, the order id also bound as associated data. The text form is
 * Base64 (no wrap) of IV + cipher text + tag.
 */
public class OrderCipher {

    public static String encrypt(String orderId, String plain) {
        byte[] sealed = SecureKeyProvider.gcm(SecureKeyProvider.key(orderId),
                orderId.getBytes(StandardCharsets.UTF_8),
                plain.getBytes(StandardCharsets.UTF_8), Cipher.ENCRYPT_MODE);
        return Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    /**
     * Null when the text is not a cipher text of this order id.
     */
    public static String decrypt(String orderId, String cipherText) {
        byte[] sealed;
        try {
            sealed = Base64.decode(cipherText, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Bad Base64 returns null like a failed tag check, so callers see a single failure
            // case.
            return null;
        }
        byte[] plain = SecureKeyProvider.gcm(SecureKeyProvider.key(orderId),
                orderId.getBytes(StandardCharsets.UTF_8), sealed, Cipher.DECRYPT_MODE);
        // gcm gives null when the tag does not verify, e.g. for data sealed under another order
        // id, since both the key and the associated data differ.
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }
}

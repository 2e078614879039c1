/*
 * Derives AES keys by hashing the class constant with a label and runs single AES-GCM passes. gcm
 * prefixes a fresh random IV when encrypting and splits it off again when decrypting. OrderCipher
 * passes an order id as both the label and the associated data, while transform passes no
 * associated data.
 */
package com.transsion.gamecore.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key material of the SDK's wire cipher (AES-128-GCM), shared by the client and the SDK server.
 * The secret is a fixed constant of this class.
 */
public class SecureKeyProvider {
    private static final String WIRE_SECRET = "game-sdk-wire-secret-v1";
    /**
     * Every encrypted output starts with these 12 IV bytes.
     */
    private static final int IV_LENGTH = 12;
    /**
     * A 128-bit tag, so each output is 12 + plaintext length + 16 bytes.
     */
    private static final int TAG_BITS = 128;

    /**
     * The shared secret the wire keys come from.
     */
    public static String getPublicKey() {
        return WIRE_SECRET;
    }

    /**
     * AES-GCM under the key of the secret alone: Cipher.ENCRYPT_MODE gives IV + cipher text + tag,
     * Cipher.DECRYPT_MODE takes that back to the bytes. Null when the bytes do not decrypt.
     */
    public static byte[] transform(byte[] bytes, int mode) {
        return gcm(key(""), null, bytes, mode);
    }

    /**
     * The 16-byte AES key of the secret joined with the given label (SHA-256, first 16 bytes).
     */
    static byte[] key(String label) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((getPublicKey() + label).getBytes(StandardCharsets.UTF_8));
            // Keeps the first 16 of SHA-256's 32 bytes, giving an AES-128 key.
            return Arrays.copyOf(hash, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One AES/GCM/NoPadding pass; a random IV leads the encrypted form. Null on a decrypt failure
     * (wrong key, changed or short input).
     */
    static byte[] gcm(byte[] key, byte[] aad, byte[] bytes, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec spec = new SecretKeySpec(key, "AES");
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[IV_LENGTH];
                // GCM needs a unique IV for each key, so a fresh random one is drawn on every
                // call.
                new SecureRandom().nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, spec, new GCMParameterSpec(TAG_BITS, iv));
                // Associated data is authenticated but not encrypted; decryption must pass the
                // same aad or the tag check fails.
                if (aad != null) {
                    cipher.updateAAD(aad);
                }
                byte[] sealed = cipher.doFinal(bytes);
                // IV first, then doFinal's cipher text with its tag appended: e.g. 5 plain bytes
                // give 12 + 5 + 16 = 33 bytes.
                byte[] out = new byte[IV_LENGTH + sealed.length];
                System.arraycopy(iv, 0, out, 0, IV_LENGTH);
                System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
                return out;
            }
            // Input shorter than the IV cannot be split; input too short for a tag fails later in
            // doFinal and returns null through the catch.
            if (bytes == null || bytes.length < IV_LENGTH) {
                return null;
            }
            cipher.init(Cipher.DECRYPT_MODE, spec, new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            if (aad != null) {
                cipher.updateAAD(aad);
            }
            return cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            // Encryption failures are thrown; decryption failures, such as a bad tag from a
            // changed byte, return null.
            if (mode == Cipher.ENCRYPT_MODE) {
                throw new IllegalStateException(e);
            }
            return null;
        }
    }
}

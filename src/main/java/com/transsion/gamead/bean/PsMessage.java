/*
 * Two-string envelope kept from shrinking so its JSON names still bind; data needs key to be
 * decrypted.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;

/**
 * The local config file's message: data is the RSA-encrypted PsMessageData, key the private key.
 */
@Keep
public class PsMessage {
    public String data;
    public String key;
}

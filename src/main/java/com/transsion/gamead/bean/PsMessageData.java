/*
 * Single-field holder kept from shrinking; adInfo is JSON that still has to be parsed.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;

/**
 * The decrypted local config: adInfo is the SDK config JSON.
 */
@Keep
public class PsMessageData {
    public String adInfo;
}

/*
 * Public-field holder kept from shrinking, so its names match the decrypted JSON; list holds
 * AdInfo items.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Decrypted reply of /ad/v2/list. status 1 means float ads are enabled.
 */
@Keep
public class FloatAdInfoResponse {
    public int status;
    public int total;
    public List<AdInfo> list;
}

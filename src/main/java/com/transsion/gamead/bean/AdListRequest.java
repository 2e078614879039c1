/*
 * Request body that only passes the app key on to BaseRequestBody.
 */
package com.transsion.gamead.bean;

/**
 * Body of /ad/v2/list, sent encrypted.
 */
public class AdListRequest extends BaseRequestBody {

    public AdListRequest(String appKey) {
        super(appKey);
    }
}

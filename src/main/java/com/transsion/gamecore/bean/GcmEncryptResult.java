/*
 * Wraps one RequestFormat; the field is final and set only by the constructor, though
 * RequestFormat's own field stays mutable.
 */
package com.transsion.gamecore.bean;

/**
 * What DataParse.requestFormat gives: the request body to send.
 */
public class GcmEncryptResult {
    public final RequestFormat requestFormat;

    public GcmEncryptResult(RequestFormat requestFormat) {
        this.requestFormat = requestFormat;
    }
}

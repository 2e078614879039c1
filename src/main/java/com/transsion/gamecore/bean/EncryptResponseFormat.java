/*
 * A plain holder of two public string fields with no logic of its own.
 */
package com.transsion.gamecore.bean;

/**
 * Encrypted reply of the SDK API: status ("success" when it worked) and the wire-encrypted data.
 */
public class EncryptResponseFormat {
    public String status;
    public String data;
}

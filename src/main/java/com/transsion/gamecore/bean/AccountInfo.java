/*
 * Carries an app key and a uid as two plain public fields.
 */
package com.transsion.gamecore.bean;

public class AccountInfo {
    public String appKey;
    public String uid;
}

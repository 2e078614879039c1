/*
 * Three public string fields with no logic, filled in by the caller before the upload.
 */
package com.transsion.gamecore.bean;

/**
 * Body of the signature upload: the app key, the signing certificate's SHA-256 and the package.
 */
public class UploadSignInfo {
    public String appKey;
    public String sha256;
    public String packageName;
}

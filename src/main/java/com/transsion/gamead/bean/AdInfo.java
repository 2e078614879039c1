/*
 * Mutable float-ad record made of server fields, two state flags and two transient fields that
 * field-based serialisation skips.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.File;

/**
 * One float ad from /ad/v2/list. The image file and the cached flag are rebuilt from disk by
 * FloatAdCache.reload, so they are not serialised.
 */
@Keep
public class AdInfo {
    public String id;
    public String adType;
    public String downUrl;
    public String imageUrl;
    /**
     * expired and showed are state flags that copyFrom leaves untouched, so they survive a refresh
     * from the server.
     */
    public boolean expired;
    public boolean showed;

    public transient File imageFile;
    public transient boolean cached;

    /**
     * Copies the server fields of src into this object, which keeps its identity.
     */
    public void copyFrom(AdInfo src) {
        // Only the four server fields are copied; expired, showed, imageFile and cached keep their
        // values, so anyone holding this object sees the new data while the local state stays.
        id = src.id;
        adType = src.adType;
        downUrl = src.downUrl;
        imageUrl = src.imageUrl;
    }

    @NonNull
    @Override
    public String toString() {
        // Includes the transient fields, so a logged record also shows its local cache state.
        return "AdInfo{" +
                "id='" + id + '\'' +
                ", adType='" + adType + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", expired=" + expired +
                ", showed=" + showed +
                ", cached=" + cached +
                ", imageFile=" + imageFile +
                '}';
    }
}

/*
 * Holds one player record as Gson reads it from and writes it to JSON; the client fills it from
 * player lookups and saves and sends it as the body of a signed save. The getters and setters read
 * and write the fields directly, with no checks or copying, and toString prints every field.
 */
package com.fenvotor.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GamePlayer {

    private String id;
    private String name;
    /**
     * Gson uses "distinct_Id" as the JSON key for this field in both directions; every other field
     * uses its Java name as its key.
     */
    @SerializedName("distinct_Id")
    private String distinctId;
    private String lastLoginIP;
    private String uuid;
    private String appId;
    private String location;//位置信息等等

    private Map<String, String> ranks;

    private String avatar;
    private String data;

    /**
     * Boxed so an absent JSON value stays null instead of becoming 0; by default Gson leaves null
     * fields out when this object is serialized.
     */
    private Integer version;

    /**
     * Values are typed Object, so Gson builds them from the JSON shape: by default numbers come
     * back as Double, objects as maps and arrays as lists.
     */
    private Map<String, Object> properties;

    private Map<String, String> auths;

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller's changes show up in this player; the
     * other map getters and setters share references the same way.
     */
    public Map<String, String> getAuths() {
        return auths;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getData() {
        return data;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getId() {
        return id;
    }

    public String getLastLoginIP() {
        return lastLoginIP;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Map<String, String> getRanks() {
        return ranks;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getVersion() {
        return version;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuths(Map<String, String> auths) {
        this.auths = auths;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastLoginIP(String lastLoginIP) {
        this.lastLoginIP = lastLoginIP;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public void setRanks(Map<String, String> ranks) {
        this.ranks = ranks;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes while maps and version print bare; a null field
        // prints as null either way.
        return "GamePlayer{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", distinctId='" + distinctId + '\'' +
                ", lastLoginIP='" + lastLoginIP + '\'' +
                ", uuid='" + uuid + '\'' +
                ", appId='" + appId + '\'' +
                ", location='" + location + '\'' +
                ", ranks=" + ranks +
                ", avatar='" + avatar + '\'' +
                ", data='" + data + '\'' +
                ", version=" + version +
                ", properties=" + properties +
                ", auths=" + auths +
                '}';
    }
}

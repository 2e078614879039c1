/*
 * Mutable holder for the fields of an ad configuration request; every field starts null until the
 * caller fills it, and @Keep stops code shrinking from renaming or removing them.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;

@Keep
public class AdConfigRequest {
    public String channel;
    public String app_key;//接入的 APP KEY
    public String brand;//品牌
    public String lang;//手机语言
    public String app_pkg;//用户包名
    public String model;//手机型号
    public String app_ver;//用户本地对应包名的 APP 版本号
    public String mcc;//基站 MCC 码
    public String android_ver;//系统版本号
    public String version_name;
}

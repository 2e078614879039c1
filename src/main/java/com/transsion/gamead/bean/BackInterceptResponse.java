/*
 * Public fields kept by @Keep, so shrinking does not rename the names that the JSON keys bind to;
 * jump_url keeps the key's own spelling.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Data of /activity/list: modules, each with its activities.
 */
@Keep
public class BackInterceptResponse {
    public List<Module> list;

    @Keep
    public static class Module {
        public List<ActivityInfo> activity;
    }

    @Keep
    public static class ActivityInfo {
        public String key;
        public String image;
        public String jump_url;
    }
}

/*
 * Public-field holder whose snake-case names match the config keys and are kept by @Keep.
 * float_open and float_red are ints rather than booleans, and toString lists all three fields for
 * logging.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Float-ball part of the cold-start config: configs merged with htmls.
 */
@Keep
public class FloatBallConfig {
    public int float_open;
    public String activity;
    public int float_red;

    @NonNull
    @Override
    public String toString() {
        return "FloatBallConfig{" +
                "float_open=" + float_open +
                ", activity='" + activity + '\'' +
                ", float_red=" + float_red +
                '}';
    }
}

/*
 * Shared SDK helpers: a console-only logger config tagged GameSDK, OrderCipher encryption under
 * the same order id DataParse uses, and an MCC taken as the first three characters of the operator
 * string, or empty when that string is empty or shorter.
 */
package com.transsion.gamecore.util;

import android.text.TextUtils;

import m4.OperatorHelper;
import n4.LogConfig;

public class GameSDKUtils {
    public static LogConfig LOG =
            new LogConfig.Builder().tag("GameSDK").console(true).file(false).build();

    public static String encrypt(String text) {
        return OrderCipher.encrypt("order_sdk_01", text);
    }

    public static String getMcc() {
        String operator = OperatorHelper.getOperator();
        if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
            return operator.substring(0, 3);
        }
        return "";
    }

}

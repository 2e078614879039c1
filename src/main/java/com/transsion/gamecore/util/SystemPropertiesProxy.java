/*
 * Reads and writes android.os.SystemProperties by reflection, since the class is not part of the
 * public SDK. Every method loads the class, looks up the static method by name and parameter
 * types, and invokes it with the class object as receiver, which a static invocation ignores. Any
 * failure other than IllegalArgumentException returns the default, an empty string or false;
 * IllegalArgumentException is rethrown to the caller.
 */
package com.transsion.gamecore.util;

import android.content.Context;

/**
 * 通过反射访问 android.os.SystemProperties
 */
public class SystemPropertiesProxy {

    /**
     * Returns empty both when the property is unset and when reflection fails, so the two cases
     * look the same.
     */
    public static String get(Context context, String key) {
        String ret = "";
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //参数类型
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            java.lang.reflect.Method get = SystemProperties.getMethod("get", typeArgs);

            // 参数
            Object[] valueArgs = new Object[1];
            // A null key throws NullPointerException here, which the generic catch turns into an
            // empty result.
            valueArgs[0] = new String(key);
            ret = (String) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    /**
     * The default covers both an unset property and a failed call; DeviceParams.mcc passes "" for
     * debug.game.operator. A null def makes new String(def) throw, so the result is null.
     */
    public static String get(Context context, String key, String def) {
        String ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            java.lang.reflect.Method get = SystemProperties.getMethod("get", typeArgs);

            // 参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new String(def);
            ret = (String) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;

    } //end get

    /**
     * (boolean)SystemProperties.getBoolean(key, def)
     */
    public static Boolean getBoolean(Context context, String key,
                                     boolean def) {
        Boolean ret = def;
        try {
            ClassLoader cl = context.getClassLoader();

            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // Boolean.TYPE matches the primitive parameter; Boolean.class would not find the
            // method, and the lookup failure would return def every time.
            typeArgs[1] = Boolean.TYPE;
            java.lang.reflect.Method getBoolean = SystemProperties.getMethod("getBoolean", typeArgs);

            // 参数值
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Boolean(def);
            ret = (Boolean) getBoolean.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            //允许的异常
            ret = def;
        }
        return ret;
    }

    public static Integer getInt(Context context, String key,
                                 int def) {
        Integer ret = def;
        try {
            ClassLoader cl = context.getClassLoader();

            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // Integer.TYPE for the same reason getBoolean uses Boolean.TYPE; def returns on any
            // reflection failure.
            typeArgs[1] = Integer.TYPE;
            java.lang.reflect.Method getInt = SystemProperties.getMethod("getInt", typeArgs);

            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Integer(def);
            ret = (Integer) getInt.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            //允许的异常
            ret = def;
        }
        return ret;
    }

    public static Long getLong(Context context, String key,
                               long def) {
        Long ret = def;
        try {
            ClassLoader cl = context.getClassLoader();

            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // Long counterpart of getInt, looked up with Long.TYPE.
            typeArgs[1] = Long.TYPE;
            java.lang.reflect.Method getLong = SystemProperties.getMethod("getLong", typeArgs);

            // 参数值
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Long(def);
            ret = (Long) getLong.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            //允许的异常
            ret = def;
        }
        return ret;
    }

    /**
     * SystemProperties.set(key, value). Returns false when the property could not be written;
     * IllegalArgumentException is rethrown.
     */
    public static boolean set(Context context, String key,
                              String value) {
        try {
            ClassLoader cl = context.getClassLoader();

            // This method uses Class.forName rather than the context's class loader used by the
            // getters.
            Class SystemProperties = Class.forName("android.os.SystemProperties");//加载类
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            java.lang.reflect.Method set = SystemProperties.getMethod("set", typeArgs);
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            // A null value throws NullPointerException here and ends as false.
            valueArgs[1] = new String(value);
            set.invoke(SystemProperties, valueArgs);
            return true;
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            return false;
        }
    } //end set
}

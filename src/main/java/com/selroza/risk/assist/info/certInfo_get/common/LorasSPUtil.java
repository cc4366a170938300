package com.selroza.risk.assist.info.certInfo_get.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 *数据存取类，OBJECT是默认的存放文件，存其他文件利用带文件名参数的方法来传入存放文件名来存取
 */
public class LorasSPUtil {

    /**
     * Handle to the "OBJECT" file, cached on first use. Every later call reuses it, whatever
     * context it is given.
     */
    private static SharedPreferences preferences;

    /**
     * Synchronized so concurrent first calls create a single handle. A null context throws here,
     * but only on the first call.
     */
    private static synchronized SharedPreferences getSharedPreferences(
        Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("OBJECT", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Not cached here; each call asks the context for the named file. That file is kept apart from
     * "OBJECT", so one key in two files holds two independent values.
     */
    private static SharedPreferences getSharedPreferences(
        Context context, String sharedPreferencesName) {
        return context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    }

    /**
     * 根据key进行value的存储
     *
     * @param context context
     * @param key     key
     * @param value   value
     * @return boolean
     */
    public static boolean putStringValueByKey(Context context, String key,
                                              String value) {
        boolean result = false;
        try {
            // commit() writes synchronously on the calling thread and its result is not checked.
            // So true means only that nothing threw, not that the write reached storage.
            getSharedPreferences(context).edit().putString(key, value).commit();
            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 获取根据key存储的字符串的值
     *
     * @param context     context
     * @param key         key
     * @param stringValue stringValue
     * @return String
     */
    public static String getStringFromSharedPreference(Context context,
                                                       String key, String stringValue) {
        // Reads the cached "OBJECT" handle, so values written by the named-file methods under
        // another name are not visible here.
        SharedPreferences shared = getSharedPreferences(context);
        if (shared != null) {
            // The default is returned only when the key is absent. A key stored with another type
            // throws ClassCastException, so each key must be read with the type it was written
            // with.
            return shared.getString(key, stringValue);
        } else {
            return stringValue;
        }
    }

    /**
     * 根据key进行value的存储
     *
     * @param context context
     * @param key     key
     * @param value   value
     * @return boolean
     */
    public static boolean putLongValueByKey(Context context, String key,
                                            long value) {
        boolean result = false;
        try {
            getSharedPreferences(context).edit().putLong(key, value).commit();
            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 获取根据key存储的long值
     *
     * @param context context
     * @param key     key
     * @param value   value
     * @return long
     */
    public static long getLongFromSharedPreference(Context context, String key,
                                                   long value) {
        SharedPreferences shared = getSharedPreferences(context);
        if (shared != null) {
            return shared.getLong(key, value);
        } else {
            return value;
        }
    }

    /**
     * 按key存储integer值
     *
     * @param context context
     * @param key     key
     * @param value   value
     */
    public static void putIntValueByKey(Context context, String key, int value) {
        // Unlike the String and long setters, the int, float and boolean setters have no
        // try/catch. Any exception reaches the caller and nothing is returned.
        getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * 获取根据key存储的Int值
     *
     * @param context   context
     * @param key       key
     * @param intNumber intNumber
     * @return int
     */
    public static int getIntValueByKey(Context context, String key, int intNumber) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            return sp.getInt(key, intNumber);
        }
        return intNumber;
    }

    /**
     * 按key存储float值
     *
     * @param context context
     * @param key     key
     * @param value   value
     */
    public static void putFloatValueByKey(Context context, String key,
                                          float value) {
        getSharedPreferences(context).edit().putFloat(key, value).commit();
    }

    /**
     * 获取根据key存储的float值
     *
     * @param context   context
     * @param key       key
     * @param intNumber intNumber
     * @return float
     */
    public static float getFloatValueByKey(Context context, String key,
                                           int intNumber) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            // The int default is widened to float, e.g. 3 becomes 3.0f, and is returned when the
            // key is absent.
            return sp.getFloat(key, intNumber);
        }
        return intNumber;
    }

    /**
     * 保存boolean值到sp中
     *
     * @param context context
     * @param key     key
     * @param value   value
     */
    public static void putBooleanByKey(Context context, String key,
                                       boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 获取根据key存储的值
     *
     * @param context      context
     * @param key          key
     * @param defaultValue defaultValue
     * @return boolean
     */
    public static boolean getBooleanByKey(Context context, String key,
                                          boolean defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            return sp.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    // 指定文件名存储
    public static boolean putStringValueByKey(Context context,
                                              String savefilename,
                                              String putKey,
                                              String putValue) {
        boolean result = false;
        try {
            // savefilename selects the file. A null context throws inside the try and becomes
            // false.
            getSharedPreferences(context, savefilename).edit().putString(putKey, putValue).commit();
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static String getStringFromSharedPreference(Context context,
                                                       String savefilename,
                                                       String noSPNameGetKey,
                                                       String isResultDefaultvalue) {
        // The named-file getters catch nothing, so a null context throws to the caller.
        SharedPreferences sp = getSharedPreferences(context, savefilename);
        if (sp != null) {
            return sp.getString(noSPNameGetKey, isResultDefaultvalue);
        } else {
            return isResultDefaultvalue;
        }
    }

    /**
     * 根据key进行value的存储
     *
     * @param context      context
     * @param savefilename savefilename
     * @param putKey       putKey
     * @param putValue     putValue
     * @return boolean
     */
    public static boolean putLongValueByKey(Context context,
                                            String savefilename,
                                            String putKey,
                                            long putValue) {
        boolean result = false;
        try {
            getSharedPreferences(context, savefilename).edit().putLong(putKey, putValue).commit();
            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 获取根据key存储的long值
     *
     * @param context        context
     * @param savefilename   savefilename
     * @param noSPNameGetKey noSPNameGetKey
     * @param value          value
     * @return long
     */
    public static long getLongFromSharedPreference(Context context,
                                                   String savefilename,
                                                   String noSPNameGetKey,
                                                   long value) {
        SharedPreferences sp = getSharedPreferences(context, savefilename);
        if (sp != null) {
            return sp.getLong(noSPNameGetKey, value);
        } else {
            return value;
        }
    }

    /**
     * 按key存储integer值
     *
     * @param context      context
     * @param savefilename savefilename
     * @param putKey       putKey
     * @param putValue     putValue
     */
    public static void putIntValueByKey(Context context,
                                        String savefilename,
                                        String putKey,
                                        int putValue) {
        getSharedPreferences(context, savefilename).edit().putInt(putKey, putValue).commit();
    }

    /**
     * 获取根据key存储的Int值
     *
     * @param context              context
     * @param savefilename         savefilename
     * @param noSPNameGetKey       noSPNameGetKey
     * @param isResultDefaultvalue isResultDefaultvalue
     * @return int
     */
    public static int getIntValueByKey(Context context,
                                       String savefilename,
                                       String noSPNameGetKey,
                                       int isResultDefaultvalue) {
        SharedPreferences sp = getSharedPreferences(context, savefilename);
        if (sp != null) {
            return sp.getInt(noSPNameGetKey, isResultDefaultvalue);
        }
        return isResultDefaultvalue;
    }

    /**
     * 按key存储float值
     *
     * @param context      context
     * @param savefilename savefilename
     * @param putKey       putKey
     * @param putValue     putValue
     */
    public static void putFloatValueByKey(Context context,
                                          String savefilename,
                                          String putKey,
                                          float putValue) {
        getSharedPreferences(context, savefilename).edit().putFloat(putKey, putValue).commit();
    }

    /**
     * 获取根据key存储的float值
     *
     * @param context              context
     * @param savefilename         savefilename
     * @param noSPNameGetKey       noSPNameGetKey
     * @param isResultDefaultvalue isResultDefaultvalue
     * @return float
     */
    public static float getFloatValueByKey(Context context,
                                           String savefilename,
                                           String noSPNameGetKey,
                                           int isResultDefaultvalue) {
        SharedPreferences sp = getSharedPreferences(context, savefilename);
        if (sp != null) {
            // Same widening as the default-file getter: an int default of 0 reads back as 0.0f
            // when the key is absent.
            return sp.getFloat(noSPNameGetKey, isResultDefaultvalue);
        }
        return isResultDefaultvalue;
    }

    /**
     * 保存boolean值到sp中
     *
     * @param context      context
     * @param savefilename savefilename
     * @param putKey       putKey
     * @param putValue     putValue
     */
    public static void putBooleanByKey(Context context,
                                       String savefilename,
                                       String putKey,
                                       boolean putValue) {
        getSharedPreferences(context, savefilename).edit().putBoolean(putKey, putValue).commit();
    }

    /**
     * 获取根据key存储的值
     *
     * @param context              context
     * @param savefilename         savefilename
     * @param noSPNameGetKey       noSPNameGetKey
     * @param isResultDefaultvalue isResultDefaultvalue
     * @return boolean
     */
    public static boolean getBooleanByKey(Context context,
                                          String savefilename,
                                          String noSPNameGetKey,
                                          boolean isResultDefaultvalue) {
        SharedPreferences sp = getSharedPreferences(context, savefilename);
        if (sp != null) {
            return sp.getBoolean(noSPNameGetKey, isResultDefaultvalue);
        }
        return isResultDefaultvalue;
    }
}

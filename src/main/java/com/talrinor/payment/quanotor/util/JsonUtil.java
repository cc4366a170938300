package com.talrinor.payment.quanotor.util;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Gson wrappers that never throw. Any failure is printed and turned into a default result, so
 * callers cannot tell bad input from empty input.
 */
public class JsonUtil {

    /**
     * Returns null for null or empty json and for input Gson cannot parse. Callers must
     * null-check.
     */
    public static <T> T jsonToObject(String json, Class<T> cls) {
        T t = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                t = new Gson().fromJson(json, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Serializes as the declared cls, so fields that exist only in a subclass are not written. A
     * null object gives "".
     */
    public static <T> String objectToJson(T t, Class<T> cls) {
        String json = "";
        if (t != null) {
            try {
                json = new Gson().toJson(t, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}

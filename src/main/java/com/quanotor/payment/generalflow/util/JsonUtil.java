/*
 * Wraps Gson for converting between JSON strings and objects or lists. Each method builds a new
 * Gson, prints and swallows any exception, and falls back to a default. That default is null for a
 * parsed object, an empty string for JSON output, and an empty ArrayList for a parsed list when
 * the input is empty or parsing fails.
 */
package com.quanotor.payment.generalflow.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    public static <T> T jsonToObject(String json, Class<T> cls) {
        T t = null;
        // Null or empty input skips Gson and yields null; malformed JSON also yields null, because
        // the catch leaves t unset.
        if (!TextUtils.isEmpty(json)) {
            try {
                t = new Gson().fromJson(json, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    public static <T> String listToJson(List<T> data, Type typeOfSrc) {
        String json = "";
        if (!CollectionUtils.isEmpty(data)) {
            try {
                json = new Gson().toJson(data, typeOfSrc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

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

    public static <T> List<T> jsonToList(String json, Type typeOfSrc) {
        List<T> data = new ArrayList<T>();
        if (!TextUtils.isEmpty(json)) {
            try {
                data = new Gson().fromJson(json, typeOfSrc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}

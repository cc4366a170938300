/*
 * Converts objects to and from JSON through one Gson instance, created in the static initializer
 * and shared by every call.
 */
package com.talrinor.bury.utils;

import com.google.gson.Gson;

public class JsonUtil {

    private static Gson mGson;

    static {
        mGson = new Gson();
    }

    public static String ObjectToJson(Object object) {
        return mGson.toJson(object);
    }

    public static <T> T JsonToObject(String json, Class<T> type) {
        return mGson.fromJson(json, type);
    }
}

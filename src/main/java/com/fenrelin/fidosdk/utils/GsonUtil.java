package com.fenrelin.fidosdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * JSON to and from the beans sent to and received from the FIDO server.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    /**
     * The bean the JSON text describes; null for null or empty text, or text that is not JSON of
     * that shape.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The bean as JSON, written with Gson's versioning set to version: fields marked @Since a later
     * version are left out. Null fields are left out.
     */
    public static String toJson(Object object, int version) {
        Gson gson = new GsonBuilder().setVersion(version).create();
        return gson.toJson(object);
    }
}

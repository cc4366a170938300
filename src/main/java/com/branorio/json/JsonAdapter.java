package com.branorio.json;

import com.google.gson.Gson;

/**
 * Gson conversions that never throw: request beans become JSON text and JSON text from an intent
 * becomes an object again. A failure is printed and gives "" or null.
 */
public class JsonAdapter {

    private static final Gson GSON = new Gson();

    private JsonAdapter() {
    }

    /**
     * JSON of the object's runtime class; "" for a null object or when Gson fails.
     */
    public static String stringSafety(Object object) {
        if (object == null) {
            return "";
        }
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The object of the given class read from json; null for null or empty json and for json
     * that does not parse as that class.
     */
    public static <T> T objectSafety(String json, Class<T> cls) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

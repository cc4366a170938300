package com.talrinor.payment.quanotor.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson (it is thread-safe) for turning objects into JSON and back. Nothing here
 * throws: a failure is printed and gives "" from toJson or null from fromJson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    /**
     * JSON of the object's runtime class. A null object gives "null", as Gson writes it.
     */
    public static String toJson(Object src) {
        try {
            return GSON.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * JSON of the object as the given type, so fields that exist only in a subclass are left out.
     */
    public static String toJson(Object src, Type typeOfSrc) {
        try {
            return GSON.toJson(src, typeOfSrc);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Null for null or empty json and for json that does not parse as the class.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return GSON.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * As {@link #fromJson(String, Class)}, for generic types such as a TypeToken's list type.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

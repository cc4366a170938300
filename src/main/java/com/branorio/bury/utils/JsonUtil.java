/*
 * Converts objects to and from JSON through one shared, default-configured Gson instance.
 */
package com.branorio.bury.utils;

import com.google.gson.Gson;

public class JsonUtil {
	
    private static Gson gson = new Gson();
    
    public static String ObjectToJson(Object json){
    	return gson.toJson(json);
    }
    
    public static  <T> T  JsonToObject(String json,Class<T> classOfT){
    	return gson.fromJson(json, classOfT);
    }
    
    
}

/*
 * Converts org.json values into plain Java collections. toMap copies one JSON object's top-level
 * keys into a HashMap, while toMapList and toStringList walk a JSONArray by index. toMapList
 * passes each element through toMap by turning it back into text, so nested objects and arrays
 * stay as JSONObject or JSONArray values.
 */
package com.nordetia.sdk.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static String version = "02";
    private static String defaultPin = "123456";
    private static String defaultCode = "00";


    /**
     * json字符串转化为map
     *
     * @param jsonString
     * @return
     */
    public static Map<String, Object> toMap(String jsonString) {
        Map<String, Object> map = null;
        try {
            // Malformed text makes the constructor throw JSONException, which the catch turns into
            // a null return.
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            map = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                // Only String values go through nullToEmpty; a JSON null arrives as
                // JSONObject.NULL, not a Java null, so it is stored unchanged.
                if (value instanceof String) {
                    value = StringUtils2.nullToEmpty((String) value);
                }
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the result is null, not an empty map, so callers must check for
            // null.
            map = null;
        }
        return map;
    }

    /**
     * list对象转化为mapList
     *
     * @param jsonArray
     * @return
     */
    public static ArrayList<Map<String, Object>> toMapList(JSONArray jsonArray) {
    	ArrayList<Map<String, Object>> list;
        try {

            list = new ArrayList<Map<String, Object>>();

            // If any element is not an object, getJSONObject throws and the catch discards the
            // elements already converted, returning an empty list; a null array ends in the same
            // catch.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The text comes from a valid object, so toMap parses it and does not return null
                // here.
                list.add(toMap(jsonObject.toString()));
            }

        } catch (Exception e) {
            e.printStackTrace();
            list= new ArrayList<Map<String, Object>>();
        }
        return list;
    }

    /**
     * list对象转化为StringList
     *
     * @param jsonArray
     * @return
     */
    public static ArrayList<String> toStringList(JSONArray jsonArray) {
    	ArrayList<String> list;
    	try {
    		
    		list = new ArrayList<String>();
    		
    		for (int i = 0; i < jsonArray.length(); i++) {
    			
    			// Non-string elements such as numbers come back from getString as their text form.
    			String item = jsonArray.getString(i);
    			
    			list.add(item);
    		}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    		list= new ArrayList<String>();
    	}
    	return list;
    }
    
}

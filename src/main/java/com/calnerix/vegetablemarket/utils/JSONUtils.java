/*
 * Null-tolerant readers over org.json objects that return a caller default, or null for arrays and
 * objects, when a key is missing or holds JSON null. getInt and getDouble swallow type errors.
 * getBoolean, getLong and the array and object getters let JSONException through. The opt readers
 * rely on org.json's lenient coercion instead.
 */
package com.calnerix.vegetablemarket.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public class JSONUtils {
	
	public static String getString(JSONObject json, String name, String defaultValue){
    	// isNull covers both a missing key and JSON null. The extra check also treats the literal
    	// string "null" as absent, so {"a":"null"} returns defaultValue.
    	if (json != null&&!json.isNull(name)&&!json.optString(name).equals("null")) {
			return json.optString(name);
		} else {
			return defaultValue;
		}
	}
	
	public static int getInt(JSONObject json, String name,int defaultValue){
		// Unlike getString, json must be non-null here. getInt also accepts numeric strings such
		// as "12"; anything unreadable leaves defaultValue.
		if(!json.isNull(name)){
            try {
				defaultValue=json.getInt(name);
			} catch (JSONException e) {

			}
		}
		return defaultValue;
	}
	
	public static double getDouble(JSONObject json, String name,double defaultValue){
		if(!json.isNull(name)){
            try {
            	defaultValue=json.getDouble(name);
			} catch (JSONException e) {

			}
		}
		return defaultValue;
	}
	
	public static boolean getBoolean(JSONObject json, String name,boolean defaultValue) throws JSONException{
		if(!json.isNull(name)){
			defaultValue=json.getBoolean(name);
		}
		return defaultValue;
	}
	
	public static long getLong(JSONObject json, String name,long defaultValue) throws JSONException{
		if(!json.isNull(name)){
			defaultValue=json.getLong(name);
		}
		return defaultValue;
	}
	
	public static JSONArray getJSONArray(JSONObject json, String name)throws JSONException{
		if (json != null&&!json.isNull(name)) { 
			return json.getJSONArray(name);
		} else {
			return null;
		}
	}
	
	public static JSONObject getJSONObject(JSONObject json, String name) throws JSONException{
		if (json != null&&!json.isNull(name)) { 
			return json.getJSONObject(name);
		} else {
			return null;
		}
	}

	public static String optString(JSONObject jsonObject, String name, String defaultValue) throws JSONException {
		if(jsonObject != null && !jsonObject.isNull(name) && !jsonObject.optString(name).equals("null")) {
			return jsonObject.optString(name);
        }else{
			return defaultValue;
		}
	}

	public static int optInt(JSONObject jsonObject, String name, int defaultValue) {
		if(!jsonObject.isNull(name)) {
			// When the value exists but is not numeric, optInt gives 0, not defaultValue.
			return jsonObject.optInt(name);
		}else{
			return defaultValue;
		}
	}

	public static JSONArray optStringJSONArray(JSONObject jsonObject, String key) throws JSONException {
		if(jsonObject != null && !jsonObject.isNull(key)) {

			// The value is itself JSON text, such as "[1,2]". When it is the string "null",
			// optString returns "" and parsing throws JSONException.
			return new JSONArray(optString(jsonObject, key, ""));

		}else{
			return null;
		}

	}

	public static JSONArray optJSONArray(JSONObject jsonObject, String name) {
		if(jsonObject != null && !jsonObject.isNull(name)) {
			return jsonObject.optJSONArray(name);
		}else return null;
	}

	public static JSONObject optJSONObject(JSONObject jsonObject, String name) {
		if(jsonObject != null && !jsonObject.isNull(name)) {
			return jsonObject.optJSONObject(name);
		}else return null;
	}


	public static JSONObject optStringJSONObject(JSONObject jsonObject, String key) throws JSONException {
		if(jsonObject != null && !jsonObject.isNull(key)) {

			return new JSONObject(optString(jsonObject, key, ""));
			
		}else{
			return null;
		}
	}
}

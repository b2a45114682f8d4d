/*
 * Serializes any object to a JSON string, creating a new default Gson instance on each call.
 */
package com.calnerix.vegetablemarket.webkit.util;

import com.google.gson.Gson;

public class GsonUtil {

	/**
	 * 将实体对象转换成json字符串
	 */
	public static String getJsonStringByEntity(Object o){
		Gson gson = new Gson(); 
		return gson.toJson(o);
	}
}

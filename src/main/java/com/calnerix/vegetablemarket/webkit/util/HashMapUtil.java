/*
 * Turns a map into a brace-wrapped string of single-quoted key:value pairs, in the map's iteration
 * order, using each key's and value's string form.
 */
package com.calnerix.vegetablemarket.webkit.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HashMapUtil {

	/**
	 * 把传递数据获取到进行封装转化成json
	 */
	public static String hashMapToJson(HashMap paramsMap){
		String jsonStr="{";  
        Iterator it=paramsMap.entrySet().iterator();  
        while(it.hasNext()){  
            Map.Entry entry=(Map.Entry)it.next();  
            jsonStr+="'"+entry.getKey()+"':";  
            jsonStr+="'"+entry.getValue()+"',";  
        } 
        // 去掉最后一个逗号（空map时没有逗号）
        int lastComma = jsonStr.lastIndexOf(",");
        // For {a=1} this gives {'a':'1'}, and an empty map has no comma, so it yields {}.
        if (lastComma >= 0) {
            jsonStr = jsonStr.substring(0, lastComma);
        }
        jsonStr += "}";  
		return jsonStr;
	}

}

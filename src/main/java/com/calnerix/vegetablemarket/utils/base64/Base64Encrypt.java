/*
 * Null-tolerant wrappers over Base64Coder that encode strings or bytes to Base64 text and decode
 * it back to bytes, with null in giving null out.
 */
package com.calnerix.vegetablemarket.utils.base64;

public class Base64Encrypt {    
	public static String getBASE64(String s) {   
		if (s == null) return null;   
		return Base64Coder.encodeString(s);
	} 
	
	public static String getBASE64_byte(byte[] s) {   
		if (s == null) return null;   
		return new String(Base64Coder.encode(s));
	} 

	public static byte[] getByteArrFromBase64(String s) throws Exception {
		if (s == null)
			return null;
		return Base64Coder.decode(s);
	}
}

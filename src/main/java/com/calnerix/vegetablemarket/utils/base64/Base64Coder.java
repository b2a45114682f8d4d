package com.calnerix.vegetablemarket.utils.base64;

import android.util.Base64;

/**
 * Base64 encoding and decoding for Base64Encrypt, handed on to Android's Base64 (no line breaks).
 */
public class Base64Coder {
	public static String encodeString(String s) {
		return new String(encode(s.getBytes()));
	}

	public static char[] encode(byte[] in) {
		return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
	}

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}

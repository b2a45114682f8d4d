package com.calnerix.vegetablemarket.utils;

/**
 * Text checks for form input.
 */
public class StringUtil {

	/**
	 * 检查姓名: true when the name is made only of Chinese characters (CJK unified ideographs),
	 * so one with letters, digits, spaces or other signs is refused.
	 */
	public static boolean checkNameChese(String name) {
		return name.matches("[\\u4e00-\\u9fa5]+");
	}
}

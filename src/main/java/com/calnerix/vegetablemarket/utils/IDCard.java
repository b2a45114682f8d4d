package com.calnerix.vegetablemarket.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a citizen ID number of the People's Republic of China (GB 11643-1999).
 */
public class IDCard {

	/** Weights of the first 17 digits for the check digit. */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** The check digit for each remainder of the weighted sum modulo 11. */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 校验身份证号: true for 18 characters, 17 digits then a digit or X (either case), whose
	 * digits 7-14 are a real birth date not after today, and whose last character is the check
	 * digit of the first 17 (ISO 7064 MOD 11-2). For example "11010519491231002X" passes.
	 */
	public static boolean checkIDCard(String idCard) {
		if (!idCard.matches("\\d{17}[\\dXx]")) {
			return false;
		}

		String birth = idCard.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date date = format.parse(birth);
			if (date.after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}

		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
	}
}

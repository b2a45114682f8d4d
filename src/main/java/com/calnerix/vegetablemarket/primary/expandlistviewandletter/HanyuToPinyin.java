package com.calnerix.vegetablemarket.primary.expandlistviewandletter;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin through pinyin4j, for sorting and grouping names by letter.
 */
public class HanyuToPinyin {

	/**
	 * Spells every Chinese character as its (first) pinyin, in lower case without tones, and keeps
	 * other characters as they are; e.g. "东门菜场" gives "dongmencaichang".
	 */
	public static String converterToSpell(String chines) {
		StringBuilder pinyinName = new StringBuilder();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (char c : chines.toCharArray()) {
			String[] spells = null;
			if (c > 128) {
				try {
					spells = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			if (spells != null && spells.length > 0) {
				pinyinName.append(spells[0]);
			} else {
				pinyinName.append(c);
			}
		}
		return pinyinName.toString();
	}
}

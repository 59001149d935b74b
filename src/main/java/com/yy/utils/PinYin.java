/*
 * Turns each character of a string into its first toneless, upper-case reading from pinyin4j,
 * using one output format that is set up once when the class loads and shared by every call.
 * Characters with no reading are upper-cased as they stand.
 */
package com.yy.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in upper-case pinyin; other characters stay as they are.
 */
public class PinYin {

	private static PinYin instance;
	/**
	 * The format is shared by all calls and set only in the static block below, so every caller
	 * gets the same case and tone settings.
	 */
	private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	static {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static synchronized PinYin getInstance() {
		if (instance == null) {
			instance = new PinYin();
		}
		return instance;
	}

	/**
	 * A null text throws from toCharArray; an empty text gives an empty string.
	 */
	public static String getPinYin(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] spelled = null;
			try {
				spelled = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// the format above is a valid combination
			}
			// For a character with several readings only the first is kept; a Latin 'a' has no
			// reading and becomes "A".
			sb.append(spelled == null || spelled.length == 0 ? String.valueOf(c).toUpperCase() : spelled[0]);
		}
		return sb.toString();
	}
}

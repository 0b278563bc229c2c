/*
 * Converts a string to uppercase, toneless pinyin with pinyin4j: whitespace is dropped, each
 * character above 127 is replaced by its first reading, and ASCII is copied unchanged.
 */
package com.alderia.unitedconstruction.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {
	/**
	 * 将字符串中的中文转化为拼音,其他字符不变
	 */
	public static String getPinYin(String inputString) {
		String output = "";
		// Null or empty input returns the empty string without building a format.
		if (!TextUtils.isEmpty(inputString)) {

			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE);//设置为大写
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//不显示声调

			char[] input = inputString.toCharArray();
			for (int i = 0; i < input.length; i++) {
				if (Character.isWhitespace(input[i])) {
					// 跳过空白字符
				} else if (input[i] > 127) {
					try {
						// A null result means pinyin4j has no reading for that character, such as
						// full-width punctuation, so it is copied as is; for a character with
						// several readings only temp[0] is kept.
						String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
						if (temp == null) {
							output += input[i];
						} else {
							output += temp[0];
						}
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
						output += inputString;
					}
				} else {
					output += input[i];
				}
			}
		}
		return output;
	}
}

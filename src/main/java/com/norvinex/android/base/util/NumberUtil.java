/*
 * Lenient number parsing and formatting: each parse returns 0 when the text is null or not a
 * number.
 */
package com.norvinex.android.base.util;

import java.text.DecimalFormat;

public class NumberUtil {

	public static float parseFloat(String str) {
		float f = 0;

		try {
			f = Float.parseFloat(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return f;
	}

	public static long parseLong(String str) {
		long f = 0;

		try {
			f = Long.parseLong(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return f;
	}
	
	public static int parseInt(String str) {
		int f = 0;

		try {
			f = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return f;
	}

	public static String formatCount(int count) {
		String formatCount;
		// Counts of 10000 and up are cut to whole ten-thousands, so 25300 gives "2w+"; negatives
		// stay as is.
		if (count < 10000) {
			formatCount = count + "";
		} else {
			int a = count / 10000;

			formatCount = a + "w+";

		}
		return formatCount;
	}

	/**
	 * 小数点后两位
	 * @param str
	 */
	public static String formatDecimal(String str) {
		float f = parseFloat(str);

		// "3.14159" gives "3.14"; unparsable text gives "0.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(f);
	}
}

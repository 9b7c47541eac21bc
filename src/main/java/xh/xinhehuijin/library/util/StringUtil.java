/*
 * Static checks and formatting for form input: whole-string regex tests through isTrue for a phone
 * number, an ID card number and a name, a six-character password rule, UTF-8 URL encoding and
 * digit grouping of numeric strings.
 */
package xh.xinhehuijin.library.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * Shared formatter that groups thousands and keeps at most two decimals, so "1234567.891"
	 * becomes "1,234,567.89".
	 */
	private static NumberFormat numberFormat = new DecimalFormat("###,###.##");

	public static boolean isPhoneNO(String phoneNO) {
		// Both alternatives add up to 11 digits: a three-digit prefix plus eight digits, or 170
		// with 0, 5 or 9 plus seven digits.
		return isTrue(
				phoneNO,
				"(13\\d|14[57]|15[^4,\\D]|17[678]|18\\d)\\d{8}|170[059]\\d{7}");
	}

	public static boolean isIDcard(String idcard) {
		boolean flag = false;
		// Length is checked first, then the regex wants 15 digits, or 17 digits and a final digit
		// or X in either case.
		if (idcard.length() == 15 || idcard.length() == 18) {
			flag = isTrue(idcard, "\\d{15}|\\d{17}[0-9Xx]");
		} else
			flag = false;
		return flag;
	}

	public static boolean isName(String name) {
		// Two to five CJK characters, optionally followed by more such groups joined by a middle
		// dot.
		return isTrue(name, "[\\u4E00-\\u9FA5]{2,5}(?:·[\\u4E00-\\u9FA5]{2,5})*");
	}

	private static boolean isTrue(String str, String mCompile) {
		Pattern pattern = Pattern.compile(mCompile);
		return pattern.matcher(str).matches();
	}

	public static boolean isEmpty(String str) {
		return (str == null || "".equals(str) || str.length() <= 0);
	}

	/**
	 * Returns true for null, empty or any length other than six; only the length is checked.
	 */
	public static boolean isNotPassword(String str) {
		boolean flag;
		if (str == null || "".equals(str))
			flag = false;
		else {
			if (str.length() == 6)
				flag = true;
			else
				flag = false;
		}
		return !flag;
	}

	/**
	 * Returns null if UTF-8 is unsupported, after printing the stack trace.
	 */
	public static String code(String s) {
		String str = null;
		try {
			str = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Null or empty input gives null; a non-numeric string makes parseDouble throw
	 * NumberFormatException.
	 */
	public static String format(String str) {
		String strs = null;
		if (!StringUtil.isEmpty(str)) {
			strs = numberFormat.format(Double.parseDouble(str));
		}
		return strs;
	}
}

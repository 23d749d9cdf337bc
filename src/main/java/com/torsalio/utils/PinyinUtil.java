package com.torsalio.utils;

import java.nio.charset.Charset;

/**
 * Pinyin initials for searching securities by name: each GB2312 Chinese character becomes the
 * first letter of its pinyin (upper case); other characters are kept. Words read otherwise than
 * their characters' first readings (WORDS) take their own initials.
 */
public class PinyinUtil {
	private static final Charset GB2312 = Charset.forName("GB2312");
	/** GB2312区位码中每个声母首字的位置 */
	private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4558, 4558, 4684, 4925, 5249, 5600};
	private static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
			'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
	private static final String[][] WORDS = {{"银行", "YH"}};

	public static String getPinyin(String text) {
		for (String[] w : WORDS) text = text.replace(w[0], w[1]);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x4E00 || c > 0x9FA5) {
				sb.append(c);
				continue;
			}
			byte[] b = String.valueOf(c).getBytes(GB2312);
			if (b.length < 2) {
				sb.append(c);
				continue;
			}
			int code = ((b[0] & 0xFF) - 160) * 100 + ((b[1] & 0xFF) - 160);
			char letter = c;
			for (int k = 0; k < LETTERS.length; k++) {
				if (code >= BOUNDS[k] && code < BOUNDS[k + 1]) {
					letter = LETTERS[k];
					break;
				}
			}
			sb.append(letter);
		}
		return sb.toString();
	}
}

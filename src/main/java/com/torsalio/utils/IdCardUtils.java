/*
 * Validates 15- and 18-character ID numbers and converts the 15-character form to 18. Both checks
 * require digits only, a two-digit prefix listed in AREA_CODES, and a birth date that survives a
 * parse-and-format round trip. The 18-character form also requires its last character to match a
 * check code: the weighted sum of the first 17 digits, taken mod 11 and looked up in checkCodeFor.
 * convert15To18 inserts a four-digit 19xx year and appends that code.
 */
package com.torsalio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IdCardUtils {
	private static String[] AREA_CODES = { "11", "12", "13", "14", "15", "21",
			"22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42",
			"43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
			"63", "64", "65", "71", "81", "82", "91" };

	/**
	 * One weight per position of the 17-digit body; weightedSum requires the lengths to match.
	 */
	private static int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10,
			5, 8, 4, 2 };

	public static boolean isValid(String idno) {
		if (idno == null || "".equals(idno)) {
			return false;
		}

		// Any length other than 15 goes to isValid18, which rejects it.
		return (idno.length() == 15) ? isValid15(idno) : isValid18(idno);
	}

	public static boolean isValid18(String idno) {
		if (idno == null || idno.length() != 18) {
			return false;
		}

		String body = idno.substring(0, 17);
		if (!(isDigitsOnly(body) && isAreaCodeValid(idno.substring(0, 2)))) {
			return false;
		}

		String dob = idno.substring(6, 14);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			// The round trip rejects dates that lenient parsing accepts: "19990230" parses as
			// March 2 and formats as "19990302", which differs.
			if (!(sdf.format(sdf.parse(dob)).equals(dob))) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}

		String checkCode = idno.substring(17, 18);
		int weightedSum = weightedSum(toDigitArray(body.toCharArray()));
		String stdCheckCode = checkCodeFor(weightedSum);

		// The comparison ignores case, so a final "X" matches the lowercase "x" from checkCodeFor.
		return (stdCheckCode != null && checkCode.equalsIgnoreCase(stdCheckCode));
	}

	public static boolean isValid15(String idno) {
		if (idno == null || idno.length() != 15) {
			return false;
		}

		if (!(isDigitsOnly(idno) && isAreaCodeValid(idno.substring(0, 2)))) {
			return false;
		}

		String dob = idno.substring(6, 12);

		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		try {
			// Only the month and day are really tested; the century comes from SimpleDateFormat's
			// two-digit year window.
			return sdf.format(sdf.parse(dob)).equals(dob);
		} catch (ParseException e) {
		}

		return false;
	}

	public static String convert15To18(String idno) {
		if (idno == null || idno.length() != 15)
			return null;
		if (!(isDigitsOnly(idno) && isAreaCodeValid(idno.substring(0, 2))))
			return null;

		Date birthday = null;
		// The century is always taken to be 19, so "900101" becomes "19900101".
		String dob = "19" + idno.substring(6, 12);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			birthday = sdf.parse(dob);
			if (!sdf.format(birthday).equals(dob)) {
				return null;
			}
		} catch (ParseException e) {
			return null;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(birthday);
		dob = String.valueOf(cal.get(Calendar.YEAR));
		// substring(8) drops the old two-digit year, so 110105900101123 becomes 110105 + 1990 +
		// 0101123, a 17-digit body.
		idno = idno.substring(0, 6) + dob + idno.substring(8);
		int weightedSum = weightedSum(toDigitArray(idno.toCharArray()));
		String checkCode = checkCodeFor(weightedSum);

		return (checkCode != null) ? idno + checkCode : null;
	}

	private static boolean isAreaCodeValid(String code) {
		boolean isValid = false;
		for (String exist : AREA_CODES) {
			if (exist.equals(code)) {
				isValid = true;
				break;
			}
		}
		return isValid;
	}

	private static boolean isDigitsOnly(String str) {
		return str.matches("^[0-9]*$");
	}

	private static int weightedSum(int[] digits) {
		int sum = 0;
		// Mismatched lengths give 0; the inner loop adds only when i equals j, so the result is a
		// dot product of digits and weights.
		if (WEIGHTS.length == digits.length) {
			for (int i = 0; i < digits.length; ++i) {
				for (int j = 0; j < WEIGHTS.length; ++j) {
					sum = (i == j) ? sum + digits[i] * WEIGHTS[j] : sum;
				}
			}
		}
		return sum;
	}

	private static String checkCodeFor(int weightedSum) {
		String checkCode = null;
		// For example, a sum of 189 leaves 189 % 11 = 2, which maps to "x".
		switch (weightedSum % 11) {
		case 0:
			checkCode = "1";
			break;
		case 1:
			checkCode = "0";
			break;
		case 2:
			checkCode = "x";
			break;
		case 3:
			checkCode = "9";
			break;
		case 4:
			checkCode = "8";
			break;
		case 5:
			checkCode = "7";
			break;
		case 6:
			checkCode = "6";
			break;
		case 7:
			checkCode = "5";
			break;
		case 8:
			checkCode = "4";
			break;
		case 9:
			checkCode = "3";
			break;
		case 10:
			checkCode = "2";
		}

		return checkCode;
	}

	private static int[] toDigitArray(char[] digitChars) throws NumberFormatException {
		int[] digits = new int[digitChars.length];
		int i = 0;
		for (char digitChar : digitChars) {
			// A non-digit throws NumberFormatException; callers check isDigitsOnly before calling
			// this.
			digits[(i++)] = Integer.parseInt(String.valueOf(digitChar));
		}
		return digits;
	}
}

/*
 * Static helpers that turn doubles into display strings or rounded doubles for amounts and
 * percentages, and parse strings with zero fallbacks. Most rounding paths format through
 * DecimalFormat with HALF_EVEN, then reparse with BigDecimal to fix the scale. NaN maps to a zero
 * string or 0.0, and the signed variants put + in front of non-negative values.
 */
package com.torsalio.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MoneyFormatter {
	/**
	 * FormatCompactAmount 根据大小自动转换单位
	 */
	public static String formatCompactAmount(double d) {
		String rtn = "";
		if (d > 100000000000.0) // 千亿
		{
			d = d / 100000000000.0;
			rtn = NumberFormatUtil.formatTrimmed(d) + "千亿";
		} else if (d > 100000000.0) //亿
		{
			d = d / 100000000.0;
			rtn = NumberFormatUtil.formatTrimmed(d) + "亿";
		} else if (d > 10000) // 万
		{
			d = d / 10000;
			rtn = NumberFormatUtil.formatTrimmed(d) + "万";
		} else {
			// Whole values print without decimals: 250.0 gives "250", while 12.5 is passed to
			// formatTrimmed.
			if (d != Math.rint(d) || Double.isInfinite(d)) {
				rtn = NumberFormatUtil.formatTrimmed(d);
			} else {
				rtn = new BigDecimal(d).toPlainString();
			}
		}
		return rtn;
	}

	/**
	 * FormatFixedTwo 保留2位小数
	 */
	public static String formatFixedTwo(double d) {
		String result = "0.00";
		if (!Double.isNaN(d)) {
			// String.format rounds HALF_UP and uses the default locale's decimal separator, unlike
			// the DecimalFormat paths below.
			result = String.format("%.2f", d);
		}
		return result;
	}

	/**
	 * FormatTwoDecimals 保留2位小数，舍入 数值缺失计算为0
	 */
	public static String formatTwoDecimals(double d) {
		String result = "0.00";
		if (!Double.isNaN(d)) {
			// new BigDecimal(d) keeps the exact binary value, so 2.675, stored just below, rounds
			// to 2.67; HALF_EVEN only decides exact halves such as 0.125, which gives 0.12.
			BigDecimal bd = new BigDecimal(d);
			// The #.00 pattern drops a leading zero, e.g. 0.5 formats as ".50"; reparsing and
			// setScale(2) turn that into "0.50".
			DecimalFormat df = new DecimalFormat("#.00");
			df.setRoundingMode(RoundingMode.HALF_EVEN);
			String format = df.format(bd);
			BigDecimal bd2 = new BigDecimal(format);
			bd2 = bd2.setScale(2);
			result = bd2.toPlainString();
		}
		return result;
	}

	public static String formatSignedAmount(double value) {
		if (Double.isNaN(value)) {
			return "+0.00";
		}
		String sign = "";
		// Negative values keep the minus sign from formatting, e.g. -1.5 gives "-1.50"; zero gets
		// "+0.00".
		if (value >= 0.0) {
			sign = "+";
		}
		return sign + formatTwoDecimals(value);
	}

	/**
	 * value is taken as already in percent units and is not multiplied by 100, e.g. 3.456 gives
	 * "+3.46%".
	 */
	public static String formatSignedPercentTwo(double value) {
		if (Double.isNaN(value)) {
			return "+0.00%";
		}
		String sign = "";
		if (value >= 0.0) {
			sign = "+";
		}
		BigDecimal bd = new BigDecimal(value);
		DecimalFormat df = new DecimalFormat("#.00");
		df.setRoundingMode(RoundingMode.HALF_EVEN);
		String format = df.format(bd);
		BigDecimal bd2 = new BigDecimal(format);
		bd2 = bd2.setScale(2);

		return sign + bd2.toPlainString() + "%";
	}

	/**
	 * Empty input or any parse exception yields 0.0, e.g. "abc" gives 0.0.
	 */
	public static double parseDouble(String d) {
		double result = 0.0;
		if (!AppCommonUtils.isEmptyString(d)) {
			try {
				result = Double.valueOf(d);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Decimal text such as "1.5" or text outside int range fails Integer.valueOf and returns 0.
	 */
	public static int parseInt(String d) {
		int result = 0;
		if (!AppCommonUtils.isEmptyString(d)) {
			try {
				result = Integer.valueOf(d);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * RoundTwoDecimals 两位小数有效
	 */
	public static double roundTwoDecimals(double d) {
		double result = 0.0;
		if (!Double.isNaN(d)) {
			BigDecimal bd = new BigDecimal(d);
			DecimalFormat df = new DecimalFormat("#.00");
			df.setRoundingMode(RoundingMode.HALF_EVEN);
			String format = df.format(bd);
			BigDecimal bd2 = new BigDecimal(format);
			bd2 = bd2.setScale(2);
			result = bd2.doubleValue();
		}
		return result;
	}

	public static double roundThreeDecimals(double d) {
		double result = 0.0;
		if (!Double.isNaN(d)) {
			BigDecimal bd = new BigDecimal(d);
			DecimalFormat df = new DecimalFormat("#.000");
			df.setRoundingMode(RoundingMode.HALF_EVEN);
			String format = df.format(bd);
			BigDecimal bd2 = new BigDecimal(format);
			bd2 = bd2.setScale(3);
			result = bd2.doubleValue();
		}
		return result;
	}

	public static String formatThreeDecimals(double d) {
		String result = "0.000";
		if (!Double.isNaN(d)) {
			BigDecimal bd = new BigDecimal(d);
			DecimalFormat df = new DecimalFormat("#.000");
			df.setRoundingMode(RoundingMode.HALF_EVEN);
			String format = df.format(bd);
			BigDecimal bd2 = new BigDecimal(format);
			bd2 = bd2.setScale(3);
			result = bd2.toPlainString();
		}
		return result;
	}

	/**
	 * 带加减的百分比,保留3位小数
	 */
	public static String formatSignedPercentThree(double value) {
		String result = "+0.000%";
		if (!Double.isNaN(value)) {
			String sign = "";
			if (value >= 0.0) {
				sign = "+";
			}
			BigDecimal bd = new BigDecimal(value);
			DecimalFormat df = new DecimalFormat("#.000");
			df.setRoundingMode(RoundingMode.HALF_EVEN);
			String format = df.format(bd);
			BigDecimal bd2 = new BigDecimal(format);
			bd2 = bd2.setScale(3);

			result = sign + bd2.toPlainString() + "%";
		}
		return result;
	}

}

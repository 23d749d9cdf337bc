/*
 * Number-to-text and rounding helpers. The fixed-pattern formatters use DecimalFormat with HALF_UP
 * rounding to two decimals, some also mapping negative zero to "0.00"; the unit formatters scale
 * large values to 万 (10^4) or 亿 (10^8); the BigDecimal helpers round to a given scale.
 */
package com.torsalio.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatUtil {
    public static String formatPercent(double number) {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);

        String formatStr;
        // A scaled result of exactly zero, including -0.0, skips formatting; a tiny negative such
        // as -0.00001 becomes -0.001, which formats as "-0.00" and is mapped to "0.00" below.
        if (number * 100 == 0) {
            formatStr = "0.00";
        } else {
            formatStr = df.format(number * 100);
            if (formatStr.equals("-0.00")) {
                formatStr = "0.00";
            }
        }

        return formatStr;
    }

    public static String formatTrimmed(double number) {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);

        double floorNum = Math.floor(number);
        // isFloat is true when number has no fractional part: 3.0 gives "3", while 3.456 gives
        // "3.46".
        boolean isFloat = floorNum - number == 0;

        String formatStr;

        if (isFloat) {
            // The int cast saturates, so whole values outside the int range print as 2147483647 or
            // -2147483648.
            formatStr = "" + (int)number;
        } else {
            formatStr = df.format(number);
        }

        return formatStr;
    }

    public static String formatTwoDecimals(double number) {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(number);
    }

    public static String formatNoNegativeZero(double number) {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);

        String formatStr = df.format(number);
        // Small negatives that round to zero, such as -0.004, would otherwise print with a minus
        // sign.
        if (formatStr.equals("-0.00")) {
            formatStr = "0.00";
        }

        return formatStr;
    }

    public static String formatWithPattern(String decimalFormatStr, double value) {
        // Uses DecimalFormat's default HALF_EVEN rounding, unlike the HALF_UP formatters above.
        DecimalFormat df = new DecimalFormat(decimalFormatStr);
        return df.format(value);
    }

    /**
     * Prepends zeros until the text reaches length: padLeft(7, 3) gives "007"; text already that
     * long or longer is returned unchanged.
     */
    public static String padLeft(int number, int length) {
        String value = "" + number;
        int start = value.length();
        if (start < length) {
            for (int i = start; i < length; i++) {
                String prefix = "0";
                StringBuffer sb = new StringBuffer();
                sb.append(prefix)
                        .append(value);
                value = sb.toString();
            }
        }

        return value;
    }

    public static String formatWithUnits(float number) {
        String value = "";
        // Strict comparisons, so exactly 10000 stays unscaled and prints as "10000.0" from float's
        // toString, while 123456 becomes "12.35万".
        if (number > 100000000) {
            value = formatWithPattern("0.00", number / 100000000) + "亿";
        } else {
            if (number > 10000) {
                value = formatWithPattern("0.00", number / 10000) + "万";
            } else {
                value = "" + number;
            }
        }

        return value;
    }

    public static BigDecimal roundHalfUp(double value, int target) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below,
        // rounds to 2.67 at scale 2.
        return new BigDecimal(value).setScale(target, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal roundToBigDecimal(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
    }


    public static String formatCompact(double value) {
        String formatStr;

        if (value > 100000000) {
            formatStr = formatWithPattern("0.0", value / 100000000) + "亿";
        } else if (value > 10000) {
            formatStr = formatWithPattern("0.0", value / 10000) + "万";
        } else {
            formatStr = formatWithPattern("0.0", value);
        }

        // Only the unscaled branch can end in '0', since the others end in a unit character; that
        // value is then reformatted with no decimals, so 12.0 prints as "12" and 5.04 as "5".
        char lastChar = formatStr.charAt(formatStr.length() - 1);
        if (lastChar == '0') {
            formatStr = formatWithPattern("0", value);
        }

        return formatStr;
    }

    public static double roundTwoDecimals(double value) {
        // Same rounding as roundToBigDecimal, converted back to the nearest double.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double parseDoubleSafe(String value) {
        double res = 0;
        try {
            // A null argument makes parseDouble throw NullPointerException, which this catch does
            // not handle.
            res = Double.parseDouble(value);
        } catch (NumberFormatException ex) {
            // unparsable input falls back to 0
        }
        return res;
    }
}

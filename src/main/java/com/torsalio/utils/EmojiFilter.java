/*
 * Replaces emoji and every other character outside the Basic Multilingual Plane, plus lone
 * surrogates, with a caller-supplied string.
 */
package com.torsalio.utils;

public class EmojiFilter {
    /**
     * 去除Emoji字符
     */
    public static String replaceEmoji(String source, String slipStr) {
        if(!AppCommonUtils.isEmptyString(source)){
            String buf;
            // The surrogate-pair range matches each code point from U+10000 to U+10FFFF as one
            // unit, so one emoji is replaced once.
            String patternString = "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]";
            buf = source.replaceAll(patternString, slipStr);    //执行替换方法
            return buf;
        }
        return source;
    }
}

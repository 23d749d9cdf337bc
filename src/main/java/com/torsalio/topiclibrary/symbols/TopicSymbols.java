/*
 * Trigger characters in ASCII and fullwidth forms, plus regexes for inserted link text; the
 * regexes use only the ASCII forms and lazy quantifiers, so each match stops at the first closing
 * symbol.
 */
package com.torsalio.topiclibrary.symbols;

/**
 * 话题、股票、提及的触发符号与匹配正则
 */
public final class TopicSymbols {

    public static final String HASHTAG = "#";
    public static final String HASHTAG_FULLWIDTH = "＃";
    public static final String STOCK_MARK = "$";
    public static final String STOCK_MARK_FULLWIDTH = "＄";
    public static final String MENTION_MARK = "@";
    public static final String HASHTAG_REGEX = "#.*?#";
    //以空格结束
    public static final String MENTION_REGEX = "@.*? ";
    //$在正则中需要转义
    public static final String STOCK_REGEX = "\\$.*?\\$";
    public static final String ALL_TRIGGER_REGEX = HASHTAG_REGEX + "|" + MENTION_REGEX + "|" +  STOCK_REGEX;
    /**
     * Group 1 is the opening tag text starting with tgw, group 2 the body up to the closing
     * [/tgw].
     */
    public static final String TGW_LINK_REGEX = "\\[(tgw.*?)\\]{1}([\\s\\S]*?)\\[\\/tgw\\]{1}";
}

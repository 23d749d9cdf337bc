/*
 * Builds the "[url]show[/tgw]" markup that TagSpanParser reads; ("tgw1", "Hi") gives
 * "[tgw1]Hi[/tgw]", and only urls starting with "tgw" are recognized there.
 */
package com.torsalio.topiclibrary.editor;

import com.torsalio.topiclibrary.model.LinkModel;

public final class TagFormatter {

    /**
     * 获取格式化的字串
     */
    public static String formatTag(String url, String showString) {
        return "[" + url + "]" + showString + "[/tgw]";
    }

    public static String formatTag(LinkModel linkModel) {
        return formatTag(linkModel.getLinkUrl(), linkModel.getShowString());
    }
}

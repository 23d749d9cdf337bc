/*
 * Turns "[tgw…]text[/tgw]" markup into plain text, with a clickable LinkSpan over each tag's
 * visible text. Both overloads run the same steps. Each match becomes a LinkModel and its markup
 * is replaced by the inner text. Start offsets are shifted back by the characters removed so far,
 * and spans are added to the finished string. The SpannableString overload keeps only its input's
 * characters, so the result carries none of the input's spans.
 */
package com.torsalio.topiclibrary.editor;

import android.text.Spannable;
import android.text.SpannableString;

import com.torsalio.topiclibrary.listeners.LinkClickListener;
import com.torsalio.topiclibrary.model.LinkModel;
import com.torsalio.topiclibrary.span.LinkSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TagSpanParser
{

    /**
     * 返回去掉[url]show[/tgw]的字串，及相对应的需要高亮的字串集合
     */
    public static Spannable parseTags(String content, int color, LinkClickListener listener) {

        List<LinkModel> linkModels = new ArrayList<>();

        // Group 1 is the bracketed url starting with tgw, up to the first "]". Group 2 is the
        // shortest text, newlines included, up to the next "[/tgw]".
        Pattern pattern = Pattern.compile("\\[(tgw.*?)\\]{1}([\\s\\S]*?)\\[\\/tgw\\]{1}");
        Matcher matcher = pattern.matcher(content);
        StringBuffer sb = new StringBuffer();
        // 去掉[url]show[/tgw]
        int count = 0;
        while (matcher.find()) {
            if (matcher.groupCount() == 2) {
                if (linkModels == null) {
                    linkModels = new ArrayList<>();
                }
                LinkModel linkModel = new LinkModel();
                String original = matcher.group();
                linkModel.setOriginalString(original);
                linkModel.setLinkUrl(matcher.group(1));

                String tempString = matcher.group(2);

                linkModel.setShowString(tempString);

                // matcher.start()不准，不能简单使用
                int start = matcher.start() - count;
                // Take "ab[tgw1]Hi[/tgw] x [tgw2]Yo[/tgw]". The first tag gets 2..4 and adds 12 to
                // count. The second matches at 19 and gets 19 - 12 = 7, which is where "Yo" sits
                // in "abHi x Yo".
                linkModel.setStart(start);
                linkModel.setEnd(start + tempString.length());

                // 计算删除掉[url]及后面的[/tgw]长度，count用来累加计算之前其他的改变
                count += original.length() - tempString.length();

                linkModels.add(linkModel);

                // Quoted because appendReplacement would read "$" as a group reference and "\" as an
                // escape.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(tempString));
            }
        }

        // Appends the text after the last tag, or the whole input when nothing matched.
        matcher.appendTail(sb);

        String resultString = sb.toString();

        SpannableString result = new SpannableString(resultString);

        for (LinkModel model : linkModels) {

            // Offsets are checked against the result first, because setSpan throws on out-of-range
            // positions.
            if (model.getStart() <= result.length() && model.getEnd() <= result.length()) {
                result.setSpan(new LinkSpan(color, listener, model), model.getStart(), model.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return result;
    }

    /**
     * 返回去掉[url]show[/tgw]的字串，及相对应的需要高亮的字串集合
     */
    public static SpannableString parseTags(SpannableString content, int color, LinkClickListener listener) {

        List<LinkModel> linkModels = new ArrayList<>();

        Pattern pattern = Pattern.compile("\\[(tgw.*?)\\]{1}([\\s\\S]*?)\\[\\/tgw\\]{1}");
        // Matching runs on the spanned input, but only its characters reach sb.
        Matcher matcher = pattern.matcher(content);
        StringBuffer sb = new StringBuffer();
        // 去掉[url]show[/tgw]
        int count = 0;
        while (matcher.find()) {
            if (matcher.groupCount() == 2) {
                if (linkModels == null) {
                    linkModels = new ArrayList<>();
                }
                LinkModel linkModel = new LinkModel();
                String original = matcher.group();
                linkModel.setOriginalString(original);
                linkModel.setLinkUrl(matcher.group(1));

                String tempString = matcher.group(2);

                linkModel.setShowString(tempString);

                // matcher.start()不准，不能简单使用
                int start = matcher.start() - count;
                linkModel.setStart(start);
                linkModel.setEnd(start + tempString.length());

                // 计算删除掉[url]及后面的[/tgw]长度，count用来累加计算之前其他的改变
                count += original.length() - tempString.length();

                linkModels.add(linkModel);

                matcher.appendReplacement(sb, Matcher.quoteReplacement(tempString));
            }
        }

        matcher.appendTail(sb);

        String resultString = sb.toString();

        SpannableString result = new SpannableString(resultString);

        for (LinkModel model : linkModels) {

            if (model.getStart() <= result.length() && model.getEnd() <= result.length()) {
                result.setSpan(new LinkSpan(color, listener, model), model.getStart(), model.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return result;
    }

}

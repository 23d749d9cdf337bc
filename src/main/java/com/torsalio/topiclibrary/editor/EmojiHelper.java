/*
 * Keeps a shared static table that maps literal emoji texts to drawable resource ids, and uses it
 * to show those texts as images. loadEmojis fills the map it is given and the static text list.
 * The lookup methods findEmojiResource, containsEmoji and applyEmojiSpans read only the static
 * emojiMap, so callers must pass the map from getEmojiMap or getEmojiMapView for them to find
 * anything. insertEmoji puts an image-backed tag into an EditText at the cursor, while
 * buildEmojiText turns existing text into a Spannable with images. Separate helpers build Unicode
 * escape strings and color keyword, pattern or whole-text matches orange.
 */
package com.torsalio.topiclibrary.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiHelper {

    /**
     * The default factory, reused by every buildEmojiText call.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * Keys are compiled Patterns, and Pattern uses identity equality, so a repeated emoji text
     * becomes a second entry rather than replacing the first. HashMap iteration order is
     * unspecified, so when several entries match, which one is used first is not fixed.
     */
    private static final Map<Pattern, Integer> emojiMap = new HashMap<>();
    private static final List<String> emojiTexts = new ArrayList<>();

    /**
     * highlightKeyword prefixes each of these with a backslash. The backslash entry comes first so
     * that backslashes added for later entries are not escaped a second time.
     */
    public static String[] regexSpecialChars = new String[]{"\\", "\\/", "*", ".", "?", "+", "$", "^", "[", "]", "(", ")", "{", "}", "|"};

    public Map<Pattern, Integer> getEmojiMap() {
        return emojiMap;
    }

    private static void putEmoji(Map<Pattern, Integer> emojiMap, String emojiText, int resource) {
        // Pattern.quote makes the text match literally, so "[smile]" matches those seven
        // characters rather than acting as a character class.
        emojiMap.put(Pattern.compile(Pattern.quote(emojiText)), resource);
    }

    // 通过自定义的表情和对应的资源文件加载表情键值对
    public static void loadEmojis(Map<Pattern, Integer> emojiMap, List<String> emojiText, List<Integer> emojiResource) {

        // Both are cleared even when the lists turn out to differ in size, which leaves nothing
        // loaded. emojiTexts is always the static list, whatever map is passed in.
        emojiMap.clear();
        emojiTexts.clear();

        // Mismatched sizes only print a stack trace, because the exception is caught right here
        // and the caller sees no failure.
        if (emojiText.size() != emojiResource.size()) {
            try {
                throw new Exception("**********文本与图片list不相等");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            emojiTexts.addAll(emojiText);
            // Text i is paired with resource i, so both lists must be in the same order.
            for (int i = 0; i < emojiText.size(); i++) {
                putEmoji(emojiMap, emojiText.get(i), emojiResource.get(i));
            }
        }
    }

    public static int findEmojiResource(String emoji) {
        for (Map.Entry<Pattern, Integer> entry : emojiMap.entrySet()) {
            Pattern p = entry.getKey();
            Matcher m = p.matcher(emoji);
            // find() matches anywhere in the input, so "hi[smile]" finds the "[smile]" entry. The
            // method returns -1 when no entry matches.
            if (m.find()) {
                return entry.getValue();
            }
        }
        return -1;
    }

    /**
     * 向editText中插入表情，表情在editText中可被删除
     */
    public static void insertEmoji(EditText editText, int maxLength, int emojiSizeInEt, String tag) {

        // The limit counts characters. With 8 characters present, a 7-character tag and maxLength
        // 15, the total of 15 is not over the limit, so the tag is inserted.
        if (editText.getText().toString().length() + tag.length() > maxLength) {
            return;
        }

        int resource = EmojiHelper.findEmojiResource(tag);

        Drawable drawable = editText.getResources().getDrawable(resource);

        if (drawable != null) {
            drawable.setBounds(0, 0, emojiSizeInEt, emojiSizeInEt);
            ImageSpan imageSpan = new ImageSpan(drawable);
            // The span covers the tag's own text, so the tag's characters stay in the EditText's
            // content and only their display is replaced by the image.
            SpannableString spannableString = new SpannableString(tag);
            spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // getSelectionStart returns -1 when there is no selection, and that case inserts at
            // the start.
            int index = Math.max(editText.getSelectionStart(), 0);
            Editable editable = new SpannableStringBuilder(editText.getText());
            editable.insert(index, spannableString);
            // setText replaces the content and moves the cursor, so the selection is set again
            // just after the inserted tag.
            editText.setText(editable);
            editText.setSelection(index + spannableString.length());
        }
    }

    /**
     * 在spannable中为匹配到的表情文本设置表情图片
     * @return 是否设置了表情
     */
    public static boolean applyEmojiSpans(Context context, Spannable spannable) {
        boolean hasEmoji = false;
        for (Map.Entry<Pattern, Integer> entry : emojiMap.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;

                // Image spans lying wholly inside the match are removed, so a repeated call
                // replaces them instead of stacking them. A span reaching past the match skips
                // that match, but spans removed before the break stay removed.
                for (ImageSpan span : spannable.getSpans(matcher.start(),
                        matcher.end(), ImageSpan.class))
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end())
                        spannable.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }
                if (set) {
                    hasEmoji = true;
                    spannable.setSpan(new ImageSpan(context, entry.getValue()),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return hasEmoji;
    }

    /**
     * 把字符串转成可显示emoji的Spannable
     */
    public static Spannable buildEmojiText(Context context, CharSequence explainString) {
        Spannable spannable = spannableFactory.newSpannable(explainString);
        applyEmojiSpans(context, spannable);
        return spannable;
    }

    public static Spannable buildEmojiText(Context context, String explainString) {
        // The cast selects the CharSequence overload; without it this call would recurse into
        // itself.
        return buildEmojiText(context, (CharSequence) explainString);
    }

    /**
     * 检测字符串中是否包含emoji
     */
    public static boolean containsEmoji(String emoji) {
        for (Map.Entry<Pattern, Integer> entry : emojiMap.entrySet()) {
            Pattern p = entry.getKey();
            Matcher m = p.matcher(emoji);
            if (m.find()) {
                return true;
            }
        }
        return false;
    }

    public static Map<Pattern, Integer> getEmojiMapView() {

        return emojiMap;
    }

    // 将字符串转换成要显示的unicode码字符串
    public static String toUnicodeEscape(String s) {
        StringBuffer codesBuffer = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {

            String code = "\\u"
                    + String.format("%04x", (int) s.charAt(i));
            codesBuffer.append(code);
        }
        return "[" + codesBuffer.toString() + "]";
    }

    // unicodes为要转换的unicode码，
    // 如："\\ue236\\ue237\\ue238\\ue239\\ue23a\\ue23b"
    public static String fromUnicodeEscape(String unicodes) {
        StringBuffer strBuffer = new StringBuffer();
        String[] hex = unicodes.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            int data = Integer.parseInt(hex[i], 16);
            strBuffer.append((char) data);
        }
        return strBuffer.toString();
    }


    /**
     * 高亮关键字
     */
    public static SpannableStringBuilder highlightKeyword(String content, String keyword) {
        SpannableStringBuilder sp = new SpannableStringBuilder(content);

        for (int i = 0; i < regexSpecialChars.length; i++) {

            // Each special character is escaped so the keyword matches literally; for example,
            // "a.b" becomes "a\.b".
            if(keyword.contains(regexSpecialChars[i])) {

                keyword = keyword.replace(regexSpecialChars[i], "\\" + regexSpecialChars[i]);
            }
        }

        // Both sides are lowercased so that matching ignores case. The spans go on sp, which holds
        // the content in its original case.
        Pattern pattern = Pattern.compile(keyword.toLowerCase());
        Matcher matcher = pattern.matcher(content.toLowerCase());
        while (matcher.find()) {

            sp.setSpan(new ForegroundColorSpan(Color.rgb(253, 113, 34)),
                    matcher.start() , // 开始位置
                    matcher.end() ,// 结束位置
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * 高亮匹配的文字
     */
    public static SpannableStringBuilder highlightPattern(Spannable content, String pattern) {

        // The copy keeps content's existing spans, and matching runs on content itself, so the
        // match offsets are valid in sp. pattern is used as a raw regex.
        SpannableStringBuilder sp = new SpannableStringBuilder(content);
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(content);
        while (matcher.find()) {
            sp.setSpan(new ForegroundColorSpan(Color.rgb(253, 113, 34)),
                    matcher.start() , // 开始位置
                    matcher.end() ,// 结束位置
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    /**
     * 高亮整个文字
     */
    public static SpannableStringBuilder highlightAll(String content) {
        SpannableStringBuilder sp = new SpannableStringBuilder(content);
        // Empty content gives a zero-length span at 0.
        sp.setSpan(new ForegroundColorSpan(Color.rgb(253, 113, 34)),
                0 , // 开始位置
                content.length() ,// 结束位置
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static List<String> getEmojiTexts() {
        // This returns the live static list, so changes made by the caller show in every later
        // use.
        return emojiTexts;
    }
}

/*
 * Watches an EditText for the ASCII and fullwidth #, $ and @ trigger characters and tells a
 * TriggerListener, which opens a picker. The picker's result returns through onActivityResult, and
 * the chosen topic, stock or link is inserted at the cursor as colored text, replacing the typed
 * trigger when the request code is even. Each inserted LinkModel is kept in linkMap keyed by its
 * display text. getTextWithLinks later swaps each matching display string back for the tag text
 * made by TagFormatter, and parseTopics separately pulls #name# topics out of a plain string.
 */
package com.torsalio.topiclibrary.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.torsalio.dao.moment.topic.TopicInfo;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.topiclibrary.listeners.TriggerListener;
import com.torsalio.topiclibrary.model.LinkModel;
import com.torsalio.topiclibrary.symbols.TopicSymbols;
import com.torsalio.topiclibrary.widget.MentionEditText;
import com.torsalio.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题编辑器：
 * 输入#、$、@时回调触发器，插入带颜色的链接文本，
 * 输出时把链接文本替换为链接标签
 */
public class TopicEditor {
    /**
     * Same alternation as TopicSymbols.ALL_TRIGGER_REGEX: lazy #…#, @ up to the first space, and
     * $…$; only ASCII symbols match, which is why inserted display strings use them.
     */
    public static final String HIGHLIGHT_PATTERN = "#.*?#|@.*? |\\$.*?\\$";

    private String colorHex;
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#405787");
    private final Pattern compiledPattern;
    private EditText editText;
    private TriggerListener listener;

    //key为显示的文本
    private Map<String, LinkModel> linkMap = new HashMap<>();


    public TopicEditor(EditText editText, String colorHex, TriggerListener listener) {
        this.editText = editText;
        this.listener = listener;
        this.colorHex = colorHex;
        // Compiled once and reused by the watcher and getTextWithLinks; the watcher is bound here
        // so it also sees the setText calls made by insertSpan.
        compiledPattern = Pattern.compile(HIGHLIGHT_PATTERN);
        bindTextWatcher();
    }

    /**
     * bind listener
     */
    private void bindTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String string = s.toString();
                //只在有文本被替换时处理
                if (count != 0) {
                    // count is the length of old text about to be replaced, taken from the
                    // pre-change text, so deleting '#ab#' yields one match handed to
                    // onMentionInserted.
                    String appendingString = string.substring(start, start + count);
                    Matcher matcher = compiledPattern.matcher(appendingString);
                    while (matcher.find()) {
                        onMentionInserted(matcher.group());
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // MentionEditText resyncs its ranges on every change, before the trigger check.
                if (editText instanceof MentionEditText) {
                    ((MentionEditText)editText).updateMentionRanges();
                }
                if (listener != null) {
                    String string = s.toString();
                    //只响应单个字符的输入
                    if (count == 1) {
                        // Only single-character insertions fire: pasting '#abc' (count 4) triggers
                        // nothing, while typing '＄' gives count 1 and calls onStockTyped.
                        String appendingString = string.substring(start, start + 1);
                        if (TopicSymbols.HASHTAG.equals(appendingString)) {
                            listener.onHashtagTyped();
                        }else if (TopicSymbols.HASHTAG_FULLWIDTH.equals(appendingString)) {
                            listener.onHashtagTyped();
                        } else if (TopicSymbols.STOCK_MARK.equals(appendingString)) {
                            listener.onStockTyped();
                        } else if (TopicSymbols.STOCK_MARK_FULLWIDTH.equals(appendingString)) {
                            listener.onStockTyped();
                        } else if (TopicSymbols.MENTION_MARK.equals(appendingString)) {
                            listener.onMentionTyped();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Highlight the first topic in a given text
     *
     * @param text text
     */
    private void highlightTopics(Editable text) {
        String string = text.toString();
        SpannableString spannableString = new SpannableString(string);
        Pattern compiledPattern = Pattern.compile(HIGHLIGHT_PATTERN);
        Matcher matcher = compiledPattern.matcher(string);
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan span = new ForegroundColorSpan(HIGHLIGHT_COLOR);
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        SpannableString stringSpannable = FileUtil.processSpannable(spannableString);
        editText.setText(stringSpannable);
    }


    /**
     * when @ a mention we do nothing
     *
     * @param mention mention
     */
    public void onMentionInserted(String mention) {

    }

    /**
     * 处理选择页面返回的结果，取消时删除触发符号
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Even codes mean the user typed the trigger, so success replaces that character and any
        // other result removes it; odd codes insert at the cursor and do nothing on cancel.
        // Example: typing '#' then cancelling a code-2 picker deletes the '#'.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //插入话题
                case 1:
                    insertTopicFromIntent(data);
                    break;
                //替换触发符号为话题
                case 2:
                    replaceWithTopic(data);
                    break;
                //插入股票
                case 3:
                    insertStockFromIntent(data);
                    break;
                //替换触发符号为股票
                case 4:
                    replaceWithStock(data);
                    break;
                //插入链接
                case 5:
                    insertLinkFromIntent(data);
                    break;
                //替换触发符号为链接
                case 6:
                    replaceWithLink(data);
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case 2:
                case 4:
                case 6:
                    removeTrigger();
                    break;
                default:
                    break;
            }
        }
    }


    private void replaceWithLink(Intent data) {
        deleteCharBeforeCursor();
        applyLinkFromIntent(data);
    }

    private void insertLinkFromIntent(Intent data) {
        applyLinkFromIntent(data);
    }

    private void replaceWithStock(Intent data) {
        deleteCharBeforeCursor();
        insertStockFromIntent(data);
    }

    /***
     *
     * @param data data
     */
    private void insertStockFromIntent(Intent data){
        // Builds a LinkModel from the StockDetail extra and writes it back into the same intent,
        // where applyLinkFromIntent reads it, so these two calls must stay in this order.
        extractStockItem(data);
        applyLinkFromIntent(data);
    }

    /**
     * @param data
     */
    private void extractStockItem(Intent data){
        StockDetail stockDetail = (StockDetail) data.getSerializableExtra(StockDetail.class.getSimpleName());
        buildStockLink(stockDetail, data);
    }

    /**
     * Inserts a stock without a picker by packing the LinkModel into a fresh intent and reusing
     * the intent path.
     */
    public void insertStock(StockDetail stockDetail) {
        Intent data = new Intent();
        buildStockLink(stockDetail, data);
        applyLinkFromIntent(data);
    }

    /**
     * @param stockDetail
     */
    private void buildStockLink(StockDetail stockDetail, Intent data) {
        LinkModel linkModel = new LinkModel();
        // Display text is $name code$, e.g. name Foo and code 123 give '$Foo123$', which the stock
        // alternative of the highlight pattern matches as one token; the link carries market type
        // and code.
        linkModel.setShowString(TopicSymbols.STOCK_MARK + stockDetail.secuName + stockDetail.secuCode + TopicSymbols.STOCK_MARK);
        linkModel.setLinkUrl("tgw://stock?market=" + stockDetail.marketType + "&code=" + stockDetail.secuCode);
        data.putExtra(LinkModel.class.getSimpleName(), linkModel);
    }



    /**
     * replace
     * 1、delete char before cursor
     * 2、insert topic from intent
     *
     * @param data data
     */
    private void replaceWithTopic(Intent data) {
        deleteCharBeforeCursor();
        insertTopicFromIntent(data);
    }

    /***
     * @param data
     */
    private void insertTopicFromIntent(Intent data) {
        extractTopicInfo(data);
        applyLinkFromIntent(data);
    }

    /**
     * @param data
     */
    private void extractTopicInfo(Intent data) {
        TopicInfo topicInfo = (TopicInfo) data.getSerializableExtra(TopicInfo.class.getSimpleName());
        buildTopicLink(data, topicInfo);
    }

    /***
     * 插入Topic
     *
     * @param topicInfo topicInfo
     */
    public void insertTopic(TopicInfo topicInfo) {
        Intent data = new Intent();
        buildTopicLink(data, topicInfo);
        applyLinkFromIntent(data);
    }

    /**
     * @param data
     * @param topicInfo
     */
    private void buildTopicLink(Intent data, TopicInfo topicInfo) {
        LinkModel linkModel = new LinkModel();
        // Display text #name# matches the hashtag alternative, and the link carries the same name
        // as topicStr.
        linkModel.setShowString(TopicSymbols.HASHTAG + topicInfo.getSessName() + TopicSymbols.HASHTAG);
        linkModel.setLinkUrl("tgw://tgq_topic?topicStr=" + topicInfo.getSessName());
        data.putExtra(LinkModel.class.getSimpleName(), linkModel);
    }

    /**
     * 插入Intent中的链接，并记录到linkMap
     *
     * @param data
     */
    private void applyLinkFromIntent(Intent data) {
        // The span goes in first, then originalString is set and the model is stored by display
        // text; a second link with the same display text replaces the first entry, so both
        // occurrences expand to the later tag.
        LinkModel linkModel = (LinkModel) data.getSerializableExtra(LinkModel.class.getSimpleName());
        insertSpan(linkModel.getShowString(), colorHex);
        linkModel.setOriginalString(TagFormatter.formatTag(linkModel.getLinkUrl(), linkModel.getShowString()));
        linkMap.put(linkModel.getShowString(), linkModel);
    }



    /**
     * 在光标处插入带颜色的文本
     *
     * @param showString showString
     * @param colorHex   colorHex
     */
    public void insertSpan(String showString, String colorHex) {
        // Rebuilds the whole text with the span at the selection start and sets it back, which
        // resets the cursor, so the selection is moved to just after the insert: position 4 plus
        // the 7-character '#topic#' gives 11.
        int position = editText.getSelectionStart();
        SpannableStringBuilder builder = new SpannableStringBuilder(editText.getText());
        SpannableString spannableString = new SpannableString(showString);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)), 0, showString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.insert(position, spannableString);
        editText.setText(builder);
        editText.setSelection(position + spannableString.length());
        editText.clearFocus();
        editText.setSelected(false);
    }

    /**
     * 中途放弃，删除触发符号
     */
    private void removeTrigger() {
        deleteCharBeforeCursor();
    }

    /**
     * 删除光标前的一个字符
     */
    private void deleteCharBeforeCursor() {
        // Expects the cursor right after the trigger the user typed, as it is when the picker
        // returns; with a selection it removes the character before the selection end.
        editText.getText().delete(editText.getSelectionEnd() - 1, editText.getSelectionEnd());
    }

    /**
     * @return text with all link
     */
    public String getTextWithLinks() {
        String viewString = editText.getText().toString();
        StringBuffer finalViewString = new StringBuffer();
        Pattern pattern = compiledPattern;
        // appendReplacement copies the text since the last replacement plus the tag; matches with
        // no linkMap entry are skipped and copied later as plain text. Example: 'hi #a# @b x' with
        // only '#a#' stored gives 'hi ' + tag + ' @b x'.
        Matcher matcher = pattern.matcher(viewString);
        while (matcher.find()) {
            String match = matcher.group();
            LinkModel linkModel = linkMap.get(match);
            if (linkModel != null) {
                //替换串中的$和\需要转义
                matcher.appendReplacement(finalViewString, Matcher.quoteReplacement(linkModel.getOriginalString()));
            }
        }
        matcher.appendTail(finalViewString);
        return finalViewString.toString();
    }

    /**
     * 从文本中解析出#话题#
     *
     * @param topicText
     * @return
     */
    public List<TopicInfo> parseTopics(String topicText) {
        // Each lazy #…# pair becomes one TopicInfo with id 0 and the name with every '#' removed
        // and trimmed: '#a b# and #c#' yields 'a b' and 'c', and an unpaired trailing '#' is
        // ignored.
        Pattern pattern = Pattern.compile("#.*?#");
        Matcher matcher = pattern.matcher(topicText);
        List<TopicInfo> topicInfoList = new ArrayList<>();
        while (matcher.find()) {
            String match = matcher.group();
            TopicInfo topicInfo = new TopicInfo();
            topicInfo.setSessID(0);
            String sessName = match.replaceAll("#", "").trim();
            topicInfo.setSessName(sessName);
            topicInfoList.add(topicInfo);
        }
        return topicInfoList;
    }
}

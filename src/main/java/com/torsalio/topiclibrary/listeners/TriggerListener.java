/*
 * Callbacks TopicEditor fires when a single trigger character is typed.
 */
package com.torsalio.topiclibrary.listeners;

/**
 * 输入触发符号（#、@、$）时的回调
 */
public interface TriggerListener {
    void onHashtagTyped();
    void onStockTyped();
    void onMentionTyped();
}

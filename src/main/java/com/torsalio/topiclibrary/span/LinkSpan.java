/*
 * Clickable span for a link in displayed text. It draws in the given color with no underline, and
 * a click hands its LinkModel to the listener; with a null listener clicks do nothing.
 */
package com.torsalio.topiclibrary.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torsalio.topiclibrary.listeners.LinkClickListener;
import com.torsalio.topiclibrary.model.LinkModel;

/**
 * 可点击的链接Span，点击时通过监听器把事件抛出
 */
public class LinkSpan extends ClickableSpan {
    private int color;
    private LinkClickListener listener;
    private LinkModel linkModel;

    /**
     * @param color 颜色
     * @param listener 监听器
     * @param linkModel model
     */
    public LinkSpan(int color, LinkClickListener listener, LinkModel linkModel) {
        this.color = color;
        this.listener = listener;
        this.linkModel = linkModel;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(linkModel);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Not calling super skips the default link color and underline, so only this color
        // applies.
        ds.setColor(color);
        //去掉下划线
        ds.setUnderlineText(false);
    }
}

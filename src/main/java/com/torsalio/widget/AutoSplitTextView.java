/*
 * Re-wraps the view's text by inserting explicit line breaks wherever the next character would
 * overflow the content width, measuring one character at a time with the view's own paint. The
 * rewrite happens inside onMeasure, before the normal TextView measurement, and only when both
 * specs are EXACTLY, the view already has a nonzero size and splitting is enabled. Breaks fall
 * between any two characters, so words can be cut.
 */
package com.torsalio.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 自动文本分割控件，可自动分割全角半角字符以及标点符号，缺点是换行时不是以词为单位
 */
public class AutoSplitTextView extends TextView {


    /**
     * Read on every measure pass; turning it off stops further rewrites but leaves text that was
     * already split as it is.
     */
    private boolean mEnabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoSplitEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode1 = MeasureSpec.getMode(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        // getWidth() and getHeight() are still 0 before the first layout, so the first measure
        // pass never splits and splitting starts on a later pass.
        if (mode1 == MeasureSpec.EXACTLY && mode2 == MeasureSpec.EXACTLY && getWidth() > 0 && getHeight() > 0 && mEnabled) {
            String text = autoSplitText(this);
            // An empty result leaves the current text alone instead of clearing it with setText.
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 根据控件的宽度和文本内容自动分割字符串
     *
     * @param textView {@link android.widget.TextView}.
     * @return 经过处理的字符串
     */
    private String autoSplitText(TextView textView) {
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        // The available width excludes horizontal padding, matching the area the text is drawn in.
        float perLineWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Carriage returns are dropped and the limit -1 keeps trailing empty strings, so blank
        // lines and a final newline survive the re-join below.
        String[] paragraphs = text.replaceAll("\r", "").split("\n", -1);
        StringBuilder resultBuilder = new StringBuilder();
        for (String paragraph : paragraphs) {
            if (paint.measureText(paragraph) <= perLineWidth) {
                resultBuilder.append(paragraph);
            } else {
                float lineWidth = 0;
                for (int index = 0; index != paragraph.length(); ++index) {
                    char c = paragraph.charAt(index);
                    float charWidth = paint.measureText(String.valueOf(c));
                    lineWidth += charWidth;
                    // The second condition lets a single character wider than the line still be
                    // placed on an empty line, so the loop always moves forward. With a width of
                    // 100 and characters 30 wide, the fourth character brings lineWidth to 120, so
                    // a newline is written, index steps back and lineWidth resets, and that
                    // character is measured again on the new line as 30.
                    if (lineWidth <= perLineWidth || lineWidth == charWidth) {
                        resultBuilder.append(c);
                    } else {
                        resultBuilder.append("\n");
                        --index;
                        lineWidth = 0;
                    }
                }
            }
            resultBuilder.append("\n");
        }
        // 将文本末尾多出来的一个换行符删除.
        resultBuilder.deleteCharAt(resultBuilder.length() - 1);
        return resultBuilder.toString();
    }

}

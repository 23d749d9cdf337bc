/*
 * An ExpandableListView that measures its height with an AT_MOST limit far larger than any screen,
 * so it takes the full height of its rows.
 */
package com.torsalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandableListView extends ExpandableListView
{
    public static String TAG = MyExpandableListView.class.getSimpleName();

    public MyExpandableListView(Context context)
    {
        super(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // measure at full height so the list shows all rows inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits in the 30 bits a
        // MeasureSpec keeps for size, since its top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

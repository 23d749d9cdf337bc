/*
 * A RecyclerView decoration that reserves space around every item in getItemOffsets and paints
 * dividers over the children in onDrawOver. setLeftInset and setRightInset narrow the horizontal
 * span in which each divider is drawn. Subclasses can override drawBottomDivider or change
 * dividerColor to restyle the bottom line.
 */
package com.torsalio.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsalio.tgw.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int leftOffset;
    private int rightOffset;
    private int topOffset;
    private int bottomOffset;
    // 底部 下划线   颜色
    protected int dividerColor;

    /**
     * When true, the last attached child gets no dividers. That child is the last visible one, not
     * necessarily the adapter's last item.
     */
    private boolean skipLastDivider = true;

    private int rightInset;
    private int leftInset;
    public DividerItemDecoration(Context context) {
        this.context = context;
        this.paint = new Paint();
        this.dividerColor = context.getResources().getColor(R.color.content_dividing);


        // The bottom offset is a raw 1 px rather than a dimension resource, so it does not scale
        // with density.
        this.bottomOffset = 1;
        this.topOffset = context.getResources().getDimensionPixelSize(R.dimen.dp_0);
        this.leftOffset = context.getResources().getDimensionPixelSize(R.dimen.dp_0);
        this.rightOffset = context.getResources().getDimensionPixelSize(R.dimen.dp_0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //只需要设置下分割线的绘制宽度，会给此图片四周设置那么宽的内边距
        outRect.bottom = bottomOffset;
        // Every item gets the same rectangle, whatever its position.
        outRect.top = topOffset;
        outRect.left = leftOffset;
        outRect.right = rightOffset;
    }

    /**
     * Kept for resource lookups in the setters and in subclasses.
     */
    protected Context context;

    public void setRightInset(@DimenRes int resId) {
        rightInset = context.getResources().getDimensionPixelSize(resId);
    }

    public void setLeftInset(@DimenRes int resId){
        leftInset = context.getResources().getDimensionPixelSize(resId);
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The span is the parent width minus its padding and both insets: width 1080, no padding
        // and insets of 48 give left 48 and right 1032.
        int childCount = parent.getChildCount();
        int left = 0 + parent.getPaddingLeft();
        int right = parent.getWidth() + 0 - parent.getPaddingRight();
        left = left + leftInset;
        right = right - rightInset;

        // With one child or none, nothing is drawn, even when skipLastDivider is false.
        if (childCount <= 1) {
            return;
        }

        int end = skipLastDivider ? childCount - 1 : childCount;
        for (int i = 0; i < end; i++) {
            View child = parent.getChildAt(i);
            // All four sides are drawn for each child, and a side whose offset is zero draws an
            // empty rectangle.
            drawLeftDivider(c, left, child);
            drawTopDivider(c, left, right, child);
            drawRightDivider(c, right, child);
            drawBottomDivider(c, left, right, child);
        }
    }

    private void drawLeftDivider(Canvas c, int left, View child) {
        paint.setColor(Color.YELLOW);
        c.drawRect(left, child.getTop() - topOffset,
                left + leftOffset, child.getBottom(), paint);
    }

    private void drawTopDivider(Canvas c, int left, int right, View child) {
        paint.setColor(Color.GREEN);
        c.drawRect(left + leftOffset, child.getTop() - topOffset,
                right, child.getTop(), paint);
    }

    private void drawRightDivider(Canvas c, int right, View child) {
        paint.setColor(Color.BLUE);
        c.drawRect(right - rightOffset, child.getTop(),
                right, child.getBottom() + bottomOffset, paint);

    }

    protected void drawBottomDivider(Canvas c, int left, int right, View child) {
        float top = (float) child.getBottom();
        float bottom = (float) (child.getBottom() + bottomOffset);
        paint.setColor(dividerColor);
        // The bottom line stops rightOffset short of the right edge and is bottomOffset tall, just
        // below the child.
        c.drawRect((float) left, top, (float) (right - rightOffset), bottom, paint);

    }

}

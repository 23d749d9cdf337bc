/*
 * Draws thin horizontal dividers between RecyclerView rows: getItemOffsets reserves dividerHeight
 * pixels under every item except the first data row, and onDraw paints a rectangle of that height
 * into the list, inset on both sides. Both methods rely on dividerHeight and the side inset, which
 * the constructor sets once.
 */
package com.torsalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;

public class RecyclerviewItemDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint();
    private int dividerHeight;
    //分割线距离左右两侧的距离
    private int leftAndRightPadding;

    public RecyclerviewItemDecoration(Context context) {
        dividerPaint.setColor(context.getResources().getColor(R.color.color_999999));
        //设置分割线高度为1
        dividerHeight = 1;

        // 15 dp converted to pixels, so at a density of 3 this is 45 pixels trimmed from each end
        // of every divider.
        leftAndRightPadding = DensityUtils.dip2px(context, 15);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // This is the adapter position, not the index among visible children, so only the first
        // data row skips the gap.
        int position = parent.getChildAdapterPosition(view);
//        如果是第一个item就不需要设置偏移量了
        int childCount = parent.getChildCount();
        if (childCount == 0 || position == 0) {
            return;
        }
//        我们需要给不是第一个Item的所有Item设置bottom值，空出来的地方用来绘制divider
//        设置这个bottom值之后，这个值就是divider的高度，然后再去onDraw方法中绘制这么高的一个横线即可。
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft() + leftAndRightPadding;
        // Example: a 1080-pixel list with no padding and a 45-pixel inset draws from x 45 to x
        // 1035.
        int right = parent.getWidth() - parent.getPaddingRight() - leftAndRightPadding;
//        只需要绘制剩下的child距离的divider，并且不绘制最后一个
        for (int i = 0; i < childCount - 1; i++) {
//            第一个item不绘制divider
            if (i == 0) {
                continue;
            }
            // Indices here count visible children, so index 0 and the last visible child get no
            // divider; with five children on screen, dividers go under children 1, 2 and 3.
            View child = parent.getChildAt(i);
            //计算出内边距扣除后应该摆放divider的区域
            c.drawRect(left, child.getBottom() - child.getPaddingBottom() / 2, right, child.getBottom() - child.getPaddingBottom() / 2 + dividerHeight, dividerPaint);
        }
    }
}

/*
 * A praise toggle built from an inflated layout with an icon, a count and a change label. A click
 * flips the praised state, adjusts the count, notifies the listener, and then refreshes the icon
 * color and count text. setPraised and setPraiseCount set the display without calling the
 * listener, for example to show initial state.
 */
package com.torsalio.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;

public class _PraiseView extends LinearLayout implements View.OnClickListener{

    private boolean isPraised;
    private int praiseCount;
    private TextView tvChange;
    private ImageView ivIcon;
    private TextView tvPraiseCount;
    private OnPraiseCountChangeListener onPraiseCountChangeListener;

    public void setOnPraiseCountChangeListener(OnPraiseCountChangeListener onPraiseCountChangeListener) {
        this.onPraiseCountChangeListener = onPraiseCountChangeListener;
    }

    public _PraiseView(Context context) {
        this(context, null);
    }

    public _PraiseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public _PraiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_praise_view_, this);
        tvChange = (TextView) view.findViewById(R.id.tv_change);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        tvPraiseCount = (TextView) view.findViewById(R.id.tv_praised_count);
        tvChange.setVisibility(GONE);
        // The whole view is the click target, not just the icon.
        setOnClickListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Both the icon and the count color follow isPraised, so this must run after every state
     * change.
     */
    private void setPraiseIcon() {
        if (isPraised){
            ivIcon.setImageResource(R.drawable.icon_praised_small);
            tvPraiseCount.setTextColor(getResources().getColor(R.color.band_color));
        }else {
            ivIcon.setImageResource(R.drawable.icon_praise_small);
            tvPraiseCount.setTextColor(getResources().getColor(R.color.mainbody));
        }
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
        setPraiseIcon();
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        // Negative counts are shown and stored as 0.
        if (praiseCount < 0){
            praiseCount = 0;
        }
        this.praiseCount = praiseCount;
        tvPraiseCount.setText(String.valueOf(praiseCount));
    }

    @Override
    public void onClick(View v) {
        onClickEvent();
    }

    private void onClickEvent() {
        // Example: unpraised with count 3 becomes praised with 4; praised with 3 becomes unpraised
        // with 2. Praised with 0 would go below zero, so the flag is flipped back and the method
        // returns without notifying or redrawing.
        isPraised = !isPraised;
        boolean isInc;
        if (isPraised){
            isInc = true;
            praiseCount++;
            tvChange.setText("+1");
        }else {
            if (praiseCount>0){
                isInc = false;
                praiseCount--;
                tvChange.setText("-1");
            }else {
                isPraised = !isPraised;
                return;
            }
        }
        // The listener is notified before the icon and text refresh, with isInc true for an
        // increase.
        if (onPraiseCountChangeListener!=null){
            onPraiseCountChangeListener.onPraiseCountStateChange(isPraised,praiseCount,isInc);
        }
        setPraiseIcon();
        setPraiseCount(praiseCount);
    }

    public interface OnPraiseCountChangeListener{
        void onPraiseCountStateChange(boolean isPraised, int praiseCount, boolean isInc);
    }
}

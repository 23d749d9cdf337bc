/*
 * Like indicator: an icon that switches between praised and not praised, and a count text. The
 * initial state and count come from XML attributes. Both values live in fields; the child views
 * first receive them in onSizeChanged, and the setters then apply later changes right away.
 */
package com.torsalio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;

/**
 * Describe：赞控件
 */
public class PraiseView extends LinearLayout {
    private ImageView mIvPraiseIcon;
    private TextView mTvPraiseNum;
    private boolean isPraised = false;
    private String mPraiseNum = "0";

    public PraiseView(Context context, @Nullable AttributeSet attrs) {
        // All constructors lead to init, so the three-argument one is the single place where setup
        // happens.
        this(context, attrs, 0);
    }

    public PraiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PraiseView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_praise_view, this);
        mIvPraiseIcon = (ImageView) view.findViewById(R.id.iv_praise_icon);
        mTvPraiseNum = (TextView) view.findViewById(R.id.tv_praise_num);

        // Index 0 is read as a boolean and index 1 as a string, so this order must match
        // R.styleable.PraiseView.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PraiseView);
        // With null attrs, from the one-argument constructor, the array has no values, so
        // isPraised stays false. getString returns null, which replaces the "0" default until
        // setPraiseNum is called.
        isPraised = array.getBoolean(0, isPraised);
        mPraiseNum = array.getString(1);
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Values are pushed to the children only once the view gets a size, so before the first
        // layout the children show whatever the layout file sets.
        setPraiseIcon();
        mTvPraiseNum.setText(mPraiseNum);
    }

    private void setPraiseIcon() {
        if (isPraised) {
            mIvPraiseIcon.setImageResource(R.drawable.icon_course_praised);
        } else {
            mIvPraiseIcon.setImageResource(R.drawable.icon_course_praised_not);
        }
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        // The field is updated before the icon, so a later size change redraws the same state.
        isPraised = praised;
        setPraiseIcon();
        invalidate();
    }

    public String getmPraiseNum() {
        return mPraiseNum;
    }

    public void setPraiseNum(String mPraiseNum) {
        this.mPraiseNum = mPraiseNum;
        // The TextView is updated at once, and the field keeps the value for the next
        // onSizeChanged.
        mTvPraiseNum.setText(mPraiseNum);
        invalidate();
    }
}

/*
 * A ticker that scrolls items vertically using only two reusable child views. One of the three
 * data setters builds an adapter, and setupAdapter fills the two views with items 0 and 1. start()
 * then posts a runnable that slides both views up by one row height. When the slide ends, the view
 * that scrolled out gets the next item and is moved to the bottom, and the runnable repeats every
 * 4000ms until stop() or detach. Data must be set before start(), because start reads mAdapter.
 */
package com.torsalio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.adapter.AdRollAdapter;
import com.torsalio.adapter.VerticalRollAdapter;
import com.torsalio.callback.RollViewAdapter;
import com.torsalio.dao.CombinationDao.DynamicListDao;
import com.torsalio.dao.ad.ADInfoDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalRollView extends LinearLayout {
    private static final int STRING_MODE = 1;
    private static final int DEFAULT_PLAN_MODE = 0;
    /**
     * Prevents start() from posting a second copy of the runnable while one is already looping.
     */
    private boolean isStarted;
    /**
     * 顶部广告条的高度
     */
    private float mAdverHeight = 0;
    /**
     * 间隔时间，首次为500毫秒，之后为4000毫秒
     */
    private int mGap = 500;
    /**
     * 滚动动画的执行时间
     */
    private final int mAnimDuration = 400;
    private final float TEXTSIZE = 14;


    /**
     * Default row height in dp, used when the layout asks for wrap_content.
     */
    private final float jdAdverHeight = 40;

    private RollViewAdapter mAdapter;
    /**
     * A single instance, so that removeCallbacks in stop() can cancel exactly the pending post.
     */
    private AnimRunnable mRunnable = new AnimRunnable();
    private View mFirstView;
    private View mSecondView;
    /**
     * Index of the item bound most recently. It grows by one per switch and is reduced modulo the
     * item count when binding. With 3 items, the views start with items 0 and 1 (mPosition 1), the
     * first switch binds 2, and the next binds 3 % 3 = 0.
     */
    private int mPosition;
    private Paint mPaint;
    /**
     * Kept so item click handlers can cast it to an Activity when navigating.
     */
    Context context;

    public VerticalRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView(context, attrs, defStyleAttr);
    }

    public VerticalRollView(Context context) {
        this(context, null);
        this.context=context;
    }

    public VerticalRollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context=context;
    }


    /**
     * 设置竖直方向，顶部广告栏的高度固定为40dp
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VerticalRollView);
        // Converts the 40dp default to pixels; at density 3.0 that is 120px.
        mAdverHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, jdAdverHeight, getResources().getDisplayMetrics());
        array.recycle();
    }

    /**
     * MyAdapter throws when the list is null or empty, so this call fails before any views change.
     */
    public void initData(ArrayList<DynamicListDao> mDynamicListDaos) {
        mAdapter = new MyAdapter(mDynamicListDaos);

        setupAdapter();

    }

    public void setStrRollData(List<String> mStrData, VerticalRollAdapter.ItemClickListener clickListener) {
        mAdapter = new VerticalRollAdapter(mStrData, clickListener);
        setupAdapter();
    }

    public void setTextAdvertisementRollData(List<ADInfoDao.DataBean.InfoBean> mStrData) {
        mAdapter = new AdRollAdapter(mStrData);
        setupAdapter();
    }

    /**
     * With two or more items the loop starts after mGap. With exactly one item the single view
     * slides once and comes back with the same item. With no items nothing happens. Calling start
     * again while the loop runs does nothing.
     */
    public void start() {
        if (!isStarted && mAdapter.getCount() > 1) {
            isStarted = true;
            postDelayed(mRunnable, mGap);
        } else if (mAdapter.getCount() == 1) {
            performSwitchOne();
        }
    }


    /**
     * Cancels only the pending post; an animation already running still finishes and rebinds its
     * view.
     */
    public void stop() {
        removeCallbacks(mRunnable);
        isStarted = false;
    }

    /**
     * 根据数据数量创建并添加一个或两个条目视图
     */
    private void setupAdapter() {
        // Stopping first keeps a pending switch from animating views that are about to be
        // replaced.
        stop();
        removeAllViews();
        LogUtil.log("TAG", "数量：" + mAdapter.getCount());
        if (mAdapter.getCount() == 1) {
            // A single item needs only one view; it never scrolls in a loop.
            mFirstView = mAdapter.getView(this);
            mAdapter.setItem(mFirstView, mAdapter.getItem(0), 0);
            addView(mFirstView);
        } else {
            // Two or more items: the second view is bound to item 1 and hidden, so only item 0
            // shows until the first switch. The vertical orientation stacks it directly below the
            // first.
            mFirstView = mAdapter.getView(this);
            mSecondView = mAdapter.getView(this);
            mAdapter.setItem(mFirstView, mAdapter.getItem(0), 0);
            mAdapter.setItem(mSecondView, mAdapter.getItem(1), 1);
            mSecondView.setVisibility(GONE);
            addView(mFirstView);
            addView(mSecondView);
            mPosition = 1;
            isStarted = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With wrap_content the height is forced to the 40dp default, which takes effect on the
        // next layout. Otherwise the height from the last layout is used as the row height;
        // getHeight() reflects the last layout, not this measure pass.
        if (LayoutParams.WRAP_CONTENT == getLayoutParams().height) {
            getLayoutParams().height = (int) mAdverHeight;
        } else {
            mAdverHeight = getHeight();
        }
        //子视图的LayoutParames也要设置，因为动画中，超过父容器的部分，是进行绘制的。
        if (mFirstView != null) {
            // Giving both children exactly one row height makes one slide of mAdverHeight move
            // exactly one item.
            mFirstView.getLayoutParams().height = (int) mAdverHeight;
        }

        if (mSecondView != null) {
            mSecondView.getLayoutParams().height = (int) mAdverHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(getResources().getColor(R.color.red));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXTSIZE, getResources().getDisplayMetrics()));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText("" , TEXTSIZE, getHeight() * 2 / 3, mPaint);
    }


    /**
     * 执行的动画
     */
    private void performSwitch() {
        //设置第二个条目可见
        mSecondView.setVisibility(VISIBLE);
        // Both views move up one row from their current offset. The lower view lands where the
        // upper one was, and the upper one slides out over the top.
        final ObjectAnimator first = ObjectAnimator.ofFloat(mFirstView, "translationY", mFirstView.getTranslationY() - mAdverHeight);
        final ObjectAnimator second = ObjectAnimator.ofFloat(mSecondView, "translationY", mSecondView.getTranslationY() - mAdverHeight);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(first, second);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //1.将两个条目复位
                mFirstView.setTranslationY(0);
                mSecondView.setTranslationY(0);
                //2.将上方（滚上方）的条目放到最底部
                //2.1 得到上方的条目（childView[0]）
                View topView = getChildAt(0);
                //2.2 置换数据
                mPosition++;
                LogUtil.log("TAG", "mPosition:" + mPosition);
                // Before the move, the view at index 0 is the one that just scrolled out, and it
                // receives the next item. With 5 items and mPosition going from 4 to 5, it shows
                // item 5 % 5 = 0.
                mAdapter.setItem(topView, mAdapter.getItem(mPosition % mAdapter.getCount()), mPosition % mAdapter.getCount());
                //将置换了数据的item从父容器中移除，再添加到index=1的位置上(索引为0的是第一个)
                removeView(topView);
                // Reinserting at index 1 puts the view that scrolled out at the bottom. After the
                // translations are reset, the view that slid up now sits at index 0 in the same
                // place, so nothing jumps on screen.
                addView(topView, 1);
            }
        });
        set.setDuration(mAnimDuration);
        set.start();
    }

    private void performSwitchOne() {
        // The single view slides up out of sight. When the slide ends its offset is reset and item
        // 0 is bound again, so it reappears in place. This runs once per start() call.
        final ObjectAnimator first = ObjectAnimator.ofFloat(mFirstView, "translationY", mFirstView.getTranslationY() - mAdverHeight);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(first);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFirstView.setTranslationY(0);
                mAdapter.setItem(mFirstView, mAdapter.getItem(0), 0);


            }
        });
        set.setDuration(mAnimDuration);
        set.start();
    }


    /**
     * Each run animates one switch and then reposts itself, which keeps the loop going until
     * removeCallbacks cancels the pending post.
     */
    private class AnimRunnable implements Runnable {

        @Override
        public void run() {
            performSwitch();
            mGap = 4000;
            postDelayed(this, mGap);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting runnable so it does not keep running after the view leaves the
        // window.
        stop();

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Adapter for purchase items. Its constructor rejects null or empty data, so setupAdapter can
     * always read item 0.
     */
    class MyAdapter implements RollViewAdapter<DynamicListDao> {

        private ArrayList<DynamicListDao> mDatas;
        public MyAdapter(ArrayList<DynamicListDao> mDynamicListDaos) {
            mDatas = mDynamicListDaos;
            if (mDatas == null || mDatas.isEmpty()) {
                throw new RuntimeException("nothing to show");
            }
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public DynamicListDao getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public View getView(VerticalRollView parent) {
            // Inflated with no parent, so the root's layout attributes are not applied. The
            // LinearLayout's default params are used instead, and onMeasure then sets the height.
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_roll, null);
            return item;
        }

        @Override
        public void setItem(View view, final DynamicListDao data, int position) {
            TextView titleTv = view.findViewById(R.id.title);
            titleTv.setText("刚刚" + data.getNikname() + "购买了" + data.getCombinName());
            // The nickname and combination name are HTML-escaped before going into the markup, so
            // characters such as < in a name show as text. This call replaces the plain text set
            // just above.
            titleTv.setText(Html.fromHtml("</font>刚刚<font color ='#4A90E2'>" + TextUtils.htmlEncode(String.valueOf(data.getNikname())) + "</font>购买了" + TextUtils.htmlEncode(String.valueOf(data.getCombinName()))));
            // Users who are not logged in are sent to login or registration. Otherwise the plan
            // detail opens with this item's combination id, service id and periods. The cast needs
            // the view to be created with an Activity context.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister((Activity) context);
                    } else {
                        ActivityNavigator.launchPlanDetail((Activity) context, data.getCombID(), data.getServiceID(), data.getPeriods());
                    }
                }
            });
        }
    }
}

/*
 * Horizontal bar that splits its width among rise, ping and fall counts by layout weight, with
 * each label showing its count. Every constructor inflates the child layout and draws once with
 * zero counts, which gives equal weights of 1. The setters only store counts and return this for
 * chaining, so a caller sets counts and then calls refresh. refresh recomputes the weights out of
 * totalScale 10, where any share under 30% is held at weight 3 so it stays visible.
 */
package com.torsalio.ui.market;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

public class ZhangDieDistributeView extends LinearLayout {


    private static final String TAG = ZhangDieDistributeView.class.getSimpleName();
    private View contentView;
    private int riseCount = 0;
    private int pingCount = 0;
    private int fallCount = 0;
    private TextView riseText;
    private TextView pingText;
    private TextView fallText;
    private float riseWeight;
    private float pingWeight;
    private float fallWeight;
    /**
     * The 30% threshold and the fixed weight 3 are written as literals in computeWeights, so
     * changing totalScale does not scale them.
     */
    private int totalScale = 10;


    public ZhangDieDistributeView(Context context) {
        super(context);
        initView();
    }



    public ZhangDieDistributeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZhangDieDistributeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ZhangDieDistributeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent, so addView gives it default LinearLayout
        // params, and updateViews' casts rely on that.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_zhangdie_distribute,null);
        riseText = (TextView) contentView.findViewById(R.id.tv_rise);
        pingText = (TextView) contentView.findViewById(R.id.tv_ping);
        fallText = (TextView) contentView.findViewById(R.id.tv_fall);
        addView(contentView);
        updateViews();
    }

    /**
     * The setters do not redraw anything, and refresh has to be called afterwards.
     */
    public ZhangDieDistributeView setRiseCount(int count) {
        this.riseCount = count;
        return this;
    }

    public ZhangDieDistributeView setPingCount(int count) {
        this.pingCount = count;
        return this;
    }

    public ZhangDieDistributeView setFallCount(int count) {
        this.fallCount = count;
        return this;
    }

    public void refresh() {
        updateViews();
    }

    /**
     * countConfig is 30% of the total. For non-negative counts at most two can fall below it,
     * because three shares under 30% cannot sum to the whole. Example: rise 1, ping 1, fall 18
     * gives count 20 and countConfig 6, so the weights are 3, 3, 4. Another: rise 10, ping 2, fall
     * 8 lands in the ping branch: 3, then 10/18*7 ≈ 3.89 and 8/18*7 ≈ 3.11.
     */
    private void computeWeights() {
        float count = this.riseCount + this.pingCount + this.fallCount;
        float countConfig = (count / totalScale) * 3;
        // In the first three branches two shares sit below the threshold, each gets 3, and the
        // third takes the remaining 4.
        if (this.riseCount < countConfig && this.pingCount < countConfig) {
            this.riseWeight = 3; // 显示3
            this.pingWeight = 3;
            this.fallWeight = totalScale - (this.riseWeight + this.pingWeight);
        } else if (this.riseCount < countConfig && this.fallCount < countConfig) {
            this.riseWeight = 3;
            this.fallWeight = 3;
            this.pingWeight = totalScale - (this.riseWeight + this.fallWeight);
        } else if (this.pingCount < countConfig && this.fallCount < countConfig) {
            this.pingWeight = 3;
            this.fallWeight = 3;
            this.riseWeight = totalScale - (this.pingWeight + this.fallWeight);
        } else if (this.riseCount < countConfig) {
            this.riseWeight = 3;
            float otherScale = count - riseCount;
            this.pingWeight = (pingCount / otherScale) * (totalScale - this.riseWeight);
            this.fallWeight = (fallCount / otherScale) * (totalScale - this.riseWeight);
        } else if (this.pingCount < countConfig) {
            this.pingWeight = 3;
            float otherScale = count - pingCount;
            this.riseWeight = (riseCount / otherScale) * (totalScale - this.pingWeight);
            this.fallWeight = (fallCount / otherScale) * (totalScale - this.pingWeight);
        } else if (this.fallCount < countConfig) {
            this.fallWeight = 3;
            float undieScale = count - fallCount;
            this.riseWeight = toWeight((riseCount / undieScale) * (totalScale - this.fallWeight),3);
            this.pingWeight = (pingCount / undieScale) * (totalScale - this.fallWeight);
        } else {
            this.riseWeight = riseCount / count;
            this.pingWeight = pingCount / count;
            this.fallWeight = fallCount / count;
        }
    }

    /**
     * A negative factor is multiplied by totalScale, zero falls back to defaultScale, and a
     * positive factor is returned unchanged. For example, -0.2 gives -2.0.
     */
    public double scaleWeight(float weightFactor,int defaultScale){
        if (weightFactor < 0) {
            return weightFactor * totalScale;// 显示占比
        } else if (weightFactor == 0) {
            return defaultScale;
        } else {
            return weightFactor;
        }
    }

    /**
     * A score of zero or below becomes minWeight, for example 0 with minWeight 3 gives 3.0, and
     * any other score is returned as a float.
     */
    public float toWeight(double score,int minWeight) {
        return score<=0?(float)minWeight:(float)score;
    }

    private void updateViews() {
        // The zero-total case has to be caught here. Otherwise computeWeights would reach its last
        // branch and divide 0 by 0, giving NaN weights.
        if (this.riseCount + this.pingCount + this.fallCount == 0) {
            this.riseWeight = 1; //显示默认1份,方便看得见边框
            this.pingWeight = 1;
            this.fallWeight = 1;
        } else {
            computeWeights();
        }
        LinearLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(params);
        LinearLayout.LayoutParams riseParams = (LayoutParams) riseText.getLayoutParams();
        riseParams.weight = riseWeight;
        riseText.setLayoutParams(riseParams);
        riseText.setText("" + riseCount);
        // params is reused for the ping label and then the fall label, so after these lines it
        // refers to the fall label's params.
        params = (LayoutParams) pingText.getLayoutParams();
        params.weight = pingWeight;
        pingText.setLayoutParams(params);
        pingText.setText("" + pingCount);
        params = (LayoutParams) fallText.getLayoutParams();
        params.weight = fallWeight;
        fallText.setLayoutParams(params);
        fallText.setText("" + fallCount);
        LogUtil.log(TAG,"pingWeight2 = " + riseParams.weight + ",zhangWeight2 = " + riseParams.weight + ",dieWeight2 = " + params.weight);
    }
}

/*
 * A quote header for an index, showing its name, value, change and percent change, plus an arrow
 * icon that each click on the view toggles. A click flips arrowsOpen, redraws the arrow through
 * setStateBG, and then reports the new state to the optional listener. The arrow drawable depends
 * on both the open state and the sign of the stored zhangDie. The value, change and percent texts
 * are all colored from AppCommonUtils.getColorResByChange(zhangDie). setZhiShuZhangDie does not
 * redraw the arrow, so the arrow picks up a new sign only on the next setStateBG or setClickOpen.
 */
package com.torsalio.widget.market;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.MoneyFormatter;

/**
 * 行情资讯
 */

public class MarketInfoView extends LinearLayout {
    private TextView nameText;
    private TextView valueText;
    private TextView zhangDieText;
    private TextView zhangFuText;
    //界面上涨跌状态图标。两个状态，上箭头，下箭头
    private ImageView stateImage;

    /**
     * Defaults to 0, which counts as the non-negative case when an arrow is chosen.
     */
    private double zhangDie; //用于上涨下跌着色逻辑

    /**
     * setStateBG only compares against STATE_UP, so any other int, not just STATE_DOWN, shows the
     * down arrow.
     */
    public static int STATE_UP = 0, STATE_DOWN = 1;
    //是否点击打开的。
    private boolean arrowsOpen = false;
    //MarketInfoView点击监听
    private MarketInfoViewListener listener;

    public MarketInfoView(Context context) {
        super(context);
        initView();
    }

    public MarketInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarketInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setOnMarketInfoViewClickListener(MarketInfoViewListener listener) {
        this.listener = listener;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_market_info, null);
        nameText = (TextView) view.findViewById(R.id.tv_zhishu_name);
        valueText = (TextView) view.findViewById(R.id.tv_zhishu_value);
        zhangDieText = (TextView) view.findViewById(R.id.tv_zhishu_zhangdie);
        zhangFuText = (TextView) view.findViewById(R.id.tv_zhishu_zhangfu);
        stateImage = (ImageView) view.findViewById(R.id.iv_state);
        // Runs before any change value is set, so with zhangDie at 0 the initial icon is
        // new_live_room_drop_down.
        setStateBG(STATE_DOWN);
        addView(view);
        bindClickListener();
    }

    private void bindClickListener() {
        // The listener is registered on this whole view, so a tap anywhere in it toggles the
        // state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                arrowsOpen = !arrowsOpen;
                //更改视图箭头
                setClickOpen(arrowsOpen);
                //点击事件回调通知
                notifyListener(arrowsOpen);
            }
        });
    }

    private void notifyListener(boolean open) {
        if (listener != null) {
            listener.onMarketInfoViewClick(open);
        }
    }

    /**
     * 设置点击打开状态
     */
    public void setClickOpen(boolean open) {
        // Updates the state and the arrow but does not call the listener; only a user click
        // notifies it.
        this.arrowsOpen = open;
        if (arrowsOpen) {
            setStateBG(STATE_UP);
        } else {
            setStateBG(STATE_DOWN);
        }
    }

    //返回点击状态打开或者关闭
    public boolean getArrowsStates() {
        return arrowsOpen;
    }

    //设置状态的箭头图案。
    public void setStateBG(int state) {
        // With no arrow view, the call does nothing, which also keeps showUpArrow and
        // showDownArrow from dereferencing null on this path.
        if (stateImage != null) {
            if (state == STATE_UP) {
                showUpArrow();
            } else {
                showDownArrow();
            }
        }
    }

    //显示绿色向上的箭头，红色向上的箭头
    public void showUpArrow() {
        // A non-negative zhangDie picks new_live_room_drop_up and a negative one picks
        // new_live_room_greed_up; showDownArrow makes the same choice between its pair.
        if (getZhiShuZhangDie() >= 0) {
            stateImage.setBackgroundResource(R.drawable.new_live_room_drop_up);
        } else {
            stateImage.setBackgroundResource(R.drawable.new_live_room_greed_up);
        }
    }

    public void showDownArrow() {
        if (getZhiShuZhangDie() >= 0) {
            stateImage.setBackgroundResource(R.drawable.new_live_room_drop_down);
        } else {
            stateImage.setBackgroundResource(R.drawable.new_live_room_greed_dowm);
        }
    }

    public void setZhiShuName(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    public void setZhiShuValue(double value) {
        if (valueText != null) {
            adjustTextSize(value);
            valueText.setText(MoneyFormatter.formatTwoDecimals(value));
        }
    }

    //根据数值和长度显示搭配的字体大小
    private void adjustTextSize(double value) {
        // Counts the characters before the decimal point of the raw double. Example: 3245.67 gives
        // "3245" (4 characters), so the size is 21; 12345.6 gives "12345", so the size is 17;
        // -1234.5 gives "-1234", where the sign also counts, so the size is 17.
        String strValue = value + "";
        String valueHeadStr = strValue.split("\\.")[0]; //小数点前的数字
        if (valueHeadStr.length() < 5)
            valueText.setTextSize(21);
        else
            valueText.setTextSize(17);
    }

    public void setZhiShuZhangDie(double zhangDie) {
        // Yields a color resource id, which is then resolved into an actual color int through the
        // view's resources.
        int baseColor = AppCommonUtils.getColorResByChange(zhangDie);
        Resources resources = getResources();
        if (resources != null) {
            baseColor = resources.getColor(baseColor);
        }

        // Stored before the colors are applied so that later arrow redraws use this sign; the
        // arrow itself is not redrawn here.
        this.zhangDie = zhangDie;
        setBaseColor(baseColor);
        // Written as the plain double string, unlike the value and percent, which go through
        // MoneyFormatter. Example: 12.5 shows as "12.5".
        String value = String.valueOf(zhangDie);

        if (zhangDieText != null) {
            zhangDieText.setText(value);
        }
    }

    //获得当前对应涨跌数值
    public double getZhiShuZhangDie() {
        return zhangDie;
    }

    private void setBaseColor(int baseColor) {
        if (valueText != null) {
            valueText.setTextColor(baseColor);
        }
        if (zhangDieText != null) {
            zhangDieText.setTextColor(baseColor);
        }

        if (zhangFuText != null) {
            zhangFuText.setTextColor(baseColor);
        }
    }

    /**
     * Sets only the text; its color comes from the last setZhiShuZhangDie call.
     */
    public void setZhiShuZhangfu(double zhangfu) {
        String formatSigned = MoneyFormatter.formatSignedPercentTwo(zhangfu);
        if (zhangFuText != null) {
            zhangFuText.setText(formatSigned);
        }
    }

    //MarketInfoViewListener是MarketInfoView的点击监听器
    public interface MarketInfoViewListener {
        void onMarketInfoViewClick(boolean arrowsOpen);
    }
}

package com.torsalio.widget.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;

/**
 * 没有数据时的提示：显示提示时隐藏绑定的内容布局，隐藏提示时显示内容布局
 */
public class TGWNoDataView extends TextView {

    /**
     * 提示类型：0 网络错误，1 没有数据
     */
    private static final int TIP_NETWORK = 0;
    private static final int TIP_NO_DATA = 1;

    private LinearLayout bindinView;

    public TGWNoDataView(Context context) {
        super(context);
        init();
    }

    public TGWNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setText(R.string.no_data);
    }

    /**
     * 绑定内容布局
     */
    public void setBindinView(LinearLayout view) {
        this.bindinView = view;
    }

    public void setTipText(int type) {
        if (type == TIP_NETWORK) {
            setText(R.string.no_network);
        } else {
            setText(R.string.no_data);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (bindinView != null) {
            bindinView.setVisibility(View.GONE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        if (bindinView != null) {
            bindinView.setVisibility(View.VISIBLE);
        }
    }
}

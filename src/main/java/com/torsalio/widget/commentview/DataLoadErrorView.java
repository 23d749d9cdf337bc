/*
 * A LinearLayout that inflates the load-error layout into itself and passes taps on its reload
 * button to an OnReloadClickListener. Both constructors take an AttributeSet, and neither takes
 * only a Context. The button must be found in initView before bindReloadClick runs.
 */
package com.torsalio.widget.commentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torsalio.tgw.R;

/**
 * 动态加载Layout到视图
 */
public class DataLoadErrorView extends LinearLayout {

    private Button reloadButton;
    private OnReloadClickListener reloadListener;

    public DataLoadErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        bindReloadClick();
    }

    public DataLoadErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        bindReloadClick();
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated content to this view and returns this
        // view, so the button lookup searches it.
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_load_data_error, this);
        reloadButton = (Button) rootView.findViewById(R.id.btn_reload);
    }

    private void bindReloadClick() {
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set or replaced after
                // construction; taps before any listener is set do nothing.
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    /**
     * 设置重新加载按钮监听事件
     *
     * @param listener 重新加载监听事件
     */
    public void setOnReloadClickListener(OnReloadClickListener listener) {
        this.reloadListener = listener;
    }
}

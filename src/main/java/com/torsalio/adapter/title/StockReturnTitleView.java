package com.torsalio.adapter.title;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torsalio.tgw.R;

/**
 * 回测结果标题栏：返回、右边选项按钮
 */
public class StockReturnTitleView extends BaseTitleAdapter {

    private View backLayout;
    private View optionView;
    private StockReturnListener listener;

    public StockReturnTitleView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.title_base_normal, null);
        backLayout = rootView.findViewById(R.id.back);
        optionView = rootView.findViewById(R.id.tv_right_one);
        return rootView;
    }

    @Override
    protected void bindEvents() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOption();
                }
            }
        });
    }

    public void setListener(StockReturnListener listener) {
        this.listener = listener;
    }

    public interface StockReturnListener {
        void onBack();

        void onOption();
    }
}

package com.torsalio.adapter.title;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.tgw.R;

/**
 * 个股标题栏：返回、股票名称代码、交易状态、刷新
 */
public class StockInfoTitleAdapter extends BaseTitleAdapter {

    private View backLayout;
    private TextView titleText;
    private TextView tradeStateText;
    private View refreshLayout;
    private RefreshListener refreshListener;

    public StockInfoTitleAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.base_title_bar, null);
        backLayout = rootView.findViewById(R.id.titleBackBtn);
        titleText = (TextView) rootView.findViewById(R.id.title_name);
        tradeStateText = (TextView) rootView.findViewById(R.id.title_text_bottom);
        refreshLayout = rootView.findViewById(R.id.titleRefresh);
        // the quote's showNotData for its older news list (not shown on that screen) finds this layout first: kept empty, so no
        // 暂无数据 stands under the title
        ((ViewGroup) rootView.findViewById(R.id.not_data_layout)).removeAllViews();
        return rootView;
    }

    @Override
    protected void bindEvents() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.refresh();
                }
            }
        });
    }

    public void setTitleName(String name) {
        titleText.setText(name);
    }

    /**
     * 交易中、已收盘
     */
    public void setTradeState(String state) {
        tradeStateText.setText(state);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface RefreshListener {
        void refresh();
    }
}

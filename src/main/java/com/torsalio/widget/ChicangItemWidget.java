/*
 * A FrameLayout showing one stock-position row: it inflates a layout with four text fields and
 * fills them from a PositionDiagnosisDao with name, number, cost price and buying quantity. Each
 * of the three constructors runs init, so the fields exist before setLayoutData is called.
 */
package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsalio.dao.PositionDiagnosisDao;
import com.torsalio.tgw.R;

/**
 * 持仓条目
 * ChicangItemWidget
 */
public class ChicangItemWidget extends FrameLayout
{

    private TextView stockName, stockCode, stockSrcprice, stockgu;

    public ChicangItemWidget(Context context)
    {
        super(context);
        init();
    }

    public ChicangItemWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ChicangItemWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {

        // Inflated without a parent and then added as the only child, so the layout parameters of
        // the XML root are not applied.
        View rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.chicang_item_widget, null);
        stockName = (TextView) rootView
                .findViewById(R.id.chicang_item_widget_stock_name);
        stockCode = (TextView) rootView
                .findViewById(R.id.chicang_item_widget_stock_code);
        stockSrcprice = (TextView) rootView
                .findViewById(R.id.chicang_item_widget_stock_src_price);
        stockgu = (TextView) rootView
                .findViewById(R.id.chicang_item_widget_stock_gu);
        addView(rootView);
    }

    public void setLayoutData(PositionDiagnosisDao stockDao)
    {
        // A null position leaves whatever the fields already show.
        if (stockDao != null)
        {
            stockName.setText(stockDao.getStockName());
            stockCode.setText(stockDao.getStockNumber());
            stockSrcprice.setText(stockDao.getCostPrice());
            stockgu.setText(stockDao.getBuyingQuantity());
        }
    }
}

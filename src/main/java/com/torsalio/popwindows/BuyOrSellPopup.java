/*
 * Shows a confirmation popup for a stock order. The constructor fills the view fields through
 * initView, then setData writes the code, name, price and quantity and, for type 1, swaps in
 * buy-specific title, button and label strings. Callers attach the confirm action with
 * setOkListener, which also wires the cancel button and the share checkbox. Until setOkListener is
 * called, none of these three controls has a handler from this class, and each button handler it
 * sets ends by dismissing the popup.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.tgw.R;
import com.torsalio.utils.NumberFormatUtil;

/**
 * 类描述：买入和卖出
 */

public class BuyOrSellPopup extends BasePopup{
    //确定按钮
    Button okButton;
    //取消按钮
    Button cancelButton;
    //分享复选框
    CheckBox shareCheckBox;
    //股票代码
    TextView stockCodeText;
    //证券名称
    TextView stockNameText;
    //价格
    TextView sellPriceText;
    //数量
    TextView sellCountText;
    //弹窗标题
    TextView titleText;
    //股票代码左文本框
    TextView leftStockCodeText;
    //证券名称左文本框
    TextView leftStockNameText;
    //价格左文本框
    TextView leftSellPriceText;
    //数量左文本框
    TextView leftSellCountText;
    //买入标志 1->买入
    int type = 1;
    //Activity
    Activity activity;

    /**
     * @param activity
     */
    public BuyOrSellPopup(Activity activity, int type, String stockCode, String stockName, double price, int count){
        super(activity);
        this.activity = activity;
        // type must be stored before initView and setData run, because setData reads it to choose
        // the buy texts; the field's default of 1 is always overwritten here.
        this.type = type;
        initView();
        // setData writes into the view fields, so it can only run after initView has assigned
        // them.
        setData(stockCode, stockName, price, count);
    }

    /**
     * 设置展示数据
     * @param stockCode 股票代码
     * @param stockName 股票名称
     * @param price 价格
     * @param count 数量
     */
    public void setData(String stockCode, String stockName, double price, int count){
        //买入时替换标题和按钮文字
        if(type == 1) {
            // Only type 1 rewrites these four texts; any other type keeps the layout's own texts,
            // and nothing here restores them once replaced.
            titleText.setText(getContext().getString(R.string.entrust_buy_affirm));
            okButton.setText(getContext().getString(R.string.affirm_buy));
            leftSellPriceText.setText(getContext().getString(R.string.buy_price));
            leftSellCountText.setText(getContext().getString(R.string.buy_amount));
        }
        stockCodeText.setText(stockCode);
        stockNameText.setText(stockName);
        // The price goes through NumberFormatUtil.formatTrimmed instead of Double.toString, so its
        // display form is decided there.
        sellPriceText.setText(NumberFormatUtil.formatTrimmed(price));
        // count+"" gives the plain decimal form, so 500 becomes "500".
        sellCountText.setText(count+"");
    }

    public void initView() {
        // Inflated with a null parent, so the view is attached only once setPopupView hands it to
        // the base popup.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_buy_or_sell, null);
        //确定按钮
        okButton = (Button)view.findViewById(R.id.ok_btn);
        //取消按钮
        cancelButton = (Button)view.findViewById(R.id.cancel_btn);
        //分享复选框
        shareCheckBox = (CheckBox)view.findViewById(R.id.share_cb);
        //股票代码
        stockCodeText = (TextView)view.findViewById(R.id.stock_code_text);
        //证券名称
        stockNameText = (TextView)view.findViewById(R.id.stock_name_text);
        //价格
        sellPriceText = (TextView)view.findViewById(R.id.sell_pri_text);
        //数量
        sellCountText = (TextView)view.findViewById(R.id.sell_count_text);
        //弹窗标题
        titleText = (TextView)view.findViewById(R.id.pop_title_text);
        //股票代码左文本框
        leftStockCodeText = (TextView)view.findViewById(R.id.left_stock_code_text);
        //证券名称左文本框
        leftStockNameText = (TextView)view.findViewById(R.id.left_stock_name_text);
        //价格左文本框
        leftSellPriceText = (TextView)view.findViewById(R.id.left_sell_pri_text);
        //数量左文本框
        leftSellCountText = (TextView)view.findViewById(R.id.left_sell_count_text);
        //设置popupwindow可点获得焦点
        setCancelable(true);
        setPopupView(view);
    }

    /**
     * 设置确定按钮监听
     * @param listener
     */
    public void setOkListener(final View.OnClickListener listener) {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs before dismiss is called, so it still sees the popup
                // as showing.
                listener.onClick(view);
                dismiss();
            }
        });
        // The cancel button gets its dismiss handler only here, so it responds only after
        // setOkListener has been called.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //是否点击了分享
        shareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //选中
                if(b) {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                }else {//未选中
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected boolean isFocusable() {
        // Reports the popup to BasePopup as focusable.
        return true;
    }

    /**
     * No extra work is needed when shown; the empty override only satisfies BasePopup.
     */
    @Override
    protected void onShow() {

    }

    /**
     * Nothing to release on dismiss, so this hook is left empty.
     */
    @Override
    protected void onDismiss() {

    }
}

/*
 * Gift purchase sheet. It shows the gift's image, name and price along with the user's coin and
 * balance amounts, lets the user choose a count, and picks a payment type from the total cost. The
 * constructor needs an activity that is a BaseActivity; it builds the views, binds the count
 * controls and fills the fields through refresh. Typed edits and the plus and minus buttons all
 * feed updateTotal, which recomputes the price text, the button label and payType. The commit
 * button has no handler until setOnSendListener runs. That handler validates the count, stores it
 * on the gift and passes payType and the gift to the listener.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.navigation.PictureViewManager;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

/**
 * 礼品市场选择弹窗
 */
public class GiftSendPopup extends BasePopup {
    //发送监听器
    public interface OnSendListener {
        /**
         * payType uses the codes of the payType field: 1 is coins, 2 is balance and 3 is another
         * payment. gift carries the give count set at commit.
         */
        void onSend(int payType, GiftDao gift);
    }
    private BaseActivity activity;
    //详情展示的礼物
    GiftDao gift = null;
    //信息
    AmountDao amount = null;
    //窗口图片辅助
    PictureViewManager imageListHelper;
    //布局
    RelativeLayout rootLayout;
    RelativeLayout contentLayout;
    private Button commitButton;
    private Button addButton;
    private Button subtractButton;
    private EditText countInput;
    private TextView nameView;
    private TextView priceView;
    private TextView coinView;
    private TextView balanceView;
    private PictureView pictureView;
    /**
     * The minus button clamps at the literal 1, and maxCount is checked only when the commit
     * button is pressed.
     */
    final int minCount = 1;
    final int maxCount = 1000000;
    // 1 淘币, 2 余额, 3 其他支付
    private int payType = 1;
    public GiftSendPopup(Activity activity, GiftDao gift, AmountDao amount) {
        super(activity);
        // The cast throws ClassCastException if the activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
        this.gift = gift;
        this.amount = amount;
        initView();
        bindListeners();
        // refresh writes into the views, so it must run after initView.
        refresh();
    }

    public void refresh(){
        //关闭不使用的弹窗
        if (gift == null || amount == null) {
            this.dismiss();
            return;
        }
        double coinTao = amount.getCointTao();
        double balance = amount.getCanUseAmount();
        String balance_desc = AppCommonUtils.formatPercent(balance);
        String coin_desc = "淘币:" + AppCommonUtils.formatPercent(coinTao);
        String balance_text = "余额：" + balance_desc;
        //余额刷新
        coinView.setText(coin_desc);
        balanceView.setText(balance_text);
        //动态按钮文字
        if (coinTao > 0 || balance > 0) {
            commitButton.setText(R.string.immediately_send);
        } else {
            commitButton.setText(R.string.please_wx_pay);
        }
        pictureView.setFacePath(gift.getGiftImagePath());
        nameView.setText(gift.getGiftName());
        // The text shows the unit price of one gift, because no count has been applied yet.
        priceView.setText("¥ " + AppCommonUtils.formatPercent(gift.getGiftCoinsDouble()));
    }

    public void initView() {
        // The helper is created before the layout, because pictureView.initList receives it
        // further down.
        imageListHelper = new PictureViewManager(activity);
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_gift_market, null);

        //顶部父布局关闭窗口
        rootLayout = (RelativeLayout) popupView.findViewById(R.id.parent_layout);
        contentLayout = (RelativeLayout) popupView.findViewById(R.id.content_layout);

        commitButton = (Button) popupView.findViewById(R.id.btn_commit);
        pictureView = (PictureView) popupView.findViewById(R.id.image);

        subtractButton = (Button) popupView.findViewById(R.id.btn_subtract);
        addButton = (Button) popupView.findViewById(R.id.btn_add);
        countInput = (EditText) popupView.findViewById(R.id.edit_count);
        priceView = (TextView) popupView.findViewById(R.id.tv_gift_price);
        coinView = (TextView) popupView.findViewById(R.id.tv_taocons);
        balanceView = (TextView) popupView.findViewById(R.id.tv_account);
        nameView = (TextView) popupView.findViewById(R.id.tv_gift_name);

        //信息填充
        pictureView.initList(imageListHelper);
        setCancelable(true);
        setPopupView(popupView);
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    /**
     * 绑定点击与输入监听
     */
    public void bindListeners() {
        //点击空白
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //点击内容
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //加
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = countInput.getText().toString().trim();
                if (AppCommonUtils.isInteger(count)) {
                    // Non-integer text leaves the count unchanged; otherwise "3" becomes "4".
                    // setText also fires the TextWatcher, so updateTotal runs twice with the same
                    // value and produces the same result.
                    int addcount = Integer.parseInt(count) + 1;
                    countInput.setText("" + addcount);
                    //修改光标位置
                    countInput.setSelection(countInput.getText().length());
                    updateTotal(String.valueOf(addcount));
                }
            }
        });
        //减
        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = countInput.getText().toString().trim();
                if (AppCommonUtils.isInteger(count)) {
                    int subcount = Integer.parseInt(count) - 1;
                    // The count never drops below 1. For example, "1" gives 0, which is clamped
                    // back to 1.
                    subcount = subcount >= 1 ? subcount : 1;
                    countInput.setText("" + subcount);
                    //修改光标位置
                    countInput.setSelection(countInput.getText().length());
                    updateTotal(String.valueOf(subcount));
                }
            }
        });
        countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text is passed as it is, without trimming. An empty or partial entry
                // simply fails the integer check in updateTotal.
                final String count = s.toString();
                updateTotal(count);
            }
        });
    }

    public void updateTotal(String count) {
        // Text that is not an integer leaves the price, the label and payType as they were.
        if (AppCommonUtils.isInteger(count)) {
            final int c = Integer.parseInt(count);
            final double price = gift.getGiftCoinsDouble();
            // The total is the count times the unit price. For example, 3 × 5.0 gives 15.0.
            final double cost = c * price;
            double taoCoin = amount.getCointTao();
            double balance = amount.getCanUseAmount();


            // A zero or negative count, or text such as "05", shows only the unit price and keeps
            // the previous label and payType.
            if (c <= 0 || AppCommonUtils.startsWithZero(count)) {
                priceView.setText("¥ " + AppCommonUtils.formatPercent(price));
            } else {
                priceView.setText("¥ " + AppCommonUtils.formatPercent(cost));
                String desc = activity.getResources().getString(R.string.immediately_send);
                //淘币够
                if (taoCoin >= cost) {
                    payType = 1;
                }
                //余额够
                else if (balance >= cost) {
                    payType = 2;
                } else {
                    payType = 3;
                    desc = activity.getResources().getString(R.string.please_wx_pay);
                }
                commitButton.setText(desc);
            }
        }
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }

    public void setOnSendListener(final OnSendListener sendListener) {

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order. Empty text shows count_isnull. Non-integer text, a leading
                // zero, a count above 1,000,000 or a count that is not positive shows
                // please_input_true. The messages go through a FragmentActivity cast of the
                // activity.
                final String count = countInput.getText().toString().trim();
                if (AppCommonUtils.isEmptyString(count)) {
                    LogUtil.show((FragmentActivity) activity, activity.getString(R.string.count_isnull));
                    return;
                }
                if (!AppCommonUtils.isInteger(count)) {
                    LogUtil.show((FragmentActivity) activity, activity.getString(R.string.please_input_true));
                    return;
                }
                if (AppCommonUtils.startsWithZero(count)) {
                    LogUtil.show((FragmentActivity) activity, activity.getString(R.string.please_input_true));
                    return;
                }
                final int c = Integer.parseInt(count);
                if (c > maxCount || c <= 0) {
                    LogUtil.show((FragmentActivity) activity, activity.getString(R.string.please_input_true));
                    return;
                }
                // The count is re-read and updateTotal runs again, so payType matches the count
                // being sent. For example, 20 gifts at 5.0 cost 100, so 50 coins and a balance of
                // 200 give payType 2.
                final String sCount = countInput.getText().toString().trim();
                if (AppCommonUtils.isInteger(sCount)) {
                    final int totalCount = Integer.parseInt(sCount);
                    if (totalCount < 0) {
                    }

                    updateTotal(sCount);
                    // The count is stored on the same gift instance that is passed to the
                    // listener.
                    gift.setGiveCount(c);
                    sendListener.onSend(payType, gift);
                }
            }
        });
    }
}

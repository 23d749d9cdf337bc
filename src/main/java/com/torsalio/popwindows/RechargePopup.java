/*
 * Offers a grid of nine preset recharge amounts plus an input box, and passes the chosen amount,
 * multiplied by 100, to a listener. The constructor builds the views, makes the outer layout close
 * the dialog and then fills the grid. The selected list is shared by reference between the popup
 * and AmountAdapter, so a flag changed by either is seen by both. Picking a cell writes its amount
 * into the input box, but commit validates only what the box holds, so a value typed by hand is
 * what gets sent.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class RechargePopup extends BasePopup {

    private EditText amountEdit;
    private Button commitButton;
    private BaseActivity activity;
    private LinearLayout parentLayout;
    private MyGridView gridView;
    private List<Boolean> selected = new ArrayList<>();
    AmountAdapter amountAdapter;
    private int[] amounts;
    private int selectedAmount = -1;

    /**
     * The context must be a BaseActivity or the cast throws ClassCastException; initView has to
     * run before initGrid because the grid view is looked up there.
     */
    public RechargePopup(Activity context) {
        super(context);

        this.activity = (BaseActivity) context;
        initView();
        bindParentClick();
        initGrid();
    }

    public void initGrid() {
        // Index 4 starts selected, so 666 is pre-chosen and appears in the input box when the grid
        // first draws; the 9 must match the length of amounts.
        for (int i = 0; i < 9; i++) {
            if (i == 4) {
                selected.add(true);
            } else {
                selected.add(false);
            }
        }
        amounts = new int[]{1, 50, 100, 200, 666, 1000, 2000, 5000, 10000};
        amountAdapter = new AmountAdapter(amounts, selected);
        gridView.setAdapter(amountAdapter);
    }

    public void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.pop_recharge, null);
        amountEdit = (EditText) layout.findViewById(R.id.editext);
        commitButton = (Button) layout.findViewById(R.id.btn_commit);
        parentLayout = (LinearLayout) layout.findViewById(R.id.parent_layout);
        gridView = (MyGridView) layout.findViewById(R.id.gridview);

        setCancelable(true);
        setPopupView(layout);
    }

    public void bindParentClick() {
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Clears every flag except the one at position, leaving that cell as the click handler set it,
     * then redraws the grid.
     */
    public void onAmountSelected(int position) {
        for (int i = 0; i < 9; i++) {
            if (i != position) {
                selected.set(i, false);
            }
        }
        amountAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    public void setCommitListener(final OnAmountConfirmListener listener) {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = amountEdit.getText().toString().trim();
                if (AppCommonUtils.isEmptyString(account)) {
                    LogUtil.showMessage((FragmentActivity) activity, activity.getString(R.string.account_isnull));
                } else if (!AppCommonUtils.isInteger(account)) {
                    LogUtil.showMessage((FragmentActivity) activity, activity.getString(R.string.please_input_true));
                } else if (AppCommonUtils.startsWithZero(account)) {
                    LogUtil.showMessage((FragmentActivity) activity, activity.getString(R.string.please_input_true));
                } else {
                    int rechargeAmount = Integer.parseInt(account);
                    // Accepts 1 to 1000000 inclusive; zero, negatives and larger values show the
                    // same message and keep the dialog open.
                    if (rechargeAmount > 1000000 || rechargeAmount <= 0) {
                        LogUtil.showMessage((FragmentActivity) activity, activity.getString(R.string.please_input_true));
                    } else {
                        dismiss();
                        // Scales by 100, e.g. 50 becomes 5000, except that an entry of 1 is sent
                        // as 1 rather than 100; the largest result, 100000000, still fits in an
                        // int.
                        int amount = rechargeAmount * 100;
                        if (rechargeAmount == 1) {
                            amount = 1;
                        }
                        listener.onAmountConfirm(amount);
                    }
                }
            }
        });
    }

    public interface OnAmountConfirmListener {
        void onAmountConfirm(int count);
    }

    /**
     * Renders each amount as a cell labelled with 元 and highlights the cells whose flag in
     * selected is true.
     */
    class AmountAdapter extends BaseAdapter {
        int[] amounts;
        List<Boolean> selected;

        @Override
        public int getCount() {
            return amounts.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return amounts.length;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_recharge, null);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            final int amount = amounts[position];
            // Drawing a checked cell also writes its amount into selectedAmount and the input box,
            // so any redraw after notifyDataSetChanged replaces what the user typed with the
            // selected preset.
            final boolean checked = selected.get(position);
            tvName.setText(amount + "元");
            if (checked) {
                selectedAmount = amount;
                amountEdit.setText("" + amount);
                itemLayout.setBackgroundResource(R.color.default_back);
            } else {
                itemLayout.setBackgroundResource(R.color.white);
            }
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this cell's flag, so tapping the cell that is already selected
                    // clears it: no cell is highlighted, but the box still shows that amount.
                    selected.set(position, !checked);
                    selectedAmount = amounts[position];
                    amountEdit.setText("" + selectedAmount);
                    onAmountSelected(position);
                }
            });
            return convertView;
        }

        AmountAdapter(int[] amounts, List<Boolean> selected) {
            this.amounts = amounts;
            this.selected = selected;
        }
    }
}

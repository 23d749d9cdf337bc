/*
 * Collects a list of stock holdings plus a total capital figure and returns them to the calling
 * activity as a result. Each row is a PositionDiagnosisView inside the LinearLayout ll, paired by
 * its integer mark with a PositionDiagnosisDao in diagnosisDaoList and with itself in
 * diagnosisViewList. Tapping a row's stock field records that mark and opens
 * ActivitySearchForStock, and onActivityResult writes the chosen stock into the DAO and view
 * stored under the mark. On submit, setPushList copies cost price and quantity out of each
 * displayed row, and the list goes back in an Intent together with the scaled total before the
 * activity finishes.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.PositionDiagnosisDao;
import com.torsalio.model.StockModels;
import com.torsalio.tgw.R;
import com.torsalio.ui.moments.ActivitySearchForStock;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PositionDiagnosisView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 仓位诊断
 */
public class ActivityPositionDiagnosis extends BaseNormalActivity implements View.OnClickListener,
        PositionDiagnosisView.PositionDiagnosisViewListener {

    /**
     * Rows are keyed by a mark. Row 0 is created by initData; rows added later take the next
     * unused key from lastKey.
     */
    private static final String TAG = ActivityPositionDiagnosis.class.getSimpleName();
    private EditText mTotalPrice;
    private LinearLayout ll;
    private Button submit;
    private LinearLayout add_item;

    /**
     * Holds one DAO per row key; its size drives both the nine-row cap in onClick and the rule in
     * delete that keeps at least one row.
     */
    private Map<Integer, PositionDiagnosisDao> diagnosisDaoList = new HashMap<Integer, PositionDiagnosisDao>();
    /**
     * Holds one view per row key, looked up in onActivityResult to show the picked stock on the
     * right row.
     */
    private Map<Integer, PositionDiagnosisView> diagnosisViewList = new HashMap<Integer, PositionDiagnosisView>();
    /**
     * Key of the row whose stock search is in progress; PositionDiagnosisViewListener sets it and
     * onActivityResult reads it.
     */
    private int mark = 0;
    /**
     * Highest key handed out so far; it is only ever incremented, so a deleted row's key is not
     * given out again.
     */
    private int lastKey = 0;
    /**
     * Sent as the result code to setResult on submit instead of RESULT_OK.
     */
    public static final int ACTIVITYPOSITIONDIAGNOSIS = 5000;
    /**
     * Intent extra key for the list of row DAOs.
     */
    public static final String ACTIVITY_POSITION_DIAGNOSIS_LIST = "ACTIVITY_POSITION_DIAGNOSIS_LIST";
    /**
     * Intent extra key for the scaled capital total.
     */
    public static final String ACTIVITY_POSITION_DIAGNOSIS_TOTAL_CAPITAL = "ACTIVITY_POSITION_DIAGNOSIS_TOTAL_CAPITAL";

    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        // Both inflation hooks clear the base class's default action bar flag before delegating to
        // the superclass.
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, @NonNull Context context,
                             @NonNull AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");
        setResultData();
        initActionBar();
        // initView must run before initData, which adds row 0 to ll, and initEvent must follow
        // initData so the new row gets this activity as its listener.
        initView();
        initData();
        initEvent();
        initReq();
        initResp();
    }

    private void setResultData() {
    }

    private void initActionBar() {
        //设置标题
        setTitleText(getString(R.string.activity_position_diagnosis));

        setRightTextClick("清除", new IconTextClickListener() {

            @Override
            public void onIconTextClick(View view) {
                // Resets the form to a single empty row 0 by clearing both maps and the layout and
                // rebuilding through initData and initEvent; lastKey keeps its value, so rows
                // added afterwards continue numbering from the previous highest key.
                diagnosisDaoList.clear();
                diagnosisViewList.clear();
                mark = 0;
                ll.removeAllViews();
                initData();
                initEvent();
            }

        });

    }

    private void initView() {
        mTotalPrice = (EditText) findViewById(R.id.activity_position_diagnosis_total_price);
        ll = (LinearLayout) findViewById(R.id.activity_position_diagnosis_ll);
        submit = (Button) findViewById(R.id.activity_position_diagnosis_submit);
        add_item = (LinearLayout) findViewById(R.id.activity_position_diagnosis_add_item);

    }

    private void initData() {

        PositionDiagnosisDao posDao = new PositionDiagnosisDao();
        diagnosisDaoList.put(0, posDao);
        PositionDiagnosisView posview = new PositionDiagnosisView(selfContext, 0);
        ll.addView(posview);
        diagnosisViewList.put(0, posview);
    }

    private void initEvent() {
        add_item.setOnClickListener(this);
        submit.setOnClickListener(this);

        // After initData this loop reaches only row 0; rows added later get their listener
        // directly in onClick.
        for (int i = 0; i < ll.getChildCount(); i++) {
            ((PositionDiagnosisView) ll.getChildAt(i)).setOnPositionDiagnosisViewListener(this);
        }
    }

    private void initResp() {
    }

    private void initReq() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_position_diagnosis_add_item:
                // Caps the list at 9 rows. Each added row takes a fresh key from lastKey.
                if (diagnosisDaoList.size() < 9) {
                    // Uses pre-increment, so the first added row gets key 1 rather than 0, which
                    // row 0 already holds; the next one gets 2.
                    int key = ++lastKey;
                    PositionDiagnosisView posview = new PositionDiagnosisView(selfContext, key);
                    ll.addView(posview);
                    // Both maps are filled under the same key.
                    diagnosisViewList.put(key, posview);
                    // The view must already be added to ll, because addView is what assigns the
                    // LinearLayout.LayoutParams read here.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) posview
                            .getLayoutParams();
                    // Adds a 15dp top margin so each added row sits apart from the one above it.
                    layoutParams.topMargin = DensityUtils.dip2px(selfContext, 15.0F);
                    posview.setLayoutParams(layoutParams);
                    posview.setOnPositionDiagnosisViewListener(this);
                    diagnosisDaoList.put(key, new PositionDiagnosisDao());
                }
                break;
            case R.id.activity_position_diagnosis_submit:
                // Empty, unparsable or zero input shows the same toast and keeps the activity
                // open.
                String temp = mTotalPrice.getText().toString().trim();
                if ("".equals(temp)) {
                    LogUtil.showToast(selfContext, "资金总额输入有误");
                    return;
                }
                double total;
                try {
                    // The entered figure is scaled by 10000, so "1.5" becomes 15000.0.
                    total = Double.parseDouble(temp) * 10000;
                } catch (NumberFormatException e) {
                    LogUtil.showToast(selfContext, "资金总额输入有误");
                    return;
                }
                // Only an exact zero is rejected here; negative values pass through.
                if (total == 0) {
                    LogUtil.showToast(selfContext, "资金总额输入有误");
                    return;
                }

                Intent intent = new Intent();
                // The ArrayList from setPushList is written as a Serializable extra, so the DAOs
                // it holds have to be serializable as well.
                intent.putExtra(ACTIVITY_POSITION_DIAGNOSIS_LIST, (Serializable) setPushList());
                intent.putExtra(ACTIVITY_POSITION_DIAGNOSIS_TOTAL_CAPITAL, total);
                selfContext.setResult(ACTIVITYPOSITIONDIAGNOSIS, intent);
                // The keyboard is hidden before finish so it does not stay on screen over the
                // calling activity.
                AppCommonUtils.hideKeyboardIfActive(mSelfActivity);
                selfContext.finish();
                break;
        }
    }

    //创建传输的list
    private List<PositionDiagnosisDao> setPushList() {
        // Walks the children of ll rather than the map, so the list follows on-screen order and
        // holds only rows still displayed; each view's cost price and quantity are copied into the
        // DAO under its mark, while stock name and code were stored earlier by onActivityResult.
        List<PositionDiagnosisDao> pushList = new ArrayList<PositionDiagnosisDao>();

        for (int i = 0; i < ll.getChildCount(); i++) {
            PositionDiagnosisView diagnosisView = (PositionDiagnosisView) ll.getChildAt(i);
            diagnosisDaoList.get(diagnosisView.getMark()).setCostPrice(diagnosisView.getCostPrice());
            diagnosisDaoList.get(diagnosisView.getMark()).setBuyingQuantity(diagnosisView.getBuyingQuantity());
            pushList.add(diagnosisDaoList.get(diagnosisView.getMark()));
        }
        return pushList;
    }

    @Override
    public void PositionDiagnosisViewListener(View v, int mark) {
        // Saves the tapped row's key so the search result can be routed back to it; request code 4
        // is not checked in onActivityResult.
        this.mark = mark;
        Intent intent = new Intent(mSelfActivity, ActivitySearchForStock.class);
        startActivityForResult(intent, 4);

    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_position_diagnosis;
    }

    @Override
    public void delete(PositionDiagnosisView diagnosisView, int mark) {
        // Deletes only while at least two rows exist, so the last remaining row can never be
        // removed; the view is taken out, its listener detached and its DAO dropped.
        if (diagnosisDaoList.size() >= 2 && null != ll && ll.getChildCount() != 0) {
            ll.removeView(diagnosisView);
            diagnosisView.setOnPositionDiagnosisViewListener(null);
            diagnosisDaoList.remove(mark);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
        // Only RESULT_OK is handled; a cancelled search leaves the row unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The picked stock arrives as a serializable extra keyed by the StockDetail
                // class's simple name.
                StockModels.StockDetail stockDetail = (StockModels.StockDetail) data.getSerializableExtra(StockModels.StockDetail.class.getSimpleName());
                String stockName = stockDetail.secuName;
                String stockNumber = stockDetail.secuCode;
                // The code is zero-padded to six digits in both the DAO and the label, e.g. code
                // "600" is shown as "name(000600)".
                diagnosisDaoList.get(mark).setStockNumber(setZero(stockNumber));
                diagnosisDaoList.get(mark).setStockName(stockName);
                diagnosisViewList.get(mark).setCodeText(stockName + "(" + setZero(stockNumber) + ")");
                break;
            default:
                break;
        }
    }
    //股票代码处理

    private String setZero(String str) {
        // Left-pads with zeros up to six characters, e.g. "1" gives "000001"; strings of six or
        // more characters are returned unchanged.
        int length = str.length();
        StringBuffer sb = new StringBuffer(str);
        if (length < 6) {
            int zeroCount = 6 - length;
            for (int i = 0; i < zeroCount; i++) {
                sb.insert(0, "0");
            }
            return sb.toString();
        }
        return str;
    }

}

/*
 * Binds investment workroom product items to rows of the layout passed in. Each row shows only the
 * item's price text in tv_price_string, and BaseQuickAdapter does all the list handling.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.dao.investmentproduct.InvestmentWorkroomProductDao;
import com.torsalio.tgw.R;

import java.util.List;

public class InvestmentProductAdapter extends BaseQuickAdapter<InvestmentWorkroomProductDao,BaseViewHolder> {
    public InvestmentProductAdapter( int layoutResId, @Nullable List<InvestmentWorkroomProductDao> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvestmentWorkroomProductDao item) {

        helper.setText(R.id.tv_price_string,item.getShowPriceString());
    }
}

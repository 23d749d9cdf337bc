package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.support.annotation.Nullable;

import com.a.a.a.a.c_2;
import com.a.a.a.a.e_2;
import com.torsalio.dao.investmentproduct.InvestmentWorkroomProductDao;
import com.torsalio.tgw.R;

import java.util.List;

/**
 * Product rows show only the item's price string.
 */
public class InvestmentProductAdapter extends c_2<InvestmentWorkroomProductDao,e_2> {
    public InvestmentProductAdapter( int layoutResId, @Nullable List<InvestmentWorkroomProductDao> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(e_2 helper, InvestmentWorkroomProductDao item) {

        helper.a(R.id.tv_price_string,item.getShowPriceString());
    }
}

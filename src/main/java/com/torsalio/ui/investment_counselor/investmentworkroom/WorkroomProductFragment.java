/*
 * Hosts the product page of an investment workroom: it inflates the fragment_workroom_product
 * layout, and initialize then runs two setup steps that are currently empty, so no data is loaded
 * or shown.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.BaseFragment;
import com.torsalio.dao.investmentproduct.InvestmentWorkroomProductDao;
import com.torsalio.tgw.R;

public class WorkroomProductFragment extends BaseFragment {

    private InvestmentWorkroomProductDao productDao;

    /**
     * Creates the fragment with an empty arguments bundle; it takes no workroom id.
     */
    public static WorkroomProductFragment newInstance() {
        Bundle args = new Bundle();
        WorkroomProductFragment fragment = new WorkroomProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workroom_product, container, false);
        return view;
    }


    @Override
    protected void initialize(Bundle state) {
        super.initialize(state);

        setupProducts();

        setupExtras();
    }

    private void setupProducts() {
    }


    private void setupExtras() {

    }
}

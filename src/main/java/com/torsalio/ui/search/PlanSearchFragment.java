/*
 * Supplies a search page that only inflates its own layout and leaves setup to BaseFragment;
 * unlike the other search fragments here, it implements neither Searchable nor HistoryClearable.
 */
package com.torsalio.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;

public class PlanSearchFragment extends BaseFragment {

    public static PlanSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        PlanSearchFragment fragment = new PlanSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_plan, container, false);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Adds nothing beyond the base initialization.
        super.initialize(savedInstanceState);
    }
}

/*
 * Fragment that only inflates the fragment_market2 layout and adds nothing of its own. newInstance
 * gives it an empty arguments bundle, and initialize just defers to BaseFragment.
 */
package com.torsalio.ui.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;

public class PlaceholderMarketFragment extends BaseFragment {


    public static PlaceholderMarketFragment newInstance() {
        Bundle args = new Bundle();
        PlaceholderMarketFragment fragment = new PlaceholderMarketFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned without being attached (attachToRoot false), so the fragment
        // machinery can add it to container itself.
        View v = inflater.inflate(R.layout.fragment_market2, container, false);
        return v;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
    }

}

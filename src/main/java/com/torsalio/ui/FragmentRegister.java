/*
 * Shows the fixed fragment_fragment_register layout. onCreateView inflates it without attaching it
 * to the container, and no listeners or data are set up.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;

public class FragmentRegister extends BaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View registerView = inflater.inflate(R.layout.fragment_fragment_register, container, false);

        return registerView;
    }

}

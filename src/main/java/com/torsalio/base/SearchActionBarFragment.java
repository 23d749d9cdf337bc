/*
 * Fragment whose action bar, set up by the superclass's initActionBar, gets a search button that
 * opens ActivitySearchCenter with BUNDLE_SEARCH_TYPE set to 1.
 */
package com.torsalio.base;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsalio.tgw.R;
import com.torsalio.ui.ActivitySearchCenter;

public class SearchActionBarFragment extends BaseFragment {

    @Override
    protected void initActionBar(View view) {
        super.initActionBar(view);
        // The view passed in must contain titleSearchBtn, or the next line throws
        // NullPointerException.
        RelativeLayout titleSearchBtn = view.findViewById(R.id.titleSearchBtn);
        titleSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(getActivity(), ActivitySearchCenter.class);
                searchIntent.putExtra("BUNDLE_SEARCH_TYPE", 1);
                getActivity().startActivity(searchIntent);
            }
        });
    }
}

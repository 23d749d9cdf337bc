/*
 * Base scroll-synced screen whose titleSearchBtn opens ActivitySearchCenter with
 * BUNDLE_SEARCH_TYPE set to 2; the subclass layout must contain titleSearchBtn, or the lookup in
 * onCreate returns null and setting the listener throws.
 */
package com.torsalio.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsalio.tgw.R;
import com.torsalio.ui.ActivitySearchCenter;

public abstract class BaseSecurityActivity extends BaseCHScrollActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout titleSearchBtnLayout = (RelativeLayout) findViewById(R.id.titleSearchBtn);
        titleSearchBtnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(BaseSecurityActivity.this, ActivitySearchCenter.class);
                it.putExtra("BUNDLE_SEARCH_TYPE", 2);
                startActivity(it);
            }
        });
    }
}

/*
 * Base screen that shows the live-player buffer layout from setLayout: once the base onCreate has
 * returned, onCreate wires the iv_back icon so a tap finishes the activity, then calls showLoding
 * right away.
 */
package com.torsalio.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torsalio.tgw.R;

public abstract class BaseBufferActivity extends BaseActivity {

    private ImageView mIVBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIVBack = (ImageView) findViewById(R.id.iv_back);
        mIVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showLoding();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_live_player_buffer);
    }

}

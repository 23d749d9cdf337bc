/*
 * Supplies the news layout through setLayout and sets the title "资讯" once the base onCreate has
 * run.
 */
package com.torsalio.ui;

import android.os.Bundle;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

/**
 * 资讯页面
 */
public class ActivityNewsContent extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("资讯");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_news_content);
    }
}

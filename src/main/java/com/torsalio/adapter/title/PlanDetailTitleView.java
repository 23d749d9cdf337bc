package com.torsalio.adapter.title;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torsalio.tgw.R;

/**
 * 计划详情标题栏：返回、标题和副标题、分享、问号说明，背景随滚动渐变
 */
public class PlanDetailTitleView extends BaseTitleAdapter {

    private View rootView;
    private View backLayout;
    private TextView titleText;
    private TextView subTitleText;
    private View shareView;
    private View questionView;

    public PlanDetailTitleView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.base_title_bar, null);
        backLayout = rootView.findViewById(R.id.titleBackBtn);
        titleText = (TextView) rootView.findViewById(R.id.title_name);
        subTitleText = (TextView) rootView.findViewById(R.id.title_text_bottom);
        shareView = rootView.findViewById(R.id.image_right);
        questionView = rootView.findViewById(R.id.right_image_second);
        return rootView;
    }

    @Override
    protected void bindEvents() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleText.setText(subTitle);
    }

    public void setShareListener(View.OnClickListener listener) {
        shareView.setOnClickListener(listener);
    }

    public void setQuestionListener(View.OnClickListener listener) {
        questionView.setOnClickListener(listener);
    }

    public void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }
}

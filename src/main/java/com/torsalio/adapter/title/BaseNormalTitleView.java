package com.torsalio.adapter.title;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torsalio.tgw.R;

/**
 * 标题栏：返回、标题、右边文字按钮
 */
public class BaseNormalTitleView extends BaseTitleAdapter {

    private View backLayout;
    private TextView titleText;
    private TextView rightText;

    public BaseNormalTitleView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.title_base_normal, null);
        backLayout = rootView.findViewById(R.id.back);
        titleText = (TextView) rootView.findViewById(R.id.title_name);
        rightText = (TextView) rootView.findViewById(R.id.tv_right_one);
        rightText.setVisibility(View.GONE);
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

    public void setRightText(String text, View.OnClickListener listener) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(listener);
    }
}

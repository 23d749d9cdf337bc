package com.torsalio.adapter.title;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torsalio.tgw.R;
import com.torsalio.widget.TitleChoiceView;

/**
 * 投顾服务标题栏：返回、中间的选项卡（TitleChoiceView）、右边按钮
 */
public class InvestalServiceTitleAdapter extends BaseTitleAdapter {

    private View backLayout;
    private View rightView;
    private TitleChoiceView titleChoiceView;

    public InvestalServiceTitleAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.title_invest_service, null);
        backLayout = rootView.findViewById(R.id.back);
        rightView = rootView.findViewById(R.id.right_imag);
        titleChoiceView = new TitleChoiceView(context);
        ((FrameLayout) rootView.findViewById(R.id.fl_layout)).addView(titleChoiceView);
        return rootView;
    }

    @Override
    protected void bindEvents() {
    }

    /**
     * 逗号分隔的选项，如" 金股池 , 直播 , 学堂 "
     */
    public void setTitle(String title) {
        titleChoiceView.setTitleString(title);
    }

    public void checkItem(int index) {
        titleChoiceView.check(index);
    }

    public void setRadioListener(TitleChoiceView.OnRadioButtonChecked listener) {
        titleChoiceView.setOnRadioButtonChecked(listener);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backLayout.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
        rightView.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        titleChoiceView.setOnRadioButtonChecked(null);
        backLayout.setOnClickListener(null);
        rightView.setOnClickListener(null);
    }
}

/*
 * A menu screen of five rows. Each row opens ActivityDetailList with an int extra "choose" from 0
 * to 4 telling it which list to show. initView must run before initListener, because the listeners
 * are attached to the LinearLayouts that initView looks up.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torsalio.base.BaseNormalActivity;
import com.torsalio.tgw.R;

public class ActivityDetail extends BaseNormalActivity {
    private LinearLayout ll_today_deal,ll_today_weituo,ll_today_cancel,ll_history_deal,ll_history_weituo;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The activity acts as its own layout inflater factory, so Android calls this once for
        // each inflated view. The flag call therefore repeats and runs before the base class
        // builds each view.
        setSetActionBarDefault(false);

        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionbar();
        initView();
        initListener();
    }

    private void initActionbar() {
        setTitleText("查询明细");
    }


    public void initView(){
        ll_today_deal=(LinearLayout)findViewById(R.id.ll_today_deal);
        ll_today_weituo=(LinearLayout)findViewById(R.id.ll_today_weituo);
        ll_history_deal=(LinearLayout)findViewById(R.id.ll_history_deal);
        ll_history_weituo=(LinearLayout)findViewById(R.id.ll_history_weituo);
        ll_today_cancel=(LinearLayout)findViewById(R.id.ll_today_cancel);
    }
    public void initListener(){
        // The codes are 0 for today's deals, 1 for today's weituo, 2 for historical deals, 3 for
        // historical weituo, and 4 for today's cancellations. This follows the row IDs rather than
        // the order the fields are declared in, so ActivityDetailList must read the same numbers.
        ll_today_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityDetail.this, ActivityDetailList.class);
                intent.putExtra("choose", 0);
                startActivity(intent);
            }
        });
        ll_today_weituo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityDetail.this, ActivityDetailList.class);
                intent.putExtra("choose", 1);
                startActivity(intent);
            }
        });
        ll_history_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityDetail.this, ActivityDetailList.class);
                intent.putExtra("choose", 2);
                startActivity(intent);
            }
        });
        ll_history_weituo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityDetail.this, ActivityDetailList.class);
                intent.putExtra("choose", 3);
                startActivity(intent);
            }
        });
        // The cancellations row takes the highest code, 4, even though it is declared third among
        // the fields.
        ll_today_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityDetail.this, ActivityDetailList.class);
                intent.putExtra("choose", 4);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_detail;
    }
}

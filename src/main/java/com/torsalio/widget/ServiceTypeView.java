/*
 * A stepper that raises or lowers an integer count with plus and minus areas, keeps it between
 * minNum and maxNum (1 and 4 by default), and reports it to an optional ServiceTypeIF after each
 * click. Every constructor runs initView, then initdata, then initEvent: initdata reads the
 * TextView that initView found, and initEvent attaches click handling to the areas it found. The
 * count is held in Num and copied into tv_num whenever it changes.
 */
package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;

public class ServiceTypeView extends LinearLayout implements View.OnClickListener{
    private RelativeLayout rl_reduce,rl_add;
    private TextView tv_num;
    private int Num;
    private ServiceTypeIF listner;
    private int minNum=1,maxNum=4;

    public ServiceTypeView(Context context) {
        super(context);
        initView(context);
        initdata();
        initEvent();
    }

    public ServiceTypeView(Context context, AttributeSet attrs) {
        super (context, attrs);
        initView(context);
        initdata();
        initEvent();
    }

    public ServiceTypeView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        initView(context);
        initdata();
        initEvent();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.widget_for_service_type, this, true);
        rl_reduce = (RelativeLayout)view.findViewById(R.id.widget_service_type_reduce);
        rl_add = (RelativeLayout)view.findViewById(R.id.widget_service_type_add);
        tv_num = (TextView)view.findViewById(R.id.widget_service_type_num);
    }

    private void initdata(){
        // The starting count is parsed from the layout's text, so that text must be an integer or
        // parseInt throws NumberFormatException. A value of 0 is raised to 1 and written back.
        Num=Integer.parseInt(tv_num.getText().toString().trim());
        if(Num==0){
            Num=1;
            tv_num.setText(String.valueOf(Num));
        }
    }


    private void initEvent(){
        rl_reduce.setOnClickListener(this);
        rl_add.setOnClickListener(this);
    }

    public void setMinNum(int minNum) {
        // New limits do not clamp the current Num; only later clicks check them.
        this.minNum = minNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getMinNum() {
        return minNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getNum(){
        return Num;
    }

    public void setNum(int num) {
        // This bypasses the min and max checks and does not call the listener.
        this.Num = num;
        tv_num.setText(""+Num);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.widget_service_type_reduce:
                // Example with limits 1 and 4: at Num 4, plus leaves it at 4, and minus lowers it
                // to 3.
                if(Num>minNum){
                    Num--;
                    tv_num.setText(String.valueOf(Num));
                }
                break;
            case R.id.widget_service_type_add:
                if (Num<maxNum) {
                    Num++;
                    tv_num.setText(String.valueOf(Num));
                }
                break;

        }
        // The listener runs on every click, even when the count is already at a limit and did not
        // change.
        if(listner!=null){
            listner.numChange(Num);
        }
    }


    public interface ServiceTypeIF{
        void numChange(int Num);
    }

    public void setonServiceTypeOnchange(ServiceTypeIF listner){
        this.listner=listner;
    }
}

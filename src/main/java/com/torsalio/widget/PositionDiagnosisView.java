/*
 * One editable holding row: a code label, a delete control, and cost price and quantity inputs,
 * tagged with an int mark from the caller. Taps on the code and on delete go to the listener
 * together with the mark, so the owner can tell rows apart. The owner reads the inputs back
 * through the getters as trimmed strings.
 */
package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityPositionDiagnosis;

/**
 * 条目布局
 */
public class PositionDiagnosisView extends RelativeLayout {
    /**
     * The tag is taken from ActivityPositionDiagnosis, not from this class.
     */
    private static final String TAG = ActivityPositionDiagnosis.class.getSimpleName();
    private TextView code;
    private TextView delete;
    private EditText cost_price;
    private EditText buying_quantity;
    private int mark;

    /**
     * Only this constructor inflates the row and wires the clicks. The AttributeSet constructors
     * leave the child fields null, so setCodeText and the getters can only be used on rows built
     * here.
     */
    public PositionDiagnosisView(Context context, int mark) {
        super(context);
        this.mark = mark;
        initView(context);
        initEvent();
    }

    private void initView(Context context) {
        // With this as root and attachToRoot true, the layout's views become children of this
        // RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_position_diagnosis, this, true);
        code = (TextView) view.findViewById(R.id.item_position_diagnosis_code);
        delete = (TextView) view.findViewById(R.id.item_position_diagnosis_delete);
        cost_price = (EditText) view.findViewById(R.id.item_position_diagnosis_cost_price);
        buying_quantity = (EditText) view.findViewById(R.id.item_position_diagnosis_buying_quantity);
    }

    private void initEvent() {
        code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so it may be set after
                // construction; until then taps do nothing.
                if(listener!=null){
                    listener.PositionDiagnosisViewListener(v, mark);
                }
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The row itself is passed along with its mark so that the owner can remove it
                    // from its parent.
                    listener.delete(PositionDiagnosisView.this, mark);
                }
            }
        });
    }

    public PositionDiagnosisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionDiagnosisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private PositionDiagnosisViewListener listener;

    /**
     * 监听事件接口
     */
    public interface PositionDiagnosisViewListener {
        void PositionDiagnosisViewListener(View v, int mark);

        void delete(PositionDiagnosisView view, int mark);
    }

    /**
     * 设置事件监听
     */
    public void setOnPositionDiagnosisViewListener(PositionDiagnosisViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置代码文本
     */
    public void setCodeText(String s){
        // Null or empty input leaves the existing code text in place.
        if(s!=null&&!"".equals(s)){
            code.setText(s);
        }

    }

    public String getCostPrice() {
        // Returns the trimmed text, possibly empty; no numeric parsing happens here.
        return cost_price.getText().toString().trim();
    }

    public String getBuyingQuantity() {
        return buying_quantity.getText().toString().trim();
    }

    public int getMark(){
        return mark;
    }

}

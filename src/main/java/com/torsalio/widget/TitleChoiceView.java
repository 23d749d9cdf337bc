/*
 * A segmented title bar: it builds one radio button per title, taken either from a comma-separated
 * string (the XML attribute or setTitleString) or from a list (setTitleList), and reports which
 * position the user checked. The constructor reads the string, then init wires the RadioGroup
 * listener and builds the buttons, so titleString must be set before init runs. setView rebuilds
 * all buttons from titleList each time. The callback gets a child index, not a view id, and
 * check(int) uses the same index.
 */
package com.torsalio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.skin.loader.attr.DynamicViewAttr;
import com.skin.loader.listener.DynamicViewHost;
import com.torsalio.tgw.R;
import com.torsalio.utils.RadioButtonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TitleChoiceView extends LinearLayout {
    private RadioGroup rg;
    private String titleString;
    private List<String> titleList;
    /**
     * Horizontal padding for each button: 8dp converted to pixels, so at density 2.0 it is 16px.
     * Field initializers run after the super constructor, so getContext() is already available
     * here.
     */
    int pad5= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
    private OnRadioButtonChecked OnRadioButtonChecked;

    public TitleChoiceView(Context context) {
        this(context, null);
    }

    public TitleChoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.TitleChoiceView);
        // Reads the first attribute of the TitleChoiceView styleable; it is null when the layout
        // does not set it.
        titleString=array.getString(0);
        array.recycle();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_title_choice,this);
        rg = findViewById(R.id.rg);
        // Buttons are added with no id, and RadioGroup gives each one a generated id when it is
        // added. The listener maps the checked id back to a child position by scanning the
        // children. A checkedId that matches no child produces no callback.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (OnRadioButtonChecked!=null){
                    int childCount = group.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if (group.getChildAt(i).getId()==checkedId){
                            OnRadioButtonChecked.onChecked(i);
                            break;
                        }
                    }
                }
            }
        });

        parseStrings();
        setView();
    }
    private void setView() {
        // A null or empty list returns before removeAllViews, so the buttons already shown stay as
        // they are.
        if (titleList==null)return;
        int size = titleList.size();
        if (size==0)return;
        rg.removeAllViews();
        for (int i = 0; i < size; i++) {
            RadioButton rb = new RadioButton(getContext());
            rb.setText(titleList.get(i));
            rb.setTextColor(getResources().getColorStateList(R.color.color_text_research_title));
            RadioButtonUtils.hideButtonDrawable(rb);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rb.setPadding(pad5,0,pad5,0);
            int backgroundRes=0;
            // Picks the background by position so that together the buttons form one rounded bar.
            // With one title that button is rounded on both sides. With three titles they get
            // left, no-round and right backgrounds.
            if (size==1){
                rb.setBackgroundResource(R.drawable.bg_rb_title_choice_round_both);
                backgroundRes=R.drawable.bg_rb_title_choice_round_both;
            }else{
                if (i==0){
                    rb.setBackgroundResource(R.drawable.bg_rb_title_choice_round_left);
                    backgroundRes=R.drawable.bg_rb_title_choice_round_left;
                }else if(i==size-1){
                    rb.setBackgroundResource(R.drawable.bg_rb_title_choice_round_right);
                    backgroundRes=R.drawable.bg_rb_title_choice_round_right;
                }else{
                    rb.setBackgroundResource(R.drawable.bg_rb_title_choice_no_round);
                    backgroundRes=R.drawable.bg_rb_title_choice_no_round;
                }
            }
            // When the hosting context implements DynamicViewHost, the background and text colour
            // resources are registered with it under the attribute names "background" and
            // "textColor", so they can be applied again later.
            if (getContext() instanceof DynamicViewHost){
                List<DynamicViewAttr> list=new ArrayList<>();
                list.add(new DynamicViewAttr("background",backgroundRes));
                list.add(new DynamicViewAttr("textColor",R.color.color_text_research_title));
                ((DynamicViewHost) getContext()).dynamicAddView(rb,list);
            }

            // Each button is as wide as its text and fills the group's height.
            rg.addView(rb, RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void parseStrings() {
        // For "A,B,C" this gives [A, B, C]. String.split drops trailing empty pieces, so "A,B,"
        // gives [A, B]. A null or empty string leaves titleList unchanged. Arrays.asList returns a
        // fixed-size list backed by the split array.
        if (!TextUtils.isEmpty(titleString)){
            titleList= Arrays.asList(titleString.split(","));
        }

    }

    /**
     * If the new string is empty, parseStrings keeps the previous list, and setView rebuilds the
     * buttons from that list.
     */
    public void setTitleString(String titleString) {
        this.titleString = titleString;
        parseStrings();
        setView();
    }

    /**
     * The list is stored as passed, not copied; null or empty leaves the current buttons in place.
     */
    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
        setView();
    }

    /**
     * Indexes at or beyond the child count are ignored. Checking through the RadioGroup fires the
     * checked-change listener, so the callback also runs for programmatic selection.
     */
    public void check(int i){
        if (rg!=null && i<rg.getChildCount()){
            rg.check(rg.getChildAt(i).getId());
        }
    }
    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setOnRadioButtonChecked(OnRadioButtonChecked onRadioButtonChecked){
        this.OnRadioButtonChecked=onRadioButtonChecked;

    }
    public interface OnRadioButtonChecked{
        void onChecked(int i);
    }
}

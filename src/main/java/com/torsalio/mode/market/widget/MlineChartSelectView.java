/*
 * Provides a three-tab selector: each constructor inflates a layout holding three TextView tabs,
 * routes their clicks to this view and adds the inflated tree as the only child. A click marks the
 * clicked tab selected and the other two unselected. It then reports index 0, 1 or 2 to the
 * registered listener, but only when that index differs from the last one reported. selectedIndex
 * starts at -1 even though the first tab is drawn selected, so the first click on that tab still
 * fires the callback with 0.
 */
package com.torsalio.mode.market.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;

/**
 * 分时线选择控制View
 */
public class MlineChartSelectView extends FrameLayout implements View.OnClickListener
{
    private View layoutView;

    private TextView huTab;
    private TextView shenTab;
    private TextView chuangTab;

    private TXClickSelectionListener listener;

    /**
     * -1 means no index has been reported yet. Each click compares against it so that repeated
     * clicks on the current tab don't call the listener again.
     */
    private int selectedIndex=-1;

    public MlineChartSelectView(@NonNull Context context) {
        super(context);

        initViews();
    }

    public MlineChartSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public MlineChartSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Called by every constructor. Inflating with a null parent means layout attributes on the XML
     * root are not applied, and addView then gives the root this FrameLayout's default parameters.
     */
    private void initViews()
    {
        layoutView= LayoutInflater.from(getContext()).inflate(R.layout.include_mlinechart_select,null);

        huTab =(TextView)layoutView.findViewById(R.id.fragment_selection_fenshiLinechart_hu);
        shenTab =(TextView)layoutView.findViewById(R.id.fragment_selection_fenshiLinechart_shen);
        chuangTab =(TextView)layoutView.findViewById(R.id.fragment_selection_fenshiLinechart_chuang);

        huTab.setOnClickListener(this);
        shenTab.setOnClickListener(this);
        chuangTab.setOnClickListener(this);

        // Only the visual state is set here; selectedIndex stays -1.
        huTab.setSelected(true);//默认选中沪

        addView(layoutView);
    }

    /**
     * Receives the clicked tab and its index: 0 for the first tab, 1 for the second and 2 for the
     * third.
     */
    public interface TXClickSelectionListener
    {
        public void onTXClickSelection(View v, int selectIndex);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id match no case and change nothing.
        switch(v.getId())
        {
            case R.id.fragment_selection_fenshiLinechart_hu:
                huTab.setSelected(true);
                shenTab.setSelected(false);
                chuangTab.setSelected(false);

                // Tab highlighting is refreshed on every click, but the callback fires only on a
                // change. For example, clicking the second tab twice gives one call with 1.
                if(selectedIndex!=0)
                {
                    selectedIndex=0;

                    if(listener!=null) {
                        listener.onTXClickSelection(v, selectedIndex);
                    }
                }
                break;

            case R.id.fragment_selection_fenshiLinechart_shen:
                huTab.setSelected(false);
                shenTab.setSelected(true);
                chuangTab.setSelected(false);

                if(selectedIndex!=1)
                {
                    selectedIndex=1;

                    if(listener!=null) {
                        listener.onTXClickSelection(v, selectedIndex);
                    }
                }
                break;

            case R.id.fragment_selection_fenshiLinechart_chuang:
                huTab.setSelected(false);
                shenTab.setSelected(false);
                chuangTab.setSelected(true);

                if(selectedIndex!=2)
                {
                    selectedIndex=2;
                    if(listener!=null)
                    {
                        listener.onTXClickSelection(v,selectedIndex);
                    }
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops notifications while the tabs keep
     * switching.
     */
    public void setOnonTXclcikListener(TXClickSelectionListener listener)
    {
        this.listener=listener;
    }
}

package com.torsalio.adapter.stockinfo;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.torsalio.adapter.TabPagerAdapter;
import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;

/**
 * 个股详情第二部分：分时、日K、周K、月K图（ViewPager），以及横屏按钮
 * 图表页由setupFragments传入（第一次行情返回时），绑定前传入的先保存
 */
public class StockSecondPartAdapter extends DelegateAdapter.Adapter {
    private static final String[] TITLES = new String[]{"分时", "日K", "周K", "月K"};

    private Context context;
    private LayoutHelper layoutHelper;
    private int itemCount;
    private ChartViewHolder currentHolder;
    private FragmentManager fragmentManager;
    private BaseFragment[] fragments;
    private CrossScreenListener crossScreenListener;
    private PageSelectListener pageSelectListener;

    public StockSecondPartAdapter(Context context, LayoutHelper layoutHelper, int itemCount, String market, String code,
                                  String name) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = itemCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChartViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_stock_second_part,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentHolder = (ChartViewHolder) holder;
        showPages();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setupFragments(FragmentManager fm, BaseFragment[] fragments) {
        this.fragmentManager = fm;
        this.fragments = fragments;
        showPages();
    }

    private void showPages() {
        if (currentHolder == null || fragments == null || currentHolder.viewPager.getAdapter() != null) {
            return;
        }
        currentHolder.viewPager.setOffscreenPageLimit(fragments.length);
        currentHolder.viewPager.setAdapter(new TabPagerAdapter(fragmentManager, fragments, TITLES));
        currentHolder.tabLayout.setupWithViewPager(currentHolder.viewPager);
    }

    public void setCrossScreenListener(CrossScreenListener listener) {
        this.crossScreenListener = listener;
    }

    public void setPageSelectListener(PageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    class ChartViewHolder extends RecyclerView.ViewHolder {
        TabLayout tabLayout;
        ViewPager viewPager;

        ChartViewHolder(View view) {
            super(view);
            tabLayout = (TabLayout) view.findViewById(R.id.tab_chart);
            viewPager = (ViewPager) view.findViewById(R.id.vp_chart);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (pageSelectListener != null) {
                        pageSelectListener.onPageSelectedX(position);
                    }
                }
            });
            view.findViewById(R.id.iv_cross_screen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (crossScreenListener != null) {
                        crossScreenListener.clikToCrossScreen(v);
                    }
                }
            });
        }
    }

    /**
     * 点击横屏
     */
    public interface CrossScreenListener {
        void clikToCrossScreen(View v);
    }

    /**
     * 切换图表页：0 分时，1~3 K线
     */
    public interface PageSelectListener {
        void onPageSelectedX(int position);
    }
}

/*
 * Shows a demo table of 50 generated rows whose horizontally scrolling parts move together with a
 * fixed header. The header's CHScrollView and each row's CHScrollView are collected in
 * mHScrollViews, and onScrollChanged passes each scroll offset to all of them except mTouchView. A
 * new row takes the current offset when it is created. The pull-to-refresh list accepts pulls at
 * both ends but closes the refresh at once without loading anything.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.base.BaseCHScrollActivity;
import com.torsalio.dao.stock.MarketItemDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.CHScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityScrollList extends BaseCHScrollActivity {
    private PullToRefreshListView mListView;
    /**
     * Holds the header scroll view first, then one view per inflated row. Views are only ever
     * added here, never removed.
     */
    protected List<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
    /**
     * Skipped when offsets are synced in onScrollChanged. This class never assigns it.
     */
    public HorizontalScrollView mTouchView;
    /**
     * Stays null until initViews creates it, after the data has been generated.
     */
    ScrollAdapter2 adapter = null;
    public ArrayList<MarketItemDao> dataList = new ArrayList<MarketItemDao>();

    @Override
    protected int setLayoutView() {
        return R.layout.scroll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }
    
    public void initListenet(){
    	 mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
             @Override
             public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Nothing is loaded, so the refresh indicator is closed straight away.
            	mListView.onRefreshComplete();
             }

             @Override
             public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	 // The same applies at the bottom: the pull is accepted and closed immediately.
            	 mListView.onRefreshComplete();
             }
         });
    }

    private void initViews() {
        CHScrollView scrollView1 = (CHScrollView) findViewById(R.id.item_scroll_title);
        TextView textTitle = (TextView) findViewById(R.id.item_5);
        textTitle.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
        mHScrollViews.add(scrollView1);

        mListView = (PullToRefreshListView) findViewById(R.id.scroll_list);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        initListenet();

        // The data is filled before the adapter exists, so the notify check in addData2 is skipped
        // on this call.
        addData2();
        adapter = new ScrollAdapter2();
        mListView.setAdapter(adapter);
    }

    public void addData2() {
        // Example: i = 3 yields data1_3 through data6_3 in one MarketItemDao.
        for (int i = 0; i < 50; i++) {
        	MarketItemDao marketItem = new MarketItemDao();
        	marketItem.data1 = "data1_" + i;
        	marketItem.data2 = "data2_" + i;
        	marketItem.data3 = "data3_" + i;
        	marketItem.data4 = "data4_" + i;
        	marketItem.data5 = "data5_" + i;
        	marketItem.data6 = "data6_" + i;
            dataList.add(marketItem);
        }
        // Notifies only once the adapter exists; before that, the adapter picks up dataList when
        // created.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void addHViews(final CHScrollView hScrollView) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            // The last registered view holds the current shared offset, because all tracked views
            // are kept aligned.
            CHScrollView scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            if (scrollX != 0) {
                // Posted so the scroll runs after the list has handled the new row. At offset 0
                // nothing needs to move.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView);
    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast assumes the clicked view is a TextView.
            String content = ((TextView) view).getText().toString();
            LogUtil.logMessage(content);
        }
    };

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        Iterator<CHScrollView> it = mHScrollViews.iterator();
        while (it.hasNext()) {
            CHScrollView scrollView = it.next();
            // Every tracked view other than mTouchView is smoothly moved to (l, t).
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }
    }

    class ScrollAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ItemHolder holder;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Only freshly inflated rows register their scroll view. Recycled rows were
                // registered when they were first inflated.
                view = inflater.inflate(R.layout.item, null);
                CHScrollView scrollView2 = (CHScrollView) view.findViewById(R.id.item_scroll);

                addHViews(scrollView2);

                holder = new ItemHolder();
                holder.item_title = (TextView) view.findViewById(R.id.item_title);
                holder.item_data1 = (TextView) view.findViewById(R.id.item_data1);
                holder.item_data2 = (TextView) view.findViewById(R.id.item_data2);
                holder.item_data3 = (TextView) view.findViewById(R.id.item_data3);
                holder.item_data4 = (TextView) view.findViewById(R.id.item_data4);
                holder.item_data5 = (TextView) view.findViewById(R.id.item_data5);
                holder.item_data6 = (TextView) view.findViewById(R.id.item_data6);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }

            // Example: position 4 shows title_4 and the six values of dataList item 4.
            MarketItemDao data1 = dataList.get(position);
            holder.item_title.setText("title_" + position);
            holder.item_data1.setText(data1.getData1());
            holder.item_data2.setText(data1.getData2());
            holder.item_data3.setText(data1.getData3());
            holder.item_data4.setText(data1.getData4());
            holder.item_data5.setText(data1.getData5());
            holder.item_data6.setText(data1.getData6());

            return view;
        }

    }

    /**
     * Caches the seven TextViews found once per inflated row, so that recycled rows skip
     * findViewById.
     */
    public final class ItemHolder {
        TextView item_title;
        TextView item_data1;
        TextView item_data2;
        TextView item_data3;
        TextView item_data4;
        TextView item_data5;
        TextView item_data6;
    }
}

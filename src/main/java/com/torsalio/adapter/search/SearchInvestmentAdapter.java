/*
 * Shows investment search results as rows with a circular avatar loaded through ImageHelper and a
 * nickname. Tapping a row launches the consultant home page for the item's user id and, while
 * showDelete is false, saves the item to SearchRecordCache on a new background thread. Only the
 * last row shows the divider; its ll_delete strip appears when showDelete is true and calls the
 * HistoryClearable listener when tapped.
 */
package com.torsalio.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.search.InvestmentSearchResultDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.investment_counselor.ActivityConsultantHomePage;
import com.torsalio.ui.search.HistoryClearable;
import com.torsalio.utils.market.SearchRecordCache;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchInvestmentAdapter extends ViewHolderAdapter<InvestmentSearchResultDao> {


    /**
     * Decides whether a tap saves the record and whether the last row shows ll_delete.
     */
    private boolean showDelete = false;
    private HistoryClearable listener;

    public SearchInvestmentAdapter(List<InvestmentSearchResultDao> mData) {
        super(mData);
    }

    public void setListener(HistoryClearable listener) {
        this.listener = listener;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_search, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        final InvestmentSearchResultDao item = mDataList.get(position);

        String face = item.getFace();
        // The cast requires the iv_investment_icon view in item_investment_search to be a
        // CircleImageView.
        CircleImageView ivInvestmentIcon = (CircleImageView) holder.findView(R.id.iv_investment_icon);
        ImageHelper.getInstance().displayFace(ivInvestmentIcon.getContext(), face,
                ivInvestmentIcon, 0);

        holder.setText(R.id.tv_investment_name, item.getNiceName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch takes any context, not only a BaseActivity as in the content adapter.
                ActivityConsultantHomePage.launch(v.getContext(), item.getUserId());
                if (!showDelete) {
                    // The save runs on a new Thread per tap, after the launch call has returned.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SearchRecordCache.getInstance().saveInvestmentRecord(item);
                        }
                    }).start();
                }
            }
        });

        final LinearLayout layout = (LinearLayout) holder.findView(R.id.ll_delete);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; while no listener is set, the tap does nothing.
                if (listener != null) {
                    listener.clearHistory();
                }
            }
        });
        // Only position getCount() - 1 gets the divider; every other row hides both the divider
        // and the strip.
        if (position == getCount() - 1) {
            holder.setVisible(R.id.view_divide);
            if (showDelete) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        } else {
            holder.setGone(R.id.view_divide);
            layout.setVisibility(View.GONE);
        }

    }
}

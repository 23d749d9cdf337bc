/*
 * Shows content search results as rows of title and summary. Tapping a row opens the item's
 * article URL in a web page through ActivityNavigator and, while showDelete is false, saves the
 * item to SearchRecordCache on a new background thread. Only the last row shows the divider, and
 * on that row the ll_delete strip appears when showDelete is true; tapping the strip calls the
 * HistoryClearable listener.
 */
package com.torsalio.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.search.ContentSearchResultDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.search.HistoryClearable;
import com.torsalio.utils.market.SearchRecordCache;

import java.util.List;

public class SearchContentAdapter extends ViewHolderAdapter<ContentSearchResultDao> {

    /**
     * When true, taps only navigate and are not saved again, and the last row offers ll_delete. A
     * change affects only rows bound afterwards.
     */
    private boolean showDelete = false;
    private HistoryClearable listener;

    public SearchContentAdapter(List<ContentSearchResultDao> mData) {
        super(mData);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setListener(HistoryClearable listener) {
        this.listener = listener;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_search, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below capture this row's item.
        final ContentSearchResultDao item = mDataList.get(position);
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getSummary());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicPlamDao publicPlamDao = new PublicPlamDao();
                publicPlamDao.setUrl(item.getArticle_url());
                publicPlamDao.setType(2);
                Context context = v.getContext();
                // Navigation and the record save both run only when the view's context is a
                // BaseActivity; with any other context the tap does nothing.
                if (context instanceof BaseActivity) {
                    ActivityNavigator.startWeb((BaseActivity) context, publicPlamDao);

                    if (!showDelete) {
                        // A new Thread per tap keeps the cache write off the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SearchRecordCache.getInstance().saveContentRecord(item);
                            }
                        }).start();
                    }
                }
            }
        });

        final LinearLayout layout = (LinearLayout) holder.findView(R.id.ll_delete);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still applies; with
                // none set the tap is ignored.
                if (listener != null) {
                    listener.clearHistory();
                }
            }
        });
        // Example: with 3 items only position 2 shows the divider and, if showDelete is true, the
        // strip; positions 0 and 1 hide both.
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

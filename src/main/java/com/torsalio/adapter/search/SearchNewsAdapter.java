/*
 * Shows news search results as rows with title, sub-title, a shortened publish time and the source
 * media after a fixed label. The divider is shown on every row but the last, the reverse of the
 * other search adapters, and no click handling is set here.
 */
package com.torsalio.adapter.search;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.tgw.R;

import java.util.List;

public class SearchNewsAdapter extends ViewHolderAdapter<NewsContentInfo> {

    public SearchNewsAdapter(List<NewsContentInfo> mData) {
        super(mData);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_content_search, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        TextView titleView = (TextView) holder.findView(R.id.tv_title);
        TextView contentView = (TextView) holder.findView(R.id.tv_content);
        TextView relateView = (TextView) holder.findView(R.id.tv_relate);
        TextView timeView = (TextView) holder.findView(R.id.tv_time);
        TextView fromView = (TextView) holder.findView(R.id.tv_from);
        View view = holder.findView(R.id.view_divide);
        NewsContentInfo item = mDataList.get(position);
        titleView.setText(item.getTitle());
        contentView.setText(item.getTitlesub());
        // formatTime trims the publish time before display.
        timeView.setText(formatTime(item));
        fromView.setText("来源：" + item.getFrommedia());

        // With 3 items, positions 0 and 1 show the divider and position 2 hides it.
        if (position == getCount() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    private String formatTime(NewsContentInfo item) {
        // publishtime must be non-null, or length() throws NullPointerException. Values of 16
        // characters or fewer are returned unchanged; longer ones keep indices 5 through 15, so a
        // 19-character value becomes 11 characters.
        String publishtime = item.getPublishtime();
        if (publishtime.length() > 16) {
            publishtime = publishtime.substring(5, 16);
        }
        return publishtime;
    }
}

/*
 * Renders topic search results, one row per topic, showing its name between '#' marks and its
 * description. Rows have no click handling here.
 */
package com.torsalio.adapter.moment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.moment.topic.SearchTopicListResultDao;
import com.torsalio.tgw.R;

import java.util.List;

public class TopicSearchAdapter extends ViewHolderAdapter<SearchTopicListResultDao.DataBean.SearchTopicBean> {

    public TopicSearchAdapter(List<SearchTopicListResultDao.DataBean.SearchTopicBean> list) {
        super(list);
    }

    @Override
    protected View getConvertView(int position, View item, ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_for_topic,null);
        return convertView;
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View item, ViewGroup parent) {
        SearchTopicListResultDao.DataBean.SearchTopicBean searchTopicBean = mDataList.get(position);
        String sessname = searchTopicBean.getSessname();
        String sessdetails = searchTopicBean.getSessdetails();
        // The name is wrapped in hash marks, so "abc" becomes "#abc#". A null name shows as
        // "#null#".
        holder.setText(R.id.tv_topic_name,"#"+sessname+"#")
                .setText(R.id.tv_topic_decription,sessdetails);
    }
}

package com.torsalio.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.tgw.R;

import java.util.List;

/**
 * 个股新闻和公告列表Adapter：标题、摘要、来源、时间、阅读数
 */
public class NewsAndNoticesAdapter extends BaseLoadMoreAdapter<NewsContentInfo, BaseViewHolder> {

    public NewsAndNoticesAdapter(BaseActivity context, int layoutResId, List<NewsContentInfo> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, NewsContentInfo item) {
        helper.setText(R.id.tv_news_title, item.getTitle());
        helper.setText(R.id.tv_news_abstract, item.getTitlesub());
        // 发布时间"yyyy-MM-dd HH:mm:ss"只显示"MM-dd HH:mm"
        if (item.getPublishtime().length() > 15) {
            helper.setText(R.id.tv_create_time, item.getPublishtime().substring(5, 16));
        } else {
            helper.setText(R.id.tv_create_time, "");
        }
        if (item.getFrommedia().length() > 0) {
            helper.getView(R.id.ll_frommedia).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_source_name, item.getFrommedia());
        } else {
            helper.getView(R.id.ll_frommedia).setVisibility(View.INVISIBLE);
        }
        if (Integer.parseInt(item.getReadcount()) > 0) {
            helper.getView(R.id.ll_read_cnt).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_read_cnt, item.getReadcount());
        } else {
            helper.getView(R.id.ll_read_cnt).setVisibility(View.GONE);
        }
        helper.getView(R.id.ll_related_stock).setVisibility(View.GONE);
    }
}

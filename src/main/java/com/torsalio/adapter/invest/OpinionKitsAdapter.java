/*
 * Shows rows of opinion and kit items (InvesOpinionKitsListDao) for a BaseActivity. The
 * ViewHolderAdapter base class calls getConvertView to build a row and then bindConvertView to
 * fill it. Binding copies the title, summary and formatted publish time into the row and shows the
 * first picture as a cover. Tapping a row opens the item's skip URL in a web page. The stored
 * activity serves both as the context for the image loader and as the launcher of the web page.
 */
package com.torsalio.adapter.invest;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

/**
 * @description 【观点/锦囊】列表
 */
public class OpinionKitsAdapter extends ViewHolderAdapter<InvesOpinionKitsListDao>{
    /**
     * Kept for the adapter's whole life and used in every bind, both for image loading and for
     * opening the web page on click.
     */
    private BaseActivity activity;

    public OpinionKitsAdapter(List<InvesOpinionKitsListDao> quotes, BaseActivity activity) {
        super(quotes);
        this.activity = activity;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on each call and does not look at the convertView passed in.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invest_jinnang_list, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        // Declared final so that the click listener below can capture it. Because each bind sets a
        // new listener, a reused row opens its current item.
        final InvesOpinionKitsListDao dao = mDataList.get(position);
        JsonUtils.parseConsultingList(dao.getSeqExtend());

        //新闻标题
        holder.setText(R.id.tv_title, dao.getViewKitsTitle());

        holder.setText(R.id.tv_content,dao.getSummary());
        TextView tv_time= (TextView) holder.findView(R.id.tv_time);
        tv_time.setText(DateTimeUtils.toShortMonthDayTime(dao.getPublishTime()));
        ImageView iv_cover_small= (ImageView) holder.findView(R.id.iv_cover);
        List<ImageDao> image=dao.getPictureList();
        // Visibility is set in two passes, and the second pass, based on the first picture's path,
        // decides the result. For example, one picture with an empty path leaves the cover GONE.
        if (image==null||image.isEmpty()){
            iv_cover_small.setVisibility(View.GONE);
        }else {
            iv_cover_small.setVisibility(View.VISIBLE);
        }
        String url=(image==null||image.isEmpty()) ? "" : image.get(0).getPicturePath();
        if (TextUtils.isEmpty(url)){
            iv_cover_small.setVisibility(View.GONE);
        }else {
            iv_cover_small.setVisibility(View.VISIBLE);
        }
        // The loader is still called when url is empty; in that case the cover was already set to
        // GONE just above.
        ImageHelper.getInstance().displayWithType(activity, url, iv_cover_small, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openWebPage(activity, dao.getSkipURL());
            }
        });

        // Only the last row hides its bottom divider, so the list has no trailing line. The
        // divider is set both ways on every bind so that no earlier state carries over.
        if (position == getCount() - 1)
            holder.setGone(R.id.view_divide);
        else
            holder.setVisible(R.id.view_divide);
    }
}

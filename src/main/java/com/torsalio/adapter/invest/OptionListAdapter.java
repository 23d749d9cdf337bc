/*
 * Fills rows of the investment opinion and kit list and labels each row with its consultant.
 * bindConvertView parses the item's seqExtend JSON into an InvesConsultingListDao and builds an
 * author label from the studio and consulting names. It also sets the title and publish time, and
 * shows the first picture as a cover only when that picture's path is non-empty. A tap goes to the
 * item's skip URL through the logging web-page opener.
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
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.widget.image.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 【投资】【观点/锦囊】
 */
public class OptionListAdapter extends ViewHolderAdapter<InvesOpinionKitsListDao>{
    /**
     * Used as the context for the image loader and as the activity that opens web pages on click.
     */
    private BaseActivity activity;
    public OptionListAdapter(List<InvesOpinionKitsListDao> quotes, BaseActivity activity) {
        super(quotes);
        this.activity = activity;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invest_option_list, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        final InvesOpinionKitsListDao dao = mDataList.get(position);
        // Parsed again on every bind. The studio and consulting names read from it make up the
        // author label.
        InvesConsultingListDao consultingDao = JsonUtils.parseConsultingList(dao.getSeqExtend());
        //新闻标题
        holder.setText(R.id.tv_title, dao.getViewKitsTitle());
        // When a studio name exists the label is "studio-consultant", otherwise it is the
        // consultant name alone. For example, studio A and consultant B give "A-B", and an empty
        // studio gives "B". The label view is made visible in either case.
        holder.setText(R.id.tv_work_room_name, (TextUtils.isEmpty(consultingDao.getStudioName()) ? "" : consultingDao.getStudioName() + "-") + consultingDao.getConsultingName()).setVisible(R.id.tv_work_room_name);
        TextView tv_time= (TextView) holder.findView(R.id.tv_time);
        tv_time.setText(DateTimeUtils.toShortMonthDayTime(dao.getPublishTime()));
        ArrayList<ImageDao> imageList =dao.getPictureList();
        ImageView iv_cover_small= (ImageView) holder.findView(R.id.iv_cover);
        // The cover starts hidden, so a row with no pictures, or whose first path is empty, ends
        // up without a cover. It is shown only when a usable url is found.
        iv_cover_small.setVisibility(View.GONE);
        if (imageList!=null && imageList.size()>0) {
            iv_cover_small.setVisibility(View.VISIBLE);
            String url=imageList.get(0).getPicturePath();
            if (TextUtils.isEmpty(url)){
                iv_cover_small.setVisibility(View.GONE);
            }else {
                // Loads the image only for a non-empty path, passing type 2 to the image loader.
                ImageHelper.getInstance().displayWithType(activity, url, iv_cover_small, 2);
            }
        }else {
            iv_cover_small.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through the logging variant of the web opener with the item's skip URL.
                ActivityNavigator.openWebPageWithLog(activity, dao.getSkipURL());
            }
        });

        // The last row hides its divider and every other row shows it. Both cases are set on every
        // bind.
        if (position == getCount() - 1)
            holder.setGone(R.id.view_divide);
        else
            holder.setVisible(R.id.view_divide);
    }
}

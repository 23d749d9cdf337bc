/*
 * Binds opinion kit items to rows with the title, the summary in tv_content, the publish time in
 * short month-day-time form, and an optional cover. The cover comes from the first picture's path
 * and is visible only when the list is non-empty and that path is non-empty. The image is loaded
 * through ImageHelper's displayFace, and the request is made even when the path is null.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class ViewKitsCoverAdapter extends BaseQuickAdapter<InvesOpinionKitsListDao,BaseViewHolder>{

    public ViewKitsCoverAdapter(int layoutResId, @Nullable List<InvesOpinionKitsListDao> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvesOpinionKitsListDao item) {

        String title = item.getViewKitsTitle();
        String content = item.getSummary();
        String time = DateTimeUtils.toShortMonthDayTime(item.getPublishTime());

        // Each setText returns the holder, so all three text fields are set in one chain.
        helper.setText(R.id.tv_title, title)
                .setText(R.id.tv_content, content)
                .setText(R.id.tv_time, time);


        ImageView cover = (ImageView) helper.getView(R.id.iv_cover);
        List<ImageDao> imageDaos = item.getPictureList();
        if (imageDaos != null && !imageDaos.isEmpty()) {
            cover.setVisibility(View.VISIBLE);
        } else {
            cover.setVisibility(View.GONE);
        }
        // This decides the final visibility. The cover is GONE when the list is null or empty, or
        // when the first picture has an empty path.
        String path = (imageDaos != null && !imageDaos.isEmpty()) ? imageDaos.get(0).getPicturePath() : null;
        if(TextUtils.isEmpty(path)){
            cover.setVisibility(View.GONE);
        }else{
            cover.setVisibility(View.VISIBLE);
        }
        // Loads through displayFace rather than displayWithType, with 2 as the last argument. It
        // runs whether or not the cover is visible.
        ImageHelper.getInstance().displayFace(helper.itemView.getContext(), path, cover, 2);
    }
}

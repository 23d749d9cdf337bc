package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.a.a.a.a.c_2;
import com.a.a.a.a.e_2;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

/**
 * Rows with a title, publish time and a cover taken from the first picture.
 */
public class ViewKitsAdapter extends c_2<InvesOpinionKitsListDao,e_2>{

    public ViewKitsAdapter(int layoutResId, @Nullable List<InvesOpinionKitsListDao> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(e_2 helper, InvesOpinionKitsListDao item) {

        String title = item.getViewKitsTitle();
        String time = DateTimeUtils.toShortMonthDayTime(item.getPublishTime());

        helper.a(R.id.tv_title, title)
                .a(R.id.tv_time, time);


        ImageView cover = (ImageView) helper.e(R.id.iv_cover);
        List<ImageDao> imageDaos = item.getPictureList();
        if (imageDaos != null && !imageDaos.isEmpty()) {
            cover.setVisibility(View.VISIBLE);
        } else {
            cover.setVisibility(View.GONE);
        }
        // The cover shows only when a first picture exists with a non-empty path. This decides
        // over the visibility set just above.
        String path = (imageDaos != null && !imageDaos.isEmpty()) ? imageDaos.get(0).getPicturePath() : null;
        if(TextUtils.isEmpty(path)){
            cover.setVisibility(View.GONE);
        }else{
            cover.setVisibility(View.VISIBLE);
        }
        // Called even with a null or empty path, while the view is hidden.
        ImageHelper.getInstance().displayWithType(helper.itemView.getContext(), path, cover, 2);
    }
}

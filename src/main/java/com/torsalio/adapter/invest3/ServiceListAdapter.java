/*
 * Shows each service as a row with its remaining days, its title and a room name read from the
 * item's JSON extension field. A badge image is chosen by the version ID. Tapping the row opens
 * the investment manager screen through the activity passed to the constructor, using the item's
 * consulting and product IDs. The adapter holds that activity for as long as it lives, so it
 * should be built with the activity that hosts the list.
 */
package com.torsalio.adapter.invest3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;

import java.util.List;

public class ServiceListAdapter extends ViewHolderAdapter<InvestServiceListDao> {

    /**
     * Used only as the navigation context in the row click handler.
     */
    private BaseActivity activity;

    public ServiceListAdapter(List<InvestServiceListDao> data, BaseActivity act) {
        super(data);
        this.activity = act;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inves_servicelist,null);
    }

    @Override
    protected void bindConvertView(ViewHolder viewHolder, int position, View view, ViewGroup parent) {
        ImageView iv_invest_type = (ImageView) viewHolder.findView(R.id.iv_invest_type);
        TextView tv_inves_type = (TextView) viewHolder.findView(R.id.tv_inves_type);
        TextView tv_rest_time = (TextView) viewHolder.findView(R.id.tv_rest_time);
        TextView tv_work_room_name = (TextView) viewHolder.findView(R.id.tv_work_room_name);
        final InvestServiceListDao dao =  mDataList.get(position);
        // The day count comes from DateTimeUtils.toDayCount, and the 天 (day) character is appended
        // to it.
        tv_rest_time.setText(DateTimeUtils.toDayCount(dao.getResidueDays())+"天");
        tv_inves_type.setText(dao.getViewTitle());
        // The room name is taken from the object that JsonUtils.parseTelPhoto builds from
        // getSeqExtend(), so the extension string must carry that structure.
        tv_work_room_name.setText(JsonUtils.parseTelPhoto(dao.getSeqExtend()).getRoomName());
        // Several IDs share a drawable. IDs 3 and 103, and any ID not listed, get bg_inves_vip.
        // IDs 106, 107 and 13 get bg_inves_professional. Only 101 and 102 have images of their
        // own.
        switch (dao.getVersionsID()) {
            case 3:
                iv_invest_type.setBackgroundResource(R.drawable.bg_inves_vip);
                break;
            case 101:
                //机构投顾
                iv_invest_type.setBackgroundResource(R.drawable.bg_inves_originization);
                break;
            case 102:
                //机构VIP
                iv_invest_type.setBackgroundResource(R.drawable.bg_inves_origin_vip);
                break;
            case 107:
                //专家投顾
                iv_invest_type.setBackgroundResource(R.drawable.bg_inves_professional);
                break;
            case 103:
                iv_invest_type.setBackgroundResource(R.drawable.bg_inves_vip);
                break;
            case 106:
                iv_invest_type.setBackgroundResource(R.drawable.bg_inves_professional);
                break;

            case 13:
                //专家投顾
                iv_invest_type.setBackgroundResource(R.drawable.bg_inves_professional);
                break;
            default:
                iv_invest_type.setBackgroundResource(R.drawable.bg_inves_vip);
                break;
        }
        // The listener is put on the whole row and replaced on every bind, so it captures the dao
        // of the position being bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startInvestManagerFromActivity(activity, dao.getConsultingID(), dao.getProductID());
            }
        });
    }

    }

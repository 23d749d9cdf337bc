package com.torsalio.adapter.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.adapter.moment.ActionCallback;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.tgw.R;
import com.torsalio.ui.recommend.RecommendInvestFragment;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

/**
 * 推荐关注的投顾：头像、名称、勾选框
 * 取消勾选某一项时通知ActionCallback（取消全选）
 */
public class RecommendInvestAdapter extends ViewHolderAdapter<RecommendInvestFragment.RecommendInvestItem> {

    private ActionCallback actionCallback;

    public RecommendInvestAdapter(List<RecommendInvestFragment.RecommendInvestItem> list) {
        super(list);
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_invest, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        final RecommendInvestFragment.RecommendInvestItem item = mDataList.get(position);
        ImageView avatar = holder.findView(R.id.iv_avatar);
        TextView name = holder.findView(R.id.tv_name);
        final CheckBox checkBox = holder.findView(R.id.cb_check);
        ImageHelper.getInstance().displayWithType(parent.getContext(), item.getUserphoto(), avatar, 0);
        name.setText(item.getLoginname());
        checkBox.setChecked(item.isChecked());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(checkBox.isChecked());
                if (!checkBox.isChecked() && actionCallback != null) {
                    actionCallback.onAction();
                }
            }
        });
    }
}

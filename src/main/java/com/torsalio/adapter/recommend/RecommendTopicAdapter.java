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
import com.torsalio.ui.recommend.RecommendTopicFragment;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

/**
 * 推荐关注的话题：封面、"#话题#"、描述、勾选框
 * 取消勾选某一项时通知ActionCallback（取消全选）
 */
public class RecommendTopicAdapter extends ViewHolderAdapter<RecommendTopicFragment.RecommendTopicItem> {

    private ActionCallback actionCallback;

    public RecommendTopicAdapter(List<RecommendTopicFragment.RecommendTopicItem> list) {
        super(list);
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_topic, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        final RecommendTopicFragment.RecommendTopicItem item = mDataList.get(position);
        ImageView cover = holder.findView(R.id.iv_topic);
        TextView name = holder.findView(R.id.tv_tipic_name);
        TextView description = holder.findView(R.id.tv_topic_decription);
        final CheckBox checkBox = holder.findView(R.id.cb_check);
        ImageHelper.getInstance().displayWithType(parent.getContext(), item.getSessCover(), cover, 0);
        name.setText("#" + item.getSessName() + "#");
        description.setText(item.getSessDetails());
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

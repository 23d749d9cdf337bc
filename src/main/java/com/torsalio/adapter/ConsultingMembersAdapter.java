/*
 * Binds consulting team members to RecyclerView rows with a name, a circular avatar and a role
 * label, and hides the divider under the last row. The constructor casts the context to
 * BaseActivity. It also keeps its own reference to the data list, which bindItem compares with the
 * position to find the last row. The avatar is loaded through ImageHelper.getInstance(), with
 * face_default as both fallback drawables.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.view.View;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.ConsultingMembersDao;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ConsultingMembersAdapter extends BaseRecyclerAdapter<ConsultingMembersDao> {

    private static final String TAG = ConsultingMembersAdapter.class.getSimpleName();
    private BaseActivity activity;
    private List<ConsultingMembersDao> items;


    public ConsultingMembersAdapter(Context context, int layoutId, List<ConsultingMembersDao> datas) {
        super(context, layoutId, datas);
        // The cast throws ClassCastException if the context is not a BaseActivity.
        activity = (BaseActivity) context;
        // This is the same list passed to the base class, so the last-row check in bindItem
        // follows that list's current size.
        this.items = datas;

    }


    @Override
    public void bindItem(RecyclerHolder holder, ConsultingMembersDao consultingMembers, int position) {

        holder.setText(R.id.item_consulting_service_name, consultingMembers.getName());

        ImageHelper.getInstance().displayInternal(activity, consultingMembers.getIcon(),
                (CircleImageView) holder.findView(R.id.item_consulting_service_icon),
                2,
                R.drawable.face_default,
                R.drawable.face_default);

        // Role IDs 1, 2 and 3 each set their own label, and any other ID writes nothing to the
        // role view.
        switch (consultingMembers.getRoleID()) {
            case 1:
                holder.setText(R.id.item_consulting_service_res, "投资顾问");
                break;
            case 2:
                holder.setText(R.id.item_consulting_service_res, "投顾助理");
                break;
            case 3:
                holder.setText(R.id.item_consulting_service_res, "专属客服");
                break;
        }

        // the divider is hidden under the last item
        View lineView = holder.findView(R.id.part_line);
        // With 4 items, positions 0 to 2 show the divider and position 3 hides it; with a single
        // item, position 0 hides it.
        if (position != items.size() - 1) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemLayoutType(int position) {
        // Returns the inherited nullLayoutType for every position, so all rows report one layout
        // type.
        return nullLayoutType;
    }
}

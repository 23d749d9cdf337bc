/*
 * Binds service team members to RecyclerView rows with a name, a circular avatar and a role label
 * derived from the prestype value. When the picture is empty, the avatar request is made with an
 * empty path and icon_service_invest_zhuli as its fallback. Otherwise the picture is requested
 * with a fallback chosen by prestype. Binding goes through ImageHelper.getInstance(). The
 * constructor casts the context to BaseActivity and keeps the data list and the image loader it is
 * given.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.InvestmentDao.ServiceTeamMembersDao;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @description 投资服务师列表适配器
 */

public class ServiceTeamAdapter2 extends BaseRecyclerAdapter<ServiceTeamMembersDao> {

    private static final String TAG = ServiceTeamAdapter2.class.getSimpleName();
    private BaseActivity activity;
    private List<ServiceTeamMembersDao> items;
    private ImageLoader imageLoader;


    public ServiceTeamAdapter2(Context context, int layoutId, List<ServiceTeamMembersDao> datas, ImageLoader imageLoader) {
        super(context, layoutId, datas);
        // The cast throws ClassCastException if the context is not a BaseActivity.
        activity = (BaseActivity) context;
        this.items = datas;
        this.imageLoader = imageLoader;
    }


    @Override
    public void bindItem(RecyclerHolder holder, ServiceTeamMembersDao serviceTeamMembers, int position) {

        // The name text is rebound on every call, so a recycled holder always shows the current
        // member.
        holder.setText(R.id.item_consulting_service_name, serviceTeamMembers.getServicename());

        String icon = serviceTeamMembers.getPicture();
        // TextUtils.isEmpty counts both null and "" as missing, so either value leads to an
        // empty-path request with icon_service_invest_zhuli passed for both fallback arguments.
        if (TextUtils.isEmpty(icon)) {
            ImageHelper.getInstance().displayInternal(activity, "", (CircleImageView) holder.findView(R.id.item_consulting_service_icon),
                    0,
                    R.drawable.icon_service_invest_zhuli,
                    R.drawable.icon_service_invest_zhuli);
        } else {
            // Only prestype 1 gets icon_service_invest_teach as its fallback. Prestype 2, 3 and
            // every other value use icon_service_invest_zhuli. For example, prestype 4 reaches the
            // final else branch and uses the zhuli drawable.
            if (serviceTeamMembers.getPrestype() == 1) {
                 ImageHelper.getInstance().displayInternal(activity, icon, (CircleImageView) holder.findView(R.id.item_consulting_service_icon), 0,
                         R.drawable.icon_service_invest_teach,
                         R.drawable.icon_service_invest_teach);
            } else if (serviceTeamMembers.getPrestype() == 2) {
                 ImageHelper.getInstance().displayInternal(activity, icon, (CircleImageView) holder.findView(R.id.item_consulting_service_icon), 0,
                         R.drawable.icon_service_invest_zhuli,
                         R.drawable.icon_service_invest_zhuli);

            } else if (serviceTeamMembers.getPrestype() == 3) {
                 ImageHelper.getInstance().displayInternal(activity, icon, (CircleImageView) holder.findView(R.id.item_consulting_service_icon), 0,
                         R.drawable.icon_service_invest_zhuli,
                         R.drawable.icon_service_invest_zhuli);
            } else {
                // Values outside 1 to 3 still request the picture, with the same zhuli fallback
                // that types 2 and 3 use.
                ImageHelper.getInstance().displayInternal(activity, icon, (CircleImageView) holder.findView(R.id.item_consulting_service_icon), 0,
                        R.drawable.icon_service_invest_zhuli,
                        R.drawable.icon_service_invest_zhuli);
            }

        }

        // Only types 1 to 3 have role text. Any other value clears what a recycled holder
        // showed before.
        switch (serviceTeamMembers.getPrestype()) {
            case 1:
                holder.setText(R.id.item_consulting_service_res, "投资顾问");
                break;
            case 2:
                holder.setText(R.id.item_consulting_service_res, "投顾助理");
                break;
            case 3:
                holder.setText(R.id.item_consulting_service_res, "专属客服");
                break;
            // For example, prestype 0 or 7 writes an empty string, and the role view ends up
            // blank.
            default:
                holder.setText(R.id.item_consulting_service_res, "");
                break;
        }


    }

    @Override
    public int getItemLayoutType(int position) {
        // Every position reports the same inherited nullLayoutType.
        return nullLayoutType;
    }
}

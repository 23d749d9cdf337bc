/*
 * Supplies an ExpandableListView with stock-pool groups. Each TGStockPoolDao is a group headed by
 * its publish date, and the entries of its inner list are the child rows. Children come in two
 * view types chosen by the group's publishstate, so the list recycles normal rows and empty-state
 * rows separately. Normal child rows show the name, code and two signed percentages coloured by
 * sign. Their header and dividers depend on where the child sits in its group. The list passed in
 * is kept as is, so later changes the caller makes to it show up here.
 */
package com.torsalio.adapter.invest2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torsalio.dao.InvestmentDao.TGStockPoolDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class StockPoolAdapter extends BaseExpandableListAdapter {
    /**
     * Must not be null, and neither may any group's inner list. Both are dereferenced without
     * checks when counting and binding.
     */
    private List<TGStockPoolDao> poolList;
    private Context context;
    /**
     * These are the view type ids returned by getChildType. ExpandableListView requires them to
     * lie within 0 to getChildTypeCount() minus 1.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_EMPTY = 1;

    public StockPoolAdapter(Context context,List<TGStockPoolDao> list){
        poolList=list;
        this.context=context;
    }

    @Override
    public int getGroupCount() {
        return poolList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Counts every entry of the inner list, even for empty-state groups, where each child gets
        // the empty layout. A group whose inner list is empty shows nothing under its header.
        return poolList.get(i).getList().size();
    }

    @Override
    public Object getGroup(int i) {
        return poolList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return poolList.get(i).getList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Positions serve as ids. Because hasStableIds returns false, the list does not rely on
        // these ids staying the same across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Only the child's position is returned, so children in different groups share the same
        // ids.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        TGStockPoolDao group = poolList.get(i);
        GroupViewHolder holder;
        // The views are inflated and looked up once, then cached in the tag. A recycled view
        // reuses the holder stored with it.
        if (view == null) {
            holder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_item_findstock_pool_group, viewGroup, false);
            holder.titleText = (TextView) view.findViewById(R.id.tv_content);
            holder.divider = view.findViewById(R.id.big);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        // The flag b is the expanded state: an expanded group hides its divider and a collapsed
        // group shows it.
        if (b) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Only strings of 12 or more characters are parsed, and parseLong throws on non-digits.
        // Shorter values clear titleText.
        if(group.getPublishtime().length()>=12) {
            holder.titleText.setText(DateTimeUtils.toChineseFullDate(Long.parseLong(group.getPublishtime())));
        } else {
            holder.titleText.setText("");
        }
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        // The child is fetched before the type switch, although the empty branch never reads it.
        TGStockPoolDao.TGStockInfoDao child = poolList.get(i).getList().get(i1);
        // Because the list recycles views by the type getChildType returns, the view arriving here
        // was built for the same type. That is why the tag cast below gets the right holder.
        switch (getChildType(i,i1)) {
            case TYPE_NORMAL:
                ChildViewHolder holder;
                if (view == null) {
                    holder = new ChildViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_findstock_history_child, viewGroup, false);
                    holder.titleLayout = view.findViewById(R.id.ll_title);
                    holder.nameText = (TextView) view.findViewById(R.id.tv_name);
                    holder.codeText = (TextView) view.findViewById(R.id.tv_code);
                    holder.statusText = (TextView) view.findViewById(R.id.tv_status);
                    holder.timeText = (TextView) view.findViewById(R.id.tv_time);
                    holder.countText = (TextView) view.findViewById(R.id.tv_count);
                    holder.turnoverPriceText = (TextView) view.findViewById(R.id.tv_turnover_price);
                    holder.smallDivider = view.findViewById(R.id.small);
                    holder.bigDivider = view.findViewById(R.id.big);
                    view.setTag(holder);
                } else {
                    holder = (ChildViewHolder) view.getTag();
                }
                // Only the first child of a group shows the title header.
                if (i1 == 0) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
                // The last child of a group shows the big divider that closes the group, and the
                // other children show the small one. Both are set on every bind.
                if (i1 == poolList.get(i).getList().size() - 1) {
                    holder.bigDivider.setVisibility(View.VISIBLE);
                    holder.smallDivider.setVisibility(View.GONE);
                } else {
                    holder.smallDivider.setVisibility(View.VISIBLE);
                    holder.bigDivider.setVisibility(View.GONE);
                }
                // The stock code is shown in place of the name when the name is empty.
                holder.nameText.setText(TextUtils.isEmpty(child.SecuName)?child.stockcode:child.SecuName);
                holder.codeText.setText(child.stockcode);
                // An empty or null string counts as zero. A value that is not a number makes
                // parseDouble throw NumberFormatException.
                double chg = Double.parseDouble(TextUtils.isEmpty(child.changepct)?"0":child.changepct);
                double raise = Double.parseDouble(TextUtils.isEmpty(child.allmaxrateo)?"0":child.allmaxrateo);
                // One list is used for two colouring calls. statusText is coloured by chg, then
                // the list is cleared and countText is coloured by raise, so statusText is not
                // recoloured by the second value.
                List<TextView> textViews = new ArrayList<>();
                textViews.add(holder.statusText);
                AppCommonUtils.setPriceColorTextViews(context, chg, textViews);
                textViews.clear();
                textViews.add(holder.countText);
                AppCommonUtils.setPriceColorTextViews(context, raise, textViews);
                // The sign is written out explicitly, zero counting as "+", and the absolute value
                // is multiplied by 100. For example, a chg of -0.012 gives "-", then the formatted
                // 1.2, then "%".
                holder.statusText.setText((chg >= 0 ? "+" : "-") + NumberFormatUtil.formatNoNegativeZero(100 * Math.abs(chg)) + "%");
                holder.countText.setText((raise >= 0 ? "+" : "-") + NumberFormatUtil.formatNoNegativeZero(100 * Math.abs(raise)) + "%");
                break;
            case TYPE_EMPTY:
                // The empty-state row is only inflated; nothing is bound to it, and its holder
                // keeps just the reason view, stored in statusText.
                if (view == null) {
                    ChildViewHolder holder1 = new ChildViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_findstock_pool_activity_nothing, viewGroup, false);
                    holder1.statusText = (TextView) view.findViewById(R.id.tv_reason);
                    view.setTag(holder1);
                } else {
                    ChildViewHolder holder2 = (ChildViewHolder) view.getTag();
                }
                break;
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private int selectedIndex = 0;

    public void setSelectedIndex(int groupIndex) {
        this.selectedIndex = groupIndex;
    }

    /**
     * Holds the group row's views and is stored as that row's tag.
     */
    class GroupViewHolder {
        TextView titleText;
        View divider;
    }

    /**
     * Both child layouts use this holder. For the empty layout, only statusText is filled.
     */
    class ChildViewHolder {
        View titleLayout;
        TextView nameText;
        TextView codeText;
        TextView statusText;
        TextView timeText;
        TextView countText;
        TextView turnoverPriceText;
        View smallDivider;
        View bigDivider;
    }


    @Override
    public int getChildTypeCount() {
        // Must equal the number of distinct values getChildType can return: TYPE_NORMAL and
        // TYPE_EMPTY.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The state is compared as a string, so only exactly "2" selects the empty layout, and a
        // null state gives TYPE_NORMAL. Every child in a group shares that group's type.
        return "2".equals(poolList.get(groupPosition).getPublishstate()) ? TYPE_EMPTY : TYPE_NORMAL;
    }
}

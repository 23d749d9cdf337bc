/*
 * Feeds an ExpandableListView with trade records grouped by TradeList. Each group row shows the
 * group's date, and each child row shows one TradeFenbu entry from that group's getValue() list.
 * Counts, items and both row views index straight into the trades list given to the constructor,
 * so that list and each group's value list must stay in step with what the view last saw. Rows are
 * recycled through view holders stored in each row's tag. Divider and title visibility is set on
 * every bind so a reused row does not keep a previous row's state.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torsalio.dao.lianghua.TradeList;
import com.torsalio.tgw.R;

import java.util.List;

public class ExpandableTradeAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<TradeList> trades;
    private int selectedPosition = 0;

    public ExpandableTradeAdapter(Context context, List<TradeList> lists) {
        this.trades = lists;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return trades.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return trades.get(groupPosition).getValue().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return trades.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return trades.get(groupPosition).getValue().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds returns false. Children in different groups
        // therefore share ids such as 0, so the view cannot use them to track rows across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (null == convertView) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_stock_return_achieve_head, parent, false);
            groupViewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_content);
            groupViewHolder.bigDivider = convertView.findViewById(R.id.big);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The group's big divider shows only while the group is collapsed. When it is expanded,
        // the children supply the separators, and the last child draws its own big divider.
        if (isExpanded) {
            groupViewHolder.bigDivider.setVisibility(View.GONE);
        } else {
            groupViewHolder.bigDivider.setVisibility(View.VISIBLE);
        }
        groupViewHolder.dateView.setText(trades.get(groupPosition).getDate());
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The entry is fetched before the holder is set up, so an out-of-range childPosition fails
        // here before any view work.
        TradeList.TradeFenbu fenbu = trades.get(groupPosition).getValue().get(childPosition);
        ChildViewHolder childViewHolder;
        if (null == convertView) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_stock_return_achieve_item, parent, false);
            childViewHolder.titleLayout = convertView.findViewById(R.id.ll_title);
            childViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            childViewHolder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
            childViewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            childViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            childViewHolder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            childViewHolder.turnoverPriceView = (TextView) convertView.findViewById(R.id.tv_turnover_price);
            childViewHolder.smallDivider = convertView.findViewById(R.id.small);
            childViewHolder.bigDivider = convertView.findViewById(R.id.big);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Only the first child shows the column title row, so each expanded group gets one header.
        // Both branches set visibility because a recycled view may come from another position.
        if (childPosition == 0) {
            childViewHolder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.titleLayout.setVisibility(View.GONE);
        }
        // In a group with 3 children, positions 0 and 1 get the small divider and position 2 gets
        // the big one. A single child is both first and last, so it shows the title and the big
        // divider.
        if (childPosition == trades.get(groupPosition).getValue().size() - 1) {
            childViewHolder.bigDivider.setVisibility(View.VISIBLE);
            childViewHolder.smallDivider.setVisibility(View.GONE);
        } else {
            childViewHolder.smallDivider.setVisibility(View.VISIBLE);
            childViewHolder.bigDivider.setVisibility(View.GONE);
        }
        childViewHolder.nameView.setText(fenbu.symbol);
        childViewHolder.codeView.setText(fenbu.stock);
        childViewHolder.timeView.setText(fenbu.date);
        // Only the exact string "BUY" gets the buy label. Any other side value, including
        // lowercase "buy", shows the sell label.
        childViewHolder.statusView.setText(fenbu.side.equals("BUY") ? "买入" : "卖出");
        // Appending "" turns quantity and lastprice into text with Java's default string
        // conversion.
        childViewHolder.countView.setText(fenbu.quantity + "");
        childViewHolder.turnoverPriceView.setText(fenbu.lastprice + "");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    class GroupViewHolder {
        TextView dateView;
        View bigDivider;
    }

    class ChildViewHolder {
        View titleLayout;
        TextView nameView;
        TextView codeView;
        TextView statusView;
        TextView timeView;
        TextView countView;
        TextView turnoverPriceView;
        View smallDivider;
        View bigDivider;
    }
}

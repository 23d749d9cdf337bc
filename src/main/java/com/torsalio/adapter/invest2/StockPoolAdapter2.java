/*
 * Feeds an expandable list of stock pools: each pool is a group and its stock entries are that
 * group's children. Group 0 is drawn with a header layout showing its full date and an optional
 * update warning. Later groups use a compact layout whose history link forwards taps to the
 * listener set by setHistoryClickListener. Child rows depend on both the group and the pool's
 * publish state: group 0 gets detailed cards with a collapsible reason, later groups get compact
 * change rows, and a pool in state "2" gets placeholder rows. Each card's expand state lives on
 * its stock entry, so it survives view recycling.
 */
package com.torsalio.adapter.invest2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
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

/**
 * @description: 机会池推荐信息
 */
public class StockPoolAdapter2 extends BaseExpandableListAdapter {

    /**
     * View type ids. They must stay below getGroupTypeCount (2) and getChildTypeCount (3), since
     * the list uses them to hand back recycled views of the matching layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_OTHER = 1;
    private static final int TYPE_EMPTY = 2;
    private List<TGStockPoolDao> stockPools;
    private int expandedGroup = 0;
    /**
     * Called from every history link in groups after the first. It may stay null, in which case
     * those taps do nothing.
     */
    private View.OnClickListener historyClickListener;
    /**
     * Arrow icons for the expand button. Their bounds are set once in the constructor because
     * setCompoundDrawables draws a drawable at its own bounds.
     */
    private Drawable upIcon;
    private Drawable downIcon;

    private Context context;

    /**
     * The pool list is stored as given, not copied. Both arrow icons are loaded here, so the
     * context's resources must be usable at construction time.
     */
    public StockPoolAdapter2(Context context, List<TGStockPoolDao> stockPools) {
        this.stockPools = stockPools;
        this.context = context;
        upIcon = context.getResources().getDrawable(R.drawable.icon_invest_up);
        upIcon.setBounds(0, 0, upIcon.getMinimumWidth(), upIcon.getMinimumHeight());
        downIcon = context.getResources().getDrawable(R.drawable.icon_invest_down);
        downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon.getMinimumHeight());
    }

    @Override
    public int getGroupCount() {
        return stockPools.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the entries in the pool's list. Placeholder rows are drawn from these entries
        // too, so a pool with an empty list shows no child row at all.
        return stockPools.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stockPools.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return stockPools.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds is false, so an id only identifies a row until
        // the data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TGStockPoolDao groupItem = (TGStockPoolDao) getGroup(groupPosition);


        // Group 0 takes the header layout and every other group takes the compact one. Any
        // convertView handed in came from the same type, so its tag is the matching holder.
        int itemViewType = getGroupType(groupPosition);
        GroupViewHolder holder;
        switch (itemViewType) {
            case TYPE_HEADER:
                if (convertView == null) {
                    holder = new GroupViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_findstockpool_group, parent, false);
                    holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.hourView = (TextView) convertView.findViewById(R.id.tv_hour);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }
                // The publish time is parsed as a long only when it has at least 12 characters;
                // shorter values leave the time text untouched. A value of 12 or more characters
                // that is not a number throws NumberFormatException.
                if (groupItem.getPublishtime().length() >= 12) {
                    holder.timeView.setText(DateTimeUtils.toChineseFullDate(Long.parseLong(groupItem.getPublishtime())));
                    // The warning line shows only when the pool has non-empty update text.
                    if (!TextUtils.isEmpty(groupItem.getUpdataWaring())){
                        holder.hourView.setVisibility(View.VISIBLE);
                        holder.hourView.setText(groupItem.getUpdataWaring());
                    } else {
                        holder.hourView.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_OTHER:
                if (convertView == null) {
                    holder = new GroupViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_findstockpool_other_group, parent, false);
                    holder.timeView = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.hourView = (TextView) convertView.findViewById(R.id.tv_history);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }
                if (groupItem.getPublishtime().length() >= 12) {
                    holder.timeView.setText(DateTimeUtils.toChineseFullDate(Long.parseLong(groupItem.getPublishtime())));
                }
                // The listener reads historyClickListener at click time, so setting it after rows
                // are bound still takes effect. A new listener object is attached on every bind.
                holder.hourView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (historyClickListener != null) {
                            historyClickListener.onClick(v);
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // All three child types read the entry first. For TYPE_EMPTY it supplies only the reason
        // text.
        final TGStockPoolDao.TGStockInfoDao childItem = (TGStockPoolDao.TGStockInfoDao) getChild(groupPosition, childPosition);

        int itemViewType = getChildType(groupPosition, childPosition);
        switch (itemViewType) {
            case TYPE_HEADER:
                final ChildViewHolder childHolder;
                if (convertView == null) {
                    childHolder = new ChildViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_findstockpool_child, parent, false);
                    childHolder.headerLayout = convertView.findViewById(R.id.rl_teacher);
                    childHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                    childHolder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
                    childHolder.statusView = (TextView) convertView.findViewById(R.id.tv_select_price);
                    childHolder.rateView = (TextView) convertView.findViewById(R.id.tv_profit_rate);
                    childHolder.reasonView = (TextView) convertView.findViewById(R.id.tv_reason);
                    childHolder.teacherView = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                    childHolder.certificateView = (TextView) convertView.findViewById(R.id.tv_certificate_no);
                    childHolder.signView = (TextView) convertView.findViewById(R.id.tv_profit_fuhao);
                    childHolder.expandButton = (TextView) convertView.findViewById(R.id.expand_activities_button);
                    childHolder.expandLayout = convertView.findViewById(R.id.ll_expand);
                    convertView.setTag(childHolder);
                } else {
                    childHolder = (ChildViewHolder) convertView.getTag();
                }
                // An empty security name falls back to the stock code.
                childHolder.nameView.setText(TextUtils.isEmpty(childItem.SecuName) ? childItem.stockcode : childItem.SecuName);
                childHolder.codeView.setText(childItem.stockcode);


                // Empty price and change strings count as 0, while non-empty text that is not a
                // number throws NumberFormatException.
                double nowprice = Double.parseDouble(TextUtils.isEmpty(childItem.nowprice) ? "0" : childItem.nowprice);


                double updownrate = Double.parseDouble(TextUtils.isEmpty(childItem.updownrate) ? "0" : childItem.updownrate);

                List<TextView> tvlist = new ArrayList<>();
                tvlist.add(childHolder.signView);
                tvlist.add(childHolder.rateView);
                tvlist.add(childHolder.statusView);
                // The sign, rate and price views are colored together by the sign of the change
                // rate.
                AppCommonUtils.setPriceColorTextViews(context, updownrate, tvlist);


                childHolder.statusView.setText(NumberFormatUtil.formatNoNegativeZero(nowprice));;
                // updownrate is a fraction. For example, -0.0123 gives the sign "-", and about
                // 1.23 goes through formatNoNegativeZero before "%" is added. A rate of exactly 0
                // counts as non-negative and shows "+".
                childHolder.signView.setText(updownrate>=0 ? "+" : "-");
                childHolder.rateView.setText(NumberFormatUtil.formatNoNegativeZero(Math.abs(updownrate * 100)) + "%");


                // The reason is reset to wrap freely with no ellipsis. That way the line count
                // measured in the posted check below reflects the full text, not a collapsed look
                // left on a recycled view.
                childHolder.reasonView.setEllipsize(null);
                childHolder.reasonView.setSingleLine(false);
                // Html.fromHtml colors only the label prefix, and an empty reason is replaced by
                // placeholder text.
                childHolder.reasonView.setText(Html.fromHtml("<font color='#576b95'>关注理由: </font>" + (TextUtils.isEmpty(childItem.chosereason) ? "有话要说。。。" : childItem.chosereason)));
                // When roomid is exactly "6028", the teacher line is hidden and the certificate
                // line shows the teacher name as the source. All other entries show the teacher
                // line and the certificate number.
                if ("6028".equals(childItem.roomid)) {
                    childHolder.teacherView.setVisibility(View.GONE);
                    childHolder.certificateView.setText("来自于: " +childItem.teachername);
                } else {
                    childHolder.teacherView.setVisibility(View.VISIBLE);
                    childHolder.teacherView.setText("华讯投研 " + childItem.teachername);
                    childHolder.certificateView.setText("执业证号: " + childItem.certificateno);
                }
                // Posted so the check runs after the text has been laid out, since getLineCount
                // reflects the text only once the TextView has a layout.
                childHolder.reasonView.post(new Runnable() {
                    @Override
                    public void run() {
                        // isNeedExpand is sticky: once a reason has needed the button, later binds
                        // keep the button even if the text now measures 2 lines or fewer. For
                        // example, a 5-line reason sets the flag to true; on a later bind the
                        // two-line collapsed look may measure 2 lines, but the flag still keeps
                        // the button.
                        if (childHolder.reasonView.getLineCount() <= 2 && !childItem.isNeedExpand) {
                            childItem.isNeedExpand = false;
                            childHolder.expandLayout.setVisibility(View.GONE);
                            childHolder.headerLayout.setVisibility(View.VISIBLE);
                        } else {
                            childItem.isNeedExpand = true;
                            childHolder.expandLayout.setVisibility(View.VISIBLE);
                            // isExpand on the entry restores the expanded or collapsed look after
                            // the row is recycled. Expanded shows the teacher header; collapsed
                            // hides it and cuts the reason to two lines with an end ellipsis.
                            if (childItem.isExpand) {
                                childHolder.headerLayout.setVisibility(View.VISIBLE);
                                childHolder.expandButton.setText("收起全部");
                                childHolder.reasonView.setEllipsize(null);
                                childHolder.reasonView.setSingleLine(false);
                                childHolder.expandButton.setCompoundDrawables(null, null, upIcon, null);
                                childHolder.expandButton.setCompoundDrawablePadding(10);
                            } else {
                                childHolder.headerLayout.setVisibility(View.GONE);
                                childHolder.expandButton.setText("展示全部");
                                childHolder.reasonView.setMaxLines(2);
                                childHolder.reasonView.setEllipsize(TextUtils.TruncateAt.END);
                                childHolder.expandButton.setCompoundDrawables(null, null, downIcon, null);
                                childHolder.expandButton.setCompoundDrawablePadding(10);
                            }
                            // The toggle flips isExpand on the entry and applies the same two
                            // looks directly to the views, so no adapter refresh is needed for the
                            // change to show.
                            childHolder.expandButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!childItem.isExpand) {
                                        childItem.isExpand = true;
                                        childHolder.headerLayout.setVisibility(View.VISIBLE);
                                        childHolder.expandButton.setText("收起全部");
                                        childHolder.reasonView.setEllipsize(null);
                                        childHolder.reasonView.setSingleLine(false);
                                        childHolder.expandButton.setCompoundDrawables(null, null, upIcon, null);
                                        childHolder.expandButton.setCompoundDrawablePadding(10);
                                    } else {
                                        childItem.isExpand = false;
                                        childHolder.headerLayout.setVisibility(View.GONE);
                                        childHolder.expandButton.setText("展示全部");
                                        childHolder.reasonView.setMaxLines(2);
                                        childHolder.reasonView.setEllipsize(TextUtils.TruncateAt.END);
                                        childHolder.expandButton.setCompoundDrawables(null, null, downIcon, null);
                                        childHolder.expandButton.setCompoundDrawablePadding(10);
                                    }
                                }
                            });
                        }
                    }
                });

                break;
            case TYPE_OTHER:
                ChildViewHolder holder;
                if (convertView == null) {
                    holder = new ChildViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_findstock_index_other_child, parent, false);
                    holder.headerLayout = convertView.findViewById(R.id.ll_title);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
                    holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                    holder.rateView = (TextView) convertView.findViewById(R.id.tv_count);
                    holder.smallLayout = convertView.findViewById(R.id.small);
                    holder.bigLayout = convertView.findViewById(R.id.big);
                    convertView.setTag(holder);
                } else {
                    holder = (ChildViewHolder) convertView.getTag();
                }

                // Only the first child of a compact group shows the title row.
                if (childPosition == 0) {
                    holder.headerLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                }

                holder.nameView.setText(TextUtils.isEmpty(childItem.SecuName) ? childItem.stockcode : childItem.SecuName);
                holder.codeView.setText(childItem.stockcode);
                // The change and max rate default to 0 when empty. Each is colored by its own
                // sign, and one list is reused by clearing it between the two calls.
                double changepct = Double.parseDouble(TextUtils.isEmpty(childItem.changepct) ? "0" : childItem.changepct);


                double allmaxrateo = Double.parseDouble(TextUtils.isEmpty(childItem.allmaxrateo) ? "0" : childItem.allmaxrateo);


                List<TextView> tvlist1 = new ArrayList<>();
                tvlist1.add(holder.statusView);
                AppCommonUtils.setPriceColorTextViews(context, changepct, tvlist1);
                tvlist1.clear();
                tvlist1.add(holder.rateView);
                AppCommonUtils.setPriceColorTextViews(context, allmaxrateo, tvlist1);

                // Both values are fractions shown as signed percents. For example, 0.05 becomes
                // "+" followed by 5 formatted and "%", and 0 shows "+".
                holder.statusView.setText((changepct >= 0 ? "+" : "-") + NumberFormatUtil.formatNoNegativeZero(Math.abs(changepct * 100)) +"%");
                holder.rateView.setText((allmaxrateo >= 0 ? "+" : "-") + NumberFormatUtil.formatNoNegativeZero(Math.abs(allmaxrateo * 100)) +"%");

                // The last child uses the big layout and every other child the small one, so the
                // group's final row is drawn differently.
                if (childPosition == stockPools.get(groupPosition).getList().size() - 1) {
                    holder.bigLayout.setVisibility(View.VISIBLE);
                    holder.smallLayout.setVisibility(View.GONE);
                } else {
                    holder.smallLayout.setVisibility(View.VISIBLE);
                    holder.bigLayout.setVisibility(View.GONE);
                }
                break;
            case TYPE_EMPTY:
                ChildViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ChildViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_findstock_pool_nothing, parent, false);
                    viewHolder.reasonView = (TextView) convertView.findViewById(R.id.tv_reason);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ChildViewHolder) convertView.getTag();
                }
                // Placeholder rows show a reason only in group 0, where an empty reason leaves
                // blank text. Later groups hide the reason view.
                if (groupPosition == 0) {
                    viewHolder.reasonView.setVisibility(View.VISIBLE);
                    viewHolder.reasonView.setText(TextUtils.isEmpty(childItem.chosereason) ? "" : Html.fromHtml("<font color='#576b95'>理由: </font>" + childItem.chosereason));
                } else {
                    viewHolder.reasonView.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts selection, whatever its type.
        return true;
    }


    @Override
    public int getGroupTypeCount() {
        // There are two group layouts: the header layout for group 0 and the compact layout for
        // the rest.
        return 2;
    }

    @Override
    public int getChildTypeCount() {
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return ("2".equals(stockPools.get(groupPosition).getPublishstate()) ? TYPE_EMPTY : TYPE_HEADER);
        } else {
            return ("2".equals(stockPools.get(groupPosition).getPublishstate()) ? TYPE_EMPTY : TYPE_OTHER);
        }
    }

    @Override
    public int getGroupType(int groupPosition) {
        return (groupPosition == 0 ? TYPE_HEADER : TYPE_OTHER);
    }

    /**
     * The listener can be set or replaced at any time, and bound history links use the current one
     * on their next click.
     */
    public void setHistoryClickListener(View.OnClickListener historyClickListener) {
        this.historyClickListener = historyClickListener;
    }

    /**
     * One holder class serves all three child layouts. Each layout fills only the fields it has,
     * so a holder from one type leaves the other types' fields null.
     */
    class ChildViewHolder {
        View expandLayout;
        TextView expandButton;
        View headerLayout;
        TextView teacherView;
        TextView certificateView;
        TextView nameView;
        TextView codeView;
        TextView statusView;
        TextView signView;
        TextView rateView;
        TextView reasonView;
        View smallLayout;
        View bigLayout;
    }

    /**
     * In the header group, these fields are the date and the warning line. In compact groups, they
     * are the content text and the history link.
     */
    class GroupViewHolder {
        TextView timeView;
        TextView hourView;
    }
}

/*
 * Binds one row per CanUseCouponInfo in a coupon-picking list. The base ViewHolderAdapter supplies
 * a holder, getConvertView inflates the row layout, and bindConvertView fills in the name, expiry,
 * teacher limits and amount. bindProductStyle then picks the amount's colours and background and
 * the usable-products line, using the coupon's product type and falling back to its use type. The
 * only adapter state is selectedPosition, which decides which row shows the check mark. Changing
 * it does not refresh the list, so the caller must notify the adapter afterwards.
 */
package com.torsalio.ui.coupons;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.coupon.CanUseCouponInfo;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;

import java.util.List;

public class CanUseCouponAdapter extends ViewHolderAdapter<CanUseCouponInfo> {

    /**
     * Index of the row that shows the check mark. Java's default of 0 means the first row is
     * checked until a caller sets another value.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }



    public CanUseCouponAdapter(List<CanUseCouponInfo> dataList) {
        super(dataList);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_can_used_coupons, parent, false);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View view, ViewGroup itemView) {
        view.setTag(holder);
        CanUseCouponInfo item = mDataList.get(position);
        List<CanUseCouponInfo.TeacherInfo> teacherInfoList = item.getTeacherInfoList();

        // Joins teacher names with "、" and puts none after the last, so A, B, C give "A、B、C". An
        // empty list leaves the builder empty, which is shown as "无限制" below.
        StringBuilder teachers = new StringBuilder();
        int count = teacherInfoList.size();
        for (int i = 0 ; i < count; i ++) {
            CanUseCouponInfo.TeacherInfo teacherInfo = teacherInfoList.get(i);
            if (i != count - 1) {
                teachers.append(teacherInfo.getTeacherName() + "、");
            } else {
                teachers.append(teacherInfo.getTeacherName());
            }

        }
        // 优惠券的有效期
        String validDate = String.format(view.getContext().getString(R.string.valid_date),
                DateTimeUtils.toDateTimeString(item.getStopTime()).substring(0 , 10));


        String result = teachers.toString();
        String imposeTeacher = String.format(view.getContext().getString(R.string.impose_teacher),
                TextUtils.isEmpty(result) ? "无限制":result);


        // The amount goes through an int cast, so only its whole-number part is shown.
        holder.setText(R.id.tv_coupon_name, item.getCouponName())
                .setText(R.id.tv_valid_date, validDate)
                .setText(R.id.tv_impose_teacher, imposeTeacher)
                .setText(R.id.tv_money, String.valueOf((int)item.getCouponValue()));


        bindProductStyle(holder,item);

        // Only the row at selectedPosition makes the check visible. Every other row sets it gone
        // explicitly, so a row never keeps a check from an earlier bind.
        if (position == selectedPosition){
            // 选中
            holder.setVisible(R.id.iv_coupon_check);
        }else {
            holder.setGone(R.id.iv_coupon_check);
        }
    }

    /**
     * Chooses the style in two steps. A non-empty productType on the extend object wins: a single
     * code such as "3" gets its own style, and a comma list such as "2,3" is drawn as a composite
     * coupon. Without a product type, the integer use type decides instead. Blue text on the
     * composite background is the starting point; the all-products cases keep the blue and change
     * only the background. Any code not listed sets isNeedDowLoad.
     */
    private void bindProductStyle(ViewHolder holder, CanUseCouponInfo item) {
        int moneyLeftColor = R.color.blue_29a0eb;
        int moneyRight = R.color.blue_29a0eb;
        int moneyBg = R.drawable.coupons_comp_bg;
        boolean  isNeedDowLoad = false;
        CanUseCouponInfo.ExtendObject object = item.getExtendObject();
        if (object != null && !TextUtils.isEmpty(object.getProductType())){
            String productType = object.getProductType();
            String arrays[] = productType.split(",");

            // split drops trailing empty strings, so "2," gives one element. The switch then
            // compares the whole text "2,", matches no case and lands in default with the update
            // prompt.
            if (arrays.length == 1){
                switch (productType){
                    case "2":{
                        // 计划
                        moneyLeftColor = R.color.red_d42f2f;
                        moneyRight = R.color.red_d42f2f;
                        moneyBg = R.drawable.coupons_plan_bg;
                    }
                    break;
                    case "3":{
                        // 打包百
                        moneyLeftColor = R.color.orange_fa9d18;
                        moneyRight = R.color.orange_fa9d18;
                        moneyBg = R.drawable.coupons_package_bg;
                    }
                    break;
                    case "4":{
                        // 投资号
                        moneyLeftColor = R.color.pink_ed267f;
                        moneyRight = R.color.pink_ed267f;
                        moneyBg = R.drawable.coupons_investment_bg;
                    }
                    break;
                    case "100000":{
                        // 全场通用券
                        moneyBg = R.drawable.coupons_all_bg;
                    }
                    break;
                    case "6":{
                        // 复合词
                        moneyLeftColor = R.color.purple_743ea6;
                        moneyRight = R.color.purple_743ea6;
                        moneyBg = R.drawable.coupons_comp_bg;
                    }
                    break;
                    case "8":{
                        // 复合词
                        moneyLeftColor = R.color.purple_743ea6;
                        moneyRight = R.color.purple_743ea6;
                        moneyBg = R.drawable.coupons_comp_bg;
                    }
                    break;
                    default:{
                        // 未知类型，需要新版本
                        moneyLeftColor = R.color.purple_743ea6;
                        moneyRight = R.color.purple_743ea6;
                        moneyBg = R.drawable.coupons_comp_bg;
                        isNeedDowLoad = true;
                    }
                }
            }else {
                // A composite list still shows its product text when the server sent one. Only a
                // missing text triggers the update prompt.
                isNeedDowLoad = TextUtils.isEmpty(object.getProductTypeString()) ? true : false;
                // 复合词
                moneyLeftColor = R.color.purple_743ea6;
                moneyRight = R.color.purple_743ea6;
                moneyBg = R.drawable.coupons_comp_bg;
            }
        }else {
            switch (item.getUseType()){
                case CanUseCouponInfo.TYPE_PLAN:{
                    // 计划
                    moneyLeftColor = R.color.red_d42f2f;
                    moneyRight = R.color.red_d42f2f;
                    moneyBg = R.drawable.coupons_plan_bg;
                }
                break;
                case CanUseCouponInfo.TYPE_PACKAGE:{
                    // 打包百
                    moneyLeftColor = R.color.orange_fa9d18;
                    moneyRight = R.color.orange_fa9d18;
                    moneyBg = R.drawable.coupons_package_bg;
                }
                break;
                case CanUseCouponInfo.TYPE_INVESTMENT:{
                    // 投资号
                    moneyLeftColor = R.color.pink_ed267f;
                    moneyRight = R.color.pink_ed267f;
                    moneyBg = R.drawable.coupons_investment_bg;
                }
                break;
                case CanUseCouponInfo.TYPE_ALL:{
                    // 四合一
                    moneyBg = R.drawable.coupons_all_bg;
                }
                break;
                case CanUseCouponInfo.TYPE_PLAN_INVESTMENT:
                case CanUseCouponInfo.TYPE_PLAN_PACKAGE:
                case CanUseCouponInfo.TYPE_PACKAGE_INVESTMENT:
                case 1022:{
                    moneyLeftColor = R.color.purple_743ea6;
                    moneyRight = R.color.purple_743ea6;
                    moneyBg = R.drawable.coupons_comp_bg;
                }
                break;
                default:{
                    // 未知类型，需要新版本
                    moneyLeftColor = R.color.purple_743ea6;
                    moneyRight = R.color.purple_743ea6;
                    moneyBg = R.drawable.coupons_comp_bg;
                    isNeedDowLoad = true;
                }
            }
        }

        if (moneyBg != 0){
            holder.setBackgroundRes(R.id.fl_money,moneyBg);
        }

        // The number and its unit always end up the same colour, because every branch assigns
        // moneyLeftColor and moneyRight together.
        if (moneyLeftColor != 0){
            holder.setTextColor(R.id.tv_money,moneyLeftColor)
                    .setTextColor(R.id.tv_money_unit,moneyRight);
        }

        // For a code that needs a newer app, the update prompt replaces the whole usable-products
        // line.
        String productTypes = isNeedDowLoad ? "请下载最新版本使用" : getCanUseProductStr(item);
        holder.setText(R.id.tv_can_used_product, productTypes);


    }

    /**
     * Prefers the extend object's product text, then the coupon's use-type text, then an empty
     * string. With no extend object and use-type text "X" the result is " · 可用产品:X"; with neither
     * text it is " · 可用产品:".
     */
    private String getCanUseProductStr(CanUseCouponInfo item) {
        CanUseCouponInfo.ExtendObject object = item.getExtendObject();
        String productStr = object != null ? object.getProductTypeString() : null;
        String useTypeStr = TextUtils.isEmpty(item.getUseTypeString()) ? "" : item.getUseTypeString();
        String res = TextUtils.isEmpty(productStr) ? useTypeStr : productStr ;
        return String.format(" · 可用产品:%s",res);
    }

}

/*
 * Binds CouponInfoDao rows for the coupon lists in one of two modes set before use. Both modes
 * fill in the name, the teacher limits, the expiry date from formatDate and the amount, with a
 * smaller text size for large amounts. MODE_HISTORY greys the amount block and adds a used or
 * expired watermark. Any other mode, MODE_VALID included, goes through bindProductStyle, which
 * picks colours, background and the usable-products line from the product type or the use type.
 * mMode and mShowBorder are public fields, and their setters only assign them without refreshing
 * the list.
 */
package com.torsalio.ui.coupons;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.coupon.CouponInfoDao;
import com.torsalio.tgw.R;

import java.util.List;

public class CouponAdapter extends ViewHolderAdapter<CouponInfoDao> {
    public static final int MODE_VALID = 0;
    public static final int MODE_HISTORY = 1;

    public boolean mShowBorder = false;

    /**
     * Defaults to MODE_VALID. Any value other than MODE_HISTORY is bound as valid.
     */
    public int mMode = MODE_VALID;

    public CouponAdapter(List<CouponInfoDao> dataList) {
        super(dataList);
    }



    public void setMode(int mode) {
        this.mMode = mode;
    }

    public void setShowBorder(boolean showBorder) {
        this.mShowBorder = showBorder;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons, parent, false);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View view, ViewGroup itemView) {
        CouponInfoDao item = mDataList.get(position);
        List<CouponInfoDao.TeacherInfo> teacherInfoList = item.getTeacherInfoList();

        // Joins teacher names with "、" and puts none after the last. With no teachers the string
        // is empty and is shown as "无限制".
        StringBuilder teachers = new StringBuilder();
        int count = teacherInfoList.size();
        for (int i = 0 ; i < count; i ++) {
            CouponInfoDao.TeacherInfo teacherInfo = teacherInfoList.get(i);
            if (i != count - 1) {
                teachers.append(teacherInfo.getTeacherName() + "、");
            } else {
                teachers.append(teacherInfo.getTeacherName());
            }

        }

        String result = teachers.toString();
        String imposeTeacher = String.format(view.getContext().getString(R.string.impose_teacher),
                TextUtils.isEmpty(result) ? "无限制":result);

        // The stop time is read as a string of decimal digits; see formatDate.
        String validDate = String.format(view.getContext().getString(R.string.valid_date),
                formatDate(item.getStopTime()));

        // Amounts of five digits or more drop from 38sp to 35sp, so 9999 stays at 38sp and 10000
        // gets 35sp. Both branches set a size, so each bind overwrites the size left by an earlier
        // row.
        int value = (int) item.getCouponValue();
        if(value >= 10000){
            ((TextView) holder.findView(R.id.tv_money))
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP,35);
        }else {
            ((TextView) holder.findView(R.id.tv_money))
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP,38);
        }

        // The amount goes through an int cast, so only its whole-number part is shown.
        holder.setText(R.id.tv_coupon_name, item.getCouponName())
                .setText(R.id.tv_valid_date, validDate)
                .setText(R.id.tv_impose_teacher, imposeTeacher)
                .setText(R.id.tv_money, String.valueOf((int)item.getCouponValue()));

       
        // MODE_HISTORY replaces the product styling entirely: first a watermark from the usage
        // state, then a grey background and a grey amount and unit.
        switch (mMode){
            case MODE_HISTORY:
                // 优惠券的标示
                int isUsed = item.getIsUsed();
                // 优惠券是否过期
                int timeOutType = item.getTimeOutType();
                // An isUsed of 0 gets the expired mark only when timeOutType is 1; with any other
                // timeOutType this code sets no watermark. Any non-zero isUsed gets the used mark,
                // whatever its timeOutType.
                if (isUsed == 0){
                    // 未使用,需要判断是否过期
                    if (timeOutType == 1){
                        holder.setBackgroundRes(R.id.iv_water_mark,R.drawable.coupons_out_of_date_2);
                    }
                }else {
                    // 已使用
                    holder.setBackgroundRes(R.id.iv_water_mark,R.drawable.coupons_used_2);
                }

                // 设置变灰的按钮
                holder.setBackgroundRes(R.id.fl_money,R.drawable.coupons_history_bg)
                .setTextColor(R.id.tv_money,R.color.gray_b3b3b3)
                .setTextColor(R.id.tv_money_unit,R.color.gray_b3b3b3);

                break;
            default:
                bindProductStyle(holder,item);
                break;
        }


    }

    /**
     * A non-empty productType on the extend object wins. A single code gets its own style, while a
     * comma list is drawn as composite and asks for an update only when its product text is empty.
     * Without a product type, the use type decides, with TYPE_COURSE grouped with the composite
     * types. The defaults are blue text on the composite background. Any unlisted code sets
     * isNeedDowLoad.
     */
    private void bindProductStyle(ViewHolder holder, CouponInfoDao item) {
        int moneyLeftColor = R.color.blue_29a0eb;
        int moneyRight = R.color.blue_29a0eb;
        int moneyBg = R.drawable.coupons_comp_bg;
        boolean  isNeedDowLoad = false;
        CouponInfoDao.ExtendObject object = item.getExtendObject();
        if (object != null && !TextUtils.isEmpty(object.getProductType())){
            String productType = object.getProductType();
            String arrays[] = productType.split(",");

            // split drops trailing empty strings, so "4," gives one element. The switch then
            // compares the whole text "4,", matches no case and falls to default.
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
                    // The all-products code changes only the background and keeps the blue
                    // defaults; TYPE_ALL below does the same.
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
                // A composite list still shows its product text when one was sent. Only a missing
                // text triggers the update prompt.
                isNeedDowLoad = TextUtils.isEmpty(object.getProductTypeString()) ? true : false;
                // 复合词
                moneyLeftColor = R.color.purple_743ea6;
                moneyRight = R.color.purple_743ea6;
                moneyBg = R.drawable.coupons_comp_bg;
            }
        }else {
            switch (item.getUseType()){
                case CouponInfoDao.TYPE_PLAN:{
                    // 计划
                    moneyLeftColor = R.color.red_d42f2f;
                    moneyRight = R.color.red_d42f2f;
                    moneyBg = R.drawable.coupons_plan_bg;
                }
                break;
                case CouponInfoDao.TYPE_PACKAGE:{
                    // 打包百
                    moneyLeftColor = R.color.orange_fa9d18;
                    moneyRight = R.color.orange_fa9d18;
                    moneyBg = R.drawable.coupons_package_bg;
                }
                break;
                case CouponInfoDao.TYPE_INVESTMENT:{
                    // 投资号
                    moneyLeftColor = R.color.pink_ed267f;
                    moneyRight = R.color.pink_ed267f;
                    moneyBg = R.drawable.coupons_investment_bg;
                }
                break;
                case CouponInfoDao.TYPE_ALL:{
                    // 四合一
                    moneyBg = R.drawable.coupons_all_bg;
                }
                break;
                case CouponInfoDao.TYPE_PLAN_INVESTMENT:
                case CouponInfoDao.TYPE_PLAN_PACKAGE:
                case CouponInfoDao.TYPE_PACKAGE_INVESTMENT:
                case CouponInfoDao.TYPE_COURSE:{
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

        // The number and its unit always share one colour, because every branch assigns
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
     * Prefers the extend object's product text, then the use-type text, then an empty string. For
     * example, no extend object and use-type text "X" give " · 可用产品:X".
     */
    private String getCanUseProductStr(CouponInfoDao item) {
        CouponInfoDao.ExtendObject object = item.getExtendObject();
        String productStr = object != null ? object.getProductTypeString() : null;
        String useTypeStr = TextUtils.isEmpty(item.getUseTypeString()) ? "" : item.getUseTypeString();
        String res = TextUtils.isEmpty(productStr) ? useTypeStr : productStr ;
        return String.format(" · 可用产品:%s",res);
    }


    /**
     * Reads the stop time's decimal digits as year, month and day, so 12345678 gives "1234-56-78".
     * Only the first eight characters count, so 1234567890 also gives "1234-56-78". Fewer than
     * eight characters give "0-0-0".
     */
    private String formatDate(long time) {
        String date = String.valueOf(time);
        return date.length() < 8 ? "0-0-0":date.substring(0 , 4) + "-" + date.substring(4 , 6) + "-" + date.substring(6 ,8);
    }
}

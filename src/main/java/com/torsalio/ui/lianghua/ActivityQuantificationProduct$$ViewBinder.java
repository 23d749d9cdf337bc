/*
 * Binds the product detail screen's views to the activity's fields and later clears them again.
 * bind looks up every view by id in the source, casts it to its field's type and assigns it to the
 * target, then returns the unbinder that createUnbinder built before any lookup ran. Calling
 * unbind on that object hands the same target to unbindViews, which sets each of those fields back
 * to null. After that, the unbinder drops its reference, so unbind works once per bind. The list
 * of fields in bind and the list in unbindViews must be kept in step whenever a view is added to
 * or removed from the activity.
 */
package com.torsalio.ui.lianghua;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.common.RateAndDescriptionView;

/**
 * Type parameter T lets a subclass of the activity reuse this binder, because every field written
 * here is declared on ActivityQuantificationProduct itself.
 */
public class ActivityQuantificationProduct$$ViewBinder<T extends ActivityQuantificationProduct> implements ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout that lacks one of these ids stops binding at
     * that view. The quoted field name passed with the id is the text the finder puts in its
     * failure message.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any view is looked up, but it only stores the target.
        // Nothing is cleared until unbind is called.
        ProductUnbinder<T> unbinder = createUnbinder(target);
        // Each line follows the same two-step pattern: findRequiredView fetches the view for the
        // id, then castView checks it against the field's declared type. A view of the wrong class
        // is reported with the same field description.
        target.nprv = (NewPullToRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.nprv, "field 'nprv'"), R.id.nprv, "field 'nprv'");
        target.llLable = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_lable, "field 'llLable'"), R.id.ll_lable,
                "field 'llLable'");
        target.tvStartTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'"),
                R.id.tv_start_time, "field 'tvStartTime'");
        target.rdvAll = (RateAndDescriptionView) finder.castView((View) finder.findRequiredView(source, R.id.rdv_all, "field 'rdvAll'"), R.id.rdv_all,
                "field 'rdvAll'");
        target.rdvMonth = (RateAndDescriptionView) finder.castView((View) finder.findRequiredView(source, R.id.rdv_month, "field 'rdvMonth'"),
                R.id.rdv_month, "field 'rdvMonth'");
        target.rdvYesterday = (RateAndDescriptionView) finder.castView((View) finder.findRequiredView(source, R.id.rdv_yesterday, "field 'rdvYesterday'"),
                R.id.rdv_yesterday, "field 'rdvYesterday'");
        target.llNotice = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_notice, "field 'llNotice'"), R.id.ll_notice,
                "field 'llNotice'");
        target.ivNotice = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_notice, "field 'ivNotice'"), R.id.iv_notice,
                "field 'ivNotice'");
        target.tvNotice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'"), R.id.tv_notice,
                "field 'tvNotice'");
        // viewDivide is declared as a plain View, so no castView step is needed and the result of
        // findRequiredView is assigned directly.
        target.viewDivide = (View) finder.findRequiredView(source, R.id.view_divide, "field 'viewDivide'");
        target.llTrendRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_trend_root, "field 'llTrendRoot'"),
                R.id.ll_trend_root, "field 'llTrendRoot'");
        // Some resource ids differ in spelling from their fields, for example tv_duration_all
        // feeds tvTrendAll and ll_current_holder_container feeds llCurrentHoldContainer. Both the
        // id and the description string must name the same pair.
        target.tvTrendProductName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_trend_product_name,
                "field 'tvTrendProductName'"), R.id.tv_trend_product_name, "field 'tvTrendProductName'");
        target.tvTrendContrast = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_trend_contrast, "field 'tvTrendContrast'"),
                R.id.tv_trend_contrast, "field 'tvTrendContrast'");
        target.layout_chart_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_chart_content,
                "field 'layout_chart_content'"), R.id.layout_chart_content, "field 'layout_chart_content'");
        target.tvTrendStartTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_trend_start_time, "field 'tvTrendStartTime'"),
                R.id.tv_trend_start_time, "field 'tvTrendStartTime'");
        target.tvTrendMidTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_trend_mid_time, "field 'tvTrendMidTime'"),
                R.id.tv_trend_mid_time, "field 'tvTrendMidTime'");
        target.tvTrendEndTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_trend_end_time, "field 'tvTrendEndTime'"),
                R.id.tv_trend_end_time, "field 'tvTrendEndTime'");
        target.tvTrendAll = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_duration_all, "field 'tvTrendAll'"),
                R.id.tv_duration_all, "field 'tvTrendAll'");
        target.tvTrendThreeMonth = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_duration_three_month,
                "field 'tvTrendThreeMonth'"), R.id.tv_duration_three_month, "field 'tvTrendThreeMonth'");
        target.tvTrendOneYear = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_duration_one_year, "field 'tvTrendOneYear'"),
                R.id.tv_duration_one_year, "field 'tvTrendOneYear'");
        target.llReturnHistory = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_return_history, "field 'llReturnHistory'"),
                R.id.ll_return_history, "field 'llReturnHistory'");
        target.llCurrentHold = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_current_hold, "field 'llCurrentHold'"),
                R.id.ll_current_hold, "field 'llCurrentHold'");
        target.tvCurrentPositionAll = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_current_position_all,
                "field 'tvCurrentPositionAll'"), R.id.tv_current_position_all, "field 'tvCurrentPositionAll'");
        target.llCurrentHoldContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_current_holder_container,
                "field 'llCurrentHoldContainer'"), R.id.ll_current_holder_container, "field 'llCurrentHoldContainer'");
        target.llMoreHistoryPosition = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_more_history_position,
                "field 'llMoreHistoryPosition'"), R.id.ll_more_history_position, "field 'llMoreHistoryPosition'");
        target.llDealDetail = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_deal_detail, "field 'llDealDetail'"),
                R.id.ll_deal_detail, "field 'llDealDetail'");
        target.llDealDetailContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_deal_detail_container,
                "field 'llDealDetailContainer'"), R.id.ll_deal_detail_container, "field 'llDealDetailContainer'");
        target.llAllDeal = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_all_deal_details, "field 'llAllDeal'"),
                R.id.ll_all_deal_details, "field 'llAllDeal'");
        target.llStockConfig = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_stock_config, "field 'llStockConfig'"),
                R.id.ll_stock_config, "field 'llStockConfig'");
        target.llStockConfigContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_stock_config_container,
                "field 'llStockConfigContainer'"), R.id.ll_stock_config_container, "field 'llStockConfigContainer'");
        // Both list views in the screen are bound as MyListView. The activity sets adapters on
        // them after binding, not here.
        target.mlvStockConfigDescription = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_stock_config_description,
                "field 'mlvStockConfigDescription'"), R.id.lv_stock_config_description,
                "field 'mlvStockConfigDescription'");
        target.llViewpoint = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_viewpoint, "field 'llViewpoint'"),
                R.id.ll_viewpoint, "field 'llViewpoint'");
        target.llViewpointContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_viewpoint_container,
                "field 'llViewpointContainer'"), R.id.ll_viewpoint_container, "field 'llViewpointContainer'");
        target.llMoreView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_more_viewpoint, "field 'llMoreView'"),
                R.id.ll_more_viewpoint, "field 'llMoreView'");
        target.llCommnet = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_comment, "field 'llCommnet'"), R.id.ll_comment,
                "field 'llCommnet'");
        target.llMoreComment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_more_comment, "field 'llMoreComment'"),
                R.id.ll_more_comment, "field 'llMoreComment'");
        target.tvCommentCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'"),
                R.id.tv_comment_count, "field 'tvCommentCount'");
        target.mlvComment = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_comment, "field 'mlvComment'"), R.id.lv_comment,
                "field 'mlvComment'");
        target.llNoComment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_no_comment, "field 'llNoComment'"),
                R.id.ll_no_comment, "field 'llNoComment'");
        target.llkefu = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_kefu, "field 'llkefu'"), R.id.ll_kefu,
                "field 'llkefu'");
        target.llToComment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_to_comment, "field 'llToComment'"),
                R.id.ll_to_comment, "field 'llToComment'");
        target.llXuFei = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_xu_fei, "field 'llXuFei'"), R.id.ll_xu_fei,
                "field 'llXuFei'");
        target.tvRemainDay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_remain_day, "field 'tvRemainDay'"),
                R.id.tv_remain_day, "field 'tvRemainDay'");
        target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price,
                "field 'tvPrice'");
        target.tvUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price_unit, "field 'tvUnit'"), R.id.tv_price_unit,
                "field 'tvUnit'");
        target.llNormalBottom = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_normal_bottom, "field 'llNormalBottom'"),
                R.id.ll_normal_bottom, "field 'llNormalBottom'");
        target.llBottomInput = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_bottom_input, "field 'llBottomInput'"),
                R.id.ll_bottom_input, "field 'llBottomInput'");
        target.ivInputTypeState = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_input_type_state, "field 'ivInputTypeState'"),
                R.id.iv_input_type_state, "field 'ivInputTypeState'");
        target.edtInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_input, "field 'edtInput'"), R.id.edt_input,
                "field 'edtInput'");
        target.tvSend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'"), R.id.tv_send, "field 'tvSend'");
        // flEmojiContent is the container the activity later fills with an emoji fragment by its
        // id, so it must exist in the layout even while hidden.
        target.flEmojiContent = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_emoji_content, "field 'flEmojiContent'"),
                R.id.fl_emoji_content, "field 'flEmojiContent'");
        // The caller keeps this object and must call unbind on it to release the view references
        // held by the target.
        return unbinder;
    }
    /**
     * Protected factory hook: a subclass of this binder can return its own ProductUnbinder
     * subclass that clears extra fields, while bind stays unchanged.
     */
    protected ProductUnbinder<T> createUnbinder(T target) {
        return new ProductUnbinder<>(target);
    }
    /**
     * Holds the bound activity until unbind runs. The null reference after the first unbind is
     * what marks the bindings as already cleared.
     */
    protected static class ProductUnbinder<T extends ActivityQuantificationProduct> implements Unbinder {
        /**
         * Non-null between construction and the first unbind, null afterwards. unbind reads this
         * to tell the two states apart.
         */
        private T product;
        protected ProductUnbinder(T target) {
            this.product = target;
        }
        /**
         * Final so the once-only check cannot be skipped by subclasses. They override unbindViews
         * instead.
         */
        @Override
        public final void unbind() {
            // A second call finds the reference already null and throws rather than clearing a
            // target that is no longer held.
            if (this.product == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Fields are cleared before the reference is dropped, so unbindViews always
                // receives the live target.
                this.unbindViews(this.product);
                this.product = null;
            }
        }
        /**
         * Sets each field assigned in bind to null, in the same order. A field added to bind but
         * not here would keep its view alive after unbind.
         */
        protected void unbindViews(T target) {
            target.nprv = null;
            target.llLable = null;
            target.tvStartTime = null;
            target.rdvAll = null;
            target.rdvMonth = null;
            target.rdvYesterday = null;
            target.llNotice = null;
            target.ivNotice = null;
            target.tvNotice = null;
            target.viewDivide = null;
            target.llTrendRoot = null;
            target.tvTrendProductName = null;
            target.tvTrendContrast = null;
            target.layout_chart_content = null;
            target.tvTrendStartTime = null;
            target.tvTrendMidTime = null;
            target.tvTrendEndTime = null;
            target.tvTrendAll = null;
            target.tvTrendThreeMonth = null;
            target.tvTrendOneYear = null;
            target.llReturnHistory = null;
            target.llCurrentHold = null;
            target.tvCurrentPositionAll = null;
            target.llCurrentHoldContainer = null;
            target.llMoreHistoryPosition = null;
            target.llDealDetail = null;
            target.llDealDetailContainer = null;
            target.llAllDeal = null;
            target.llStockConfig = null;
            target.llStockConfigContainer = null;
            target.mlvStockConfigDescription = null;
            target.llViewpoint = null;
            target.llViewpointContainer = null;
            target.llMoreView = null;
            target.llCommnet = null;
            target.llMoreComment = null;
            target.tvCommentCount = null;
            target.mlvComment = null;
            target.llNoComment = null;
            target.llkefu = null;
            target.llToComment = null;
            target.llXuFei = null;
            target.tvRemainDay = null;
            target.tvPrice = null;
            target.tvUnit = null;
            target.llNormalBottom = null;
            target.llBottomInput = null;
            target.ivInputTypeState = null;
            target.edtInput = null;
            target.tvSend = null;
            target.flEmojiContent = null;
        }
    }
}

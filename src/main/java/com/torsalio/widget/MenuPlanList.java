/*
 * A filter-and-sort menu panel for a plan list. It inflates a layout holding three groups of
 * tappable TextViews (run duration, price range and sort order) plus reset and confirm buttons.
 * Each group has one shared click listener that keeps a single selected view in that group, maps
 * the tapped view's id to numbers and writes them into the PlanFilterCondition held by the current
 * PlanMenuParams. setMenuParams must run before any option is tapped, because the listeners write
 * into menuParams without a null check. setMenuListener must run before reset, OK, open or close,
 * because each of them calls the listener directly.
 */
package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.ui.plan.ActivityPlanList;
import com.torsalio.ui.plan.PlanFilterCondition;

public class MenuPlanList extends RelativeLayout
{

    /**
     * Root of the inflated menu layout; openMenu and closeMenu toggle its visibility, and
     * isMenuOpen reads that visibility.
     */
    private View                       view;

    private TextView                   tvReset,
            tvOk;

    private TextView                   tvRunDurationUnlimited,
            tvRunDuration7d,
            tvRunDuration14d,
            tvRunDuration1m,
            tvRunDuration3m,
            tvRunDuration6m;

    /**
     * Selected run duration in days: 0 means unlimited, otherwise 7, 14, 30, 90 or 180; each new
     * selection copies it into params.runDays.
     */
    private int                        mRunDays          = 0;

    private TextView                   tvPriceRangeUnlimited,
            tvPriceRangebelow500,
            tvPriceRangebetween500and1000,
            tvPriceRangebetween1000and2000,
            tvPriceRangeabove2000;
    /**
     * Upper bound of the selected price range; 0 together with mStartFee 0 means unlimited, and
     * Integer.MAX_VALUE is the open upper bound of the above-2000 option.
     */
    private int                        mEndFee           = 0;
    /**
     * Lower bound of the selected price range; 0 for both the unlimited and the below-500 options,
     * so the two are told apart by mEndFee.
     */
    private int                        mStartFee         = 0;

    /**
     * The price-high and price-low options share sort type 4 and differ only in direction.
     */
    private TextView                   tvSortTypePublishTime,
            // 发布时间
            tvSortTypeTargetRate,
            // 目标收益
            tvSortTypeHistoryRate,
            // 历史收益
            tvSortTypeBuyTimes,
            // 购买
            tvSortTypePriceHight,
            // 价格高低
            tvSortTypePriceLow,
            // 价格低
            tvSortTypeCurrentRateHight,
            // 当前投资收益率
            tvSortTypeEndTime;
    // 结束时间

    private int                        mSortType         = 0;
    /**
     * Sort direction paired with mSortType; every option uses 2 except price low, which uses 1,
     * and the starting values 0 and 2 match the publish-time option.
     */
    private int                        mSortDirect       = 2;

    /**
     * Receives open, close, reset and OK events; it is dereferenced without a null check.
     */
    private MenuListener               menuListener;

    /**
     * Shared object supplied by the caller; the listeners write into its params and into its
     * headerView, footerView and contentView fields, so the caller sees each change without a copy
     * being made.
     */
    private ActivityPlanList.PlanMenuParams     menuParams;

    /**
     * Loaded once in init and reused on every open and close.
     */
    private Animation                  animationOpen, animationClose;

    public MenuPlanList(Context context)
    {
        this(context, null);
    }

    public MenuPlanList(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MenuPlanList(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Runs for every constructor, since the one- and two-argument ones chain down to this one.
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        animationOpen = AnimationUtils.loadAnimation(context,R.anim.plan_list_select_condition_open);
        animationClose = AnimationUtils.loadAnimation(context,R.anim.plan_list_select_condition_close);
        // Inflated with no parent and attached below with addView, so the layout_ attributes on
        // the XML root are not applied and the container's defaults are used.
        view = LayoutInflater.from(context).inflate(R.layout.include_plan_list_menu, null);
        tvRunDurationUnlimited = (TextView) view.findViewById(R.id.tv_run_duration_unlimited);
        tvRunDuration7d = (TextView) view.findViewById(R.id.tv_run_duration_seven_days);
        tvRunDuration14d = (TextView) view.findViewById(R.id.tv_run_duration_fourteen);
        tvRunDuration1m = (TextView) view.findViewById(R.id.tv_run_duration_one_month);
        tvRunDuration3m = (TextView) view.findViewById(R.id.tv_run_duration_three_month);
        tvRunDuration6m = (TextView) view.findViewById(R.id.tv_run_duration_six_month);

        // All six duration views share one listener, which tells them apart by view id.
        tvRunDurationUnlimited.setOnClickListener(runDurationListener);
        tvRunDuration7d.setOnClickListener(runDurationListener);
        tvRunDuration14d.setOnClickListener(runDurationListener);
        tvRunDuration1m.setOnClickListener(runDurationListener);
        tvRunDuration3m.setOnClickListener(runDurationListener);
        tvRunDuration6m.setOnClickListener(runDurationListener);

        tvPriceRangeUnlimited = (TextView) view.findViewById(R.id.tv_price_range_unlimited);
        tvPriceRangebelow500 = (TextView) view.findViewById(R.id.tv_price_range_below_500);
        tvPriceRangebetween500and1000 = (TextView) view.findViewById(R.id.tv_price_range_betweent_500_1000);
        tvPriceRangebetween1000and2000 = (TextView) view.findViewById(R.id.tv_price_range_betweent_1000_2000);
        tvPriceRangeabove2000 = (TextView) view.findViewById(R.id.tv_price_range_above_2000);

        tvPriceRangeUnlimited.setOnClickListener(priceRangeListener);
        tvPriceRangebelow500.setOnClickListener(priceRangeListener);
        tvPriceRangebetween500and1000.setOnClickListener(priceRangeListener);
        tvPriceRangebetween1000and2000.setOnClickListener(priceRangeListener);
        tvPriceRangeabove2000.setOnClickListener(priceRangeListener);

        tvSortTypePublishTime = (TextView) view.findViewById(R.id.tv_sort_type_publish_time);
        tvSortTypeTargetRate = (TextView) view.findViewById(R.id.tv_sort_type_target_rate);
        tvSortTypeHistoryRate = (TextView) view.findViewById(R.id.tv_sort_type_history_rate);
        tvSortTypeBuyTimes = (TextView) view.findViewById(R.id.tv_sort_type_buy_time);
        tvSortTypePriceHight = (TextView) view.findViewById(R.id.tv_sort_type_price_height);
        tvSortTypePriceLow = (TextView) view.findViewById(R.id.tv_sort_type_price_low);
        tvSortTypeCurrentRateHight = (TextView) view.findViewById(R.id.tv_sort_type_current_rate_hight);
        tvSortTypeEndTime = (TextView) view.findViewById(R.id.tv_sort_type_end_time);

        tvSortTypePublishTime.setOnClickListener(sortTypeListener);
        tvSortTypeTargetRate.setOnClickListener(sortTypeListener);
        tvSortTypeHistoryRate.setOnClickListener(sortTypeListener);
        tvSortTypeBuyTimes.setOnClickListener(sortTypeListener);
        tvSortTypePriceHight.setOnClickListener(sortTypeListener);
        tvSortTypePriceLow.setOnClickListener(sortTypeListener);
        tvSortTypeCurrentRateHight.setOnClickListener(sortTypeListener);
        tvSortTypeEndTime.setOnClickListener(sortTypeListener);

        tvReset = (TextView) view.findViewById(R.id.tv_reset);
        tvOk = (TextView) view.findViewById(R.id.tv_ok);
        // Added only after every child has been looked up and given a listener.
        addView(view);

        tvReset.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // initialize only posts clicks, so onReset runs before the posted clicks have put
                // the default values into menuParams.
                initialize();
                menuListener.onReset();
            }
        });

        tvOk.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // closeMenu already passes menuParams to onMenuClose; onOk then receives the same
                // object.
                closeMenu();
                menuListener.onOk(menuParams);
            }
        });
    }

    private OnClickListener runDurationListener    = new OnClickListener()
                                                      {

                                                          @Override
                                                          public void onClick(View v)
                                                          {
                                                              // Tapping the view that is already selected does
                                                              // nothing, so a group cannot be emptied by tapping
                                                              // again and keeps exactly one selection once any has
                                                              // been made.
                                                              if (mLastRunDurationView == null || mLastRunDurationView != v)
                                                              {
                                                                  if (mLastRunDurationView != null)
                                                                  {
                                                                      mLastRunDurationView.setSelected(false);
                                                                  }
                                                                  v.setSelected(true);
                                                                  mLastRunDurationView = v;
                                                                  // Records which duration view is selected on the
                                                                  // shared params object.
                                                                  menuParams.headerView = v;

                                                                  switch (v.getId())
                                                                  {
                                                                  case R.id.tv_run_duration_seven_days:
                                                                      mRunDays = 7;
                                                                      break;

                                                                  case R.id.tv_run_duration_fourteen:
                                                                      mRunDays = 14;
                                                                      break;

                                                                  case R.id.tv_run_duration_one_month:
                                                                      mRunDays = 30;
                                                                      break;

                                                                  case R.id.tv_run_duration_three_month:
                                                                      mRunDays = 90;
                                                                      break;

                                                                  case R.id.tv_run_duration_six_month:
                                                                      mRunDays = 180;
                                                                      break;

                                                                  case R.id.tv_run_duration_unlimited:
                                                                      mRunDays = 0;
                                                                      break;

                                                                  // An unknown id still marks the view selected but
                                                                  // leaves mRunDays at its previous value.
                                                                  default:
                                                                      break;
                                                                  }

                                                                  menuParams.params.runDays = mRunDays;
                                                              }
                                                          }
                                                      };

    private OnClickListener    priceRangeListener  = new OnClickListener()
                                                   {

                                                       @Override
                                                       public void onClick(View v)
                                                       {
                                                           // Same single-selection rule as the duration group;
                                                           // repeat taps on the selected view are ignored.
                                                           if (mLastPriceRangeView == null || mLastPriceRangeView != v)
                                                           {
                                                               if (mLastPriceRangeView != null)
                                                               {
                                                                   mLastPriceRangeView.setSelected(false);
                                                               }
                                                               v.setSelected(true);
                                                               mLastPriceRangeView = v;
                                                               // Records which price view is selected on the shared
                                                               // params object.
                                                               menuParams.footerView = v;

                                                               // Example: the 500 to 1000 view gives startFee 500
                                                               // and endFee 1000; the order of the cases does not
                                                               // matter because each one matches a distinct id.
                                                               switch (v.getId())
                                                               {
                                                               case R.id.tv_price_range_unlimited:
                                                                   mStartFee = 0;
                                                                   mEndFee = 0;
                                                                   break;

                                                               case R.id.tv_price_range_below_500:
                                                                   mStartFee = 0;
                                                                   mEndFee = 500;
                                                                   break;

                                                               case R.id.tv_price_range_betweent_1000_2000:
                                                                   mStartFee = 1000;
                                                                   mEndFee = 2000;
                                                                   break;

                                                               case R.id.tv_price_range_betweent_500_1000:
                                                                   mStartFee = 500;
                                                                   mEndFee = 1000;
                                                                   break;

                                                               case R.id.tv_price_range_above_2000:
                                                                   mStartFee = 2000;
                                                                   // Integer.MAX_VALUE serves as an open upper bound;
                                                                   // setMenuParams maps any endFee of 2000 or more,
                                                                   // with startFee 2000, back to this option.
                                                                   mEndFee = Integer.MAX_VALUE;
                                                                   break;

                                                               default:
                                                                   break;
                                                               }
                                                               menuParams.params.startFee = mStartFee;
                                                               menuParams.params.endFee = mEndFee;
                                                           }
                                                       }
                                                   };

    private OnClickListener    sortTypeListener    = new OnClickListener()
                                                   {

                                                       @Override
                                                       public void onClick(View v)
                                                       {
                                                           // Same single-selection rule as the other two
                                                           // groups.
                                                           if (mLastSortTypeView == null || mLastSortTypeView != v)
                                                           {
                                                               if (mLastSortTypeView != null)
                                                               {
                                                                   mLastSortTypeView.setSelected(false);
                                                               }
                                                               v.setSelected(true);
                                                               mLastSortTypeView = v;
                                                               // Records which sort view is selected on the shared
                                                               // params object.
                                                               menuParams.contentView = v;
                                                               // There is no default branch, so an unmatched id
                                                               // keeps the previous sort type and direction.
                                                               switch (v.getId())
                                                               {
                                                               case R.id.tv_sort_type_publish_time:
                                                                   mSortType = 0;
                                                                   mSortDirect = 2;
                                                                   break;
                                                               case R.id.tv_sort_type_target_rate:
                                                                   mSortType = 1;
                                                                   mSortDirect = 2;
                                                                   break;
                                                               case R.id.tv_sort_type_history_rate:
                                                                   mSortType = 2;
                                                                   mSortDirect = 2;
                                                                   break;
                                                               case R.id.tv_sort_type_buy_time:
                                                                   mSortType = 3;
                                                                   mSortDirect = 2;
                                                                   break;
                                                               case R.id.tv_sort_type_price_height:
                                                                   mSortType = 4;
                                                                   mSortDirect = 2;
                                                                   break;
                                                               // Price low reuses type 4 from price high but with
                                                               // direction 1 instead of 2.
                                                               case R.id.tv_sort_type_price_low:
                                                                   mSortType = 4;
                                                                   mSortDirect = 1;
                                                                   break;
                                                               case R.id.tv_sort_type_end_time:
                                                                   mSortType = 5;
                                                                   mSortDirect = 2;
                                                                   break;
                                                               case R.id.tv_sort_type_current_rate_hight:
                                                                   mSortType = 6;
                                                                   mSortDirect = 2;
                                                                   break;
                                                               }
                                                               menuParams.params.sortType = mSortType;
                                                               menuParams.params.sortDirect = mSortDirect;
                                                           }
                                                       }
                                                   };

    /**
     * Restores the defaults: unlimited duration (0 days), unlimited price (0 and 0), and
     * publish-time sort (type 0, direction 2).
     */
    private void initialize()
    {
        performClickEvent(tvRunDurationUnlimited);
        performClickEvent(tvPriceRangeUnlimited);
        performClickEvent(tvSortTypePublishTime);
    }

    /**
     * Posts performClick to the view's message queue, so the registered listener runs later on the
     * UI thread along the same path as a real tap; v must be non-null.
     */
    private void performClickEvent(final View v){
        v.post(new Runnable() {
            @Override
            public void run() {
                v.performClick();
            }
        });
    }

    /***
     * 打开菜单
     */
    public void openMenu()
    {
        // onMenuOpen is called as soon as the animation starts, not when it ends.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animationOpen);
        menuListener.onMenuOpen();
    }

    /***
     * 关闭菜单
     */
    public void closeMenu()
    {
        // The view is marked invisible before the close animation starts, and onMenuClose receives
        // the current params right away.
        view.setVisibility(View.INVISIBLE);
        view.startAnimation(animationClose);
        menuListener.onMenuClose(menuParams);
    }

    /***
     * 判断是否展示
     * 
     * @return boolean
     */
    public boolean isMenuOpen()
    {
        // Only VISIBLE counts as open; the INVISIBLE state set by closeMenu, or GONE, both give
        // false.
        return view.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * menu state listener
     */
    public interface MenuListener
    {
        /**
         * Called from openMenu after the open animation has started.
         */
        void onMenuOpen();

        /**
         * Called from closeMenu, and so also when OK is tapped, with the current params.
         */
        void onMenuClose(ActivityPlanList.PlanMenuParams menuParams);

        /**
         * Called from the reset button before the posted default clicks have run.
         */
        void onReset();

        /**
         * Called from the OK button after onMenuClose.
         */
        void onOk(ActivityPlanList.PlanMenuParams menuParams);
    }

    public void setMenuListener(MenuListener listener)
    {
        this.menuListener = listener;
    }

    /**
     * The view last selected in each group, or null until the first selection there; the listener
     * uses it to clear the previous highlight.
     */
    private View mLastRunDurationView;
    private View mLastPriceRangeView;
    private View mLastSortTypeView;

    /**
     * Keeps the caller's params, then maps each stored condition back to its option view and posts
     * a click on it, which selects the view and writes the same values back through the listeners.
     * The stored values must match one of the listed options so that each group finds a view.
     */
    public void setMenuParams(ActivityPlanList.PlanMenuParams menuParams){
        this.menuParams = menuParams;
        PlanFilterCondition filterCondition = menuParams.params;
        View v = null;
        // Example: runDays 90 selects tvRunDuration3m, and its posted click sets runDays to 90
        // again.
        switch (filterCondition.runDays){
            case 0:
                v = tvRunDurationUnlimited;
                break;
            case 7:
                v = tvRunDuration7d;
                break;
            case 14:
                v = tvRunDuration14d;
                break;
            case 30:
                v = tvRunDuration1m;
                break;
            case 90:
                v = tvRunDuration3m;
                break;
            case 180:
                v = tvRunDuration6m;
                break;

        }
        performClickEvent(v);
        int startFee = filterCondition.startFee;
        int endFee = filterCondition.endFee;
        View b = null;
        // Example: startFee 500 with endFee 1000 selects the 500 to 1000 view; the order of the
        // checks matters only for the unlimited and below-500 pair, which share startFee 0.
        if(startFee == 0 && endFee == 0){
            b = tvPriceRangeUnlimited;
        }else if(startFee == 0 && endFee == 500){
            b = tvPriceRangebelow500;
        }else if(startFee == 500 && endFee == 1000){
            b = tvPriceRangebetween500and1000;
        }else if(startFee == 1000 && endFee == 2000){
            b = tvPriceRangebetween1000and2000;
        }else if(startFee == 2000 && endFee >=2000){
            b = tvPriceRangeabove2000;
        }
        // Posted clicks run in order, so the duration selection is applied before the price and
        // sort selections.
        performClickEvent(b);

        int sortType = filterCondition.sortType;
        int sortDirect = filterCondition.sortDirect;
        View c = null;
        // Only type 4 accepts direction 1 (price low); every other type must come with direction 2
        // to find a view.
        if(sortType == 0 && sortDirect ==2){
            c = tvSortTypePublishTime;
        }else if(sortType == 1 && sortDirect ==2){
            c = tvSortTypeTargetRate;
        }else if(sortType == 2 && sortDirect ==2){
            c = tvSortTypeHistoryRate;
        } else if(sortType == 3 && sortDirect ==2){
            c = tvSortTypeBuyTimes;
        }else if(sortType == 4 && sortDirect ==2){
            c = tvSortTypePriceHight;
        }else if(sortType == 4 && sortDirect ==1){
            c = tvSortTypePriceLow;
        }else if(sortType == 5 && sortDirect ==2){
            c = tvSortTypeEndTime;
        }else if(sortType == 6 && sortDirect == 2){
            c = tvSortTypeCurrentRateHight;
        }
        // If the sort view is already the last-selected one, the listener ignores the click and
        // menuParams.contentView keeps its old value.
        performClickEvent(c);
    }

}

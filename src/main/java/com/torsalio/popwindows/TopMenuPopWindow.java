/*
 * Grid drop-down menu that is three fifths of the screen width and is shifted right below its
 * anchor by the centering offset. On the first showAt, or after addMenuItem marks it stale,
 * prepareMenus fills the grid from fixed icon and label arrays and binds item clicks. A click
 * dismisses the window, and onMenuSelected then maps the grid position to a tab switch or a screen
 * navigation and records an analytics event. The Context given to the constructor is cast to
 * BaseActivity, Activity or FragmentActivity on selection, so it must be an activity of those
 * types.
 */
package com.torsalio.popwindows;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityAskStockBase;
import com.torsalio.ui.ActivityMain;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class TopMenuPopWindow extends PopupWindow {
    private static final String TAG = TopMenuPopWindow.class.getClass().getSimpleName();
    private OnMenuSelectListener menuListener;
    /**
     * Filled with the anchor's screen coordinates on every showAt.
     */
    private final int location[] = new int[2];
    /**
     * Starts true so the first showAt builds the grid; addMenuItem sets it again so the next show
     * rebuilds the grid.
     */
    private boolean needRefresh = true;
    private ArrayList<PopupItem> menuItems = new ArrayList<>();

    MyGridView gridView;
    private String[] menuTexts;
    private int[] menuIcons;
    private Context context;

    public TopMenuPopWindow(Context context) {
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The width is computed once from the screen width when the window is built.
        setWidth(getPopupWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹窗窗口高
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(context).inflate(R.layout.pop_tgw_top_menus, null));

        gridView = (MyGridView) getContentView().findViewById(R.id.gridview);
    }

    public interface OnMenuSelectListener {
        public void onMenuSelected(PopupItem item, int index);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showAt(View anchor) {
        anchor.getLocationOnScreen(location);
        if (needRefresh) {
            prepareMenus();
        }
        // On a 1080-pixel-wide screen the popup is 648 wide and shifted 216 to the right, which
        // centres it when the anchor starts at the left screen edge.
        showAsDropDown(anchor, getPopupXOffset(), 0);
    }

    private void prepareMenus() {
        // Cleared first so later shows reuse the adapter and click binding until another item is
        // added.
        needRefresh = false;

        loadMenuData();

        bindItemClick();
    }

    public void loadMenuData() {
        // The label array must be at least as long as the icon array, because the icon count sets
        // the grid size and getView indexes both arrays by position.
        menuTexts = new String[]{"", "", "", "", "", "", "", "", ""};
        menuIcons = new int[]{R.drawable.tm_home,  R.drawable.tm_selstock, R.drawable.tm_viewpoint, R.drawable.tm_ask
                , R.drawable.tm_contest, R.drawable.tm_group, R.drawable.tm_playroom, R.drawable.tm_plan
                , R.drawable.tm_custom};

        MenuAdapter adapter = new MenuAdapter(menuIcons, menuTexts);
        gridView.setAdapter(adapter);
    }

    public void bindItemClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d(TAG, "OnItemClickListener position:" + position);
                // The window is dismissed before the selected action starts.
                TopMenuPopWindow.this.dismiss();
                TopMenuPopWindow.this.onMenuSelected(position);
            }
        });
    }

    /**
     * Positions 0 and 1 switch tabs through the static ActivityMain.tabHost, and 2 to 8 open
     * screens. Positions 5 and 8 first check login and send a logged-out user to the login screen.
     */
    public void onMenuSelected(int type) {
        switch (type) {
            case 0:
                ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME);
                break;
            case 1:
                ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_MARKET);
                break;
            case 2:
                ActivityNavigator.startInvestmentViewpoint((BaseActivity) context);
                break;
            case 3:
                Intent intent = new Intent(context, ActivityAskStockBase.class);
                context.startActivity(intent);
                break;
            case 4:
                ActivityNavigator.startBigContest((BaseActivity) context);
                break;
            case 5:
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister((Activity) context);
                } else {
                    ActivityNavigator.startGroupRecommendList((BaseActivity) context);
                }
                break;
            case 6:
                ActivityNavigator.startLivingList((BaseActivity) context);
                break;
            case 7:
                ActivityNavigator.startCombination((BaseActivity) context);
                break;
            case 8:
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister((Activity) context);
                } else {
                    int customerId = App.getApp().getUserHelper().getUserInfoDao().getCustomerId();
                    // A logged-in user without a positive customer id gets a toast, and the early
                    // return skips the analytics event for that tap.
                    if (customerId <= 0) {
                        LogUtil.showToast((FragmentActivity) context, "");
                        return;
                    }
                    long encodedUserId = AppCommonUtils.getEncodedUserId(customerId, 4);
                    ActivityNavigator.startGroupChat((BaseActivity) context, customerId, 207, encodedUserId, "", "");
                }
                break;
            default:
                break;
        }

        //行为分析
        HashMap<String, Object> value = new HashMap<>();
        // Every call that reaches this point sends the event, including unmatched positions, with
        // a fixed action name and the position as type.
        value.put("action", "click_alert_selection");
        value.put("type", type);
        ((BaseActivity) context).getBuriedPointProxy().onEvent(context, value);
    }

    /**
     * Grid adapter over the icon and label arrays; the number of cells equals the number of icons.
     */
    class MenuAdapter extends BaseAdapter {
        int icons[];
        String texts[];

        MenuAdapter(int icons[], String[] texts) {
            this.icons = icons;
            this.texts = texts;
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return icons.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep their inflated layout, and only the text and icon are bound
            // again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_tgw_top_menus, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.content);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            int icon = icons[position];
            textView.setText(menuTexts[position]);
            imageView.setBackgroundResource(icon);
            return convertView;
        }
    }

    /**
     * Null items are ignored; a non-null item marks the grid for rebuilding on the next showAt.
     */
    public void addMenuItem(PopupItem item) {
        if (item != null) {
            menuItems.add(item);
            needRefresh = true;
        }
    }

    /**
     * Returns null for any id outside the list, including negative ids.
     */
    public PopupItem getMenuItem(int id) {
        return (id >= 0 && id < menuItems.size()) ? menuItems.get(id) : null;
    }

    /**
     * Static helper that reads the raw display metrics in pixels and needs no instance.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getPopupWidth() {
        return DensityUtils.getInstance(context).getScreenWidth() * 3 / 5;
    }

    public int getPopupXOffset() {
        return (DensityUtils.getInstance(context).getScreenWidth() - getPopupWidth()) / 2;
    }
}

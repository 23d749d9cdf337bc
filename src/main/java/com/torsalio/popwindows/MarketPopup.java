/*
 * Lists the installed app stores and opens this app's detail page in the store the user taps. The
 * constructor inflates the layout, binds the grid click, loads the stores and then sets the
 * adapter. That order matters, because loadMarkets fills the lists the adapter reads and the
 * column count depends on them. packageNames, labels and icons hold one entry per resolved store
 * activity at the same index, so a grid position selects from all three. When no store is found,
 * the popup is dismissed and the layout switches to its empty state.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.callback.FinishCallback;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转到市场的弹窗
 */
public class MarketPopup extends BasePopup {
    //商店
    List<String> packageNames = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    List<Drawable> icons = new ArrayList<>();
    private String defaultMarket = "com.qihoo.appstore";
    private Button okButton;
    private TextView emptyText;
    private GridView gridView;
    /**
     * The activity passed to the constructor. It is used for package queries, for inflating rows
     * and for starting the store.
     */
    private Context hostContext;
    private MarketAdapter adapter;
    /**
     * Reassigned by setupAdapter, getAppLabel and getAppIcon.
     */
    private PackageManager packageManager;

    public MarketPopup(Activity activity) {
        super(activity);
        this.hostContext = activity;
        initView();
        bindItemClick();
        loadMarkets();
        setupAdapter();
    }

    /**
     * The listener must be non-null. The popup is dismissed first, and then onFinish receives
     * null.
     */
    public void setConfirmListener(final FinishCallback listener){
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onFinish(null);
            }
        });
    }

    public void initView() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_go_market, null);
        //按钮
        okButton = (Button) popupView.findViewById(R.id.button);
        emptyText = (TextView) popupView.findViewById(R.id.tv_not_data);
        gridView = (GridView) popupView.findViewById(R.id.gridview);
        setCancelable(true);
        setPopupView(popupView);
    }

    public void bindItemClick(){
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position works as an index into packageNames because the lists are filled in
                // step.
                String packageName = packageNames.get(position);
                LogUtil.log( "应用包名:" , packageName);
                openMarketDetail(packageName);
                //点击
                dismiss();
            }
        });
    }

    public void setupAdapter(){
        packageManager
                = context.getPackageManager();
        adapter = new MarketAdapter();
        //单列
        if(labels.size() == 1){
            gridView.setNumColumns(1);
        }

        gridView.setAdapter(adapter);
    }
    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }

    public void loadMarkets() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        // The query returns one entry per matching activity, so a package with two store
        // activities would appear twice.
        List<ResolveInfo> resolveInfoList = hostContext.getPackageManager().queryIntentActivities(intent, 0);
        int len = resolveInfoList.size();
        for(int i = 0; i < len; i++){
            ResolveInfo res = resolveInfoList.get(i);
            ActivityInfo activityInfo = res.activityInfo;
            // The label or icon is null when the package lookup fails, and the null is still added
            // to keep the lists aligned.
            String label = getAppLabel(activityInfo.packageName);
            Drawable drawable = getAppIcon(activityInfo.packageName);
            packageNames.add(activityInfo.packageName);
            labels.add(label);
            icons.add(drawable);
        }
        //单列
        if(labels.size() == 1){
            gridView.setNumColumns(1);
        }
        //没有市场
        if(labels.size() == 0){
            this.dismiss();
            okButton.setText("返回");
            AppCommonUtils.showView(emptyText);
        }
    }

    /**
     * 通过包名获取应用程序的名称。
     *
     * @param packageName：包名。
     * @return 返回包名所对应的应用程序的名称。
     */
    public String getAppLabel(String packageName) {
        packageManager = hostContext.getPackageManager();
        String label = null;
        try {
            // GET_META_DATA asks for the meta-data along with the application info. A missing
            // package is logged and null is returned.
            return packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    public Drawable getAppIcon(String packageName){
        packageManager = hostContext.getPackageManager();
        try {
            // With flags of 0 the lookup returns the application info with no extras. A missing
            // package is logged and null is returned.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            Drawable drawable = applicationInfo.loadIcon(packageManager);
            return drawable;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *  商店的详情
     * */
    public void openMarketDetail(String packageName){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + App.getApp().getPackageName()));
        intent.setPackage(packageName);
        hostContext.startActivity(intent);
    }
    /**
     * Holds one row's views so that a recycled row skips findViewById.
     */
    class MarketViewHolder {
        public TextView titleView;
        public ImageView iconView;
    }
    class MarketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from labels, which stays the same length as packageNames and
            // icons.
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a store entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MarketViewHolder holder;
            // A row is inflated only when no recycled view is given, and its holder travels in the
            // view's tag.
            if(convertView == null){
                holder = new MarketViewHolder();
                convertView = LayoutInflater.from(hostContext).inflate(R.layout.item_pop_go_market, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.text);
                holder.iconView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (MarketViewHolder) convertView.getTag();
            }
            // A null icon or label from a failed lookup leaves that row with no image or an empty
            // title.
            holder.iconView.setImageDrawable(icons.get(position));
            holder.titleView.setText(labels.get(position));
            return convertView;
        }
    }

}

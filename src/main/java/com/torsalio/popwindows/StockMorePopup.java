/*
 * Presents a menu of four icon entries and a close area; each entry's layout is started on its own
 * scale-in animation while the popup is built. initView finds the views and starts the animations.
 * setButtonListeners then attaches the actions: each dismisses the popup, and most also open a
 * screen through ActivityNavigator or ActivityLauncher. The ask entry launches with the values
 * stored by setLaunchParams, so that setter has to run before the ask icon is tapped for the
 * launch to receive a type, title and url.
 */
package com.torsalio.popwindows;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.ActivityLauncher;
import com.torsalio.utils.AnimationUtils2;

/**
 * 类描述：更多弹窗
 */
public class StockMorePopup extends BasePopup {
    //关闭按钮布局
    private RelativeLayout closeLayout;
    //资产池布局
    private LinearLayout poolLayout;
    private LinearLayout askLayout;
    private LinearLayout referenceLayout;
    //策略动态布局
    private LinearLayout dynamicLayout;
    private TextView headerText;
    private TextView noteText;
    private TextView labelText;
    private TextView footerText;
    //资产池图标
    private ImageView poolImage;
    private ImageView askImage;
    private ImageView referenceImage;
    //策略动态图标
    private ImageView dynamicImage;
    private float offsetX;
    private float offsetY;
    //需要打开的Activity
    private int launchType;
    private String launchTitle;
    private String launchUrl;
    //BaseActivity
    private BaseActivity activity;
    //版本id
    private int versionId;

    /**
     * 构造函数
     * @param activity
     */
    public StockMorePopup(BaseActivity activity, int versionId) {
        super(activity);
        this.activity = activity;
        // Stored before initView because initView reads versionId to decide whether the reference
        // entry is shown.
        this.versionId = versionId;
        initView();
    }

    /**
     * 初始化View
     */
    public void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_stockbase_more, null);
        //关闭布局
        closeLayout = (RelativeLayout)inflate.findViewById(R.id.relati_close);
        //资产池
        poolLayout = (LinearLayout)inflate.findViewById(R.id.servicestockbase_pool);
        askLayout = (LinearLayout)inflate.findViewById(R.id.servicestockbase_ask);
        referenceLayout = (LinearLayout)inflate.findViewById(R.id.servicestockbase_reference);
        // Only version ids other than 13 make the reference entry visible; for 13 it keeps
        // whatever visibility the layout gives it.
        if(versionId != 13) {
            referenceLayout.setVisibility(View.VISIBLE);
        }
        //策略动态
        dynamicLayout = (LinearLayout)inflate.findViewById(R.id.servicestockbase_dynamic);
        //资产池图标
        poolImage = (ImageView)inflate.findViewById(R.id.servicestockbase_pool_ima);
        askImage = (ImageView)inflate.findViewById(R.id.servicestockbase_ask_ima);
        referenceImage = (ImageView)inflate.findViewById(R.id.servicestockbase_reference_ima);
        //策略动态图标
        dynamicImage = (ImageView)inflate.findViewById(R.id.servicestockbase_dynamic_ima);
        // Each layout gets its own AnimationSet from createFadeAnimation rather than one shared
        // instance.
        poolLayout.startAnimation(createFadeAnimation());
        askLayout.startAnimation(createFadeAnimation());
        referenceLayout.startAnimation(createFadeAnimation());
        dynamicLayout.startAnimation(createFadeAnimation());
        setPopupView(inflate);
        setCancelable(true);
    }

    /**
     * 设置按钮监听
     * @param listener
     */
    public void setButtonListeners(final View.OnClickListener listener, final int type, final int subType, final int detailType){
        //点击关闭图标关闭窗口
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //资产池
        poolImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The popup is dismissed first, then navigation runs, and only then is the
                // caller's listener called.
                ActivityNavigator.startInvesStockPoolBaseWithRoom(activity, type, subType, versionId, detailType);
                listener.onClick(view);
            }
        });
        askImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // detailType is passed as openVersionDetail's versionId argument, while the
                // popup's own versionId field goes into the bundle.
                openVersionDetail(detailType);
                dismiss();
            }
        });
        referenceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reference icon only closes the popup and calls no listener.
                dismiss();
            }
        });
        //策略动态
        dynamicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ActivityNavigator.launchOperateStrategy(activity, type, subType);
                listener.onClick(view);
            }
        });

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

    /**
     * 将Scale动画加入AnimationSet
     * @return
     */
    private AnimationSet createFadeAnimation() {
        // Passing true makes the set share its interpolator with its child animations.
        AnimationSet animationSet = new AnimationSet(true);
        // Despite the method name, the set holds only this scale animation from AnimationUtils2
        // and no alpha animation.
        Animation scaleAnimation = AnimationUtils2.scaleCustom(0.0F, 1.0F, 0.0F, 1.0F, 500);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    public void openVersionDetail(int versionId) {
        Bundle bundle = new Bundle();
        // The bundle always carries the field this.versionId, while the launch call receives the
        // parameter that shadows it.
        bundle.putInt("versionId", this.versionId);
        ActivityLauncher.launchWithBundle(activity, launchType, launchTitle, launchUrl, versionId, bundle);
    }

    public void setLaunchParams(int type, String title, String url) {
        launchType = type;
        launchTitle = title;
        launchUrl = url;
    }
}

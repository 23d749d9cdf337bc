package com.torsalio.adapter.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skin.loader.SkinManager;
import com.skin.loader.listener.LoadListener;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.Executable;
import com.torsalio.im.session.UnreadBadge;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.SkinSubscriber;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityLoginAndRegister;
import com.torsalio.ui.search.ActivityCommonSearch;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.StatusBarUtils;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.image.ImageHelper;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Title bar whose layout and views depend on the mode given to the constructor. Fields that belong
 * to other modes stay null, so every public setter checks for null first.
 */
public class ModeTitleBar extends BaseTitleAdapter implements View.OnClickListener {
    public static final int TYPE_HOME = 0x1;
    public static final int TYPE_MODE = 0x2;
    public static final int TYPE_INVEST = 0x3;
    public static final int TYPE_CIRCLE = 0x4;
    public static final int TYPE_MINE = 0x5;
    public static final int TYPE_STOCK_PICKING = 0x6;

    /**
     * Set once in the constructor. createView, setupModeViews and bindEvents all switch on it.
     */
    private int mode;
    private Executable msgBadge;
    private RelativeLayout msgboxLayout;
    private TextView msgNum;
    private ImageView modeIcon;
    private ImageView modeFindIcon;
    private TextView editSelectText;

    //tab点击监听
    private TabSelectListener tabListener;
    private int tabIndex;
    //淘股圈模式
    private TextView titleText;

    private CircleImageView avatarImage;
    private TextView subtitleText;
    //发布的icon
    private ImageView publishIcon;
    private TextView publishedMomentText;
    //过滤的icon
    private ImageView filterIcon;
    //tab切换
    private RadioGroup tabGroup;

    //设置icon
    private ImageView settingIcon;

    //人脉 主页 找人
    private ImageView homeFindIcon;
    private ImageView searchIcon;
    private TextView homeFindText;
    private RelativeLayout homeFindLayout;
    //二维码
    private ImageView qrIcon;
    private LinearLayout decorLayout;

    private ImageView extraIcon;
    private RelativeLayout publishLayout;

    public void setTabListener(TabSelectListener listener){
        this.tabListener = listener;
    }

    /**
     * Index values at or beyond the child count are ignored. The method does nothing while
     * tabGroup is null.
     */
    public void selectTab(int index){
        if(tabGroup!=null && index<tabGroup.getChildCount()){
            tabGroup.check(tabGroup.getChildAt(index).getId());
        }
    }

    public ModeTitleBar(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected View createView(){
        View v = null;
        switch (mode){
            // Each case has to assign v. A mode with no case leaves v null, and the msgbox lookup
            // below then fails.
            case TYPE_HOME:{
                v = LayoutInflater.from(context).inflate(R.layout.title_fragment_home,null);
                //人脉 找人
                homeFindIcon = (ImageView) v.findViewById(R.id.fragment_home_title_find_icon);
                homeFindText = (TextView) v.findViewById(R.id.fragment_home_title_find_tx);
                homeFindLayout = (RelativeLayout) v.findViewById(R.id.fragment_home_find_rl);
                decorLayout = (LinearLayout) v.findViewById(R.id.ll_actionbar_decor);
                break;
            }
            case TYPE_MODE:{
                v = LayoutInflater.from(context).inflate(R.layout.title_main_fragment,null);
                modeIcon = (ImageView) v.findViewById(R.id.title_mode);
                modeFindIcon = (ImageView) v.findViewById(R.id.title_find);
                editSelectText = (TextView) v.findViewById(R.id.title_edit_select);
                break;
            }
            case TYPE_CIRCLE:{
                v = LayoutInflater.from(context).inflate(R.layout.title_fragment_taogucircle,null);
                avatarImage = (CircleImageView) v.findViewById(R.id.civ_icon);
                publishedMomentText = (TextView) v.findViewById(R.id.tv_published_moment);
                //目前不显示过滤，预留
                filterIcon = (ImageView) v.findViewById(R.id.iv_filtrate);
                // The filter icon still gets this click listener in bindEvents, but onClick has
                // no case for iv_filtrate.
                filterIcon.setVisibility(View.GONE);
                publishIcon = (ImageView) v.findViewById(R.id.iv_publish);
                break;
            }
            case TYPE_MINE:{
                v = LayoutInflater.from(context).inflate(R.layout.title_fragment_mine, null);
                settingIcon = (ImageView) v.findViewById(R.id.iv_setting);
                qrIcon = (ImageView) v.findViewById(R.id.iv_qr);
                decorLayout = (LinearLayout) v.findViewById(R.id.ll_actionbar_decor);
                break;
            }
            case TYPE_INVEST:{
                v = LayoutInflater.from(context).inflate(R.layout.title_fragment_invest, null);
                titleText = (TextView) v.findViewById(R.id.tv_title);
                searchIcon = (ImageView) v.findViewById(R.id.iv_search);
                break;
            }
            case TYPE_STOCK_PICKING:{
                v = LayoutInflater.from(context).inflate(R.layout.title_fragment_stock_picking, null);
                titleText = (TextView) v.findViewById(R.id.tv_title);
                searchIcon = (ImageView) v.findViewById(R.id.iv_search);
                break;
            }
            default:
                break;
        }
        // Every layout inflated above has to contain title_to_msgbox_layout, because bindEvents
        // sets its listener without a null check.
        msgboxLayout = (RelativeLayout) v.findViewById(R.id.title_to_msgbox_layout);
        msgNum = (TextView) v.findViewById(R.id.msg_num);
        // Runs after the msg_num lookup because setupModeViews skips all of its work when msgNum
        // was not found.
        setupModeViews();
        return v;
    }

    private void dispatchTabSelected(int position){
        if(tabListener!=null){
            tabListener.onTabSelected(position);
        }
    }

    /**
     * Unlike selectTab, this does not check the index. The caller must pass an index below the
     * child count.
     */
    public void setTabChecked(int index){
        if(tabGroup!=null){
            tabGroup.check(tabGroup.getChildAt(index).getId());
        }
    }

    /**
     * The badge is created and started only once per instance. The mode-specific setup below
     * happens only when the layout has msg_num.
     */
    private void setupModeViews(){
        if(msgNum!=null){
            if(msgBadge==null) {
                msgBadge = new UnreadBadge(msgNum);
                msgBadge.execute();
            }
            switch (mode){
                case TYPE_MODE:{
                    // A SKIN_MODE of 0 shows the day icon and any other value shows the night
                    // icon. The title_mode click switches the value between 0 and 1.
                    int skinMode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
                    if(skinMode==0){
                        modeIcon.setImageResource(R.drawable.fragment_market_in_day);
                    }else{
                        modeIcon.setImageResource(R.drawable.fragment_market_night);
                    }
                    break;
                }
                case TYPE_STOCK_PICKING:{
                    // These two modes get their title text in code, not from the layout.
                    titleText.setText("智能选股");
                    break;
                }
                case TYPE_INVEST:{
                    titleText.setText("投顾");
                    break;
                }
            }
        }
    }

    public void onShow(){

    }

    @Override
    protected void bindEvents() {
        // msgboxLayout is dereferenced for every mode. Only views bound here send clicks to
        // onClick, so ids from other modes' layouts never arrive.
        msgboxLayout.setOnClickListener(this);

        switch(mode){
            case TYPE_HOME:{
                homeFindLayout.setOnClickListener(this);
                break;
            }
            case TYPE_MODE:{
                modeIcon.setOnClickListener(this);
                modeFindIcon.setOnClickListener(this);
                editSelectText.setOnClickListener(this);
                break;
            }
            case TYPE_INVEST:{
                searchIcon.setOnClickListener(this);
                break;
            }
            case TYPE_CIRCLE:{
                avatarImage.setOnClickListener(this);
                publishedMomentText.setOnClickListener(this);
                filterIcon.setOnClickListener(this);
                publishIcon.setOnClickListener(this);
                break;
            }
            case TYPE_MINE:{
                settingIcon.setOnClickListener(this);
                qrIcon.setOnClickListener(this);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_to_msgbox_layout://消息盒子
            {
                if (!AppCommonUtils.isLoggedInFlag()) {
                    // These branches cast context to BaseActivity, so the bar must be built with a
                    // BaseActivity context.
                    ActivityNavigator.startLoginAndRegister((BaseActivity) context);
                } else {
                    ActivityNavigator.startMessageBox((BaseActivity) context);
                }
                break;
            }
            case R.id.title_find:
            case R.id.iv_search:
            case R.id.fragment_home_find_rl:
                openSearch();
                break;
            case R.id.title_edit_select:
                // This check and the iv_qr check use isLoggedIn, while the msgbox, settings and
                // publish paths use isLoggedInFlag.
                if(!AppCommonUtils.isLoggedIn()){
                    Intent it = new Intent(context, ActivityLoginAndRegister.class);
                    context.startActivity(it);
                }else{
                    ActivityNavigator.startSelection((BaseActivity)context);
                }
                break;
            case R.id.title_mode:
                // 0 means no switch, 1 means a switch to "white.skin" was requested, and 2 means a
                // return to the default. Only non-zero values are reported.
                int changedType = 0;
                int skinMode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
                if(skinMode==0){
                    // The preference, icon, status bar and subscribers change only in onSuccess.
                    // After onFailed, SKIN_MODE is still 0 and the icon stays on day.
                    SkinManager.getInstance().load("white.skin", new LoadListener(){
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            LogUtil.showMessage((BaseActivity)context,"切换成功");
                            // SKIN_MODE is stored before subscribers are notified, and
                            // notifySkinModeChanged receives the same value.
                            PreferenceCache.getInstance().putInt2("SKIN_MODE", 1);
                            modeIcon.setImageResource(R.drawable.fragment_market_night);
                            StatusBarUtils.applyStatusBarStyle((Activity) context);
                            SkinSubscriber.getInstance().notifySkinModeChanged(1);
                        }
                        @Override
                        public void onFailed() {
                            LogUtil.showMessage((BaseActivity)context,"切换失败");
                        }
                    });
                    // This is set once the load is requested, before onSuccess or onFailed is
                    // known.
                    changedType = 1;
                }else if(skinMode==1){
                    // This is the reverse of onSuccess. The stored value goes back to 0 and
                    // subscribers are notified with 0. A stored value other than 0 or 1 changes
                    // nothing.
                    PreferenceCache.getInstance().putInt2("SKIN_MODE", 0);
                    SkinManager.getInstance().restoreDefaultTheme();
                    modeIcon.setImageResource(R.drawable.fragment_market_in_day);
                    StatusBarUtils.resetStatusBarStyle((Activity) context);
                    SkinSubscriber.getInstance().notifySkinModeChanged(0);
                    changedType = 2;
                }

                if(changedType!=0){
                    Map<String, String> map = new HashMap<String, String>();
                    // The type is sent as a decimal string, for example "1" or "2", under the
                    // event name "ThemeChange".
                    map.put("type", changedType + "");
                    MobclickAgent.onEvent(context, "ThemeChange", map);
                }
                break;
            case R.id.tv_published_moment:
                onPublishedMomentClick();
                break;
            case R.id.iv_publish:
                onPublishClick();
                break;
            case R.id.civ_icon:
                onAvatarClick();
                break;
            case R.id.iv_setting:
                if(!AppCommonUtils.isLoggedInFlag()){
                    ActivityNavigator.startLoginAndRegister((BaseActivity)context);
                }else{
                    ActivityNavigator.startMoreSetting((BaseActivity)context);
                }
                break;
            case R.id.iv_qr:
                if(!AppCommonUtils.isLoggedIn()){
                    ActivityNavigator.startLoginAndRegister((BaseActivity)context);
                }else{
                    ActivityNavigator.startQRCodeCapture((BaseActivity)context);
                }
                break;
        }
    }

    private void openSearch(){
        Intent it = new Intent(context,ActivityCommonSearch.class);
        context.startActivity(it);
    }

    /**
     * Only the home layout sets these two views. In other modes the call has no effect.
     */
    public void setContentAlpha(float percent){
        if(homeFindIcon!=null && homeFindText!=null) {
            homeFindIcon.setAlpha(percent);
            homeFindText.setAlpha(percent);
        }
    }

    private LinearLayout getDecorLayout(){
        return decorLayout;
    }

    /**
     * decorLayout is looked up only in the home and mine layouts. Elsewhere these setters do
     * nothing.
     */
    public void setDecorColor(int color){
        if(getDecorLayout()!=null){
            getDecorLayout().setBackgroundColor(color);
        }
    }

    public void setDecorBackground(int resId){
        if(getDecorLayout()!=null){
            getDecorLayout().setBackgroundResource(resId);
        }
    }

    /**
     * Only circle mode sets publishedMomentText.
     */
    public void setPublishedText(String text){
        if(publishedMomentText!=null){
            publishedMomentText.setText(text);
        }
    }

    /**
     * These navigator calls take a plain Context, so no BaseActivity cast is needed here.
     */
    private void onPublishClick(){
        if(!AppCommonUtils.isLoggedInFlag()){
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }else{
            ActivityNavigator.startPublishMomentOrLogin(context);
        }
    }

    private void onAvatarClick(){

    }

    private void onPublishedMomentClick(){
        if(!AppCommonUtils.isLoggedInFlag()){
            ActivityNavigator.startLoginAndRegisterFromContext(context);
        }else{
            ActivityNavigator.startPublishedMoments(context);
        }
    }

    /**
     * avatarImage is set only in TYPE_CIRCLE. In other modes displayFace receives a null view.
     */
    public void showToast(String avatar){
        ImageHelper.getInstance().displayFace(context,avatar,avatarImage,0);
    }

    /**
     * Callback for tab changes, called through dispatchTabSelected only when a listener is set.
     */
    public interface TabSelectListener{
        public void onTabSelected(int position);
    }
}

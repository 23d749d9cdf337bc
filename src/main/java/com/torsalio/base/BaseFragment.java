/*
 * Gives its subclasses a shared title bar, loading and empty-data panels, a message channel,
 * analytics hooks and a disk cache. onCreate fetches the App, its DataCache and a
 * ServiceChannelManager whose default handlers only log; subclasses then register receivers, build
 * messages and send requests through it, and onStop closes its services. onCreateView asks
 * inflaterView for the root view and then calls initialize, and findView searches inside that
 * root. initActionBar must be handed the inflated view before the title-bar setters have any
 * effect, because each setter skips fields that are still null. Lifecycle callbacks report page
 * events to analytics and keep the fragment registered with DynamicViewManager, whose theme
 * updates reach skinChange through onThemeUpdate.
 */
package com.torsalio.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skin.loader.DynamicViewManager;
import com.skin.loader.attr.DynamicViewAttr;
import com.skin.loader.callback.DynamicViewCallback;
import com.skin.loader.listener.DynamicViewHost;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.callback.ContextMapCallback;
import com.torsalio.dao.AppThemeDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AnalyticsReporter;
import com.torsalio.popwindows.TopMenuPopWindow;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityMoreSetting;
import com.torsalio.ui.ActivitySearchCenter;
import com.torsalio.utils.AnalyticsHelper;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache;
import com.torsalio.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Implements DynamicViewHost by forwarding dynamicAddView to the host activity captured in
 * onAttach. Implements DynamicViewCallback so that DynamicViewManager can call onThemeUpdate while
 * the fragment is registered, from onResume until onDestroy.
 */
public class BaseFragment extends Fragment implements DynamicViewHost, DynamicViewCallback {
    /**
     * Taken from the runtime class, so each subclass logs under its own simple name rather than
     * BaseFragment.
     */
    private final String TAG = this.getClass().getSimpleName();
    private App app = null;
    private ServiceChannelManager esbHelper = null;
    /**
     * Assigned in onCreate by casting the host activity, so the host must be a BaseActivity or
     * onCreate throws ClassCastException.
     */
    protected BaseActivity selfContext = null;
    protected View rootView;

    /**
     * 是否改变标题栏
     */
    private static boolean isChangeActionBar = true;
    private LinearLayout topTitle_RadioButtonLayout = null;
    /**
     * 标题头
     */
    private TextView titleView = null;
    /**
     * 标题右边按钮
     */
    private TextView textActionView = null;
    /**
     * 标题左边按钮
     */
    private TextView textActionLeft = null;
    /**
     * 返回
     */
    private RelativeLayout backBtn = null;
    /**
     * 搜索
     */
    private RelativeLayout searchBtn = null;
    /**
     * 编辑选择计划
     */
    private RelativeLayout editSelectionBtn = null;
    /**
     * 刷新
     */
    private RelativeLayout refreshBtn = null;
    /**
     * 右侧文字按钮
     */
    private RelativeLayout textBtn = null;
    /**
     * 左侧文字按钮
     */
    private RelativeLayout textLeft = null;

    /**
     * 更多设置左侧按钮
     */
    private RelativeLayout rl_more_setting = null;
    /**
     * 设置（工具）左侧按钮
     */
    private RelativeLayout rl_setting = null;
    /**
     * 联系客服
     */
    private RelativeLayout rl_call_customer = null;

    /**
     * 右侧按钮的文字和图片布局
     */
    private RelativeLayout right_btn_layout = null;
    /**
     * 左侧按钮的文字和图片布局
     */
    private RelativeLayout left_btn_layout = null;
    /**
     * 右侧第二个按钮布局
     */
    private RelativeLayout layout_right_btn_second = null;
    /**
     * 下拉导航栏
     */
    private RelativeLayout layout_top_menu = null;

    /**
     * Container whose children setContentView replaces; found by initActionBar and null until
     * then.
     */
    private LinearLayout content_view_layout = null;

    /**
     * 中间布局
     */
    private LinearLayout layout_title = null;

    private LinearLayout layout_title_bar = null;

    /**
     * Bit flags passed to setShowActionBarButton and combined with |. RADIO_BUTTON's value 5 is
     * the BACK bit (1) and the REFRESH bit (4) together, so its mask test passes only when both of
     * those bits are set.
     */
    public final int ACTIONBAR_SHOW_NONE = 0X00000000;
    public final int ACTIONBAR_SHOW_BACK = 0X00000001;
    public final int ACTIONBAR_SHOW_SEARCH = 0x00000002;
    public final int ACTIONBAR_SHOW_REFRESH = 0X00000004;
    public final int ACTIONBAR_SHOW_RADIO_BUTTON = 0X00000005;
    public final int ACTIONBAR_SHOW_EDIT_SELECTION = 0X00000008;


    // 标题栏右侧文字
    private TextView text_right;

    /**
     * 标题栏右侧第二个文字
     */
    private TextView right_text_second;
    // 标题栏左侧文字
    private TextView text_left;
    // 标题栏右侧图片
    private ImageView image_right;

    /**
     * 标题栏右侧第二个按钮图片
     */
    private ImageView right_image_second;
    private ImageView image_left;
    // 消息布局
    private RelativeLayout layout_msg;
    // 消息图片
    private ImageView image_msg;
    // 消息数量
    private TextView text_msg;

    /**
     * Created in onCreate by initBuriedPointData, so it is null before onCreate runs.
     */
    protected ContextMapCallback buriedPointProxy;

    //动态管理器
    private DynamicViewHost mIDynamicNewView;
    private LayoutInflater mLayoutInflater;
    /**
     * Taken from App in onCreate. The cache helpers below fetch it again from App.getApp() while
     * it is still null, so they also work when called before onCreate.
     */
    private DataCache aCacheCC;

    /**
     * Target of the refresh button's click listener. By default it only shows a placeholder toast,
     * so a subclass that shows the refresh button overrides this to supply the real action. The
     * cast assumes the host is a BaseActivity.
     */
    protected void refresh() {
        ((BaseActivity) getActivity()).showToastShortMsg("Not complete refresh action.");
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void show() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(TAG, "onCreateView");
        // The subclass supplies its layout through inflaterView; rootView is assigned before
        // initialize runs, so initialize can already use findView.
        rootView = inflaterView(inflater, container, savedInstanceState);
        initialize(savedInstanceState);
        // When inflaterView returns null, the plain Fragment result is returned instead, which is
        // null, so the fragment shows no view.
        return rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
    }

    /**
     * Hook called from onCreateView right after rootView is assigned; the default does nothing.
     */
    protected void initialize(Bundle savedInstanceState) {

    }

    /**
     * Returns null by default, which leaves the fragment without a view and makes findView throw
     * until a subclass overrides this.
     */
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return null;
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here. Throws NullPointerException while rootView is null.
     */
    protected <T extends View> T findView(int resID) {
        if (rootView == null) {
            throw new NullPointerException("fragment root view is null , you shold Override inflaterView to inflater rootVie ");
        }
        return (T) rootView.findViewById(resID);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.log(TAG, "onHiddenChanged:" + hidden+",calss  = "+this.getClass().getSimpleName());
        // Showing or hiding a fragment through a transaction does not call onPause or onResume, so
        // analytics pause, resume, hide and show are reported here instead.
        if(hidden){
            AnalyticsHelper.onPause(this);
            App.getApp().getStatisManager().trackPageHide(this);
        } else {
            AnalyticsHelper.onResume(this);
            App.getApp().getStatisManager().trackPageShow(this);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");
        // The host activity must already be attached at this point, and the cast assumes the
        // application class is App.
        app = (App) getActivity().getApplication();
        aCacheCC = app.getaCacheCC();
        selfContext = ((BaseActivity) getActivity());
        // Each fragment gets its own channel over the app's manager service; the receivers and
        // error listeners added later are registered on this instance.
        esbHelper = new ServiceChannelManager(app.getManagerService());
        esbHelper.setDefaultErrorListener(new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(ServiceType service) {
                // The getActivity check skips logging once the fragment has been detached from its
                // activity.
                if (getActivity() != null)
                    LogUtil.log(TAG, "发送请求超时，请检查网络！service:" + service);
            }
        });

        // Handles messages for which no template receiver was registered through addMsgProcessor;
        // it only logs their template id.
        esbHelper.setDefaultReceiver(new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                if (getActivity() != null)

                    LogUtil.log(TAG, "收到未处理的消息，消息ID：" + message.getTemplateId());
            }
        });


        if (Build.VERSION.SDK_INT >= 19) {

        }
        // Loads cacheMap from disk under the current key. cacheListen is notified only if
        // setHardDiskCache has already run on this instance.
        getHardDiskCache();
        initData();

    }

    private void initData() {
        initBuriedPointData();
    }

    private void initBuriedPointData() {
        buriedPointProxy = new AnalyticsReporter();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Each onStop calls closeAllServices on the channel created in onCreate.
        if (esbHelper != null)
            esbHelper.closeAllServices();
    }

    // 设置标题
    public void setTitle(String title) {
        // Does nothing until initActionBar has found the title view.
        if (titleView != null)
            titleView.setText(title);
    }

    // 设置标题
    public void setTitle(int titleId) {
        if (titleView != null)
            titleView.setText(titleId);
    }

    /**
     * Replaces the children of content_view_layout, not the fragment's root view, and hides
     * titleView, so a custom centre view such as the one from initTopMenu takes the place of the
     * plain title. The new view is dropped if initActionBar has not run.
     */
    public void setContentView(View view) {
        AppCommonUtils.hideView(titleView);
        if (content_view_layout != null) {
            content_view_layout.removeAllViews();
            content_view_layout.addView(view);
        }
    }

    // 按位设置显示的按钮
    public void setShowActionBarButton(int buttonNum) {

        // Every button is set on each call, so any flag left out hides its button. Example:
        // buttonNum = ACTIONBAR_SHOW_BACK | ACTIONBAR_SHOW_SEARCH = 3 shows back and search and
        // hides refresh (bit 4) and edit selection (bit 8).
        if (backBtn != null && (buttonNum & ACTIONBAR_SHOW_BACK) == ACTIONBAR_SHOW_BACK) {
            backBtn.setVisibility(View.VISIBLE);
        } else if (backBtn != null)
            backBtn.setVisibility(View.GONE);
        if (searchBtn != null && (buttonNum & ACTIONBAR_SHOW_SEARCH) == ACTIONBAR_SHOW_SEARCH) {
            searchBtn.setVisibility(View.VISIBLE);
        } else if (searchBtn != null)
            searchBtn.setVisibility(View.GONE);
        // A set REFRESH bit shows the refresh button; a cleared bit hides it.
        if (refreshBtn != null && (buttonNum & ACTIONBAR_SHOW_REFRESH) == ACTIONBAR_SHOW_REFRESH)

            refreshBtn.setVisibility(View.VISIBLE);
        else if (refreshBtn != null)

            refreshBtn.setVisibility(View.GONE);

        // Edit selection takes the back button's place: while its bit is set, back is hidden even
        // when the BACK bit was also passed.
        if (editSelectionBtn != null && (buttonNum & ACTIONBAR_SHOW_EDIT_SELECTION) == ACTIONBAR_SHOW_EDIT_SELECTION) {
            editSelectionBtn.setVisibility(View.VISIBLE);
            if (backBtn != null)
                backBtn.setVisibility(View.GONE);
        } else if (editSelectionBtn != null)
            editSelectionBtn.setVisibility(View.GONE);

        //切换导航
        if (topTitle_RadioButtonLayout != null && (buttonNum & ACTIONBAR_SHOW_RADIO_BUTTON) == ACTIONBAR_SHOW_RADIO_BUTTON) {
            // Reached only when both bits of mask 5 are set. buttonNum 5 or 7 shows the layout,
            // while 1 or 4 alone hides it.
            topTitle_RadioButtonLayout.setVisibility(View.VISIBLE);
        } else if (topTitle_RadioButtonLayout != null)
            topTitle_RadioButtonLayout.setVisibility(View.GONE);
    }

    // 文字按钮
    public void setActionBarTextButton(String title, View.OnClickListener listener) {
        // Shows the right text button and replaces its click listener; no method here hides it
        // again.
        if (textBtn != null) {
            textBtn.setVisibility(View.VISIBLE);
            textBtn.setOnClickListener(listener);
        }
        if (textActionView != null) {
            textActionView.setText(title);
        }
    }

    // 标题左侧文字按钮
    public void setActionBarTextLeftButton(String title,
                                           View.OnClickListener listener) {
        // Same pattern as the right text button, applied to the left-side text button and its
        // label.
        if (textLeft != null) {
            textLeft.setVisibility(View.VISIBLE);
            textLeft.setOnClickListener(listener);
        }
        if (textActionLeft != null) {
            textActionLeft.setText(title);
        }
    }

    /**
     * Looks up and caches each title-bar view from the given view; a missing id leaves that field
     * null and its setter then does nothing. backBtn is used without a null check, so the view
     * must contain titleBackBtn.
     */
    protected void initActionBar(View view) {
        // 标题
        titleView = (TextView) view.findViewById(R.id.title_name);
        // 右侧文字
        textActionView = (TextView) view.findViewById(R.id.textAction);
        // 左侧文字
        textActionLeft = (TextView) view.findViewById(R.id.textActionLeft);
        // 返回
        backBtn = (RelativeLayout) view.findViewById(R.id.titleBackBtn);
        content_view_layout = (LinearLayout) view.findViewById(R.id.content_view_layout);
        // The back button starts hidden; setShowActionBarButton with the BACK bit shows it again.
        backBtn.setVisibility(View.GONE);
        // 搜索
        searchBtn = (RelativeLayout) view.findViewById(R.id.titleSearchBtn);
        // 编辑选择计划
        editSelectionBtn = (RelativeLayout) view.findViewById(R.id.titleEditSelection);
        // 刷新
        refreshBtn = (RelativeLayout) view.findViewById(R.id.titleRefresh);
        // 右侧文字按钮
        textBtn = (RelativeLayout) view.findViewById(R.id.titleText);
        // 左侧文字按钮
        textLeft = (RelativeLayout) view.findViewById(R.id.titleTextLeft);
        //更多设置左侧按钮
        rl_more_setting = (RelativeLayout) view.findViewById(R.id.rl_more_setting);
        //设置（工具）左侧按钮
        rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        // 联系客服
        rl_call_customer = (RelativeLayout) view.findViewById(R.id.rl_call_customer);
        // 动态布局
        topTitle_RadioButtonLayout = (LinearLayout) view.findViewById(R.id.topTitle_RadioButtonLayout);
        // 右侧按钮
        right_btn_layout = (RelativeLayout) view.findViewById(R.id.right_btn_layout);
        // 左侧按钮
        left_btn_layout = (RelativeLayout) view.findViewById(R.id.left_btn_layout);
        layout_right_btn_second = (RelativeLayout) view.findViewById(R.id.layout_right_btn_second);
        layout_top_menu = (RelativeLayout) view.findViewById(R.id.layout_top_menu);
        // 标题栏右侧文字
        text_right = (TextView) view.findViewById(R.id.text_right);
        // 标题栏右侧第二个文字
        right_text_second = (TextView) view.findViewById(R.id.right_text_second);
        // 标题栏右侧图片
        image_right = (ImageView) view.findViewById(R.id.image_right);

        // 标题栏右侧第二个按钮图片
        right_image_second = (ImageView) view.findViewById(R.id.right_image_second);

        // 标题栏左侧文字
        text_left = (TextView) view.findViewById(R.id.text_left);
        // 标题栏左侧图片
        image_left = (ImageView) view.findViewById(R.id.image_left);
        layout_title_bar = (LinearLayout) view.findViewById(R.id.layout_title_bar);
        layout_msg = (RelativeLayout) view.findViewById(R.id.layout_msg);
        // 消息图片
        image_msg = (ImageView) view.findViewById(R.id.image_msg);
        // 消息数量
        text_msg = (TextView) view.findViewById(R.id.text_msg);
        // Listeners are attached only after all lookups, because initListener skips any view still
        // null; initAppStyle runs last to colour the title bar.
        initListener();

        initAppStyle();
    }


    /**
     * Public, so calling it again replaces each listener. Views not found by initActionBar get no
     * listener.
     */
    public void initListener() {
        // 设置（工具）
        if (rl_setting != null) {
            rl_setting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Both the setting entry and the more-setting entry open the same
                    // ActivityMoreSetting screen.
                    Intent intent = new Intent(getActivity(),
                            ActivityMoreSetting.class);
                    startActivity(intent);
                }
            });
        }

        //开启更多的设置
        if (rl_more_setting != null) {
            rl_more_setting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(getActivity(),
                            ActivityMoreSetting.class);
                    startActivity(intent);
                }
            });
        }

        /**
         * 回退按钮
         */
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the whole host activity rather than popping only this fragment.
                    getActivity().finish();
                }
            });

        }

        /**
         * 搜索
         */
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ActivitySearchCenter.class);
                    // Opens the search screen with search type 0.
                    intent.putExtra("BUNDLE_SEARCH_TYPE", 0);
                    getActivity().startActivity(intent);
                }
            });
        }

        /**
         *编辑选择计划
         */
        if (editSelectionBtn != null) {
            editSelectionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at click time, so a user who logs in later goes straight to
                    // selection.
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister(getActivity());
                    } else {
                        ActivityNavigator.startSelection(getActivity());
                    }
                }
            });

        }


        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls refresh() on this instance, so a subclass override takes effect.
                    refresh();
                }
            });
        }
    }

    /**
     * Adds a receiver for one service and template id on this fragment's channel. esbHelper is
     * null before onCreate, so this must be called after onCreate.
     */
    public void addMsgProcessor(ServiceType service, int templateId, ServiceChannelManager.MessageReceiver recever) {
        esbHelper.registerTemplateReceiver(service, templateId, recever);
    }

    /**
     * Adds an error listener for one service on this fragment's channel; like the other channel
     * helpers, it needs onCreate to have run.
     */
    protected void addRequestErrorProcessor(ServiceType service, ServiceChannelManager.RequestErrorListener listener) {
        LogUtil.log(TAG, "addRequestErrorProcessor");
        esbHelper.registerErrorListener(service, listener);
    }

    /**
     * Builds a message through this fragment's channel for the given service and template.
     */
    public Message createMessage(ServiceType serviceType, int templateId) {
        return esbHelper.createMessage(serviceType, templateId);
    }

    /**
     * Sends through the same channel whose receivers and error listeners were registered above.
     */
    public void sendRequest(ServiceChannelManager.PendingRequest request) {
        esbHelper.sendRequest(request);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement DynamicViewHost leaves the field null, and
            // dynamicAddView then throws.
            mIDynamicNewView = (DynamicViewHost) activity;
        } catch (ClassCastException e) {
            mIDynamicNewView = null;
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log(TAG, "onPause");
        // Paired with AnalyticsHelper.onResume in onResume and in onHiddenChanged.
        AnalyticsHelper.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
        AnalyticsHelper.onResume(this);
        App.getApp().getStatisManager().trackPageStart(this);
        // Registered on every resume but unregistered only in onDestroy, so theme updates keep
        // arriving while the fragment is stopped.
        DynamicViewManager.getInstance().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log(TAG, "onDestroy");
        // Ends the registration made in onResume.
        DynamicViewManager.getInstance().unregister(this);
    }

    @Override
    public void onDetach() {
        LogUtil.log(TAG, "onDetach");
        super.onDetach();


    }

    @Override
    public void onLowMemory() {
        LogUtil.log(TAG, "onLowMemory");
        super.onLowMemory();
    }

    // 数据加载中...
    private RelativeLayout loding_data_layout = null;

    // 数据加载失败，请重试...
    private View not_data_layout = null;

    // 默认的加载数据布局
    private RelativeLayout default_not_data_layout = null;

    /**
     * The lookup is cached after the first success, and later calls ignore their argument. A
     * failed lookup leaves the field null and is retried with the next view passed in.
     */
    protected boolean initLodingDataLayout(View loding_view) {
        if (loding_data_layout == null) {
            loding_data_layout = (RelativeLayout) loding_view
                    .findViewById(R.id.loding_data_layout);
        }

        return loding_data_layout != null;
    }

    protected void showLodingData(View loding_view) {
        if (initLodingDataLayout(loding_view)) {
            // Calls setVisibility only when the state actually changes.
            if (loding_data_layout.getVisibility() != LinearLayout.VISIBLE) {
                loding_data_layout.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    protected void hideLodingData(View loding_view) {
        if (initLodingDataLayout(loding_view)) {
            if (loding_data_layout.getVisibility() != LinearLayout.GONE) {
                loding_data_layout.setVisibility(LinearLayout.GONE);
            }
        }
    }

    /**
     * Caches layout_title from the first view passed in and hides it. That view must contain
     * layout_title on the first call.
     */
    protected void hideTitleCenterText(View loding_view) {
        if (layout_title == null) {
            layout_title = (LinearLayout) loding_view
                    .findViewById(R.id.layout_title);
        }

        if (layout_title.getVisibility() != LinearLayout.GONE) {
            layout_title.setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * Same cached lookup as initLodingDataLayout, applied to the not-data view.
     */
    protected boolean initNotDataLayout(View not_view) {
        if (not_data_layout == null) {
            not_data_layout = not_view.findViewById(R.id.not_data_layout);
        }

        return not_data_layout != null;
    }

    /**
     * Does nothing when the layout cannot be found; otherwise makes it visible if it is not
     * already.
     */
    protected void showNotData(View not_view) {
        if (initNotDataLayout(not_view)) {
            if (not_data_layout.getVisibility() != LinearLayout.VISIBLE) {
                not_data_layout.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    protected void hideNotData(View not_view) {
        if (initNotDataLayout(not_view)) {
            if (not_data_layout.getVisibility() != LinearLayout.GONE) {
                not_data_layout.setVisibility(LinearLayout.GONE);
            }
        }
    }

    /**
     * 设置标题栏的左侧按钮，包含文字和图片按钮
     *
     * @param text     按钮的文字
     * @param icon_id  图片按钮的资源ID
     * @param listener 监听
     */
    public void setActionBarLeftButton(String text, int icon_id, View.OnClickListener listener) {
        // Null text still clears the label, but its visibility is left unchanged. The image is
        // shown and set whatever icon_id is passed.
        if (left_btn_layout != null) {
            left_btn_layout.setVisibility(View.VISIBLE);
            left_btn_layout.setOnClickListener(listener);
        }
        if (text_left != null) {
            if (text != null) {
                text_left.setVisibility(View.VISIBLE);
            }
            text_left.setText(text);
        }

        if (image_left != null) {
            image_left.setVisibility(View.VISIBLE);
            image_left.setBackgroundResource(icon_id);
        }
    }

    /**
     * 去掉左侧按钮
     */
    public void removeActionBarLeftButton() {
        // Hides only the container; its text, image and listener stay in place for the next
        // setActionBarLeftButton call.
        if (left_btn_layout != null) {
            left_btn_layout.setVisibility(View.GONE);

        }
    }

    /**
     * 设置标题栏的右侧按钮，包含文字和图片按钮
     *
     * @param text     按钮的文字
     * @param icon_id  图片按钮的资源ID
     * @param listener 监听
     */
    public void setActionBarRightButton(String text, int icon_id, View.OnClickListener listener) {
        // An icon_id of 0 skips the image. Example: setActionBarRightButton("Save", 0, l) shows
        // the label "Save" and leaves the image as it was.
        if (right_btn_layout != null) {
            right_btn_layout.setVisibility(View.VISIBLE);
            right_btn_layout.setOnClickListener(listener);
        }

        if (text_right != null) {
            if (text != null) {
                text_right.setVisibility(View.VISIBLE);
            }
            text_right.setText(text);
        }

        if (image_right != null) {
            if (icon_id != 0) {
                image_right.setVisibility(View.VISIBLE);
                image_right.setBackgroundResource(icon_id);
            }
        }
    }


    /**
     * Follows the same rules as setActionBarRightButton, applied to the second right-side button.
     */
    public void setActionBarRightButtonSecond(String text, int icon_id, View.OnClickListener listener) {
        if (layout_right_btn_second != null) {
            layout_right_btn_second.setVisibility(View.VISIBLE);
            layout_right_btn_second.setOnClickListener(listener);
        }

        if (right_text_second != null) {
            if (text != null) {
                right_text_second.setVisibility(View.VISIBLE);
            }
            right_text_second.setText(text);
        }

        if (right_image_second != null) {
            if (icon_id != 0) {
                right_image_second.setVisibility(View.VISIBLE);
                right_image_second.setBackgroundResource(icon_id);
            }
        }
    }

    /**
     * Cached in the same way as the other state layouts, so only the first view that contains it
     * is used.
     */
    protected boolean initDefaultNotDataLayout(View loding_view) {
        if (default_not_data_layout == null) {
            default_not_data_layout = (RelativeLayout) loding_view.findViewById(R.id.default_not_data_layout);
        }
        return default_not_data_layout != null;
    }

    protected void showDefaultNotData(View loding_view, String msg, int resId) {
        if (initDefaultNotDataLayout(loding_view)) {
            setVisibility(default_not_data_layout, View.VISIBLE);
            // The image and text are looked up again on each call from the view passed in, not
            // cached.
            ImageView image = (ImageView) loding_view.findViewById(R.id.image);
            TextView text = (TextView) loding_view.findViewById(R.id.text);
            // An empty message keeps the layout's existing text, and a resId of 0 or less keeps
            // its existing image.
            if (!AppCommonUtils.isEmptyString(msg)) {
                text.setText(msg);
            }
            if (resId > 0) {
                image.setBackgroundResource(resId);
            }
        }
    }

    protected void hideDefaltNotData(View loding_view) {
        if (initDefaultNotDataLayout(loding_view)) {
            setVisibility(default_not_data_layout, View.GONE);
        }
    }

    /**
     * Writes the visibility only when it differs from the current value; view must not be null.
     */
    public void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    /**
     * Has no effect until initActionBar has found layout_title_bar.
     */
    public void setBackGround(int resId) {
        if (layout_title_bar != null) {
            layout_title_bar.setBackgroundResource(resId);
        }
    }

    public void initAppStyle() {
        // 标题栏
        if (layout_title_bar != null) {
            // Applied at the end of initActionBar, so a subclass's setBackGround call has to come
            // after initActionBar to last.
            layout_title_bar.setBackgroundResource(R.color.app_black_bg);

        }
    }

    /**
     * Builds a title with a dropdown arrow, installs it through setContentView, and opens a
     * TopMenuPopWindow anchored at layout_title_bar when it is clicked. isShowType records whether
     * the menu is open, and the dismiss listener clears it when the popup closes without this
     * click handler.
     */
    public void initTopMenu(String type) {
        final TopMenuPopWindow topMenu = new TopMenuPopWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.includ_actionbar_tao_stock_circle_type, null);
        final TextView titleText = (TextView) view.findViewById(R.id.title_text);
        final ImageView arrowImage = (ImageView) view.findViewById(R.id.title_arr_img);
        titleText.setText(type);

        topMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                arrowImage.setImageResource(R.drawable.down);
                isShowType = false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowType) {
                    topMenu.dismiss();
                    arrowImage.setImageResource(R.drawable.down);
                } else {
                    // layout_title_bar is null before initActionBar, so the title bar must already
                    // be set up.
                    topMenu.showAt(layout_title_bar);
                    arrowImage.setImageResource(R.drawable.top_white);
                }
                isShowType = !isShowType;
            }

        });
        setContentView(view);
    }

    /**
     * 获取主题的文字颜色和背景色
     */
    public AppThemeDao getThemeColor() {
        int finalTextColor;
        int finalTitleColor;
        finalTextColor = getResources().getColor(R.color.text_black);
        finalTitleColor = getResources().getColor(R.color.white);
        AppThemeDao ap = new AppThemeDao();
        ap.setTextColor(finalTitleColor);
        ap.setBackColor(R.color.black);
        return ap;
    }

    /**
     * Open state of the top menu, shared by the click listener and the dismiss listener in
     * initTopMenu.
     */
    private boolean isShowType = false;

    // 消息按钮
    public void setActionBarMsgButton() {
        int countMessages = 0;
        // Unread messages are counted only for a logged-in user; otherwise the count stays 0 and
        // the badge is hidden.
        if (AppCommonUtils.isLoggedIn()) {
            countMessages = ChatMessageDb.getInstance().countUnread();
        }

        if (layout_msg != null) {
            layout_msg.setVisibility(View.VISIBLE);
            // Login is checked again at click time, so the target follows the state when tapped,
            // not the state when the button was set up.
            layout_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister(getActivity());
                    } else {
                        ActivityNavigator.startMessageBox((BaseActivity) getActivity());
                    }

                }
            });
        }
        if (text_msg != null) {
            if (AppCommonUtils.isLoggedIn()) {
                if (countMessages > 0) {
                    text_msg.setVisibility(View.VISIBLE);
                    String cmu = countMessages + "";
                    // Caps the badge text. Example: 150 unread shows "99+", 42 shows "42", and 0
                    // hides the badge.
                    String countMessageStr = countMessages > 99 ? "99+" : cmu;
                    if (AppCommonUtils.isLoggedIn()) {
                        text_msg.setText(countMessageStr + "");
                    } else {
                        text_msg.setVisibility(View.GONE);
                    }
                } else {
                    text_msg.setVisibility(View.GONE);
                }
            } else {
                text_msg.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A null object is not stored and returns false; anything else is put under key and returns
     * true.
     */
    public boolean aCacheSerializable(String key, Serializable object) {
        if (aCacheCC == null) {
            aCacheCC = App.getApp().getaCacheCC();
        }
        if (object != null) {
            aCacheCC.put(key, object);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns whatever the cache holds under key, and the caller casts it.
     */
    public Object getaCacheSerializable(String key) {
        if (aCacheCC == null) {
            aCacheCC = App.getApp().getaCacheCC();
        }
        return aCacheCC.getAsObject(key);
    }

    /**
     * Receives the position-to-object map that getHardDiskCache loads, which may be null.
     */
    interface CacheListener {

        void onCacheLoaded(HashMap<Integer, Serializable> cacheMap);
    }

    private CacheListener cacheListen;

    /**
     * Adds one entry keyed by position to the in-memory cacheMap and writes the whole map to disk
     * under cacheKey. The listener and key are kept for the next getHardDiskCache. Example: saving
     * position 0 and then position 1 under "k" stores {0, 1} under "k", and reusing a position
     * overwrites its entry. The map is not cleared when the key changes.
     */
    protected void setHardDiskCache(CacheListener cacheListen,
                                    String cacheKey, int position, Serializable cacheObj) {

        if (aCacheCC == null) {
            aCacheCC = App.getApp().getaCacheCC();
        }
        if (cacheMap == null) {
            cacheMap = new HashMap<Integer, Serializable>();
        }
        this.cacheListen = cacheListen;
        this.key = cacheKey;
        cacheMap.put(position, cacheObj);
        aCacheCC.put(cacheKey, cacheMap);
    }

    /**
     * Replaced by getHardDiskCache with whatever is on disk, possibly null; setHardDiskCache then
     * starts a fresh map.
     */
    protected HashMap<Integer, Serializable> cacheMap;
    private String key = "";

    /**
     * Reads the map stored under the key last passed to setHardDiskCache and hands it, possibly
     * null, to the listener recorded there.
     */
    protected void getHardDiskCache() {
        if (aCacheCC == null) {
            aCacheCC = App.getApp().getaCacheCC();
        }
        // The unchecked cast assumes the stored object is the HashMap that setHardDiskCache wrote.
        cacheMap = (HashMap<Integer, Serializable>) aCacheCC.getAsObject(key);
        if (cacheListen != null) {
            cacheListen.onCacheLoaded(cacheMap);
        }

    }

    /**
     * Called by the skin library while the fragment is registered, and forwarded to skinChange.
     */
    @Override
    public void onThemeUpdate() {
        LogUtil.log(TAG, "Special news主题发生变化");

        // Subclasses override skinChange to update views that the skin library cannot restyle on
        // its own.
        skinChange();

    }

    //将界面中其他不可以换肤的功能重写这个方法进行变更
    public void skinChange() {

    }

    /**
     * Null before onCreate creates the reporter.
     */
    public ContextMapCallback getBuriedPointProxy() {
        return buriedPointProxy;
    }


    /**
     * Returns the channel created in onCreate, or null before onCreate.
     */
    public ServiceChannelManager getEsbHelper() {
        return esbHelper;
    }

    /**
     * The host activity performs the dynamic skinning of the view; a host that does not implement
     * DynamicViewHost makes this throw RuntimeException.
     */
    @Override
    public void dynamicAddView(View view, List<DynamicViewAttr> pDAttrs) {
        //由所在的Activity完成View的动态加载功能
        if (mIDynamicNewView == null) {
            throw new RuntimeException("IDynamicNewView should be implements !");
        }
        mIDynamicNewView.dynamicAddView(view, pDAttrs);
    }

    /**
     * 如果activity 中没有调用setContentView，那么此时调用getLayoutInflater() maybe wrong.
     * 此处建议，动态加载的Activity额外处理
     */
    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Returns the host activity's inflater, so getActivity must not be null when this is
        // called.
        return getActivity().getLayoutInflater();
    }

    /**
     * Returns the same channel instance as getEsbHelper.
     */
    protected ServiceChannelManager getEspHelper() {
        return esbHelper;
    }

}

/*
 * Builds a chat input bar from an inflated layout: a text field with a send button, an emoji panel
 * fragment placed in the center frame, and a row of bottom menu buttons made from the menu list.
 * The controls live in the inflated layout, which getLayoutView hands out. The constructor runs
 * init before initListener because the listeners use the fields that init assigns. Clicking the
 * switch swaps the bottom area between the menu row and the text input, tracked by isShowInput. A
 * menu button opens its sub-menu popup, sends its name as a chat message, or routes its URL
 * through DeepLinkRouter or a web page.
 */
package com.torsalio.widget;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.MenuDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.popwindows.PopMenuWindow;
import com.torsalio.popwindows.TitlePopup;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityChatting;
import com.torsalio.ui.FragmentFace;
import com.torsalio.utils.AnimationUtils2;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 对话的发送布局
 */
public class ChatInputView extends View {

    private static final String TAG = ChatInputView.class.getSimpleName();

    /**
     * Root of the inflated layout; every control is looked up from it, and the switch animations
     * run on it as a whole.
     */
    View view;
    Button quiz_btn;
    EditText quiz_text;
    /**
     * Called by the send button with the trimmed text, so it has to be set through
     * setSendBtnListener before a valid message is sent.
     */
    FinishCallback sendBtnListener;
    ImageView face_btn, image_switch;
    FragmentFace fragmentFace = null;
    FrameLayout center_layout;//中间的布局
    /**
     * Created in initBottomView during construction, so onTouchEvent can dismiss it.
     */
    TitlePopup titlePopup;
    /**
     * Replaced by the constructor argument; its size decides whether the switch button and the
     * menu row appear at all.
     */
    ArrayList<MenuDao> menuDaoList = new ArrayList<>();
    LinearLayout header_ll;
    LinearLayout layout_bottom_mune, layout_bottom_input, layout_switch;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTrans;
    private View headerView;
    /**
     * Starts true with the keyboard-top icon; a switch click while it is true shows the input row
     * and clears it, and the next click shows the menu row again and sets it.
     */
    boolean isShowInput = true;
    ActivityChatting context;
    /**
     * Total width shared out among the bottom menu buttons.
     */
    int muneWidth;
    PopMenuWindow popMenus;

    public ChatInputView(ActivityChatting context, ArrayList<MenuDao> menuDaoList, int muneWidth) {
        super(context);
        this.menuDaoList = menuDaoList;
        this.context = context;
        this.muneWidth = muneWidth;
        init();
        initListener();
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.includ_chatting_input, null);
        quiz_btn = (Button) view.findViewById(R.id.quiz_btn);
        face_btn = (ImageView) view.findViewById(R.id.face_btn);
        image_switch = (ImageView) view.findViewById(R.id.image_switch);
        center_layout = (FrameLayout) view.findViewById(R.id.center_layout);
        layout_bottom_mune = (LinearLayout) view.findViewById(R.id.layout_bottom_mune);
        layout_bottom_input = (LinearLayout) view.findViewById(R.id.layout_bottom_input);
        layout_switch = (LinearLayout) view.findViewById(R.id.layout_switch);
        //底部按钮没有数据隐藏切换按钮
        if (menuDaoList.size() <= 0) {
            layout_switch.setVisibility(GONE);
        }

        image_switch.setImageResource(R.drawable.icon_keyboard_top);
        image_switch.setVisibility(VISIBLE);
        quiz_text = (EditText) view.findViewById(R.id.quiz_text);
        quiz_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before both checks, so "  hi  " is sent as "hi" and an all-space
                // entry gets the empty-content toast; more than 500 characters after trimming are
                // rejected.
                String contentStr = quiz_text.getText().toString().trim();
                if (AppCommonUtils.isEmptyString(contentStr)) {
                    LogUtil.showToast(context, "内容不能为空");
                } else if (contentStr.length() > 500) {
                    LogUtil.showToast(context, getResources().getString(R.string.input_content_so_long));
                } else {
                    sendBtnListener.onFinish(contentStr);
                    //发送需要清除输入框
                    quiz_text.setText("");
                }
            }
        });
        // The emoji fragment is set up before the menu row, both during construction.
        addEmojiLayout();
        //添加底部按钮
        initBottomView(muneWidth);
    }

    public void showContentLayout() {
    }

    public void setHintContent(String msg) {
        showContentLayout();
        if (quiz_text != null) {
            quiz_text.setHint(msg);
        }
    }

    public void setContent(String str) {
        showContentLayout();
        if (quiz_text != null) {
            quiz_text.setText(str);
        }
    }


    public void hindSoftLayout() {
        AppCommonUtils.hideKeyboardIfActive(context);
    }


    public void setSendBtnListener(FinishCallback listener) {
        this.sendBtnListener = listener;
    }

    /**
     * 获取输入框输入的内容
     */
    public String getContentStr() {
        // Unlike the send button, this returns the raw text without trimming; it gives an empty
        // string only if the field was never found.
        if (quiz_text != null) {
            return quiz_text.getText().toString();
        }
        return "";
    }


    /**
     * 初始化 表情的布局
     */
    public void addEmojiLayout() {
        // A new fragment is made on each call and bound to quiz_text, so the emoji it picks go
        // into the input field.
        fragmentFace = new FragmentFace();
        fragmentFace.setTextView(quiz_text);
        fragmentManager = context.getSupportFragmentManager();
        fragmentTrans = fragmentManager.beginTransaction();
        if (!fragmentFace.isAdded()) {
            fragmentTrans.add(R.id.center_layout, fragmentFace);
        } else {
            fragmentTrans.show(fragmentFace);
        }
        // commit schedules the transaction, so the fragment joins center_layout later on the main
        // thread rather than right away.
        fragmentTrans.commit();
    }

    /**
     * 初始化 监听事件
     */
    public void initListener() {
        // The keyboard is hidden first so that the emoji panel and the soft keyboard do not both
        // claim the space below the field.
        face_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonUtils.hideKeyboardIfActive(context);
                showOrHindEmojiLayout();
            }
        });

        quiz_text.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.log(TAG, "onFocusChange = " + hasFocus);
                if (hasFocus) {
                    AppCommonUtils.hideView(center_layout);
                    // The fragment is pointed at quiz_text again each time the field gains focus.
                    fragmentFace.setTextView(quiz_text);
                }
            }
        });

        // A click on a field that already has focus fires no focus change, so the panel is hidden
        // here as well.
        quiz_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonUtils.hideView(center_layout);
            }
        });

        //切换底部内容
        layout_switch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guards against an empty list even though init already removed the switch in that
                // case.
                if (menuDaoList.size() <= 0) {
                    layout_switch.setVisibility(View.GONE);
                    return;
                }
                // The emoji panel is closed before swapping rows.
                if (center_layout.getVisibility() == View.VISIBLE) {
                    AppCommonUtils.hideView(center_layout);
                }
                if (isShowInput) {
                    image_switch.setImageResource(R.drawable.icon_keyboard_down);
                    layout_bottom_mune.setVisibility(View.GONE);
                    layout_bottom_input.setVisibility(View.VISIBLE);
                    isShowInput = false;
                } else {
                    isShowInput = true;
                    image_switch.setImageResource(R.drawable.icon_keyboard_top);
                    layout_bottom_input.setVisibility(View.GONE);
                    layout_bottom_mune.setVisibility(View.VISIBLE);
                }
                // Visibility is changed before the out animation starts, so the out and then in
                // animation play over the row just shown; the in animation is started when the out
                // one ends.
                Animation outAnim = AnimationUtils2.switchOutAnimation();
                outAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.startAnimation(AnimationUtils2.switchInAnimation());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(outAnim);

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Any touch on this View dismisses the menu popup before normal handling.
        titlePopup.dismiss();
        return super.onTouchEvent(e);
    }

    /**
     * 显示 或者隐藏表情的布局
     */
    public void showOrHindEmojiLayout() {
        if (center_layout.getVisibility() == View.VISIBLE) {
            AppCommonUtils.hideView(center_layout);
        } else {
            AppCommonUtils.showView(center_layout);
        }
    }

    /**
     * 添加底部按钮
     */
    public void initBottomView(int width) {
        // Screen width in pixels, used only when there are no menu entries.
        int display_width = context.getWindowManager().getDefaultDisplay().getWidth();
        titlePopup = new TitlePopup(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView = LayoutInflater.from(context).inflate(R.layout.item_chatting_menu, null);
        header_ll = (LinearLayout) headerView.findViewById(R.id.header_ll);
        int size = menuDaoList.size();
        // No entries: the input row is shown for good, the switch icon is hidden and isShowInput
        // is left false.
        if (size <= 0) {
            image_switch.setVisibility(View.GONE);
            isShowInput = false;
            image_switch.setImageResource(R.drawable.icon_keyboard_down);
            layout_bottom_mune.setVisibility(View.GONE);
            layout_bottom_input.setVisibility(View.VISIBLE);
            //按钮为空的时候给个宽度对象
            width = display_width;
        } else {
            image_switch.setVisibility(View.VISIBLE);
        }

        // Each entry gets one button; the minimum width is width / size with integer division, so
        // 1000 across 3 entries gives 333 each.
        for (int i = 0; i < size; i++) {
            // The sub-menu list is read and sized here for every entry, so getSubMenuList must
            // return a list, even an empty one.
            final ArrayList<MenuDao> childrenMenuList = menuDaoList.get(i).getSubMenuList();
            final int childrenMenuSize = childrenMenuList.size();
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_chatting_menu_bottom, null);
            contentView.setMinimumWidth(width / size);
            String content = menuDaoList.get(i).getMenuName();
            String urlstr = menuDaoList.get(i).getUrl();
            final String finalUrl = urlstr;
            final ImageView image = (ImageView) contentView.findViewById(R.id.image);
            final TextView text = (TextView) contentView.findViewById(R.id.text);
            text.setText("" + content);
            // The arrow image marks entries that open a sub-menu.
            if (childrenMenuSize > 0) {
                AppCommonUtils.showView(image);
            } else {
                AppCommonUtils.hideView(image);
            }
            // The index is captured so the click reads the entry from menuDaoList at click time.
            final int menuPos = i;
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuDao menuDao = menuDaoList.get(menuPos);
                    int menuType = menuDao.getMenuType();
                    LogUtil.log(TAG, "当前菜单类型:" + menuType);
                    if (childrenMenuSize > 0) {
                        image.setVisibility(View.VISIBLE);
                        //有子菜单展示子键盘
                        popMenus = new PopMenuWindow(context, childrenMenuList, v.getWidth() + 40, 0);
                        popMenus.showAtLocation(v);
                    } else {
                        // Without sub-menus, type 2 sends the menu name as the user's own message
                        // and type 3 follows the entry's URL; any other type does nothing.
                        if (menuType == 2) {
                            //发送消息
                            image.setVisibility(View.GONE);
                            context.submitMyMessage(menuDao.getMenuName());
                        } else if (menuType == 3) {
                            image.setVisibility(View.GONE);
                            String content = finalUrl;
                            LogUtil.log(TAG, "content:" + content);
                            if (finalUrl.contains("http://")) {
                                content = content.replace("http://", "");
                            }
                            //发送对应activuty指令
                            PublicPlamDao cmdDao = DeepLinkRouter.parsePathUrl(content);
                            String action = cmdDao.getCmdAction();
                            // If the parsed path yields no command action, the original,
                            // unstripped URL is opened as a web page instead.
                            if (!AppCommonUtils.isEmptyString(action)) {
                                DeepLinkRouter.dispatchCmd(context, action, cmdDao);
                            } else {
                                toActivityWeb(finalUrl);
                            }
                        }
                    }
                }
            });
            // Buttons go into header_ll, and headerView is added to the menu row once, after the
            // loop.
            header_ll.addView(contentView);
        }
        if (size <= 0) {
            image_switch.setVisibility(View.GONE);
        }
        layout_bottom_mune.addView(headerView);
    }

    public void toActivityWeb(String content) {
        PublicPlamDao cmdDao = new PublicPlamDao();
        cmdDao.setUrl(content);
        // Type 2 is the same value the live_apply case uses for opening a web URL.
        cmdDao.setType(2);
        ActivityNavigator.startWeb(context, cmdDao);
    }

    public View getLayoutView() {
        return view;
    }

    /**
     * Empty actions are ignored; actions that do not look like a scheme open as a web page; the
     * rest are matched by command name, and a name with no case opens nothing.
     */
    public void toActivity(String action) {
        if (!AppCommonUtils.isEmptyString(action)) {

            boolean isCmd = AppCommonUtils.isSchemeLike(action);
            if (!isCmd) {
                toActivityWeb(action);
                return;
            }

            String cmd = DeepLinkRouter.parseCmdUrl(action).getCmdAction();
            HashMap<String, String> paramsMap = AppCommonUtils.parseQueryParams(action);

            switch (cmd) {
                case "match"://大赛
                    ActivityNavigator.startBigContest(context);
                    break;
                case "live"://热门互动
                    ActivityNavigator.startHotInteract(context);
                    break;
                case "trade"://交易动态
                    ActivityNavigator.startDealDynamics(context);
                    break;
                case "rank"://排行榜
                    ActivityNavigator.startRanking(context);
                    break;
                case "live_apply"://公众号申请主播
                    String applyUrl = AppCommonUtils.getApplyUrlFromPlayRoom();
                    // Nothing opens when no apply URL is available.
                    if (!AppCommonUtils.isEmptyString(applyUrl)) {
                        PublicPlamDao cmdDao = new PublicPlamDao();
                        cmdDao.setUrl(applyUrl);
                        cmdDao.setType(2);
                        ActivityNavigator.startWeb(context, cmdDao);
                    }
                    break;
                case "public_login"://用户登录直播
                    int livePublicId = PreferenceCache.getInstance().getInt2("SHARE_PUBLIC_ID", 0);
                    boolean isLogin = PreferenceCache.getInstance().getBoolean2("SHARE_PUBLIC_IS_LOGIN", false);
                    String msg = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n 点击我的直播菜单:\n" + livePublicId + "\n公众号登录状态：" + isLogin;
                    // The live room opens only when a positive public id is stored and the stored
                    // login flag is true; otherwise the public login screen opens.
                    if (livePublicId > 0 && isLogin) {
                        ActivityNavigator.startMyPlayRoom(context, livePublicId);
                    } else {
                        ActivityNavigator.startPublicLogin(context);
                    }
                    break;
                case "live_list"://直播列表
                    ActivityNavigator.startLivingList(context);
                    break;
                case "live_detail"://直播详情
                    if (paramsMap != null) {
                        String sid = paramsMap.get("serviceid");
                        // A missing or non-numeric serviceid leaves the link unopened.
                        if (AppCommonUtils.isInteger(sid)) {
                            // Only serviceid comes from the link; every other argument is a fixed
                            // value.
                            ActivityNavigator.startPlayRoomWithoutDao(context, Integer.parseInt(sid), 0, Long.valueOf(0), Long.valueOf(0), 0, 1);
                        }
                    }
                    break;
            }
        }
    }
}

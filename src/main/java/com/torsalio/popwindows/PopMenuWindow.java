/*
 * Builds a dropdown or bottom-anchored popup menu for a chat screen from a list of MenuDao
 * entries, and carries out the chosen entry's action. The constructor inflates the layout and
 * fills it through buildMenuItems, and only then creates the PopupWindow, so either show method
 * can be called right after construction. A tap on an item does nothing, sends the item's name as
 * a chat message, or resolves its URL into an in-app command or a web page. The menu is then
 * dismissed. handleLink maps keyword links to in-app screens and sends other non-empty URLs to
 * openUrl.
 */
package com.torsalio.popwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.torsalio.dao.MenuDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityChatting;
import com.torsalio.utils.AnimationUtils2;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 生成弹出窗口Menu 用于生成窗口并处理view 的显示，
 * 
 **/
@SuppressLint({ "ResourceAsColor", "ShowToast" })
public class PopMenuWindow{
	private ActivityChatting activity;// 当前上下文对象
	private int width; // 菜单宽度
	private PopupWindow popupWindow;
	private View contentView;
	private int height;// 菜单高度
	private LinearLayout menuLayout;
	// The constructor replaces this list with its argument; item clicks read from it by index at
	// click time.
	ArrayList<MenuDao> menus = new ArrayList<MenuDao>();

	public PopMenuWindow(ActivityChatting activity,
			ArrayList<MenuDao> menus, int width, int height) {
		this.activity = activity;
		this.menus = menus;
		this.width = width;
		this.height = height;
		contentView = LayoutInflater.from(activity).inflate(R.layout.popmenus,
				null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		menuLayout = (LinearLayout) contentView
				.findViewById(R.id.layout_subcustommenu);
		// If building the items throws, the exception is only printed, and the popup is still
		// created around whatever items were already added.
		try {
			buildMenuItems();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		menuLayout.setBackgroundColor(activity.getResources().getColor(R.color.gray_aaa));
		menuLayout.setFocusableInTouchMode(true);
		menuLayout.setFocusable(true);

		// A width or height of 0 means wrap the content. For example, PopMenuWindow(a, menus, 300,
		// 0) gives a window 300 px wide and as tall as its items.
		popupWindow = new PopupWindow(contentView,
				this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width,
				this.height == 0 ? LayoutParams.WRAP_CONTENT : this.height);

	}

	/**
	 * 显示菜单
	 * 
	 **/
	public void showAsDropDown(View parent) {
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAsDropDown(parent);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// update() applies the outside-touchable and focusable flags, which are set after the
		// window is already showing.
		popupWindow.update();
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	@SuppressWarnings("deprecation")
	public void showAtLocation(View parent) {
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		contentView.measure(0, 0);// 先测量大小
		int[] location = new int[2];
		// 在屏幕中的坐标
		parent.getLocationOnScreen(location);
		
		// x sits 5 px left of the parent's screen x. With Gravity.BOTTOM, y counts up from the
		// bottom edge. For a parent 300 px tall, y is 300 - 100 = 200, so the window is placed 250
		// px above the bottom.
		int x = location[0]-5;
		int y = parent.getHeight() - (parent.getHeight()/3);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM|Gravity.LEFT, x, y+50);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		
		contentView.startAnimation(AnimationUtils2.slideUp());
	}

	/**
	 * 隐藏菜单
	 * 
	 **/
	public void dismiss() {
		popupWindow.dismiss();
	}

	void buildMenuItems() throws JSONException {

		// Clearing first means a repeat call rebuilds the list instead of appending duplicates.
		menuLayout.removeAllViews();
		int menuSize = menus.size();
		for (int i = 0; i < menuSize; i++) {
			LinearLayout mFly = (LinearLayout) ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.pomenu_menuitem, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			contentView.setLayoutParams(params);
			mFly.setFocusable(true);
			TextView menuTv = (TextView) mFly.findViewById(R.id.pop_item_textView);
			View line = mFly.findViewById(R.id.pop_item_line);
			final String name = menus.get(i).getMenuName();
			final String url = menus.get(i).getUrl();
			// The "" + concatenation shows a null name as the text null instead of failing.
			menuTv.setText("" + name);
			// Copied into a final local so that each click handler looks up its own entry.
			final int index = i;
			mFly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MenuDao dao = menus.get(index);
					// 菜单类型（1、文字菜单, 2、回复文字, 3、网页）
					int menuType = dao.getMenuType();
					LogUtil.debug("TAG", "---子菜单类型："+menuType);
					if (menuType == 1) {
						// 表示无回复，用户点击也就什么都不用做
					} else if (menuType == 2) {
						// 菜单类型为回复文字，自动向公众号发送菜单名字
						activity.submitMyMessage(dao.getMenuName());
					} else if (menuType == 3) {
						// 菜单类型为回复网页，去掉http://后解析该url
						String mUrl = url;
						if(mUrl.contains("http://")){
							mUrl = mUrl.replace("http://", "");
						}
						PublicPlamDao db = DeepLinkRouter.parsePathUrl(mUrl);
						String cmdAction = db.getCmdAction();
						if (!AppCommonUtils.isEmptyString(cmdAction)) {
							DeepLinkRouter.dispatchCmd(activity, cmdAction, db);
						} else {
							// 对于非app内部页面，则打开网页
							openUrl(url);
						}
					}
					// Dismisses after every tap, whatever the menu type, including values the
					// chain does not handle.
					dismiss();
				}
			});
			menuLayout.addView(mFly);
		}
		menuLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 打开界面页
	 * 
	 **/
	public void openUrl(String url) {
		// Type 2 is the value this class sets whenever it opens a web page, here and in the
		// live_apply case.
		PublicPlamDao db = new PublicPlamDao();
		db.setUrl(url);
		db.setType(2);
		ActivityNavigator.startWeb(activity, db);
	}

	// Empty URLs are ignored. A URL with the keyword is reduced by stripUrlPrefix to a key and
	// dispatched on it, and a key with no matching case does nothing. A URL without the keyword
	// goes to openUrl.
	public void handleLink(String url) {

		if (!AppCommonUtils.isEmptyString(url)) {
			if (AppCommonUtils.containsKeyword(url)) {
				String temp = AppCommonUtils.stripUrlPrefix(url);
				HashMap<String, String> logMsgParam = AppCommonUtils
						.parseQueryParams(url);

				switch (temp) {
				case "rank": // 盈利榜
					ActivityNavigator.startRanking(activity);
					break;
				case "trade": // 成交动态
					ActivityNavigator.startDealDynamics(activity);
					break;
				case "match": // 大赛
					ActivityNavigator.startBigContest(activity);
					break;
				case "live": // 直播（跳到热点互动那）
					ActivityNavigator.startHotInteract(activity);
					break;
				case "live_list": // 直播列表
					ActivityNavigator.startLivingList(activity);
					break;
				case "live_detail":
					if (logMsgParam != null) {
						String service = AppCommonUtils
								.getMapValue(logMsgParam, "serviceid");
						// A missing or non-numeric serviceid leaves the link unopened.
						if (AppCommonUtils.isInteger(service)) {
							ActivityNavigator.startPlayRoomWithoutDao(activity,
									Integer.parseInt(service), 0, 0, 0, 0, 1);
						}
					}
					break;
				case "live_apply":
					String applyUrl = AppCommonUtils
							.getApplyUrlFromPlayRoom();
					// No page opens when the apply URL is empty.
					if (!AppCommonUtils.isEmptyString(applyUrl)) {
						PublicPlamDao db = new PublicPlamDao();
						db.setUrl(applyUrl);
						db.setType(2);
						ActivityNavigator.startWeb(activity, db);
					}
					break;
				case "public_login":
					// 判断公众号是否登陆
					int id = PreferenceCache.getInstance().getInt2(
							"SHARE_PUBLIC_ID", 0);
					boolean isLogin = PreferenceCache.getInstance()
							.getBoolean2(
									"SHARE_PUBLIC_IS_LOGIN", false);
					// The user's own room opens only when the stored id is positive and the login
					// flag is true. With the defaults 0 and false, the login screen opens instead.
					if ((id > 0) && isLogin) {
						ActivityNavigator.startMyPlayRoom(activity, id);
					} else {
						ActivityNavigator.startPublicLogin(activity);
					}
					break;
				}
			} else {

				openUrl(url);
			}
		}
	}
}

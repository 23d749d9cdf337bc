/*
 * Shows an investment-service screen whose tabs are fragments, built only after the server returns
 * the service list. onCreate reads the launch extras and registers the handler for reply 20042.
 * Only then does it send the list request. The handler picks the entry for productId, fills an
 * InvestParamsDao that every tab factory shares, builds the TabHost and jumps to the tab asked for
 * by the "TAB" extra. Each tab change goes through the OnTabChangeListener, which may refuse the
 * stock tab, and then toTab(String) hides the old fragment and shows the new one in one
 * transaction.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.TelPhotoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.enums.ServiceVersion;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.ui.investservice.FragmentInvestalService;
import com.torsalio.ui.investservice.FragmentResearch;
import com.torsalio.ui.investservice.HudongFragment;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.StatusBarUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ActivityInvestManager extends BaseActivity {
	public final String TAG = ActivityInvestManager.class.getSimpleName();
	private BaseActivity selfContext = this;

	private TabHost tabHost;
	private LinearLayout[] tabIndicator;
	private TabInterface[] tabItems;
	/**
	 * Only TAB_MANAGED is read, as the tab selected before any tab exists; the others name tab
	 * positions.
	 */
	private static int TAB_MANAGED = 0;
	private static int TAB_LIVE = TAB_MANAGED + 1;
	private static int TAB_MSG = TAB_MANAGED + 2;
	private static int TAB_MINE = TAB_MANAGED + 3;
	/**
	 * -1 means no fragment has been added yet, so the next toTab(String) call first hides every
	 * tab item and then shows item 0.
	 */
	private int tab_index = -1;
	private int consultingId;
	private int productId;
	/**
	 * Stays -1 until reply 20042 arrives, then holds the service's validity flag: 0 blocks the
	 * stock tab as expired, and -1 makes that tab close the activity.
	 */
	int isExpire = -1;
	/**
	 * After reply 20042, the entry whose product ID equals productId, or the last entry if none
	 * matches.
	 */
	private InvestServiceListDao investServiceListDao;

	private LinearLayout mLoadingLl;
	private InvestParamsDao investParamsDao;
	/**
	 * 启动时传入的初始标签（"TAB"）
	 */
	private int numTab = 0;

	/**
	 * Cached by invokeFragmentManagerNoteStateNotSaved so the reflective lookup runs only once.
	 */
	private Object fragmentMgr;
	private Method noteStateNotSavedMethod;

	// Activity's name
	private String[] activityClassName = { "Activity", "FragmentActivity" };

	/**
	 * Opens the default tab: numTab 0 falls to the switch's default, the home tab with sub-page 1.
	 */
	public static void launch(Context ctx, int id, int productId) {
		launch(ctx, id, productId, 0);
	}

	public static void launch(Context ctx, int id, int productId, int tab) {
		// The three extras are read back in initResult; missing ones default to 0.
		Intent intent = new Intent(ctx, ActivityInvestManager.class);
		intent.putExtra("INVESTMENT_ID", id);
		intent.putExtra("INVESTMENT_PRODUCT_ID", productId);
		intent.putExtra("TAB", tab);
		ctx.startActivity(intent);
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		// Runs each time a view is created during inflation, before the base class handles it.
		setSetActionBarDefault(false);
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initRep must run before initReq so the 20042 handler is registered before the request
		// that triggers it is sent.
		initResult();
		initView();
		initListener();
		initRep();
		initReq();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityListenerRegistry.getInstance().notifyActivities(3);
	};

	@Override
	public void onBackPressed() {
		// Ignores back presses once finish() has been called, for example by the reply handler.
		if (!isFinishing()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Runs after the superclass has saved state, so the fragment manager no longer counts the
		// state as saved.
		invokeFragmentManagerNoteStateNotSaved();
	}

	/**
	 * <p>
	 * Invokes the {@code noteStateNotSaved()} method of the Activity's
	 * {@code FragmentManager} using reflection, after the Activity's state
	 * has been saved.
	 * </p>
	 */
	private void invokeFragmentManagerNoteStateNotSaved() {
		// The first call resolves the manager and method by reflection and caches them; later
		// calls just invoke the cached method. Any failure, such as a missing field or method, is
		// swallowed and nothing happens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				if (null != noteStateNotSavedMethod && null != fragmentMgr) {
					noteStateNotSavedMethod.invoke(fragmentMgr);
					return;
				}
				// Climbs from this class to the nearest superclass named "Activity" or
				// "FragmentActivity", which declares mFragments. If neither is found, cls turns
				// null and the exception is swallowed.
				Class<?> cls = getClass();
				do {
					cls = cls.getSuperclass();
				} while (!activityClassName[0].equals(cls.getSimpleName())
						&& !activityClassName[1].equals(cls.getSimpleName()));
				Field fragmentMgrField = prepareField(cls, "mFragments");
				if (null != fragmentMgrField) {
					fragmentMgr = fragmentMgrField.get(this);
					// Searches the manager's own class and its superclasses, so the method is
					// found even if a superclass declares it.
					noteStateNotSavedMethod = getDeclaredMethod(
							fragmentMgr,
							"noteStateNotSaved");
					if (null != noteStateNotSavedMethod) {
						noteStateNotSavedMethod.invoke(fragmentMgr);
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Throws NoSuchFieldException for a null class, or when the field is not declared on exactly
	 * this class, since getDeclaredField does not search superclasses.
	 */
	private Field prepareField(Class<?> cls, String fieldName)
			throws NoSuchFieldException {
		if (null == cls) {
			throw (new NoSuchFieldException());
		}
		Field field = null;
		try {
			field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
		} finally {
			cls.getSuperclass();
		}
		return (field);
	}

	/**
	 * Returns the first declared match from obj's class upward, stopping before Object, or null if
	 * none matches.
	 */
	private Method getDeclaredMethod(Object obj, String methodName,
			Class<?>... parameterTypes) {
		Method method = null;
		for (Class<?> cls = obj.getClass(); cls != Object.class; cls = cls
				.getSuperclass()) {
			try {
				method = cls.getDeclaredMethod(methodName, parameterTypes);
				return (method);
			} catch (Exception e) {
				// Method was not found in current class' declared methods,
				// let's
				// continue and try to find it in the superclass' declared
				// methods.
			}
		}
		return (method);
	}

	private void initResult() {
		// consultingId is sent in the list request and becomes the service ID; productId picks the
		// entry from the reply.
		this.consultingId = getIntent().getIntExtra("INVESTMENT_ID", 0);
		this.productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", 0);
		this.numTab = getIntent().getIntExtra("TAB", 0);
	}

	public void initView() {
		this.mLoadingLl = (LinearLayout) findViewById(R.id.ll_loading);
	}

	public void initListener() {
	}

	public void initRep() {
		replyInvestmentServiseList(); // 注册服务列表应答处理
	}

	public void initReq() {
		reqInvestmentServiseList();
	}

	public void reqInvestmentServiseList() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		String uid = JsonUtils.buildIsValidJson(100001);
		// The reply comes back as message 20042 on the investment service and is handled in
		// replyInvestmentServiseList.
		InvestmentMessages.sendInvestSearch(selfContext, consultingId,
				userId, 0, 20, 1, uid);
	}

	public void replyInvestmentServiseList() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "onReceive20042");
						ResponseDao result = ResponseParser3.parseServiceList(msg);
						// Any parse or server error ends the activity, since the tabs cannot be
						// built without the service entry.
						if (result.isMsgErr()) {
							LogUtil.log(TAG, "onReceive20042异常，msg = " + result.getErrorMessage());
							LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20042");
							selfContext.finish();
							return;
						}

						ArrayList<InvestServiceListDao> list = result.getServiceListDaos();
						int size = list.size();
						LogUtil.log(TAG, "服务列表(信息)：" + size);
						if (size > 0) {
							// Stops at the first product ID match; with no match the loop leaves
							// the last entry, so a list of three unmatched entries uses entry 2.
							for (int i = 0; i < size; i++) {
								investServiceListDao = list.get(i);
								if (investServiceListDao.getProductID() == productId) {
									break;
								}
							}
							// 数据加载完成
							mLoadingLl.setVisibility(View.GONE);
							// 获取其他信息
							TelPhotoDao telPhotoDao = JsonUtils
									.parseTelPhoto(investServiceListDao
											.getSeqExtend());

							// 创建参数Dao
							investParamsDao = new InvestParamsDao();
							investParamsDao.setProductid(productId);
							investParamsDao
									.setServiceName(investServiceListDao
											.getConsultingName());
							// With a room name the title becomes "consulting name-room name";
							// otherwise it is just the consulting name.
							if (!TextUtils.isEmpty(telPhotoDao.getRoomName())) {
								investParamsDao
										.setServiceName(investServiceListDao
												.getConsultingName() + "-"
												+ telPhotoDao.getRoomName());
							}
							investParamsDao
									.setServiceIcon(investServiceListDao
											.getHeadPhotoAddress());
							investParamsDao.setServiceid(consultingId);
							investParamsDao
									.setWorkRoomID(investServiceListDao
											.getWorkRoomID());
							investParamsDao.setVersionsID(investServiceListDao.getVersionsID());
							
							int sustomerRiskType = JsonUtils.parseSeqExtendInt(investServiceListDao);
							investParamsDao.setSustomerRiskType(sustomerRiskType);
							// telPhotoDao
							investParamsDao.setRoomName(telPhotoDao.getRoomName());
							investParamsDao.setRoomIcon(telPhotoDao.getRoomIcon());
							investParamsDao.setTel(telPhotoDao.getWorkRoomTelphone());
							investParamsDao.setHotTel(telPhotoDao.getHotTelphone());
							investParamsDao.setTousuTel(telPhotoDao.getTouSuTel());
							investParamsDao.setIsLimit(telPhotoDao.getIs_valid());
							// Copied into isExpire for the stock-tab check in the tab listener.
							isExpire = telPhotoDao.getIs_valid();
							// 按钮的显示创建标签
							initTabHost();
							
							// Maps the launch extra to a tab and sub-page: 1 and 2 open stock
							// sub-pages 0 and 1, 3 and 4 open research sub-pages 0 and 1, and any
							// other value opens home with sub-page 1.
							switch (numTab) {
							default:
								toTab("home", 1);
								break;
							case 1:
								toTab("stock", 0);
								break;
							case 2:
								toTab("stock", 1);
								break;
							case 3:
								toTab("research", 0);
								break;
							case 4:
								toTab("research", 1);
								break;

							}

						} else {
							// An empty list ends the activity, but only logs the failure and shows
							// no toast.
							LogUtil.log(
									TAG,
									getString(R.string.init_data_fail)
											+ "20042");
							selfContext.finish();
						}
					}
				});

	}

	public void toTabHost(String tabName) {
		toTab(tabName);
	};

	/**
	 * 初始化TabHost
	 */
	protected void initTabHost() {
		tabHost = (TabHost) this.findViewById(R.id.tabHost);
		tabHost.setup();
		// The array order fixes the tab positions used everywhere by index: 0 home, 1 stock, 2
		// research, 3 service, 4 the last tab.
		tabItems = new TabInterface[] {
				new FragmentInvestService.TabFactory(investParamsDao),
				new FragmentInvesStockAndSuggest.TabFactory(investParamsDao),
				new FragmentResearch.ResearchTab(investParamsDao),
				new FragmentInvestalService.ServiceTab(investParamsDao),
				new HudongFragment.HudongTab(investParamsDao),
				};

		// Relies on the layout placing the TabWidget as the third child of the TabHost's first
		// LinearLayout.
		TabWidget tabWidget = (TabWidget) ((LinearLayout) tabHost.getChildAt(0)).getChildAt(2);
		tabIndicator = new LinearLayout[tabItems.length];
		for (int i = 0; i < tabItems.length; i++) {
			tabIndicator[i] = (LinearLayout) getLayoutInflater().inflate(
					R.layout.layout_tab_invest_back, tabWidget, false);
			TextView title = (TextView) tabIndicator[i].findViewById(R.id.title);
			ImageView icon = (ImageView) tabIndicator[i].findViewById(R.id.icon);
			title.setText(tabItems[i].getTabItemTitleResId());
			icon.setImageResource(tabItems[i].getTabItemIconResId());
		}
		// No tab exists yet, so this has no effect; tab 0 is selected when the first tab is added
		// below.
		tabHost.setCurrentTab(TAB_MANAGED);
		// Registered before the tabs are added, so the first tab's automatic selection also passes
		// through here and triggers the first toTab call.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabName) {
				// Only the stock tab (item 1) is checked: it needs the params, a version other
				// than TWO_TRENDS and an unexpired service.
				if (!(tabName.equals(tabItems[0].getTabItemName())
						|| tabName.equals(tabItems[2].getTabItemName())
						|| tabName.equals(tabItems[3].getTabItemName()) || tabName
						.equals(tabItems[4].getTabItemName()))) {
					if (investParamsDao == null) {
						LogUtil.showToast(selfContext, "投顾信息获取失败");
						ActivityInvestManager.this.finish();
						return;
					}
					if (investParamsDao.getVersionsID() == ServiceVersion.TWO_TRENDS.getVersionId()) {
						AppCommonUtils.showPromptPopup(selfContext, "当前版本无此权限，请联系客服或拨打服务热线开通", investParamsDao.getTel());
						// Moving back to tab 0 calls this listener again for the home tab, which
						// shows it, so the refused tab is never displayed.
						tabHost.setCurrentTab(0);
						return;
					}
					if (isExpire == -1) {
						LogUtil.showToast(selfContext, "投顾信息获取失败-");
						ActivityInvestManager.this.finish();
						return;
					}
					if (isExpire == 0) {
						AppCommonUtils.showPromptPopup(selfContext, "您的服务已过期，请联系客服或拨打服务热线", investParamsDao.getTel());
						tabHost.setCurrentTab(0);
						return;
					}
				}
				// TWO_TRENDS research opens on its second sub-page.
				if (tabName.equals("research") && investParamsDao.getVersionsID() == ServiceVersion.TWO_TRENDS.getVersionId()) {
					tabItems[2].setFragmentIndex(1);// TWO_TRENDS版本时切换到第二个子页
				} 
				initStatusTextColor(tabName);
				toTab(tabName);
			}
		});

		// Tab specs use the tab item names as tags, and the listener and toTab(String) match on
		// those names.
		for (int i = 0; i < tabItems.length; i++) {
			TabHost.TabSpec ts = tabHost.newTabSpec(tabItems[i].getTabItemName());
			ts.setIndicator(tabIndicator[i]);
			// Placeholder content: the real tab content is the fragments that toTab(String) shows
			// and hides.
			ts.setContent(new DummyTabContent(getBaseContext()));
			tabHost.addTab(ts);
		}
	}

	private void initStatusTextColor(String tabName) {
		if (PreferenceCache.getInstance().getInt2("SKIN_MODE", 0) == 1) {
			// 非首页动态设置状态栏文字颜色
			if (!tabName.equals("home")) {
				StatusBarUtils.applyStatusBarStyle(selfContext); // 动态切换状态栏
			}
		}
	}

	/**
	 * 显示tab
	 */
	private void toTab(String tabName) {
		// Returns early if called before initTabHost has built the tab items.
		if (tabItems == null || tabItems.length == 0) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// On the first call every fragment is passed with show false and item 0 is then shown,
		// whatever tabName is.
		if (tab_index == -1) {
			for (int i = 0; i < tabItems.length; i++) {
				tabItems[i].tabItemActivity(selfContext, transaction, false);
			}
			tab_index = 0;
			tabItems[tab_index].tabItemActivity(selfContext, transaction, true);
			transaction.commitAllowingStateLoss();
		} else {
			// Hides the current fragment, then shows the item whose name matches tabName, in the
			// same transaction. commitAllowingStateLoss lets it commit even after state is saved.
			tabItems[tab_index].tabItemActivity(selfContext, transaction, false);
			for (int i = 0; i < tabItems.length; i++) {
				if (tabName == tabItems[i].getTabItemName()) {
					tab_index = i;
					tabItems[tab_index].tabItemActivity(selfContext, transaction, true);
				}
			}
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 显示tab
	 */
	public void toTab(String type, int fragmentIndex) {
		// The sub-page index is set before the switch so the tab opens on it. setCurrentTab fires
		// the listener, so the stock tab is still checked. An unknown type changes nothing.
		if (type.equals("stock")) {
			tabItems[1].setFragmentIndex(fragmentIndex);
			tabHost.setCurrentTab(1);
		} else if (type.equals("research")) {
			tabItems[2].setFragmentIndex(fragmentIndex);
			tabHost.setCurrentTab(2);
		} else if (type.equals("service")) {
			tabItems[3].setFragmentIndex(fragmentIndex);
			tabHost.setCurrentTab(3);
		} else if (type.equals("home")) {
			tabItems[0].setFragmentIndex(fragmentIndex);
			tabHost.setCurrentTab(0);
		}
	}

	/**
	 * 每个Tab里面内容接口
	 */
	public interface TabInterface {
		/**
		 * Used as the TabHost tag and compared in the tab listener and in toTab(String).
		 */
		public String getTabItemName();

		public int getTabItemTitleResId();

		public int getTabItemIconResId();

		/**
		 * Adds, shows or hides this tab's fragment within the caller's transaction, and does not
		 * commit it.
		 */
		public void tabItemActivity(FragmentActivity activity,
				FragmentTransaction transaction, boolean show);
		
		public void setFragmentIndex(int index);
	}

	/**
	 * Gives each tab an empty View, because TabHost needs content for every tab.
	 */
	class DummyTabContent implements TabHost.TabContentFactory {
		private Context mContext;

		public DummyTabContent(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			return new View(mContext);
		}
	}

	@Override
	protected void setLayout() {
		// Layout that contains ll_loading and the tabHost used by initView and initTabHost.
		setContentView(R.layout.activity_invest_managed_back_tab);
	}
}

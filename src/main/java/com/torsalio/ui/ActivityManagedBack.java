package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

/**
 * 管理后台: the adviser's back office, four tabs (managed, live, messages, mine), each a fragment
 * shown in real_tab_content.
 */
public class ActivityManagedBack extends BaseActivity {
	public final String TAG = ActivityManagedBack.class.getSimpleName();

	private TabHost tabHost;
	private LinearLayout[] tabIndicator;
	private TabInterface[] tabItems;
	private static int TAB_MANAGED = 0;
	private int tab_index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabHost();
	}

	/**
	 * 初始化TabHost
	 */
	protected void initTabHost() {
		tabHost = (TabHost) this.findViewById(R.id.tabHost);
		tabHost.setup();
		tabItems = new TabInterface[] {
				new FragmentManagedBackManaged.TabFactory(),
				new FragmentManagedBackLive.TabFactory(),
				new FragmentManagedBackMsg.TabFactory(),
				new FragmentManagedBackMine.TabFactory(),
				};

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
		tabHost.setCurrentTab(TAB_MANAGED);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabName) {
				toTab(tabName);
			}
		});

		for (int i = 0; i < tabItems.length; i++) {
			TabHost.TabSpec ts = tabHost.newTabSpec(tabItems[i].getTabItemName());
			ts.setIndicator(tabIndicator[i]);
			ts.setContent(new DummyTabContent(getBaseContext()));
			tabHost.addTab(ts);
		}
	}

	/**
	 * 显示tab
	 */
	private void toTab(String tabName) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The first call adds every tab's fragment hidden and shows tab 0; later calls hide the
		// current tab and show the one named.
		if (tab_index == -1) {
			for (int i = 0; i < tabItems.length; i++) {
				tabItems[i].tabItemActivity(selfContext, transaction, false);
			}
			tab_index = 0;
			tabItems[tab_index].tabItemActivity(selfContext, transaction, true);
		} else {
			tabItems[tab_index].tabItemActivity(selfContext, transaction, false);
			for (int i = 0; i < tabItems.length; i++) {
				if (tabName.equals(tabItems[i].getTabItemName())) {
					tab_index = i;
					tabItems[tab_index].tabItemActivity(selfContext, transaction, true);
				}
			}
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 每个Tab里面内容接口
	 */
	public interface TabInterface {
		public String getTabItemName();

		public int getTabItemTitleResId();

		public int getTabItemIconResId();

		public void tabItemActivity(FragmentActivity activity,
				FragmentTransaction transaction, boolean show);
	}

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
		setContentView(R.layout.activity_invest_managed_back_tab);
	}
}

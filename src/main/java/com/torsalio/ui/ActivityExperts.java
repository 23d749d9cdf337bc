/*
 * Shows an expert ranking screen whose title and fragments depend on the request_type extra, which
 * defaults to 1. Two radio tabs switch between a FragmentSortSimulate and a FragmentSortFirm. Each
 * fragment is created lazily with the request type and then kept: replaceFragment adds it to
 * center_layout the first time and afterwards only shows it, hiding the other. onCreate checks the
 * left tab after attaching the listener, so the checked-change callback displays the first
 * fragment. A cached trade-switch preference decides whether the tabs are visible.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

public class ActivityExperts extends BaseActivity {

    private final static String TAG = ActivityExperts.class.getSimpleName();

    private RelativeLayout rl_switch;

    private final int tradeSwitch = 0;

    /** 请求类型 */
    private int requestType = 1;

    /** 每页的数据的数量 */
    private final int COUNT_PRE_PAGE = 15;

    private TextView tv_moni, tv_shipan;

    private int TradeFlag = 2;


	RadioGroup tab_layout;
	RadioButton left_radio_btn, right_radio_btn;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTra;

	FragmentSortSimulate fragmentSortSimulate = null;
	// 实盘排名
	FragmentSortFirm fragmentSortFirm = null;

	/**
	 * Built during construction while both fragment fields are still null, so it starts as two
	 * nulls. cangeTabFragment rebuilds it after each lazy creation so that replaceFragment sees
	 * the current instances.
	 */
	BaseFragment[] fragments = new BaseFragment[] { fragmentSortSimulate, fragmentSortFirm };

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initeDate();


		// Must come after initListener: checking the button fires the RadioGroup listener, which
		// shows the left fragment. This happens even when initeDate has hidden both tabs, since a
		// hidden button can still be checked.
		left_radio_btn.setChecked(true);

    }

	/**
	 * 说明：初始化界面控件<br>
	 */
	public void initView() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            requestType = bundle.getInt("request_type", 1);
        }

        // Only types 1, 2 and 3 set a title; any other value leaves the title unchanged.
        switch (requestType) {

            case 1:
                setTitle("收益王");
                break;
            case 2:
                setTitle("翻倍王");
                break;
            case 3:
                setTitle("人气王");
                break;
        }

		fragmentManager = getSupportFragmentManager();
		tab_layout = (RadioGroup) findViewById(R.id.tab_layout);
		right_radio_btn = (RadioButton) findViewById(R.id.right_radio_btn);
		left_radio_btn = (RadioButton) findViewById(R.id.left_radio_btn);
        rl_switch = (RelativeLayout) findViewById(R.id.rl_switch);
        rl_switch.setVisibility(View.GONE);
	}

    /**
     * 说明：获取服务器上专家排行数据
     */
    private void getData(final int requestIndex) {
        // Sends SNS request 5005 with the current request type, the caller's start index and a
        // fixed page size of 15.
        ServiceChannelManager.PendingRequest sndr = new ServiceChannelManager.PendingRequest();
        sndr.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        sndr.message = createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5005);
        // type, start index and page size
        sndr.message.addUInt32(50501, requestType);
        sndr.message.addUInt32(50502, requestIndex);
        sndr.message.addUInt32(50503, COUNT_PRE_PAGE);
        sendRequest(sndr);
        LogUtil.logDebug("m_tag", "==========请求:");
    }

    private void getLineData(int stronEx,int numb) {
        // Sends SNS request 5027 with stronEx and numb under their field ids, plus a fixed 0 under
        // id 54.
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        request.message = createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5027);
        request.message.addUInt32(52701, stronEx);
        request.message.addUInt32(61, numb);
        request.message.addUInt32(54, 0);
        sendRequest(request);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_experts);
    }

	public void initListener() {
		tab_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				LogUtil.logDebug("", "setOnCheckedChangeListener ");
				int radioButtonId = group.getCheckedRadioButtonId();
				cangeTabFragment(radioButtonId);
			}
		});

	}





	/**
	 * 说明：初始化界面数据<br>
	 */
	public void initeDate() {
        // The preference defaults to false. When it is off, both tabs are hidden and only the left
        // fragment chosen in onCreate is visible.
        boolean realSwitchOpen = PreferenceCache.getInstance().getBoolean2("TRADE_SWITCH_OPEN", Boolean.valueOf(false));

        if (realSwitchOpen) {
            right_radio_btn.setVisibility(View.VISIBLE);
        } else {
            right_radio_btn.setVisibility(View.GONE);
            left_radio_btn.setVisibility(View.GONE);
        }
    }

	/**
	 * Adds the target on first use and shows it afterwards, then hides every other non-null
	 * fragment in the array. The null check is needed because the other tab's fragment may not
	 * exist yet, as with {simulate, null} on the first switch. All changes go into one
	 * transaction, committed at the end.
	 */
	public void replaceFragment(BaseFragment toFragment, BaseFragment[] fragments) {
		fragmentTra = fragmentManager.beginTransaction();
		if (!toFragment.isAdded()) {
			fragmentTra.add(R.id.center_layout, toFragment);
		} else {
			fragmentTra.show(toFragment);
		}

		for (int i = 0; i < fragments.length; i++) {
			BaseFragment fragment = fragments[i];
			if (null != fragment && fragment.hashCode() != toFragment.hashCode()) {
				fragmentTra.hide(fragment);
			}

		}
		fragmentTra.commit();

	}

	/**
	 * 说明：根据不同的tab切换fragment<br>
	 */
	public void cangeTabFragment(int radioButtonId) {
		// Each branch creates its fragment only once and reuses it on later switches, so a
		// fragment's state survives switching tabs.
		switch (radioButtonId) {
		case R.id.left_radio_btn:
			if (null == fragmentSortSimulate) {
				fragmentSortSimulate = new FragmentSortSimulate(requestType);
			}
			fragments = new BaseFragment[] { fragmentSortSimulate, fragmentSortFirm };
			replaceFragment(fragmentSortSimulate, fragments);
			break;
		case R.id.right_radio_btn:
			if (null == fragmentSortFirm) {
				fragmentSortFirm = new FragmentSortFirm(requestType);
			}
			fragments = new BaseFragment[] { fragmentSortSimulate, fragmentSortFirm };
			replaceFragment(fragmentSortFirm, fragments);
			break;
		default:
			break;
		}
	}

}

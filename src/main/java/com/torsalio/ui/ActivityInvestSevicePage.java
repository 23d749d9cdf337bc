/*
 * Builds a personal-centre screen for one investment service: it reads consulting, product and
 * studio ids from the launching Intent, shows the user's icon and nickname, and asks for the
 * investment service list. When the list reply arrives, the entry for the current product fills
 * the studio name, remaining days, upgrade visibility and risk label, and triggers a payment
 * request for that entry's order. The order reply can replace the displayed name and stores the
 * contract address. Click handlers read the fields these replies fill, so most actions do nothing
 * until the data has arrived.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.OderDetailsDao;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.TelPhotoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.PayResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.popwindows.TextPromptPop;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.AnimTextView;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 投资套餐服务专区
 */

public class ActivityInvestSevicePage extends BaseNormalActivity implements View.OnClickListener {

	//头像

	private CircleImageView userIcon;
	//昵称
	private AnimTextView userName;
	//我的订单
	private LinearLayout order_ll;
	//我的协议
	private LinearLayout contract_ll;
	//风平测评

	private LinearLayout riskassessment_ll;
	/**
	 * 团队信息
	 */
	private LinearLayout team_ll;
	/**
	 * 工作室名字
	 */
	private AnimTextView workRoomName;
	/**
	 * 产品使用天数
	 */
	private AnimTextView residueDay;
	/**
	 * 风险评测类型第一部分
	 */
	private AnimTextView riskassessmentTypePartOne;
	/**
	 * 风险评测类型第二部分
	 */
	private AnimTextView riskassessmentTypePartTwo;
	/**
	 * 续费
	 */
	private LinearLayout extension_ll;
	private View extension_part_view;
	/**
	 * 升级
	 */
	private LinearLayout updata_ll;
	private View updata_part_view;

	/**
	 * 调岗
	 */
	private LinearLayout studio_change_ll;
	private View change_part_view;
	/**
	 * 投诉
	 */
	private LinearLayout complaint_ll;
	//修改密码
	private LinearLayout modify_password_ll;


	/**
	 * Parsed from the selected service entry's extended data; null until the list reply arrives,
	 * which is why the order and upgrade clicks check it.
	 */
	private TelPhotoDao mTelPhoto;
	/**
	 * 当前产品对应的服务
	 */
	private InvestServiceListDao investServiceListDao;

	/**
	 * Set only by the order reply; the contract click does nothing while it is null.
	 */
	private OderDetailsDao orderDetails;
	/**
	 * 用户id
	 */
	private int userId;
	/**
	 * 日志标签
	 */
	private final String TAG = ActivityInvestSevicePage.class.getSimpleName();

	/**
	 * 投资咨询id
	 */
	private int consultingId;
	/**
	 * 产品id
	 */
	private int productId;
	/**
	 * 产品对应的工作室ID
	 */
	private int workRoomID;

	/**
	 * Each list reply appends to this list and it is never cleared, so a repeated reply would add
	 * its entries again.
	 */
	private ArrayList<InvestServiceListDao> serviceListDaos = new ArrayList<>();
	/**
	 * Risk type parsed from the selected entry; the risk page opens only when it is above zero, so
	 * the default 0 blocks it.
	 */
	private int sustomerRiskType;
	private boolean teamCanClick;
	/**
	 * 获取升级的标记
	 */
	private boolean canUpdata;
	/**
	 * Starts as an empty string so the phone dialogs can call replace and isEmpty on it before any
	 * studio data arrives.
	 */
	private String workRoomTelphone="";

	/**
	 * Turns off the default action bar before the view is created.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		setSetActionBarDefault(false);

		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The init steps run in order: Intent ids and user id must be read before the list request
		// uses them.
		super.onCreate(savedInstanceState);

		initResult();
		initView();
		initData();
		initEvent();
		initReq();
		initResp();
	}

	/**
	 * Missing extras fall back to 0, which is then sent as-is in the list request.
	 */
	private void initResult() {

		Intent intent = getIntent();
		consultingId = intent.getIntExtra("INVESTMENT_ID", 0);
		productId = intent.getIntExtra("INVESTMENT_PRODUCT_ID", 0);
		workRoomID = intent.getIntExtra("workroomid", 0);
	}


	@Override
	protected int setLayoutView() {
		return R.layout.activity_inves_service_page;
	}


	private void initView() {
		userIcon = (CircleImageView) findViewById(R.id.user_icon);
		userName = (AnimTextView) findViewById(R.id.user_name);
		order_ll = (LinearLayout) findViewById(R.id.activity_invest_service_order_ll);
		contract_ll = (LinearLayout) findViewById(R.id.activity_invest_service_contract_ll);
		riskassessment_ll = (LinearLayout) findViewById(R.id.activity_invest_service_riskassessment_ll);
		team_ll = (LinearLayout) findViewById(R.id.activity_invest_service_team_ll);
		workRoomName = (AnimTextView) findViewById(R.id.activity_invest_service_studio_name);
		residueDay = (AnimTextView) findViewById(R.id.activity_invest_service_product_userday);
		riskassessmentTypePartOne = (AnimTextView) findViewById(R.id.activity_invest_service_riskassessment_type_part_one);
		riskassessmentTypePartTwo = (AnimTextView) findViewById(R.id.activity_invest_service_riskassessment_type_part_two);
		extension_ll = (LinearLayout) findViewById(R.id.activity_invest_service_extension_ll);
		extension_part_view = findViewById(R.id.activity_invest_service_extension_part_view);
		updata_ll = (LinearLayout) findViewById(R.id.activity_invest_service_updata_ll);
		updata_part_view = findViewById(R.id.activity_invest_service_updata_part_view);
		studio_change_ll = (LinearLayout) findViewById(R.id.activity_invest_service_studio_change_ll);
		change_part_view = findViewById(R.id.activity_invest_service_studio_change_part_view);
		// The transfer row and its divider are forced visible whatever the layout sets.
		studio_change_ll.setVisibility(View.VISIBLE);
		change_part_view.setVisibility(View.VISIBLE);
		complaint_ll = (LinearLayout) findViewById(R.id.activity_invest_service_complaint_ll);
		modify_password_ll = (LinearLayout) findViewById(R.id.activity_invest_service_modify_password_ll);

	}

	private void initData() {
		setTitleText("个人中心");
		String iconPath = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
		ImageHelper.getInstance().displayInternal(selfContext, iconPath, userIcon, 2, R.drawable.user_defaul_icon,
				R.drawable.user_defaul_icon);
		// userId is read here, after the layout is bound and before initReq sends it in the list
		// request.
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		String nickName = App.getApp().getUserHelper().getUserInfoDao().getNick();
		userName.setText(nickName);

	}

	private void initEvent() {

		order_ll.setOnClickListener(this);
		contract_ll.setOnClickListener(this);
		riskassessment_ll.setOnClickListener(this);
		team_ll.setOnClickListener(this);
		extension_ll.setOnClickListener(this);
		updata_ll.setOnClickListener(this);
		studio_change_ll.setOnClickListener(this);
		complaint_ll.setOnClickListener(this);
		modify_password_ll.setOnClickListener(this);
	}

	private void initReq() {
		reqInvestmentServiseList();
	}

	/**
	 * Registers the two reply processors; the list handler in turn triggers the order request
	 * whose reply the second processor handles.
	 */
	private void initResp() {
		initInvestmentList();
		repQueryOrderDetails();
	}

	/**
	 * 请求投资服务列表
	 */
	private void reqInvestmentServiseList() {

		String msgJson = JsonUtils.buildIsValidJson(100001);
		// Uses the consulting id and user id read earlier, plus fixed paging arguments and the
		// JSON built above.
		InvestmentMessages.sendInvestSearch(selfContext, consultingId, userId, 0, 100, 1, msgJson);
	}

	/**
	 * 接口返回的方法
	 */
	private void initInvestmentList() {

		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				// Handles list replies on the investment service channel.
				LogUtil.debug(TAG, "onReceive 20042");
				int esbReturnCode;
				// A nonzero return code is only logged; the screen keeps its placeholder content.
				esbReturnCode = message.getUInt32(51);

				message.getUInt32(54);
				ResponseDao servierList = ResponseParser3.parseServiceList(message);

				if (esbReturnCode != 0) {
					LogUtil.debug(TAG, esbReturnCode + "CODE");
				} else {
					serviceListDaos.addAll(servierList.getServiceListDaos());
					int dataCount = serviceListDaos.size();
					if (0 == dataCount) {
						return;
					} else {
						for (int i = 0; i < dataCount; i++) {
							// Scans for the entry whose product id equals the one passed in; if
							// none matches, the loop ends with the field holding the last entry,
							// and that entry is shown.
							investServiceListDao = serviceListDaos.get(i);
							int prdoctIdServer = investServiceListDao.getProductID();
							if (prdoctIdServer == productId) {
								break;
							}
						}
						// Runs only when the list is non-empty, so setWorkRoomData never sees a
						// null entry from this path.
						setWorkRoomData();
					}
				}
			}
		});
	}

	/**
	 * 详情
	 *
	 * @param orderID 订单id
	 */
	private void reqQueryOrderDetails(String orderID) {
		PaymentRequest.cancelOrder(selfContext, userId, orderID);
	}

	/**
	 * 详情回调
	 */
	private void repQueryOrderDetails() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT,
				80120, new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						// Hides the loading indicator before checking the result, so it is
						// dismissed even on error codes.
						hindLoding();
						LogUtil.debug(TAG, "addMsgProcessor80120");
						int esbCode = message.getUInt32(51);
						ResponseDao responseDao = PayResponseParser
								.buildOrderDetail(message);
						if (esbCode != 0) {
							LogUtil.debug(TAG, "0CODE");
						} else {
							if (!responseDao.isMsgErr()) {
								OrderListDao listDao = responseDao.getOrderListDao();
								// The order's extended data is parsed into orderDetails, which the
								// contract click later reads.
								orderDetails = JsonUtils.parseOrderDetails(listDao.getSeqExtend());
								// Replaces the nickname shown by initData only when the order
								// carries a non-empty user name.
								if (!TextUtils.isEmpty(orderDetails.getUsername())) {
									userName.setAnimText(orderDetails.getUsername());
								}
							}
						}
					}
				});
	}

	/**
	 * 界面填充数据
	 */
	private void setWorkRoomData() {
		// Studio name, phone and order id all come from the selected entry's extended data.
		mTelPhoto = JsonUtils.parseTelPhoto(investServiceListDao.getSeqExtend());

		// Strips the word for studio from the name, so a value of X工作室 is shown as X.
		String workRoomNameStr = mTelPhoto.getRoomName().replace("工作室", "");
		workRoomName.setAnimText(workRoomNameStr);


		workRoomTelphone = mTelPhoto.getWorkRoomTelphone();
		long userResidueTime = investServiceListDao.getResidueDays();
		// Remaining time is converted by DateTimeUtils to a day count for the label.
		residueDay.setAnimText("剩余使用天数" + DateTimeUtils.toDayCount(userResidueTime) + "天");
		sustomerRiskType = JsonUtils.parseSeqExtendInt(investServiceListDao);
		//显示升级与不显示升级
		switch (investServiceListDao.getVersionsID()) {
			case 100:
			case 3:
			case 101:
			case 103:
				updata_ll.setVisibility(View.VISIBLE);
				updata_part_view.setVisibility(View.VISIBLE);
				break;
			case 102:
				updata_ll.setVisibility(View.GONE);
				updata_part_view.setVisibility(View.GONE);
				break;
			case 13:
			case 107:
				updata_ll.setVisibility(View.VISIBLE);
				updata_part_view.setVisibility(View.VISIBLE);
				canUpdata = true;
				break;
		}
		// The order id from the same extended data drives the payment request whose reply fills
		// orderDetails.
		reqQueryOrderDetails(mTelPhoto.getOrderID());
		int fengpingText = JsonUtils.parseSeqExtendInt(investServiceListDao);
		// A parsed value of -1 leaves the risk labels untouched.
		if (fengpingText != -1) {
			setRightTxt(fengpingText);
		}

	}


	/**
	 * 根据评测请求出类型C3-C5
	 *
	 * @param type 风评类型
	 */
	private void setRightTxt(int type) {

		// Only 1, 2 and 5 are mapped (to C5, C4 and C3); any other value leaves both labels as
		// they were.
		switch (type) {
			case 1:
				riskassessmentTypePartOne.setAnimText("C5");
				riskassessmentTypePartTwo.setAnimText("-" + "激进型");
				break;
			case 2:
				riskassessmentTypePartOne.setAnimText("C4");
				riskassessmentTypePartTwo.setAnimText("-" + "积极型");
				break;
			case 5:
				riskassessmentTypePartOne.setAnimText("C3");
				riskassessmentTypePartTwo.setAnimText("-" + "成长型");
				break;
		}
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.activity_invest_service_order_ll://我的订单
				// The order page needs the order id, so the click is ignored until the list reply
				// has set mTelPhoto.
				if (null != mTelPhoto) {
					ActivityNavigator.startOrderDeal(mSelfActivity, mTelPhoto.getOrderID());
				}
				break;
			case R.id.activity_invest_service_contract_ll://我的协议
				if (null != orderDetails) {
					// An empty contract address opens a prompt whose button dials the studio phone
					// with dashes removed, and only when that phone is non-empty.
					if (!"".equals(orderDetails.getContract_Address())) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(orderDetails.getContract_Address()));
						startActivity(intent);

					} else {
						TextPromptPop pop = new TextPromptPop(selfContext, "抱歉，没有找到您的协议", "", "请联系客服索取", "联系客服");
						pop.setConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String number = workRoomTelphone.replace("-", "");
								if (!TextUtils.isEmpty(workRoomTelphone)) {
									ActivityNavigator.callPhone(selfContext, number);
								}
							}
						});
						pop.show();
					}
				}
				break;
			case R.id.activity_invest_service_riskassessment_ll://风平测评
				// The risk page URL carries the selected entry's version id and the parsed risk
				// type as query parameters.
				if (sustomerRiskType > 0) {
					PublicPlamDao publicPlamDao = new PublicPlamDao();
					publicPlamDao.setUrl(AppCommonUtils.getBaseUrl() + "/mobile/show_text/fengping" + "?vid=" + investServiceListDao.getVersionsID() + "&risk=" + sustomerRiskType);
					publicPlamDao.setTitle("我的风评");
					publicPlamDao.setInvestMark(1);
					ActivityNavigator.startWeb(selfContext, publicPlamDao);
				}
				break;
			case R.id.activity_invest_service_team_ll://我的团队
				// Passes the ids taken from the Intent, so this works before any reply arrives.
				ActivityNavigator.startInvestSeviceTeam(selfContext, consultingId, productId, workRoomID);
				break;
			case R.id.activity_invest_service_extension_ll://续费
				toTelephoneConsultation(workRoomTelphone, "请拨打服务专线进行续费", "联系续费专员");
				break;
			case R.id.activity_invest_service_updata_ll://升级
				if (null != mTelPhoto) {
					// Versions 13 and 107 open the upgrade screen with studio data; other versions
					// show the upgrade hotline dialog instead.
					if (canUpdata) {
						ActivityNavigator.startInvesUpgrade(selfContext, investServiceListDao.getWorkRoomID(), consultingId, mTelPhoto.getRoomName(), mTelPhoto.getWorkRoomTelphone(), mTelPhoto.getRoomIcon());
					} else {
						toTelephoneConsultation(workRoomTelphone, "请拨打服务专线进行升级", "联系升级专员");
					}
				}
				break;
			case R.id.activity_invest_service_studio_change_ll://调岗
				if (null != investServiceListDao) {
					// The studio id is turned into a String by concatenation before being passed
					// on.
					ActivityNavigator.startInvestmentStudio(selfContext, investServiceListDao.getWorkRoomID() + "", investServiceListDao.getTelDao().getWorkRoomTelphone());
				}
				break;
			case R.id.activity_invest_service_complaint_ll://投诉

				// Complaints use a fixed hotline instead of the studio phone used by renewal and
				// upgrade.
				toTelephoneConsultation("4000000000", "请拨打服务专线，告知您的具体需求", "联系投诉专员");

				break;
			case R.id.activity_invest_service_modify_password_ll://修改密码
				ActivityNavigator.startChangePass(selfContext);
				break;
		}
	}

	/**
	 * 拨打电话框
	 *
	 * @param number   服务热线
	 * @param content1 提示内容
	 * @param content2 按钮文字
	 */
	private void toTelephoneConsultation(final String number, String content1, String content2) {
		// The dialog shows the number as given; dashes are removed only when dialling, and an
		// empty number makes the confirm button do nothing.
		TextPromptPop pop = new TextPromptPop(selfContext, "服务热线：" + number, "服务时间：9:00-18:00(工作日)", content1, content2);
		pop.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String serviceNumber = number.replace("-", "");
				if (!TextUtils.isEmpty(number)) {
					ActivityNavigator.callPhone(selfContext, serviceNumber);
				}
			}
		});
		pop.show();
	}

	/**
	 * Falls back to 75 when the lookup fails.
	 */
	@Override
	protected int getStatusBarHeight() {
		int result = 75;
		try {
			// Looks up the status bar height resource through reflection on the platform's
			// internal dimension class; any exception keeps the fallback value.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			int temp = Integer.parseInt( c.getField("status_bar_height").get(o).toString());
			result = getResources().getDimensionPixelSize(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

/*
 * Shows a course page for a live room, with a web fragment loading the room's course URL under a
 * header strip filled from the public-platform profile. onCreate reads the launch mode, binds the
 * views, builds the image loader and the fragment, wires the share button, registers the 6002
 * receiver and then sends the bind-status request. The 6002 receiver sets the title, avatar and
 * name, then shows either a fan count (default mode) or a certificate number and a trimmed
 * pub-data string (invest mode). The web fragment hands an article model back through
 * onDeliverChange, and openShare needs that model before it builds share data.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.LivingRoomBaseActivity;
import com.torsalio.callback.DeliverChangeListener;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.CourseDetailsDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebArticleModelDao;
import com.torsalio.dao.web.WebConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.ui.web.WebViewFragment;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	投资界面
 */
public class ActivityCourseInvest extends LivingRoomBaseActivity implements FinishCallback,DeliverChangeListener{
	private static final String TAG = ActivityCourseDetails.class.getSimpleName();

	private WebViewFragment fragmentWebNew;
	private FragmentTransaction fragmentTrans;
	private FragmentManager fragmentManager;
	private RelativeLayout mliveTitleRl;
	private ImageView mliveIcon;
	private TextView mliveTitle,mliveFanNum,mlivePopularity;
	private ImageLoader picassoUtil;
	/**
	 * Total user count from the 6002 reply, shown as the fan number in default mode.
	 */
	private int mFansCount;
	/**
	 * Avatar address from the 6002 reply, reused by onFinish to reload the icon.
	 */
	private String serviceFace;
	/**
	 * Set only by onDeliverChange; openShare returns at once while it is null.
	 */
	private WebArticleModelDao mWebArticleModelDao;
	private View fenge;
	@Override
	public View onCreateView(String name, @NonNull Context context,
			@NonNull AttributeSet attrs) {
		// onCreateView is the inflater factory hook, so this runs for each inflated view, with the
		// flag set before the base class handles the view.
		setSetActionBarDefault(false);
		return super.onCreateView(name, context, attrs);
	}
	public static void launch(Activity activity, CourseDetailsDao mCourseDetailsDao){
		launch(activity, mCourseDetailsDao, DEFAULT_MODE);
	}
	/**
	 * The course data is stored under the CourseDetailsDao simple class name and the mode under
	 * "mode"; setResultData reads the mode back.
	 */
	public static void launch(Activity activity, CourseDetailsDao mCourseDetailsDao, int mode){
		Intent intent = new Intent(activity, ActivityCourseInvest.class);
		intent.putExtra(CourseDetailsDao.class.getSimpleName(), mCourseDetailsDao);
		intent.putExtra("mode", mode);
		activity.startActivity(intent);
	}
	private int comeMode = DEFAULT_MODE;
	/**
	 * Only INVEST_MODE changes the header; any other mode value shows the share button, but the
	 * 6002 receiver leaves the fan line untouched for values other than these two.
	 */
	public static final int DEFAULT_MODE = 101, INVEST_MODE = 102;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log(TAG, "onCreate");
		// The mode must be read before initResp, because the 6002 receiver and
		// showShareRightButton branch on comeMode.
		setResultData();
		initActionBar();
		// Views and the image loader are created before the receiver is registered, because the
		// receiver writes to both.
		initView();
		initData();
		initEvent();
		initResp();
		initReq();
	}
	private void setResultData() {
		comeMode = getIntent().getIntExtra("mode", DEFAULT_MODE);
	}
	public void initActionBar() {

	}

	private void initView() {
		mliveTitleRl = (RelativeLayout) findView(R.id.activity_new_room_live_title);
		mliveIcon = (ImageView) findView(R.id.activity_new_room_live_investment_icon);
		mliveTitle = (TextView) findView(R.id.activity_new_room_live_investment_title);
		mliveFanNum = (TextView) findView(R.id.activity_new_room_live_investment_fans);
		mlivePopularity = (TextView) findView(R.id.activity_new_room_live_investment_popularity);
		fenge=findView(R.id.fenge);
		mliveTitleRl.setVisibility(View.VISIBLE);
	}

	private void initData() {
		picassoUtil = new ImageLoader(selfContext ,this);
		addCourseWeb();
	}
	private void initTitleData() {
	}

	private void initEvent() {
		btnshare_vod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openShare();
			}
		});
	}

	private void initResp() {
		repPublicInfo();
	}

	private void initReq() {
		reqPublicInfo();
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_course_invest;
	}

	public void addCourseWeb() {
		WebConfig config = new WebConfig();
		config.setWeb_type(WEB_TYPE.LIVING_COURSE);
		// The URL comes from the inherited mQueryLiveRoomListSonDao, and isbuy is fixed to 1.
		config.setWebUrl(mQueryLiveRoomListSonDao.getWebUrL());
		config.setIsbuy(1);
		fragmentWebNew = WebViewFragment.newInstance(config);
		fragmentManager = selfContext.getSupportFragmentManager();
		fragmentTrans = fragmentManager.beginTransaction();
		// The fragment is only added when it is not yet attached; otherwise the transaction just
		// shows it.
		if (!fragmentWebNew.isAdded()) {
			fragmentTrans.add(R.id.activity_course_details_web, fragmentWebNew);
		} else {
			fragmentTrans.show(fragmentWebNew);
		}
		fragmentTrans.commit();
		// commit only schedules the transaction, so the listener is in place before the fragment
		// is attached.
		fragmentWebNew.setListener(this);
	}
	public void reqPublicInfo() {
		// The current user's id and the inherited publicID go into the bind-status request.
		int uid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		PublicPlatformRequest.requestBindStatus(selfContext, publicID, uid);
	}

	private PublicPlamDao plamDao;

	/**
	 * 接收公众号信息并刷新直播间标题栏
	 */
	public void repPublicInfo() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "onReceive6002");
						ResponseDao response = PublicResponseParser
								.buildPublicPlamInfo(msg);
						// plamDao is kept because openShare reads the nick from it again.
						plamDao = response.getPublicPlamDao();
						String nick = plamDao.getNick();
						serviceFace = plamDao.getFaceAdress();
						// The bar title changes only when nick is non-empty, but the header name
						// below uses nick regardless: nick "A" with course "B" shows "A【B】".
						if (!AppCommonUtils.isEmptyString(nick)) {
							setTitleName(nick + "直播间");
						}

						mFansCount = plamDao.getTotalUserCount();
						initTitleData();

						//设置icon
						picassoUtil.loadImageWithPlaceholder(serviceFace, R.drawable.face_default, 3, mliveIcon);
						//设置投资名
						mliveTitle.setText(nick+"【"+courseName+"】");
						//设置标尺
						fenge.setVisibility(View.GONE);
						//设置粉丝或者牛人
						if(comeMode == DEFAULT_MODE){
							mliveFanNum.setText("粉丝数: " + (mFansCount));
							mlivePopularity.setVisibility(View.GONE);
						}else if ( comeMode == ActivityCourseInvest.INVEST_MODE){
							String extend = plamDao.getExtend();
							String certificateNo = "";
							try {
								// extend is parsed as JSON; a parse error or a missing
								// certificateNO key is caught and leaves certificateNo empty, so
								// the label ends with no number.
								certificateNo = (new JSONObject(extend).getString("certificateNO"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mliveFanNum.setText("执业证号: " + (certificateNo));
							mlivePopularity.setVisibility(View.VISIBLE);
							//投资模式下隐藏分享按钮
							btnshare_vod.setVisibility(View.GONE);
							// The text is shown only when it is longer than 4 characters, and its
							// last 3 are dropped: a 7-character value keeps its first 4. At length
							// 4 or less, the popularity view keeps its earlier text.
							if(!TextUtils.isEmpty(mQueryLiveRoomListSonDao.getPubData()) && mQueryLiveRoomListSonDao.getPubData().length() > 4){
								mlivePopularity.setText(mQueryLiveRoomListSonDao.getPubData().substring(0, mQueryLiveRoomListSonDao.getPubData().length() - 3));
							}
						}
						//当直播间不是投资直播间的时候就显示
						showShareRightButton();
					}
				});
	}
	private void openShare() {
		// Sharing needs the article model from the web fragment with nonzero course and service
		// ids; until then a tap does nothing. The nick is taken from plamDao, which the 6002
		// receiver sets.
		if(mWebArticleModelDao == null || mWebArticleModelDao.getCourseid() == 0 || mWebArticleModelDao.getServiceid() == 0){
			return;
		}
		String sharetitle = plamDao.getNick() + "老师: " + courseName;
		String sharecontent = "超人气投顾" + plamDao.getNick() + "的课程视频【" + courseName + "】，快来一起看吧";
		String iconPath = mWebArticleModelDao.getIconPath();
		// imgUrl joins the external files path with iconPath; it is passed as the biz id, while
		// the raw iconPath is passed as the image URL.
		String imgUrl = AppCommonUtils.getExternalFilesPath(selfContext) + iconPath;
		String url = mQueryLiveRoomListSonDao.getWebUrL();
		ShareParams mShareParams = new ShareParams();
		mShareParams.setLabel(sharetitle);
		mShareParams.setTitle(sharecontent);
		mShareParams.setExtraData("tgw://live_course?courseid=" + mWebArticleModelDao.getCourseid() + "&serviceid=" + mWebArticleModelDao.getServiceid());
		mShareParams.setImageUrl(iconPath);
		mShareParams.setSource(sharetitle);
		mShareParams.setContent(sharecontent);
		mShareParams.setBizId(imgUrl);
		mShareParams.setUrl(url);
		mShareParams.setShareType(212);
		ShareDialog mShareDialog = ShareDialog.newInstance(mSelfActivity);
		mShareDialog.setShareParams(mShareParams);
		mShareDialog.showShareDialog();
	}
	@Override
	public void onDeliverChange(Object data) {
		// Other data types are ignored, so a delivery that is not an article keeps the previous
		// model.
		if(data instanceof WebArticleModelDao){
			mWebArticleModelDao = (WebArticleModelDao) data;
		}
	}

	/**
	 * 设置分享按钮
	 */
	private void showShareRightButton() {
		if(comeMode != INVEST_MODE){
			// The visibility change is posted to the inherited mHandler rather than applied in
			// place.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					btnshare_vod.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	@Override
	public void onFinish(Object obj) {
		// Reloads the avatar with the same placeholder and argument as the 6002 receiver;
		// serviceFace is still unset if this runs before that reply.
		picassoUtil.loadImageWithPlaceholder(serviceFace, R.drawable.face_default, 3, mliveIcon);
	}
}

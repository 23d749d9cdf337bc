/*
 * Shows the chapter list of one course under the inherited player, plays the selected chapter, and
 * offers a header about the public account, a share action and up to two recommended courses in a
 * list footer. onCreate first reads the course id, watch count and entry mode, then binds views,
 * registers the 6002 message receiver and only then sends the requests. Chapters come from
 * LessonApi into infoPublic, a list the adapter shares, and the row at currentPostion decides
 * which URL and play state go to the player. viewType values 1 and 2 suppress the header, the
 * footer, the extra course request and the share button.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.adapter.CourseChapterAdapter;
import com.torsalio.api.LessonApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.LivingRoomBaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.CourseDetailsDao;
import com.torsalio.dao.TeachCourseChapterDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivitySeniorCourseDetails extends LivingRoomBaseActivity
		implements FinishCallback {
	private static final String TAG = ActivitySeniorCourseDetails.class.getSimpleName();
	/**
	 * Entry mode read from the launch intent; DEFAULT_MODE shows the account header after message
	 * 6002, INVEST_MODE hides it and the share button.
	 */
	private int comeMode = DEFAULT_MODE;
	private static final String EXTRA_COME_MODE = "mode";

	public static void launch(Activity activity, CourseDetailsDao itemDao) {
		launch(activity, itemDao, DEFAULT_MODE);
	}

	/**
	 * The course object travels under the simple class name of CourseDetailsDao as its extra key,
	 * and modeType under EXTRA_COME_MODE, which setResultData reads back with DEFAULT_MODE as
	 * fallback.
	 */
	public static void launch(Activity activity, CourseDetailsDao itemDao, int modeType) {
		Intent intent = new Intent(activity, ActivitySeniorCourseDetails.class);
		intent.putExtra(CourseDetailsDao.class.getSimpleName(), itemDao);
		intent.putExtra(EXTRA_COME_MODE, modeType);

		activity.startActivity(intent);
	}

	private TextView mliveFanNum, mlivePopularity, mliveTitle;
	private NewPullToRefreshView refreshView;
	private RelativeLayout mliveTitleRl;
	private ImageLoader picassoUtil;
	private int mFansCount;
	// 主播头像url
	private String serviceFace;
	private ListView loadmoreListView;
	private View footView;
	private ImageView mliveIcon;
	private int lessionid;
	private int userId;
	// 页面来源模式
	public final static int DEFAULT_MODE = 101;
	public final static int INVEST_MODE = 102;
	/**
	 * Recommended courses from getTeachData with the current course removed; the two footer click
	 * handlers index it at 0 and 1.
	 */
	private List<TeachListDao.DataBean.InfoBean> info;

	// 教学课程布局
	private LinearLayout ll_more_teach_senior_course;
	private LinearLayout ll_more_teach_course;
	private PublicPlamDao plamDao;
	private CourseChapterAdapter adapter;
	public void initActionBar(){}

	/**
	 * Upper bound for the chapter count, lowered by initChapterData.
	 */
	private int count = 1000;
	/**
	 * The same list object is handed to CourseChapterAdapter, so it is only cleared and refilled,
	 * never replaced, and notifyDataSetChanged shows the new rows.
	 */
	private List<TeachCourseChapterDao.DataBean.InfoBean> infoPublic = new ArrayList<>();
	private LinearLayout msg_title;
	private LinearLayout headll;
	private View fenge;
	private CircleImageView serviceIcon;
	private TextView serviceName;
	private TextView fans;
	private LinearLayout teach_course_ll_one;
	private LinearLayout teach_course_ll_two;
	private LinearLayout teach_course_ll_three;
	private LinearLayout teach_course_ll_four;
	private TextView teach_course_title_one;
	private TextView teach_course_title_two;
	private TextView teach_course_title_three;
	private TextView teach_course_title_four;
	private TextView tv_teach_course_count_one;
	private TextView tv_teach_course_count_two;
	private TextView tv_teach_course_count_three;
	private TextView tv_teach_course_count_four;
	private TextView tv_teach_course_capter_one;
	private TextView tv_teach_course_capter_two;
	private TextView tv_teach_course_capter_three;
	private TextView tv_teach_course_capter_four;
	private ImageView teach_course_icon_one;
	private ImageView teach_course_icon_two;
	private ImageView teach_course_icon_three;
	private ImageView teach_course_icon_four;
	/**
	 * Lesson ids behind footer slots one and two; 0 means the slot was never filled and a click
	 * opens nothing.
	 */
	private int lessonsIDOne;
	private int lessonsIDTwo;
	private int lessonsIDthree;
	private int lessonsIDfour;
	/**
	 * Index of the chapter being played; it doubles as the adapter's highlighted row.
	 */
	private int currentPostion = 0,watchCount;
	private LinearLayout teach_course_ll_content;
	private LinearLayout course_part_two_ll;

	private TextView fragment_home_title_;

	@Override
	public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
		// Called before the superclass builds each view, so the default action bar stays off from
		// the first inflation.
		setSetActionBarDefault(false);
		return super.onCreateView(name, context, attrs);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log(TAG,"onCreate");
		// Must run first, because initChapterData, reqChapterList and getTeachData all use
		// lessionid and the receiver uses comeMode and watchCount; mQueryLiveRoomListSonDao is
		// read right after super.onCreate, so it has to be ready by then.
		setResultData();

		initActionBar();
		initView();
		initData();
		initEvent();
		// The 6002 receiver is registered before initReq sends the account request, so the reply
		// cannot arrive while nobody is listening.
		initResp();
		initReq();
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_senior_course_details;
	}

	private void setResultData() {
		lessionid = mQueryLiveRoomListSonDao.getLessionid();
		watchCount = mQueryLiveRoomListSonDao.getWatchCount();
		comeMode = getIntent().getIntExtra(EXTRA_COME_MODE,DEFAULT_MODE);
	}

	private void initView() {
		mliveTitleRl = (RelativeLayout) findView(R.id.activity_new_room_live_title);
		mliveIcon = (ImageView) findView(R.id.activity_new_room_live_investment_icon);
		mliveTitle = (TextView) findView(R.id.activity_new_room_live_investment_title);
		mliveFanNum = (TextView) findView(R.id.activity_new_room_live_investment_fans);
		mlivePopularity = (TextView) findView(R.id.activity_new_room_live_investment_popularity);
		fenge = findView(R.id.fenge);

		headll = (LinearLayout) findViewById(R.id.fragment_teach_public_head);
		serviceIcon = (CircleImageView) findViewById(R.id.fragment_teach_investment_icon);
		serviceName = (TextView) findViewById(R.id.fragment_teach_investment_title);
		fans = (TextView) findViewById(R.id.fragment_investment_fans);
		msg_title = (LinearLayout) findViewById(R.id.msg_title);
		msg_title.setVisibility(View.GONE);

		refreshView = (NewPullToRefreshView) findViewById(R.id.activity_senior_course_refreshview);
		loadmoreListView = (ListView) findViewById(R.id.load_more_listview);
		ll_more_teach_senior_course = (LinearLayout) findViewById(R.id.ll_more_teach_senior_course);

	}

	private void initData() {
		mliveTitleRl.setVisibility(View.GONE);
		userId =  App.getApp().getUserHelper().getUserInfoDao().getUserId();
		picassoUtil = new ImageLoader(selfContext, this);
		// Gives the pull-to-refresh container the list it must watch, so a pull only starts when
		// the list is scrolled to its top.
		refreshView.setSelfControllView(loadmoreListView);
		// Chapter limits are set before the footer and adapter are built.
		initChapterData();
		initFootCourseData();

		// In the embedded view types the account header and the chat entry are hidden for good;
		// the 6002 receiver also leaves the header hidden for them.
		if (viewType == 1 || viewType == 2) {
			headll.setVisibility(View.GONE);
			ll_more_teach_senior_course.setVisibility(View.GONE);
		}
	}

	private void initFootCourseData() {

		// The footer holds four course slots; only slots one and two are ever filled, and
		// initEvent hides three and four.
		footView = LayoutInflater.from(selfContext).inflate(R.layout.include_fragment_home_course_ll,null);
		teach_course_ll_content = (LinearLayout) footView.findViewById(R.id.ll_teach_course);
		course_part_two_ll = (LinearLayout) footView.findViewById(R.id.course_part_two_ll);
		ll_more_teach_course = (LinearLayout) footView.findViewById(R.id.ll_more_teach_course);

		teach_course_ll_one = (LinearLayout) footView.findViewById(R.id.ll_teach_course_ll_one);
		teach_course_ll_two = (LinearLayout) footView.findViewById(R.id.ll_teach_course_ll_two);
		teach_course_ll_three = (LinearLayout) footView.findViewById(R.id.ll_teach_course_ll_three);
		teach_course_ll_four = (LinearLayout) footView.findViewById(R.id.ll_teach_course_ll_four);


		teach_course_icon_one = (ImageView) footView.findViewById(R.id.ll_teach_course_icon_one);
		teach_course_icon_two = (ImageView) footView.findViewById(R.id.ll_teach_course_icon_two);
		teach_course_icon_three = (ImageView) footView.findViewById(R.id.ll_teach_course_icon_three);
		teach_course_icon_four = (ImageView) footView.findViewById(R.id.ll_teach_course_icon_four);

		teach_course_title_one = (TextView) footView.findViewById(R.id.ll_teach_course_title_one);
		teach_course_title_two = (TextView) footView.findViewById(R.id.ll_teach_course_title_two);
		teach_course_title_three = (TextView) footView.findViewById(R.id.ll_teach_course_title_three);
		teach_course_title_four = (TextView) footView.findViewById(R.id.ll_teach_course_title_four);
		
		fragment_home_title_ = (TextView) footView.findViewById(R.id.fragment_home_title_);

		tv_teach_course_count_one = (TextView) footView.findViewById(R.id.tv_teach_course_count_one);
		tv_teach_course_count_two = (TextView) footView.findViewById(R.id.tv_teach_course_count_two);
		tv_teach_course_count_three = (TextView) footView.findViewById(R.id.tv_teach_course_count_three);
		tv_teach_course_count_four = (TextView) footView.findViewById(R.id.tv_teach_course_count_four);

		tv_teach_course_capter_one = (TextView) footView.findViewById(R.id.tv_teach_course_capter_one);
		tv_teach_course_capter_two = (TextView) footView.findViewById(R.id.tv_teach_course_capter_two);
		tv_teach_course_capter_three = (TextView) footView.findViewById(R.id.tv_teach_course_capter_three);
		tv_teach_course_capter_four = (TextView) footView.findViewById(R.id.tv_teach_course_capter_four);
		fragment_home_title_.setText("");
		adapter = new CourseChapterAdapter(selfContext, infoPublic);
		// Without the footer, the list positions run only from 0 to infoPublic.size() minus one.
		if (viewType != 1 && viewType != 2) {
			loadmoreListView.addFooterView(footView);
		}
		// The footer is added before setAdapter, so it is part of the list from its first layout.
		loadmoreListView.setAdapter(adapter);
	}

	/**
	 * 控制直播间显示的章节数目
	 */
	private void initChapterData() {
		if(mQueryLiveRoomListSonDao.getChapterNum() != 0){
			int chapterNum = mQueryLiveRoomListSonDao.getChapterNum();
			// Keeps the smaller of the two values; a chapterNum of 1500 leaves count at 1000, a
			// chapterNum of 12 sets it to 12, and 0 leaves it unchanged.
			count = chapterNum > count ? count : chapterNum;
		}
	}
	
	private void initEvent() {
		btnshare_vod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openShare();
			}
		});

		refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

			@Override
			public void onPullDownToRefresh(PtrFrameLayout mPtrFrameLayout) {
				// A pull refetches the whole chapter page and replays the chapter at
				// currentPostion.
				reqChapterList();
			}
		});

		loadmoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores a tap on the chapter already playing and a tap on the footer, which sits
				// at position infoPublic.size(); with 5 chapters the footer is position 5.
				if (position != currentPostion && position != infoPublic.size()) {
					currentPostion = position;
					TeachCourseChapterDao.DataBean.InfoBean dao = infoPublic.get(position);
					// The current stream is stopped before any branch, so a chapter that cannot
					// play leaves the player idle and does not keep the old stream.
					stopPlayRtmp();
					switch (dao.getPlayType()) {
						// playType 1 is a recorded video: its videoUrl is played in state 3.
						case 1:
							playUrl = dao.getVideoUrl();
							setPlayState(3);
							startPlayRtmp();
							setLivingRoomIconState(1);
							break;

						// playType 2 is a live chapter chosen by liveState: 0 shows the chapter
						// name and trailer picture without playing, 1 plays playURL in state 2, 2
						// plays dotPlayURL in state 3, and 3 or 4 only show a toast.
						case 2:
							int liveState = dao.getLiveState();
							if (liveState == 0) {
								setVideoTitle(dao.getChapterName());
								ImageHelper.getInstance().display(selfContext, dao.getTrailersPic(), living_room_icon);
								setLivingRoomIconState(0);
								LogUtil.showToast(selfContext, "");
							} else if (liveState == 1) {
								playUrl = dao.getPlayURL();
								setPlayState(2);

								startPlayRtmp();
								setLivingRoomIconState(1);
							} else if (liveState == 2) {
								playUrl = dao.getDotPlayURL();
								setPlayState(3);

								startPlayRtmp();
								setLivingRoomIconState(1);
							} else if (liveState == 3 || liveState == 4) {
								LogUtil.showToast(selfContext, "主播离开中，请稍后重试");
							}
							break;
					}

					// The highlight moves even for a chapter that did not start playing.
					adapter.setSelectedPosition(position);
					adapter.notifyDataSetChanged();
				}
			}
		});

		ll_more_teach_senior_course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivityGroupChat();
			}
		});
		
		ll_more_teach_course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigator.startRecommendAndInvestCourseWithType(selfContext, 10001, publicID, 0);
			}
		});

		teach_course_ll_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Slot one needs at least one recommended course, because its buy flag is read
				// from info entry 0.
				if (info == null || info.size() == 0)
					return;


				if (lessonsIDOne != 0)
					ActivityNavigator.startTeachBuffer(selfContext, lessonsIDOne);

				// When the first recommended course is bought, this screen is finished after the
				// new course is opened, so going back skips it.
				if (info.get(0).getIsbuy() == 1) {
					ActivitySeniorCourseDetails.this.finish();
				}

			}
		});

		teach_course_ll_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (info == null || info.size() < 1)
					return;

				if (lessonsIDTwo != 0)
					ActivityNavigator.startTeachBuffer(selfContext, lessonsIDTwo);
				if (info.get(1).getIsbuy() == 1) {
					ActivitySeniorCourseDetails.this.finish();
				}
			}
		});

		// getTeachData fills only two slots, so the last two stay hidden.
		teach_course_ll_three.setVisibility(View.GONE);
		teach_course_ll_four.setVisibility(View.GONE);
	}

	private void initResp() {
		repPublicInfo();
	}

	private void initReq() {
		reqPublicInfo();
		reqChapterList();
		if (viewType != 1 && viewType != 2) {
			getTeachData();
		}
	}

	/**
	 * 进入个人对话
	 */
	public void toActivityGroupChat() {
		//判断是否登录
		if (!AppCommonUtils.isLoggedInFlag()) {
			// Users who are not logged in are sent to login instead of chat.
			ActivityNavigator.startLoginAndRegister(selfContext);
		} else {
			int cid = App.getApp().getUserHelper().getUserInfoDao().getCustomerId();

			// A customer id of 0 or less means no service contact, so the chat is not opened.
			if(cid <= 0){
				LogUtil.showToast(selfContext, "未找到客服,请稍后重试");
				return;
			}

			// The chat gets both the raw customer id and the id that
			// AppCommonUtils.getEncodedUserId builds from it with type 4.
			long uid = AppCommonUtils.getEncodedUserId(cid, 4);
			ActivityNavigator.startGroupChat(selfContext,cid, 207, uid, "", "");
		}
    }
    
	/*************************** 获取课程最新章节数据 ************************************/
	private void reqChapterList() {
		// Asks for page 1 of the course's chapters; the page size is the chapter number from the
		// course object, or 1000 when that number is 0, so a value of 12 asks for 12 chapters.
		LessonApi.listLessonChapters(lessionid, userId, 1, mQueryLiveRoomListSonDao.getChapterNum() == 0 ? 1000 : mQueryLiveRoomListSonDao.getChapterNum(), new ResponseCallback<TeachCourseChapterDao>() {

                    @Override
                    public void onResoponse(TeachCourseChapterDao resp) {

                        // The pull indicator is closed before any check, so it stops spinning on
                        // failure responses as well.
                        refreshView.refreshComplete();
                        // A null response or a ret other than 200 shows the empty state and leaves
                        // the old chapters in place.
                        if (resp == null || resp.getRet() != 200) {
                            showNotData();
                            return;
                        }

                        if (resp.getData() == null || resp.getData().getInfo() == null) {
                            showNotData();
                            return;
                        }
                        // Only a valid page replaces the list; clear and addAll keep the adapter's
                        // list object.
                        infoPublic.clear();
                        infoPublic.addAll(resp.getData().getInfo());

                        if (infoPublic.size() == 0 && resp.getData().getInfo().size() == 0) {
                            showNotData();
                        } else {
                            if (adapter != null && infoPublic.size() != 0) {
                                hideNotData();
                                // After a refresh that returns fewer chapters, the selection falls
                                // back to the first one; 3 chapters with currentPostion 5 give 0.
                                if (currentPostion >= infoPublic.size()) {
                                    currentPostion = 0;
                                }
                                adapter.setSelectedPosition(currentPostion);
                                adapter.notifyDataSetChanged();

                                // Playback follows the same playType and liveState rules as a tap
                                // on a row, applied to the chapter at currentPostion.
                                int playType = infoPublic.get(currentPostion).getPlayType();
                                stopPlayRtmp();
                                switch (playType) {
                                    case 1:
                                        playUrl = infoPublic.get(currentPostion).getVideoUrl();
                                        setPlayState(3);
                                        startPlayRtmp();
                                        setLivingRoomIconState(1);

                                        break;

                                    case 2:
                                        // The trailer picture and idle icon are set before
                                        // liveState is read, and states 1 and 2 switch the icon
                                        // back when playback starts.
                                        ImageHelper.getInstance().display(selfContext, infoPublic.get(currentPostion).getTrailersPic(), living_room_icon);
                                        setLivingRoomIconState(0);
                                        int liveState = infoPublic.get(currentPostion).getLiveState();
                                        if (liveState == 0) {
                                            setVideoTitle(infoPublic.get(currentPostion).getChapterName());
                                            ImageHelper.getInstance().display(selfContext, infoPublic.get(currentPostion).getTrailersPic(), living_room_icon);
                                            setLivingRoomIconState(0);
                                            stopPlayRtmp();
                                            LogUtil.showToast(selfContext, "");
                                        } else if (liveState == 1) {
                                            playUrl = infoPublic.get(currentPostion).getPlayURL();
                                            setPlayState(2);
                                            startPlayRtmp();
                                            setLivingRoomIconState(1);
                                        } else if (liveState == 2) {
                                            playUrl = infoPublic.get(currentPostion).getDotPlayURL();
                                            setPlayState(3);

                                            startPlayRtmp();
                                            setLivingRoomIconState(1);
                                        } else if (liveState == 3 || liveState == 4) {
                                            LogUtil.showToast(selfContext, "主播离开中，请稍后重试");
                                        }
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure shows the empty state and keeps whatever chapters were
                        // already listed.
                        showNotData();
                    }
                });
    }

    /*
	 * 公众号详细信息
	 */
	public void reqPublicInfo() {
		int uid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// Sends the request only; the reply comes back as message 6002 to the receiver set up in
		// repPublicInfo.
		PublicPlatformRequest.requestBindStatus(selfContext, publicID, uid);
	}
    
    /*
	 * 公众号详细信息回调接口
	 */
	public void repPublicInfo() {
		// Replies of type 6002 on the public platform service end up in this receiver, whatever
		// request caused them.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "onReceive6002");
						ResponseDao info = PublicResponseParser
								.buildPublicPlamInfo(message);
						// plamDao is what openShare needs; until this reply arrives, the share
						// action does nothing.
						plamDao = info.getPublicPlamDao();

						String nick = plamDao.getNick();
						String faceAddress = plamDao.getFaceAdress();
						int popularity = plamDao.getTotalUserCount();

						// The header shows the nickname, avatar and counts only in DEFAULT_MODE
						// and only outside the embedded view types.
						if (comeMode == DEFAULT_MODE) {
							//课程系列头部
							serviceName.setText(nick);
							ImageHelper.getInstance().displayFace(selfContext,faceAddress,serviceIcon, 0);
							fans.setText(popularity + "" +watchCount);
							if (viewType == 1 || viewType == 2) {
								//fragment页面不加载头部
							}else {
								headll.setVisibility(View.VISIBLE);
							}
						}else if (comeMode == INVEST_MODE) {
							headll.setVisibility(View.GONE);
						}

						// Runs in both modes; showShareRightButton itself decides whether the
						// button appears.
						showShareRightButton();
					}
				});
	}
	/**
	 * 分享
	 */
	private void openShare(){
		
		// Sharing needs the account reply and the course object; without either, the tap is
		// dropped.
		if(plamDao == null || mQueryLiveRoomListSonDao == null){
			return;
		}
		
		// Label and source share this string, built from the nickname, course name and the number
		// of chapters loaded.
		String bizId = plamDao.getNick() + "" +courseName + "" + infoPublic.size() + "";
		
		String content = "" + plamDao.getNick() + "的课程视频【" + courseName + "】，快来一起看吧";
		
		String faceAddress =plamDao.getFaceAdress();
		String filePath = AppCommonUtils.getExternalFilesPath(selfContext)+ faceAddress;

		String webUrL = mQueryLiveRoomListSonDao.getWebUrL();

		ShareParams shareParams = new ShareParams();
		shareParams.setLabel(bizId);
		shareParams.setTitle(content);
		shareParams.setExtraData("tgw://live_course?courseid=" + mQueryLiveRoomListSonDao.getLessionid() + "&serviceid=" + mQueryLiveRoomListSonDao.getServiceID());
		shareParams.setImageUrl(faceAddress);
		shareParams.setSource(bizId);
		shareParams.setContent(content);
		shareParams.setBizId(filePath);
		shareParams.setUrl(webUrL);
		shareParams.setShareType(212);

		ShareDialog shareDialog = ShareDialog.newInstance(mSelfActivity);
		shareDialog.setShareParams(shareParams);
		shareDialog.showShareDialog();
	}
	/*************************** 获取教学课程最新数据 ************************************/
	public void getTeachData() {
		int uid = App.getApp().getUserHelper().getUserInfoDao().getUserId();

		// Asks for recommended lessons of this account; the current course can be among them and
		// is removed below.
		LessonApi.listLessons(publicID, 2, 10001, uid, 1, 3, 1, 3, 10001, 0, new ResponseCallback<TeachListDao>() {

            @Override
            public void onResoponse(TeachListDao resp) {
                if (resp == null || resp.getRet() != 200) {
                    teach_course_ll_content.setVisibility(View.GONE);
                    return;
                }
                if (resp.getData() == null || resp.getData().getInfo() == null) {
                    teach_course_ll_content.setVisibility(View.GONE);
                    return;
                }

                // Finds the current course by lessonsID; only its first match is removed.
                int position = -1;
                for (int i = 0; i < resp.getData().getInfo().size(); i++) {
                    if (resp.getData().getInfo().get(i).getLessonsID() == lessionid) {
                        position = i;
                        break;
                    }
                }

                // With 3 results where the second is the current course, removal leaves 2, and
                // both footer slots are filled.
                if (position != -1)
                    resp.getData().getInfo().remove(position);

                int size = resp.getData().getInfo().size();
                // Kept only after filtering, so info entry 0 and 1 line up with slots one and two.
                info = resp.getData().getInfo();
                // An empty list after filtering hides the whole recommendation block.
                if (size == 0) {
                    teach_course_ll_content.setVisibility(View.GONE);
                    return;
                } else if (size > 0) {
                    teach_course_ll_content.setVisibility(View.VISIBLE);
                    ImageHelper.getInstance().displayWithType(selfContext, resp.getData().getInfo().get(0).getPic(), teach_course_icon_one, 2);
                    teach_course_title_one.setText(resp.getData().getInfo().get(0).getLessonsName());
                    lessonsIDOne = resp.getData().getInfo().get(0).getLessonsID();
                    tv_teach_course_count_one.setText(resp.getData().getInfo().get(0).getWatchCount() + "");
                    tv_teach_course_capter_one.setText(resp.getData().getInfo().get(0).getChapterCount() + "");
                }

                if (size > 1) {
                    ImageHelper.getInstance().displayWithType(selfContext, resp.getData().getInfo().get(1).getPic(), teach_course_icon_two, 2);
                    teach_course_title_two.setText(resp.getData().getInfo().get(1).getLessonsName());
                    lessonsIDTwo = resp.getData().getInfo().get(1).getLessonsID();
                    tv_teach_course_count_two.setText(resp.getData().getInfo().get(1).getWatchCount() + "");
                    tv_teach_course_capter_two.setText(resp.getData().getInfo().get(1).getChapterCount() + "");
                } else {
                    // INVISIBLE rather than GONE keeps the place of slot two, so slot one keeps
                    // its width.
                    teach_course_ll_two.setVisibility(View.INVISIBLE);
                }
                // The second row of slots, which holds three and four, is hidden in every case
                // that gets this far.
                course_part_two_ll.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request hides the block, so the footer shows no empty slots.
                teach_course_ll_content.setVisibility(View.GONE);
            }
        });
    }

    private void showShareRightButton() {
		// INVEST_MODE never shows the share button.
		if (comeMode != INVEST_MODE) {
			// The visibility change is queued on mHandler, so it runs after the current receiver
			// call returns.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (viewType == 1 || viewType == 2) {
						//fragment页面不开启分享直播
					}else {
						btnshare_vod.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	/**
	 *  回调时加载主播头像
	 */
	@Override
	public void onFinish(Object object) {
		// Loads the image at serviceFace into mliveIcon, showing face_default until it has loaded.
		picassoUtil.loadImageWithPlaceholder(serviceFace, R.drawable.face_default, 3, mliveIcon);

	}
}

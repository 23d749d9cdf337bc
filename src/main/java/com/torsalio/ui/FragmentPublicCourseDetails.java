/*
 * Shows one course's details: a header with the description and up to two related teaching
 * courses, followed by a paged list of moments posted under a topic named after the course.
 * onCreateView reads the arguments, builds and wires the header, registers a handler for platform
 * message 6002 and then fires the requests. getTopicDetails resolves topicId from the course name
 * and only then pulls moments page by page, using index as the offset and count as the page size.
 * The 6002 reply creates the gift presenter that the reward button needs. A successful return from
 * the publish screen resets paging and reloads the list from the start.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.adapter.moment.PureTextMomentAdapter;
import com.torsalio.api.LessonApi;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.ProductSelectListener;
import com.torsalio.dao.CourseDetailsDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.moment.momentItem.MomentDataDao;
import com.torsalio.dao.moment.momentItem.MomentDetailBean;
import com.torsalio.dao.moment.topic.TopicDetailBean;
import com.torsalio.dao.moment.topic.TopicDetailsListDataDao;
import com.torsalio.dao.moment.topic.TopicInfo;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.im.session.GiftPaymentPresenter;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.ui.moments.ActivityPublishMoment;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.image.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentPublicCourseDetails extends BaseFragment
{
	private static final String TAG = FragmentPublicCourseDetails.class.getSimpleName();
	
	/**
	 * Request code used when opening the publish screen from the interaction button.
	 */
	public static final int FRAGMENTPUBLICCOURSEDETAILS_REQUEST = 0x01;
	private int serviceid;
	private int mode;
	/**
	 * Stays 0 until getTopicDetails finds a topic; while it is 0, getMomentListByTopicId refuses
	 * to fetch.
	 */
	private int topicId;
	/**
	 * Null until the 6002 reply arrives, and until then the reward button only shows a message.
	 */
	private ProductSelectListener rewardFunction;
	/**
	 * 课程id
	 */
	private int lessionid;
	/**
	 * Backing list shared with the adapter: it is cleared when a page is fetched at offset 0 and
	 * appended to otherwise.
	 */
	private List<MomentDetailBean> mDataList = new ArrayList<>();
	private PureTextMomentAdapter momentCircleAdapter;
	private View view;
	private View headView;
	Unbinder unbinder;
	@BindView(R.id.fragment_public_course_reward)
	LinearLayout fragmentPublicCourseReward;
	@BindView(R.id.fragment_public_course_details_listview)
	LoadMoreListView fragmentPublicCourseDetailsListview;
	private TextView fragmentPublicCourseDetails;
	@BindView(R.id.fragment_public_course_participant_interaction)
	LinearLayout fragmentPublicCourseParticipantInteraction;
	@BindView(R.id.fragment_public_course_more)
	LinearLayout fragmentPublicCourseMore;
	/**
	 * Offset of the next moments page, equal to the number of moments loaded so far;
	 * onActivityResult resets it to 0.
	 */
	private int index;
	private CourseDetailsDao mQueryLiveRoomListSonDao;
	private String desc;
	private String courseName;
	private TextView fragment_home_title_;
	private LinearLayout hudong_ll;
	private FrameLayout nodataView;
	/*======教学课程======*/
	private LinearLayout teach_course_ll_content;
	private View course_part_view;
	private LinearLayout course_part_two_ll;
	private LinearLayout ll_more_teach_course;
	private LinearLayout teach_course_ll_one;
	private LinearLayout teach_course_ll_two;
	private LinearLayout teach_course_ll_three;
	private LinearLayout teach_course_ll_four;

	private ImageView teach_course_icon_one;
	private ImageView teach_course_icon_two;
	private ImageView teach_course_icon_three;
	private ImageView teach_course_icon_four;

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
	private View course_part_view_one;
	/**
	 * Page size for moment requests, and also the threshold for the end of the list: a shorter
	 * page marks paging finished.
	 */
	private int count = 5;

	/**
	 * Lesson id shown in each slot; 0 means the slot is empty and its click is ignored.
	 */
	private int lessonsIDOne;
	private int lessonsIDTwo;
	private int lessonsIDthree;
	private int lessonsIDfour;

	/**
	 * Taken from the course dao; the values 1 and 2 hide the interaction section and keep the more
	 * button hidden.
	 */
	private int viewType;
	
	public FragmentPublicCourseDetails()
	{
	}
	
	/**
	 * Stores the dao under its simple class name, which is the same key getResult reads back.
	 */
	public static FragmentPublicCourseDetails newInstance(int serviceid,int mode,CourseDetailsDao cddao)
	{
		FragmentPublicCourseDetails fragment = new FragmentPublicCourseDetails();
		Bundle b = new Bundle();
		b.putInt("serviceid", serviceid);
		b.putInt("mode", mode);
		b.putSerializable(CourseDetailsDao.class.getSimpleName(), cddao);
		fragment.setArguments(b);
		return fragment;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The order matters: views are bound before initData uses the list view, arguments are
		// read before desc and viewType are shown, the header exists before initEvent wires its
		// rows, and the 6002 handler is registered before any request is sent.
		view = inflater.inflate(R.layout.fragment_public_course_details, container, false);
		unbinder = ButterKnife.bind(this, view);
		getResult();
		initView();
		initData();
		initEvent();
		initResp();
		initReq();
		return view;
	}

	private void initView() {
	}

	/**
	 * Assumes the arguments were built by newInstance; without the dao the getters below would
	 * fail.
	 */
	private void getResult() {
		this.serviceid = getArguments().getInt("serviceid");
		this.mode = getArguments().getInt("mode");
		mQueryLiveRoomListSonDao = (CourseDetailsDao) getArguments().getSerializable(CourseDetailsDao.class.getSimpleName());
		courseName = mQueryLiveRoomListSonDao.getCourseName();
		desc = mQueryLiveRoomListSonDao.getDesc();
		lessionid = mQueryLiveRoomListSonDao.getLessionid();
		viewType  = mQueryLiveRoomListSonDao.getViewType();
	}

	private  void initReq(){
		reqPublicInfo();
		getTopicDetails();

		getTeachData();
	}

	private void initResp(){
		repPublicInfo();
	}

	private int  userId;
	private void initData() 
	{
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// Inflated without a parent, then added as a list header so it scrolls together with the
		// moments.
		headView = LayoutInflater.from(selfContext).inflate(R.layout.head_public_course,null);
		fragmentPublicCourseDetails = (TextView) headView.findViewById(R.id.fragment_public_course_details);
		hudong_ll = (LinearLayout) headView.findViewById(R.id.fragment_teach_public_hudong_ll);
		nodataView = (FrameLayout) headView.findViewById(R.id.not_data_layout_fl);

		teach_course_ll_content = (LinearLayout)headView.findViewById(R.id.ll_teach_course);
		course_part_view = headView.findViewById(R.id.course_part_view);
		course_part_two_ll = (LinearLayout)headView.findViewById(R.id.course_part_two_ll);
		ll_more_teach_course = (LinearLayout)headView.findViewById(R.id.ll_more_teach_course);

		teach_course_ll_one = (LinearLayout)headView.findViewById(R.id.ll_teach_course_ll_one);
		teach_course_ll_two = (LinearLayout)headView.findViewById(R.id.ll_teach_course_ll_two);
		teach_course_ll_three = (LinearLayout)headView.findViewById(R.id.ll_teach_course_ll_three);
		teach_course_ll_four = (LinearLayout)headView.findViewById(R.id.ll_teach_course_ll_four);

		teach_course_icon_one = (ImageView)headView.findViewById(R.id.ll_teach_course_icon_one);
		teach_course_icon_two = (ImageView)headView.findViewById(R.id.ll_teach_course_icon_two);
		teach_course_icon_three = (ImageView)headView.findViewById(R.id.ll_teach_course_icon_three);
		teach_course_icon_four = (ImageView)headView.findViewById(R.id.ll_teach_course_icon_four);

		teach_course_title_one = (TextView)headView.findViewById(R.id.ll_teach_course_title_one);
		teach_course_title_two = (TextView)headView.findViewById(R.id.ll_teach_course_title_two);
		teach_course_title_three = (TextView)headView.findViewById(R.id.ll_teach_course_title_three);
		teach_course_title_four = (TextView)headView.findViewById(R.id.ll_teach_course_title_four);
		
		fragment_home_title_ = (TextView)headView.findViewById(R.id.fragment_home_title_);


		tv_teach_course_count_one = (TextView)headView.findViewById(R.id.tv_teach_course_count_one);
		tv_teach_course_count_two = (TextView)headView.findViewById(R.id.tv_teach_course_count_two);
		tv_teach_course_count_three = (TextView)headView.findViewById(R.id.tv_teach_course_count_three);
		tv_teach_course_count_four = (TextView)headView.findViewById(R.id.tv_teach_course_count_four);

		tv_teach_course_capter_one = (TextView)headView.findViewById(R.id.tv_teach_course_capter_one);
		tv_teach_course_capter_two = (TextView)headView.findViewById(R.id.tv_teach_course_capter_two);
		tv_teach_course_capter_three = (TextView)headView.findViewById(R.id.tv_teach_course_capter_three);
		tv_teach_course_capter_four = (TextView)headView.findViewById(R.id.tv_teach_course_capter_four);

		course_part_view_one = headView.findViewById(R.id.course_part_view_one);
		// The chapter-count labels stay hidden in the two visible slots, even though getTeachData
		// still fills their text.
		tv_teach_course_capter_one.setVisibility(View.GONE);
		tv_teach_course_capter_two.setVisibility(View.GONE);

		momentCircleAdapter = new PureTextMomentAdapter(mDataList);
		// The header is added before setAdapter, which ListView required before API 19.
		fragmentPublicCourseDetailsListview.addHeaderView(headView);
		fragmentPublicCourseDetailsListview.setAdapter(momentCircleAdapter);
		momentCircleAdapter.setActivity(selfContext);
		fragmentPublicCourseDetailsListview.setFocusable(false);

		fragmentPublicCourseDetails.setText(desc);


		// Views with types 1 and 2 drop the interaction section together with the divider above
		// it.
		if(viewType ==1 || viewType ==2){
			hudong_ll.setVisibility(View.GONE);
			course_part_view_one.setVisibility(View.GONE);
		}
	}

	private void initEvent() 
	{
		
		// Sends the course name as the topic, with session id 0, to the publish screen;
		// onActivityResult handles the result.
		fragmentPublicCourseParticipantInteraction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicInfo info = new TopicInfo();
				info.setSessName(courseName);
				info.setSessID(0);
				Intent in = new Intent(selfContext, ActivityPublishMoment.class);
				in.putExtra("insert_topic_info", info);
				startActivityForResult(in, FRAGMENTPUBLICCOURSEDETAILS_REQUEST);
			}
		});

		// The presenter only exists once the 6002 reply has arrived, so an early tap shows a
		// failure message instead.
		fragmentPublicCourseReward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(rewardFunction!=null)
					rewardFunction.selectProduct(PRODUCT_TYPE.GIFT);
				else{
					LogUtil.showMessage(selfContext, "初始化失败");
				}
			}
		});

		// Pulling down requests the next page, starting at the current index.
		fragmentPublicCourseDetailsListview.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
			@Override
			public void onPullDownLoadMore() {
				getMomentListByTopicId();
			}
		});
		
		ll_more_teach_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到课程列表
				ActivityNavigator.startRecommendAndInvestCourseWithType(selfContext,10001,serviceid,0);
			}
		});




		// All four slots follow the same pattern: a click does nothing until getTeachData has
		// stored a non-zero lesson id for that slot.
		teach_course_ll_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lessonsIDOne == 0) {
					return;
				}
				ActivityNavigator.startTeachBuffer(selfContext,lessonsIDOne);
			}
		});
		teach_course_ll_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lessonsIDTwo == 0) {
					return;
				}
				ActivityNavigator.startTeachBuffer(selfContext,lessonsIDTwo);
			}
		});
		teach_course_ll_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lessonsIDthree == 0) {
					return;
				}
				ActivityNavigator.startTeachBuffer(selfContext,lessonsIDthree);
			}
		});
		teach_course_ll_four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lessonsIDfour == 0) {
					return;
				}
				ActivityNavigator.startTeachBuffer(selfContext,lessonsIDfour);
			}
		});

		//只显示前两个教学课程
		teach_course_ll_three.setVisibility(View.GONE);
		teach_course_ll_four.setVisibility(View.GONE);
	}


	/**
	 * Sends the course name to saveSession and takes the sessID of the first returned entry as
	 * topicId, which then triggers the first moments page. A missing or empty result shows the
	 * empty layout and stops paging.
	 */
	private void getTopicDetails(){
		CommunityRequest.saveSession(courseName,new ResponseCallback<TopicDetailsListDataDao>() {
			@Override
			public void onResoponse(TopicDetailsListDataDao dao) {
				// A null list view means the view was destroyed and the unbinder cleared the
				// field, so a late reply is dropped.
				if(fragmentPublicCourseDetailsListview==null)return;
				if(dao!= null && dao.getData()!=null && dao.getData().getInfo()!=null){
					List<TopicDetailBean> info = dao.getData().getInfo();
					if(info.size()>0) {
						TopicDetailBean bean = info.get(0);
						topicId = bean.getSessID();
						// 获取该话题下的动态
						getMomentListByTopicId();
					}else {
						//显示空布局
						nodataView.setVisibility(View.VISIBLE);
						showNotData(headView);
						fragmentPublicCourseDetailsListview.setPageIsFinish(true);
					}
				}else{
					//为没有创建对应的话题
					//显示空布局
					nodataView.setVisibility(View.VISIBLE);
					showNotData(headView);
					fragmentPublicCourseDetailsListview.setPageIsFinish(true);
				}
			}

			@Override
			public void onError(Throwable e) {
				//显示空布局
				if(view!=null) {
					nodataView.setVisibility(View.VISIBLE);
					showNotData(headView);
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
			}
		});
	}

	/**
	 * Loads one page of count moments starting at index for the current topic. An empty first page
	 * shows the empty layout. Otherwise the page is appended, index advances by the number of
	 * items received, and paging ends when a page comes back short.
	 */
	private void getMomentListByTopicId(){
		if(topicId ==0 ){
			LogUtil.showMessage(selfContext,"获取话题失败");
			return;
		}
		CommunityRequest.getMessageListType5(topicId,index,count,new ResponseCallback<MomentDataDao>() {
			@Override
			public void onResoponse(MomentDataDao dao) {
				if(fragmentPublicCourseDetailsListview==null)return;
				// The loading indicator is cleared first, whatever the payload turns out to be.
				fragmentPublicCourseDetailsListview.setLoadMoreFinish();
				if(dao!= null && dao.getData()!=null && dao.getData().getInfo()!=null && dao.getData().getInfo().getDynamicList()!=null ){
					List<MomentDetailBean> dynamicList = dao.getData().getInfo().getDynamicList();
					// Offset 0 means a fresh load, such as after publishing, so older items are
					// dropped before the new page is added.
					if(index==0)mDataList.clear();
					// The empty layout appears only when nothing is loaded and nothing arrived; an
					// empty later page just ends paging.
					if(mDataList.size() == 0 && dynamicList.size() == 0){
						nodataView.setVisibility(View.VISIBLE);
						showNotData(headView);
						fragmentPublicCourseDetailsListview.setPageIsFinish(true);
					}else {
						// With count 5, a page of 3 ends paging; a full page of 5 keeps it open
						// and moves index from 0 to 5 for the next request.
						if(dynamicList.size()<count){
							fragmentPublicCourseDetailsListview.setPageIsFinish(true);
						}else{
							fragmentPublicCourseDetailsListview.setPageIsFinish(false);
						}
						if(dynamicList.size() > 0){
							hideNotData(headView);
							nodataView.setVisibility(View.GONE);
							mDataList.addAll(dynamicList);
							index = index + dynamicList.size();//动态中元素的个数变化,所以用它
							momentCircleAdapter.notifyDataSetChanged();
						}
					}
				}else{
					//显示空布局
					nodataView.setVisibility(View.VISIBLE);
					showNotData(headView);
					fragmentPublicCourseDetailsListview.setPageIsFinish(true);
				}
			}

			@Override
			public void onError(Throwable e) {
				if(fragmentPublicCourseDetailsListview!=null){
					fragmentPublicCourseDetailsListview.setLoadMoreFinish();
				}
				// The view reference guards the header update in case the view is gone by the time
				// the error arrives.
				if(view!=null){
					showNotData(headView);
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
			}
		});
	}

	/**
	 * Asks the public platform, through the ESB helper, for the bind status of this service and
	 * the current user.
	 */
	public void reqPublicInfo() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		PublicPlatformRequest.requestBindStatusOn(getEsbHelper(),serviceid,userId);
	}

	public void repPublicInfo() {
		// Handles message 6002 from the public-platform service. In mode 101 it reveals the more
		// button unless viewType is 1 or 2. In every mode it builds a gift presenter for this
		// lesson, using the returned face address.
		addMsgProcessor( EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM,6002,new ServiceChannelManager.MessageReceiver(){
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive6002");
				PublicPlamDao publicPlamDao = PublicResponseParser.buildPublicPlamInfo(msg).getPublicPlamDao();
				String nick = publicPlamDao.getNick();
				String faceAdress = publicPlamDao.getFaceAdress();
				int totalUserCount = publicPlamDao.getTotalUserCount();
				if (mode == 101) {
					if(viewType ==1 || viewType ==2){
					}else {
						fragmentPublicCourseMore.setVisibility(View.VISIBLE);
					}
				} else if (mode == 102) {
					
				}
				// Each 6002 reply replaces the presenter, which arms the reward button.
				rewardFunction = new GiftPaymentPresenter(getEsbHelper(), selfContext, FragmentPublicCourseDetails.this.lessionid, 4, faceAdress);
			}
		});
	}
	
	/**
	 * Fetches related lessons for the service, drops the one with the current lessionid, and fills
	 * slot one and slot two from what is left. A failed call, a non-200 result or no remaining
	 * lessons hides the whole teaching section.
	 */
	public void getTeachData(){
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		 LessonApi.listLessons(serviceid,0,10001,userId,1,3,1,3,10001,0,new ResponseCallback<TeachListDao>() {
				@Override
				public void onResoponse(TeachListDao result) {
					if(result!=null) {
						if (result.getRet() == 200) {
							if(result.getData()!=null&&result.getData().getInfo()!=null){
								// Finds the first entry matching the current lesson, so that only
								// one such entry is removed.
								int delete = -1;
								for(int i = 0; i< result.getData().getInfo().size(); i++) {
									TeachListDao.DataBean.InfoBean infoBean = result.getData().getInfo().get(i);
									if(infoBean.getLessonsID() == lessionid){
										delete = i;
										break;
									}
								}
								if(delete != -1) {
									result.getData().getInfo().remove(delete);
								}
								// Example: three lessons come back and one of them is the current
								// course, so size is 2 and both slots are filled.
								int size = result.getData().getInfo().size();
								if(size == 0){
									teach_course_ll_content.setVisibility(View.GONE);
									course_part_view.setVisibility(View.GONE);
									return;
								}else if(size > 0){
									teach_course_ll_content.setVisibility(View.VISIBLE);
									course_part_view.setVisibility(View.VISIBLE);
									ImageHelper.getInstance().displayWithType(selfContext, result.getData().getInfo().get(0).getPic(),teach_course_icon_one,2);
									teach_course_title_one.setText(result.getData().getInfo().get(0).getLessonsName());
									lessonsIDOne = result.getData().getInfo().get(0).getLessonsID();
									tv_teach_course_count_one.setText(result.getData().getInfo().get(0).getWatchCount()+"人学过");
									tv_teach_course_capter_one.setText("共"+result.getData().getInfo().get(0).getChapterCount()+"课");
								}
								if(size > 1){
									ImageHelper.getInstance().displayWithType(selfContext, result.getData().getInfo().get(1).getPic(),teach_course_icon_two,2);
									teach_course_title_two.setText(result.getData().getInfo().get(1).getLessonsName());
									lessonsIDTwo = result.getData().getInfo().get(1).getLessonsID();
									tv_teach_course_count_two.setText(result.getData().getInfo().get(1).getWatchCount()+"人学过");
									tv_teach_course_capter_two.setText("共"+result.getData().getInfo().get(1).getChapterCount()+"课");
								}else{
									// INVISIBLE rather than GONE, so slot one keeps its width when
									// it is the only lesson shown.
									teach_course_ll_two.setVisibility(View.INVISIBLE);
								}
								// This row is hidden whenever lesson data is present.
								course_part_two_ll.setVisibility(View.GONE);
							}else{
								teach_course_ll_content.setVisibility(View.GONE);
								course_part_view.setVisibility(View.GONE);
							}
						}else{
							teach_course_ll_content.setVisibility(View.GONE);
							course_part_view.setVisibility(View.GONE);
						}
					}else{
						teach_course_ll_content.setVisibility(View.GONE);
						course_part_view.setVisibility(View.GONE);
					}
				}

			@Override
			public void onError(Throwable e) {
				// Any request failure hides the teaching section together with its divider.
				teach_course_ll_content.setVisibility(View.GONE);
				course_part_view.setVisibility(View.GONE);
			}
		 });
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the bound fields, which is why the network callbacks check the list view
		// for null before using it.
		unbinder.unbind();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful post, index and the finished flag are reset and the topic is resolved
		// again, so the list reloads from its first page.
		if(resultCode == Activity.RESULT_OK){
			index = 0;
			fragmentPublicCourseDetailsListview.setPageIsFinish(false);
			getTopicDetails();
		}
	}
}

/*
 * Shows one topic looked up by its name: a list header with the topic's title, related-content
 * count, cover, description and follow icon, and under it a list of moments for that topic.
 * onCreate and pull-to-refresh go through refreshData, which resets the paging offset and, when a
 * name is present, asks the server for the topic by name; the first returned topic is stored and
 * its id is used to load the moments page and fill the header. Follow and unfollow send a request
 * built from the stored topic and, on success, fetch the topic again from the first page. The
 * moments list, the paging offset recordIndex, the stored topic and followState are shared between
 * these callbacks.
 */
package com.torsalio.ui.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.adapter.moment.PureTextMomentAdapter;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.moment.momentItem.MomentDataDao;
import com.torsalio.dao.moment.momentItem.MomentDetailBean;
import com.torsalio.dao.moment.topic.TopicDetailBean;
import com.torsalio.dao.moment.topic.TopicDetailsListDataDao;
import com.torsalio.dao.moment.topic.TopicFollowResultDao;
import com.torsalio.dao.moment.topic.TopicInfo;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.LoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.image.ImageHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityTopicDetails extends BaseNormalActivity {
    /**
     * Intent extra keys; only TOPIC_NAME is read, in onCreate and again in onNewIntent.
     */
    public static final String TOPIC_NAME = "topic_name";
    public static final String TOPIC_ID = "topic_id";

    private NewPullToRefreshView refreshView;
    private LoadMoreListView listView;
    private PureTextMomentAdapter momentAdapter;

    private LinearLayout headInfoLayout;
    private TextView topicTitle;
    private TextView relatedCount;
    private ImageView followStateIcon;
    private TextView topicDescription;
    private ImageView topicCover;
    private RelativeLayout descriptionContainer;

    private String topicName;
    /**
     * Taken from the server's topic record in fetchTopicDetails, not from the intent.
     */
    private int topicId;
    private int page = 1;
    /**
     * Copied from the loaded topic in bindFollowState: 1 means followed, 0 not followed; any other
     * value leaves the icon unchanged and makes the icon click do nothing.
     */
    private int followState;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and appended in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<MomentDetailBean> moments = new ArrayList<>();
    /**
     * Set by fetchTopicDetails; follow and unfollow build their request from its name and id.
     */
    private TopicDetailBean topicDetail;
    private LoadingPopup loadingDialog;
    /**
     * Offset sent with the moments request. 0 means the first page, which clears the list before
     * appending; after each response it takes the server's current index.
     */
    private int recordIndex = 0;

    /**
     * Only the name is passed; the topic id is resolved later from the server response.
     */
    public static void launch(Context context, String topicName) {
        Intent intent = new Intent(context, ActivityTopicDetails.class);
        intent.putExtra(TOPIC_NAME, topicName);
        LogUtil.log(topicName);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_topic_details;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // This hook runs for each view the layout inflater creates, so the action bar flag is set
        // before the layout is built.
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        topicName = intent.getStringExtra(TOPIC_NAME);

        initViews();
        initListeners();
        // Called after the views and listeners exist, because the response callbacks write to the
        // header views and the list.
        refreshData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.topicName = intent.getStringExtra(TOPIC_NAME);

        // Resetting the offset and clearing the list makes the next load for the new name start
        // from its first page instead of appending to the old topic's moments.
        recordIndex = 0;
        moments.clear();

        // Puts the refresh view into its refreshing state.
        refreshView.setViewRefreshing();
    }

    private void initViews() {
        this.setTitleText("话题");
        this.setRightIconAndClickFirst(R.drawable.icon_publish, new IconTextClickListener() {
            @Override
            public void onIconTextClick(View v) {
                // With no name the publish screen opens without a topic (or login first);
                // otherwise a topic carrying only the name and id 0 is passed to the publish
                // screen.
                if(TextUtils.isEmpty(topicName)) {
                    ActivityNavigator.startPublishMomentOrLogin(mSelfActivity);
                }else {
                    TopicInfo topicInfo = new TopicInfo();
                    topicInfo.setSessName(topicName);
                    topicInfo.setSessID(0);
                    ActivityNavigator.startPublishMomentWithTopic(mSelfActivity, topicInfo);
                }
            }
        });
        refreshView = (NewPullToRefreshView) findView(R.id.nprv);

        listView = (LoadMoreListView) findView(R.id.lmlv);
        // Load-more stays off until a moments response reports that more records exist.
        listView.setPageIsFinish(true);
        // The header is inflated without a parent and added as a list header so it scrolls with
        // the moments; its views are therefore looked up in head rather than in the activity.
        View head = LayoutInflater.from(mSelfActivity).inflate(R.layout.include_act_topic_details_head, null);
        descriptionContainer = (RelativeLayout) head.findViewById(R.id.rl_iv_description);
        topicCover = (ImageView) head.findViewById(R.id.iv_topic_description);
        headInfoLayout = (LinearLayout) head.findViewById(R.id.ll_head_info);
        topicTitle = (TextView) head.findViewById(R.id.tv_head_topic_name);
        relatedCount = (TextView) head.findViewById(R.id.tv_relate_num);
        topicDescription = (TextView) head.findViewById(R.id.tv_topic_decription);
        followStateIcon = (ImageView) head.findViewById(R.id.iv_follow_state);
        listView.addHeaderView(head);

        momentAdapter = new PureTextMomentAdapter(moments);
        momentAdapter.setActivity(mSelfActivity);
        listView.setAdapter(momentAdapter);
    }

    private void initListeners() {
        followStateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: already followed, 0: not followed
                if (followState == 1) {
                    // Which request is sent depends on followState as last bound from the server,
                    // not on the icon shown.
                    unfollowTopic();
                } else if (followState == 0) {
                    followTopic();
                }
            }
        });

        // Pull-down goes through refreshData, so the list is reloaded from offset 0.
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                refreshData();
            }
        });
    }

    private void followTopic() {
        // A logged-out user is sent to login and no request is made.
        if(!AppCommonUtils.isLoggedInFlag()){
            ActivityNavigator.startLoginAndRegister(mSelfActivity);
        }else {
            TopicInfo topicInfo = new TopicInfo();
            topicInfo.setSessName(topicDetail.getSessName());
            topicInfo.setSessID(topicDetail.getSessID());
            CommunityRequest.followSingleTopic(topicInfo, new ResponseCallback() {
                @Override
                public void onResoponse(Object response) {
                    handleFollowResult((TopicFollowResultDao) response);
                }

                public void handleFollowResult(TopicFollowResultDao entity) {
                    // A missing body, data or info closes the popup with no message. A missing
                    // follow result or a non-zero errcode shows the failure toast.
                    if(entity == null || entity.getData() == null || entity.getData().getInfo() == null) {
                        loadingDialog.dismiss();
                        return;
                    }
                    // On errcode 0 the offset is reset and the topic is fetched again, so the
                    // follow icon and the list both reload from the server's new state.
                    TopicFollowResultDao.TopicFollowResult result = entity.getData().getTopicFollowResult();
                    if(result != null && result.getErrcode() == 0) {
                        loadingDialog.showSuccessText("已关注");
                        recordIndex = 0;
                        fetchTopicDetails();
                    }else {
                        loadingDialog.dismiss();
                        Toast.makeText(mSelfActivity, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    Toast.makeText(mSelfActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPreEnqueue() {
                    // Each request creates a fresh popup here; the response and error handlers
                    // dismiss or update this same field.
                    loadingDialog = new LoadingPopup(mSelfActivity);
                    loadingDialog.onShow();
                }
            });
        }
    }

    /**
     * Same flow as followTopic, sending the unfollow request and showing a different success text.
     */
    private void unfollowTopic() {
        if(!AppCommonUtils.isLoggedInFlag()){
            ActivityNavigator.startLoginAndRegister(mSelfActivity);
        }else {
            TopicInfo topicInfo = new TopicInfo();
            topicInfo.setSessName(topicDetail.getSessName());
            topicInfo.setSessID(topicDetail.getSessID());
            CommunityRequest.unfollowSingleTopic(topicInfo, new ResponseCallback() {
                @Override
                public void onResoponse(Object response) {
                    handleFollowResult((TopicFollowResultDao) response);
                }

                public void handleFollowResult(TopicFollowResultDao entity) {
                    if(entity == null || entity.getData() == null || entity.getData().getInfo() == null) {
                        loadingDialog.dismiss();
                        return;
                    }
                    TopicFollowResultDao.TopicFollowResult result = entity.getData().getTopicFollowResult();
                    if(result != null && result.getErrcode() == 0) {
                        loadingDialog.showSuccessText("取消关注");
                        recordIndex = 0;
                        fetchTopicDetails();
                    }else {
                        loadingDialog.dismiss();
                        Toast.makeText(mSelfActivity, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    Toast.makeText(mSelfActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPreEnqueue() {
                    loadingDialog = new LoadingPopup(mSelfActivity);
                    loadingDialog.onShow();
                }
            });
        }
    }

    /**
     * Resetting recordIndex to 0 makes loadMoments clear the list when the first page arrives.
     */
    private void refreshData() {
        recordIndex = 0;
        fetchTopicIfNamed();
    }

    private void fetchTopicIfNamed() {
        // With a null or empty name no request is sent.
        if(!TextUtils.isEmpty(topicName)) {
            fetchTopicDetails();
        }
    }

    /**
     * Requests the topic by name; only the first entry of the returned list is used.
     */
    private void fetchTopicDetails() {
        CommunityRequest.saveSession(topicName, new ResponseCallback() {
            @Override
            public void onResoponse(Object response) {
                handleTopicDetails((TopicDetailsListDataDao) response);
            }

            public void handleTopicDetails(TopicDetailsListDataDao entity) {
                // A missing body, data or info hides the header and shows the failure toast.
                if(entity == null || entity.getData() == null || entity.getData().getInfo() == null){
                    bindTopicDetail(null);
                    return;
                }
                List<TopicDetailBean> topicDetails = entity.getData().getInfo();
                // An empty list changes nothing: the stored topic, the header and the moments stay
                // as they were and no moments request is sent.
                if(topicDetails.size() > 0) {
                    topicDetail = topicDetails.get(0);
                    topicId = topicDetail.getSessID();
                    loadMoments(topicId);
                    bindTopicDetail(topicDetail);
                }
            }

            @Override
            public void onError(Throwable e) {
                bindTopicDetail(null);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                onRefreshFinished();
            }
        });
    }

    private void loadMoments(int topicId) {
        // The current recordIndex is sent as the offset, so a call after a follow, unfollow or
        // refresh asks for the first page.
        CommunityRequest.getMessageListType5(topicId, recordIndex, new ResponseCallback() {
            @Override
            public void onResoponse(Object response) {
                handleMomentData((MomentDataDao) response);
            }

            public void handleMomentData(MomentDataDao entity) {
                // If any level of the response is missing, the list and offset stay unchanged.
                if(entity == null || entity.getData() == null || entity.getData().getInfo() == null || entity.getData().getInfo().getDynamicList() == null) {
                    return;
                }
                // This local list shadows the field, which is why the field is reached through
                // ActivityTopicDetails.this.
                List<MomentDetailBean> moments = entity.getData().getInfo().getDynamicList();
                if(recordIndex == 0) {
                    ActivityTopicDetails.this.moments.clear();
                }
                MomentDataDao.DataBean.InfoBean dInfo = entity.getData().getInfo();
                int currentIndex = dInfo.getCurrentIndex();
                // Example: currentIndex 20 of recordCount 35 leaves load-more on and sets
                // recordIndex to 20; a later response with currentIndex 35 of 35 marks the list
                // finished.
                if(currentIndex >= dInfo.getRecordCount()) {
                    listView.setPageIsFinish(true);
                }else {
                    listView.setPageIsFinish(false);
                }
                recordIndex = currentIndex;
                ActivityTopicDetails.this.moments.addAll(moments);
                momentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mSelfActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Both this request and the topic request call onRefreshFinished, so it can run
                // twice for one refresh.
                onRefreshFinished();
            }
        });
    }

    private void bindTopicDetail(TopicDetailBean topicDetail) {
        // Hidden first so that a failed load leaves no stale header; it is shown again only in the
        // non-null branch.
        headInfoLayout.setVisibility(View.GONE);
        if(topicDetail == null) {
            // The failure toast is posted through the cover view with a 500 ms delay.
            topicCover.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mSelfActivity, "获取话题详情失败", Toast.LENGTH_SHORT).show();
                }
            }, 500);
        }else {
            headInfoLayout.setVisibility(View.VISIBLE);
            String name = topicDetail.getSessName();
            topicTitle.setText("#" + name + "#");
            int relates = topicDetail.getSessMessagecount();
            relatedCount.setText(relates + "条相关内容");
            String cover = topicDetail.getSessCover();
            // An empty cover shows the default drawable; otherwise the URL is loaded through
            // ImageHelper with the drawables passed to it. The container and image are made
            // visible either way.
            if (TextUtils.isEmpty(cover)) {
                descriptionContainer.setVisibility(View.VISIBLE);
                topicCover.setVisibility(View.VISIBLE);
                topicCover.setImageResource(R.drawable.icon_bg_topic_cover_default);
            }else {
                descriptionContainer.setVisibility(View.VISIBLE);
                topicCover.setVisibility(View.VISIBLE);
                ImageHelper.getInstance().displayInternal(mSelfActivity, cover, topicCover,
                        0, R.drawable.default_bg_img, R.drawable.icon_bg_topic_cover_default);
            }
            String details = topicDetail.getSessDetails();
            if (TextUtils.isEmpty(details)) {
                topicDescription.setVisibility(View.GONE);
            } else {
                topicDescription.setVisibility(View.VISIBLE);
                // The details get a colored label prefixed and are parsed with Html.fromHtml, so
                // markup inside the details text is interpreted too; for example "abc" becomes
                // "<font color='#000000'>label</font>abc" before parsing.
                String colorCode = "#000000";
                String colorStr = String.format("<font color='%s'>话题介绍：</font>", colorCode);
                details = colorStr + details;
                topicDescription.setText(Html.fromHtml(details));
            }
            bindFollowState(topicDetail);
        }
    }

    private void bindFollowState(TopicDetailBean topicDetail) {
        // Stored here so the icon click sends the matching follow or unfollow request.
        followState = topicDetail.getIsFollow();
        if (followState == 1) {
            followStateIcon.setImageResource(R.drawable.icon_topic_detail_followed);
        } else if (followState == 0) {
            followStateIcon.setImageResource(R.drawable.icon_topic_detail_unfollow);
        }
    }

    /**
     * Ends both the pull-to-refresh animation and any load-more in progress.
     */
    private void onRefreshFinished() {
        refreshView.onMyRefreshComplete();
        listView.setLoadMoreFinish();
    }
}

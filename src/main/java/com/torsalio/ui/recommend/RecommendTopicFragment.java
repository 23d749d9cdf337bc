/*
 * Shows a page of recommended topics as a checkable list, follows the checked ones and then closes
 * the host activity on success. initialize runs initViews, bindListeners and loadTopics in that
 * order, because the callbacks use the adapter and checkbox that initViews creates. Loaded topics
 * are copied into a list the adapter shares, and each one starts checked. The select-all box sets
 * every item, and an adapter action unchecks the box without triggering it. The follow request
 * creates a loading popup in onPreEnqueue. Each result path then either dismisses the popup or
 * shows a success text in it before finishing the activity.
 */
package com.torsalio.ui.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.adapter.moment.ActionCallback;
import com.torsalio.adapter.recommend.RecommendTopicAdapter;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.moment.topic.TopicDetailBean;
import com.torsalio.dao.moment.topic.TopicDetailsListDataDao;
import com.torsalio.dao.moment.topic.TopicFollowResultDao;
import com.torsalio.dao.moment.topic.TopicInfo;
import com.torsalio.popwindows.LoadingPopup;
import com.torsalio.tgw.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendTopicFragment extends BaseFragment{


    /**
     * Sent with page to getUserSessionList. page is never changed in this class, so only the first
     * page of 15 topics is requested.
     */
    public static final int PAGE_SIZE =15;
    private int page=0;
    private LoadingPopup loadingDialog;

    private LinearLayout changeLayout;
    private ListView listView;
    private CheckBox selectAllCheckBox;
    private TextView focusView;
    private RecommendTopicAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called.
     */
    private List<RecommendTopicItem> topics=new ArrayList<>();

    public static RecommendTopicFragment newInstance() {
        
        Bundle args = new Bundle();
        
        RecommendTopicFragment fragment = new RecommendTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_topic,container,false);
    }

    @Override
    protected void initialize(Bundle bundle) {
        initViews();
        bindListeners();
        loadTopics();
    }

    private void initViews() {
        changeLayout=(LinearLayout) findView(R.id.ll_change);

        listView=(ListView) findView(R.id.lv_topic);
        adapter=new RecommendTopicAdapter(topics);
        adapter.setActionCallback(adapterListener);
        listView.setAdapter(adapter);
        selectAllCheckBox=(CheckBox) findView(R.id.cb_select_all);
        selectAllCheckBox.setChecked(true);
        focusView=(TextView) findView(R.id.tv_focus);
    }

    private void loadTopics() {
        CommunityRequest.getUserSessionList(page, PAGE_SIZE, new ResponseCallback() {
            @Override
            public void onResoponse(Object object) {
               TopicDetailsListDataDao dao= (TopicDetailsListDataDao) object;
                onTopicsLoaded(dao);
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(selfContext,"操作失败",Toast.LENGTH_SHORT).show();
            }

            public void onTopicsLoaded(TopicDetailsListDataDao dao) {
                // Null data returns before the clear and keeps any existing rows. An empty info
                // list passes this check, so the list is cleared and shown empty.
                if(dao==null||dao.getData()==null||dao.getData().getInfo()==null){
                    return;
                }
                List<TopicDetailBean> beanList=dao.getData().getInfo();
                topics.clear();
                if(beanList!=null&&beanList.size()>0){
                    for(TopicDetailBean bean:beanList){
                        // Each item copies only the topic name and id, and it starts checked to
                        // match the select-all box.
                        RecommendTopicItem item=new RecommendTopicItem();
                        item.setSessName(bean.getSessName());
                        item.setSessID(bean.getSessID());
                        topics.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        selectAllCheckBox.setOnCheckedChangeListener(checkedListener);
        focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followSelectedTopics();
            }
        });
    }

    private void followSelectedTopics() {
        // Builds a fresh TopicInfo holding only the name and id of each checked topic, so the
        // request carries just those two fields.
        List<TopicInfo> infos=new ArrayList<>();
        for (RecommendTopicItem item:topics){
            if(item.isChecked()){
                TopicInfo info=new TopicInfo();
                info.setSessName(item.getSessName());
                info.setSessID(item.getSessID());
                infos.add(info);
            }
        }
        // When no topic is checked, an empty list is still sent.
        CommunityRequest.followTopicList(infos, new ResponseCallback() {

            @Override
            public void onResoponse(Object object) {
                TopicFollowResultDao dao= (TopicFollowResultDao) object;
                onFollowResult(dao);
            }

            @Override
            public void onError(Throwable throwable) {
                // Dismisses the popup created in onPreEnqueue so a failed request does not leave
                // it covering the page.
                loadingDialog.dismiss();
            }

            @Override
            public void onPreEnqueue() {
                // A new popup is created for each follow request. The result callbacks below
                // dismiss it or show text in it.
                loadingDialog=new LoadingPopup(getActivity());
                loadingDialog.onShow();
            }

            public void onFollowResult(TopicFollowResultDao dao) {
                // A response without info counts as a failure and only closes the popup, with no
                // toast.
                if(dao==null||dao.getData()==null||dao.getData().getInfo()==null){
                    loadingDialog.dismiss();
                    return;
                }
                TopicFollowResultDao.TopicFollowResult topicFollowResult=dao.getData().getTopicFollowResult();
                // Success needs both a follow result and an errcode of 0. A missing result is
                // handled as a failure, with a toast.
                if(topicFollowResult!=null && topicFollowResult.getErrcode()==0){
                    // The popup is not dismissed here. Its success text is shown and the activity
                    // is finished straight away.
                    loadingDialog.showSuccessText("已关注");
                    finishActivity();
                }else {
                    loadingDialog.dismiss();
                    Toast.makeText(selfContext,"操作失败",Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Applies the box's new state to every topic and redraws the list. adapterListener detaches it
     * while it changes the box from code.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            for(RecommendTopicItem i: topics){
                i.setChecked(isChecked);
            }
            adapter.notifyDataSetChanged();
        }
    };
    private ActionCallback adapterListener=new ActionCallback() {
        @Override
        public void onAction() {
            // Detaching the listener while unchecking the box keeps checkedListener from clearing
            // every topic when the adapter reports a change to a single row.
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setOnCheckedChangeListener(checkedListener);
        }
    };

    public static class RecommendTopicItem extends TopicDetailBean{
        /**
         * Topics default to checked, so every listed topic is followed unless the user unchecks
         * it.
         */
        private boolean checked=true;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}

/*
 * Shows recommended users as a checkable list and follows the checked ones in one batch request.
 * initialize runs initViews, bindListeners and loadData in that order, because the load callback
 * and the listeners use the adapter and checkbox that initViews creates. Loaded users are copied
 * into items, a list the adapter shares, and each one starts checked. The select-all box sets
 * every item, and an adapter action unchecks the box without triggering it. Following registers a
 * reply receiver on the SNS service before the batch request goes out. A zero result then hands
 * control to the host activity through RecommendCallback.
 */
package com.torsalio.ui.recommend;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torsalio.adapter.moment.ActionCallback;
import com.torsalio.adapter.recommend.RecommendInvestAdapter;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.moment.recommend.RecommendInvestDataDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendInvestFragment extends BaseFragment{

    public static final String TAG= RecommendInvestFragment.class.getSimpleName();
    ListView listView;
    CheckBox selectAllCheckBox;
    TextView focusView;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called. Assigning a new list object would leave the adapter showing
     * the old one.
     */
    private List<RecommendInvestItem> items=new ArrayList<>();
    /**
     * Stays null when the host activity does not implement RecommendCallback.
     */
    private RecommendCallback callback;

    private RecommendInvestAdapter adapter;

    public static RecommendInvestFragment newInstance() {
        
        Bundle args = new Bundle();
        
        RecommendInvestFragment fragment = new RecommendInvestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_invest,container,false);
    }

    @Override
    protected void initialize(Bundle bundle) {
        initViews();
        bindListeners();
        loadData();
    }

    private void loadData() {
        // 拿数据
        CommunityRequest.getGroup(new ResponseCallback() {
            @Override
            public void onResoponse(Object object) {
                RecommendInvestDataDao dao= (RecommendInvestDataDao) object;
                onDataLoaded(dao);
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.showToast(selfContext,"加载失败");
            }

            public void onDataLoaded(RecommendInvestDataDao dao) {
                // Missing or empty data leaves the list as it is. onError shows a toast, and a
                // failed load keeps the list empty.
                if (dao==null||dao.getData()==null||dao.getData().getInfo()==null||dao.getData().getInfo().size()==0) {
                    return;
                }
                // Clearing first makes a reload replace the rows instead of appending to them.
                items.clear();
                for(RecommendInvestDataDao.DataBean.RecommendInvesBean bean:dao.getData().getInfo()){
                    // Only these four fields are copied. Each new item starts checked, which
                    // matches the select-all box that initViews sets to checked.
                    RecommendInvestItem item=new RecommendInvestItem();
                    item.setAdvisercheckstate(bean.getAdvisercheckstate());
                    item.setLoginname(bean.getLoginname());
                    item.setUserid(bean.getUserid());
                    item.setUserphoto(bean.getUserphoto());

                    items.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        listView=(ListView) findView(R.id.lv_invest);

        adapter=new RecommendInvestAdapter(items);
        adapter.setActionCallback(adapterListener);
        listView.setAdapter(adapter);

        selectAllCheckBox=(CheckBox) findView(R.id.cb_select_all);
        // This runs before bindListeners attaches checkedListener, so the initial check does not
        // go through the listener.
        selectAllCheckBox.setChecked(true);
        focusView=(TextView) findView(R.id.tv_focus_invest);
    }

    private void bindListeners() {
        if(getActivity() instanceof RecommendCallback){
            callback= (RecommendCallback) getActivity();
        }
        focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectSelected();
            }
        });
        selectAllCheckBox.setOnCheckedChangeListener(checkedListener);
    }

    private void collectSelected() {
        // 拿到选中的用户id列表
        List<Integer> userids=new ArrayList<>();
        for(RecommendInvestItem item:items){
            if(item.isChecked()){
                // The item keeps its user id as a string, and it is converted to an int here for
                // the batch request.
                userids.add(AppCommonUtils.parseIntSafe(item.getUserid()));
            }
        }
        // When no item is checked the id list is empty, and it is still passed on.
        followSelected(userids);
    }

    private void followSelected(List<Integer> objids) {
        ServiceChannelManager serviceChannelManager=getEsbHelper();
        // The receiver is registered before the request is sent so a handler is already in place
        // when the reply arrives.
        sendFollowRequest(serviceChannelManager);
        sendFollowList(serviceChannelManager,objids);
    }

    private void sendFollowList(ServiceChannelManager serviceChannelManager,List<Integer> objids) {
        // All selected ids go out in one request under the logged-in user's id.
        SnsRequests.sendBatchRequest(serviceChannelManager, AppCommonUtils.getLoginUserId(),1,objids);
    }

    public void sendFollowRequest(ServiceChannelManager channelManager) {
        channelManager.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_SNS,5054, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.debug((Object) "onReceive5054");
                ResponseDao dao= ResponseParser2.parseResultWithReason(message);
                // Replies that parse as message errors are ignored. A result of 0 moves the flow
                // on, and any other result shows the returned reason in a toast.
                if(!dao.isMsgErr()){
                    int result=dao.getResult();
                    String failmsg=dao.getReason();
                    if(result==0){
                        callback.moveToNest();
                    }else {
                        LogUtil.showToast(selfContext,"关注失败:"+failmsg);
                    }
                }
            }
        });
    }


    /**
     * Applies the box's new state to every item and redraws the list. adapterListener detaches it
     * while it changes the box from code.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            for(RecommendInvestItem i:items){
                i.setChecked(isChecked);
            }
            adapter.notifyDataSetChanged();
        }
    };
    private ActionCallback adapterListener=new ActionCallback() {
        @Override
        public void onAction() {
            // Detaching the listener while unchecking the box keeps checkedListener from clearing
            // every item when the adapter reports a change to a single row.
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setOnCheckedChangeListener(checkedListener);
        }
    };

    public static class RecommendInvestItem extends RecommendInvestDataDao.DataBean.RecommendInvesBean{
        /**
         * Items default to checked, so every recommended user is followed unless the user unchecks
         * them.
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

/*
 * Shows the chat group tied to one investment adviser and lets the user join it or open its chat.
 * onCreateView registers receivers for messages 40006 (group info) and 40002 (join result), then
 * requests the adviser's groups. The group reply shows the first group, or the no-group text if
 * the list is empty, and records whether the user has joined it. The single button's action
 * depends on that: log in if logged out, send a join request if not joined, open the chat if
 * joined. A successful join re-requests the group info so the join flag and button label update.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.GroupRequest;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentInvestmentGroup extends BaseFragment {
    private View view;
    private static final String TAG = FragmentInvestmentGroup.class.getSimpleName();
    private BaseActivity selfContext;
    /**
     * Set only by the constructor; sent as the adviser id in the group request.
     */
    private int investmentId = -1;
    private PictureView icon;//群组头像
    private TextView group_title;//群组名称
    private static TextView group_suggest;//群组简介
    private Button group_int_btn;//加入按钮
    private String groupNick = "";
    /**
     * Stays -1 until a group reply with at least one group arrives, and the click handler does
     * nothing while it is -1.
     */
    private int isJoin = -1;//是否加入  0未加入 1已加入
    GroupDao groupDao;//群组信息

    private TextView no_group;//无群组
    private LinearLayout had_group;//有群组

    /**
     * Dismissed by the join reply if it has been set.
     */
    RotatingLoadingPopup popWindowLoding;

    public FragmentInvestmentGroup(int serviceID) {
        LogUtil.log(TAG, "当前投顾ID：" + serviceID);
        this.investmentId = serviceID;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment_group, container, false);
        selfContext = (BaseActivity) getActivity();
        initView();
        initlistener();
        initRep();
        initReq();
        return view;
    }

    private void initView() {
        icon = (PictureView) view.findViewById(R.id.group_icon);
        group_title = (TextView) view.findViewById(R.id.group_title);
        group_suggest = (TextView) view.findViewById(R.id.group_suggest);
        group_int_btn = (Button) view.findViewById(R.id.group_int_btn);
        no_group = (TextView) view.findViewById(R.id.no_group);
        had_group = (LinearLayout) view.findViewById(R.id.had_group);
    }

    private void initlistener() {
        group_int_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录  未登录跳转登录
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                } else {
                    //已登录后 判断IsJoin的值是 1/0  0-加群  1-聊天
                    if (isJoin != -1) {
                        if (isJoin == 0) {
                            reqJoinGroup();
                        } else if (isJoin == 1) {
                            toActivityGroupChat();
                        }
                    }
                }

            }
        });
    }

    private void reqJoinGroup() {
        // Uses groupDao from the latest group info reply for the group type and id, and the
        // logged-in user's id as the sender.
        GroupRequest.sendGroupJoinBySender(this, App.getApp().getUserHelper().getUserInfoDao().getUserId(), 0, groupDao.getGroupType(), groupDao.getGroupId());
    }

    /**
     * 跳转活动群聊
     */
    public void toActivityGroupChat() {
        ActivityNavigator.startGroupChat(selfContext, groupDao.getGroupId(), 208, groupDao.getGroupId(), groupNick, "");
    }

    private void initRep() {
        repGroupInfo();
        repGroupJoinAndOut();
    }

    /**
     * 入群信息回复
     */
    public void repGroupJoinAndOut() {
        // The error text comes from the parser. On success, the group info is requested again
        // instead of flipping isJoin here.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message response) {
                LogUtil.log(TAG, "OnReceive40002");
                if (popWindowLoding != null) {
                    popWindowLoding.dismiss();
                }

                ResponseDao responseDao = GroupResponseParser.parseUserGroupIds(response);
                if (responseDao.isMsgErr()) {//true:有错误
                    //  失败
                    LogUtil.showToast(selfContext, "err ：" + responseDao.getErrorMessage());
                } else {
                    //  成功
                    LogUtil.showToast(selfContext, getString(R.string.submit_succeed));
                    initReqGroupInfo();
                }
            }
        });
    }

    /**
     * 响应群信息
     */
    public void repGroupInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40006, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message response) {
                LogUtil.log(TAG, "OnReceive40006");
                ResponseDao mResponseDao = GroupResponseParser.parseGroupListWithSeqId(response);
                if (!mResponseDao.isMsgErr()) {
                    ArrayList<GroupDao> groupList = mResponseDao.getGroupList();
                    LogUtil.log(TAG, "当前群组：" + groupList.size());
                    // An empty list swaps the visible block to the no-group text, and isJoin and
                    // groupDao keep their previous values.
                    if (groupList.size() <= 0) {
                        no_group.setVisibility(View.VISIBLE);
                        had_group.setVisibility(View.GONE);
                    } else {
                        no_group.setVisibility(View.GONE);
                        had_group.setVisibility(View.VISIBLE);
                        // Only the first group is used, even when the reply holds several.
                        groupDao = groupList.get(0);
                        setGroupData(groupDao);
                    }

                }
            }
        });

    }

    /**
     * 填充群信息
     */
    public void setGroupData(GroupDao dao) {
        group_title.setText(dao.getGroupNick());//设置群组名称

        String groupOwnerInfo = dao.getGroupOwnerInfo();//群主简介
        LogUtil.log(TAG, "groupownerinfo=" + groupOwnerInfo);
        if (AppCommonUtils.isEmptyString(groupOwnerInfo)) {
        }
        icon.setAllCircularFacePath(dao.getGroupAdress(), R.drawable.user_male);
        // Any nonzero value gets the chat-room label, but the click handler acts only on 1.
        isJoin = dao.getIsJoin();
        groupNick = dao.getGroupNick();
        if (isJoin == 0) {
            group_int_btn.setText("加入");//未加入群组
        } else {
            group_int_btn.setText("进入聊天室");//已加入群组
        }
    }

    /**
     * Static, so it writes through the static group_suggest field set by the last initView call.
     * An empty string leaves the view's visibility and text as they were.
     */
    public static void setGroupSuggest(String groupOwnerInfo) {
        if (!AppCommonUtils.isEmptyString(groupOwnerInfo)) {
            AppCommonUtils.showView((View) group_suggest);
            group_suggest.setText("群主简介:" + groupOwnerInfo);
        }
    }

    private void initReq() {
        initReqGroupInfo();
    }


    /**
     * 获取投顾对应的群组
     */
    private void initReqGroupInfo() {
        // Asks for groups tied to investmentId for the current user; the other numeric arguments
        // are fixed for this screen.
        GroupRequest.sendGroupSettingBySender(this, App.getApp().getUserHelper().getUserInfoDao().getUserId(), 3, investmentId, 0, 10, 1);
    }
}

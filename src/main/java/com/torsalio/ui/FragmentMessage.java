package com.torsalio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.ActivityNotifier;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicDBHelper;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FragmentMessage extends BaseFragment implements
        ActivityNotifier, FinishCallback {

    public static final String TAB_ITEM_NAME = "message";
    private static final String TAG = FragmentMessage.class.getSimpleName();
    PullToRefreshListView pull_view;
    BroadcastReceiver mReceiver;
    PublicDBHelper publicDBHelper;
    private int userID;
    private ImageLoader picassoUtil;
    private ItemAdapter itemAdapter;
    private BaseActivity selfContext;
    private BaseFragment selfContextF;
    private RelativeLayout loding_data_layout;
    private final int MESSAGE_TYPE_NOTIFY = 1;
    private View view = null;
    ArrayList<PublicPlamDao> dataList = new ArrayList<PublicPlamDao>();

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_TYPE_NOTIFY:
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void notifyAllActivity(int msgFlag) {
        LogUtil.log(TAG, "收到 FragmentMessage");
        setActionBarMsgButton();
    }

    @Override
    public void onFinish(Object obj) {
        notifyDataSetChanged();
    }

    public class MessageHolder {
        PictureView face_img;
        TextView text_name;
        TextView text_content;
        TextView text_time;
        TextView text_un_read;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        ActivityListenerRegistry.getInstance().addActivityListener(this);
        initActionBar();
        initView();
        initListener();
        initRep();
        initBroadcast();
        getPublicDBList();
        return view;
    }

    public void initActionBar() {
        initActionBar(view);
        setShowActionBarButton(0);
        setActionBarMsgButton();
        setActionBarRightButtonSecond(null, R.drawable.qr_code_scan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startQRCodeCapture(selfContext);
            }
        });
    }

    public void initRep() {
        repMyPublicList();
    }

    public void repMyPublicList() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM,
                6054, new ServiceChannelManager.MessageReceiver() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "OnReceive6054");
                        AppCommonUtils.hideView(loding_data_layout);
                        dataList.clear();
                        ResponseDao responseDao = PublicResponseParser
                                .buildPublicUserList(msg);
                        ArrayList<PublicPlamDao> result = responseDao
                                .getPublicList();
                        int publicUserListSize = result.size();
                        LogUtil.log(TAG, userID + " 默认公众号列表：" + publicUserListSize);
                        new WriteDefaultPublicDBThread(result).start();
                    }
                });
    }

    class WriteDefaultPublicDBThread extends Thread {
        ArrayList<PublicPlamDao> dataList = new ArrayList<>();

        public WriteDefaultPublicDBThread(ArrayList<PublicPlamDao> result) {
            dataList = result;
        }

        @Override
        public void run() {
            insertDefaultPublicList(dataList);
        }
    }

    public void insertDefaultPublicList(ArrayList<PublicPlamDao> result) {
        publicDBHelper = new PublicDBHelper(selfContext, getDBName());
        int size = result.size();
        for (int i = 0; i < size; i++) {
            PublicPlamDao dao = result.get(i);
            String primaryKey = String.valueOf(dao.getServiceId());
            boolean isDefaultAttention = true;//默认关注列表
            publicDBHelper.upLastData(dao, primaryKey, isDefaultAttention);
        }
        selfContext.runOnUiThread(() -> getPublicDBList()); // the shown list changes on the main thread, with its notice
    }

    public void initView() {
        setTitle("消息");
        selfContext = (BaseActivity) getActivity();
        selfContextF = this;
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        pull_view.setMode(PullToRefreshBase.Mode.DISABLED);//禁用所有手势
        picassoUtil = new ImageLoader(this, this);
        itemAdapter = new ItemAdapter(selfContext);
        pull_view.setAdapter(itemAdapter);
        loding_data_layout = (RelativeLayout) view.findViewById(R.id.loding_data_layout);
    }

    @Override
    public void initListener() {
        if (pull_view != null) {
            pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                                        int position, long id) {
                    int index = position - 1;
                    if (index >= 0 && index < dataList.size()) {
                        PublicPlamDao mPublicDao = dataList.get(index);
                        userID = getMyUserID();
                        publicDBHelper = new PublicDBHelper(selfContext, getDBName());
                        String primaryKey = String.valueOf(mPublicDao.getServiceId());
                        mPublicDao.setUnRead(0);
                        publicDBHelper.upUnreadData(mPublicDao, primaryKey);
                        new Thread() {
                            @Override
                            public void run() {
                                upDataUI();
                            }
                        }.start();
                    }
                }
            });
        }
    }

    public void getPublicDBList() {
        dataList.clear();
        ArrayList<PublicPlamDao> dbList = new ArrayList<PublicPlamDao>();
        userID = getMyUserID();
        publicDBHelper = new PublicDBHelper(selfContext, getDBName());
        if (userID > 0) {
            dbList = publicDBHelper.getAllPublicList();
        }
        int size = dbList.size();
        LogUtil.log(TAG, "缓存的公共号列表：" + size + "条");
        Collections.sort(dbList, new SortComparator());
        dataList.addAll(dbList);
        size = dataList.size();
        boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
        int current_userID = getMyUserID();
        LogUtil.log(TAG, "是否已经登录：" + isLogin + "  当前userID：" + current_userID);
        if (size <= 0) {
            if (isLogin && current_userID != 0) {
                LogUtil.log(TAG, "无缓存记录,请求默认关注列表");
                getPublicList();
            }
        } else {
            AppCommonUtils.hideView(loding_data_layout);
            ActivityMain.startSubUnReadMsg(selfContext);
            sendOSMessage(MESSAGE_TYPE_NOTIFY);
        }
    }

    public void upDataUI() {
        dataList.clear();
        ArrayList<PublicPlamDao> newArrayList = new ArrayList<PublicPlamDao>();
        userID = getMyUserID();
        publicDBHelper = new PublicDBHelper(selfContext, getDBName());
        newArrayList = publicDBHelper.getAllPublicList();
        int DBListSize = newArrayList.size();
        LogUtil.log(TAG, "DBListSize" + DBListSize);
        Collections.sort(newArrayList, new SortComparator());
        dataList.addAll(newArrayList);
        int newSize = dataList.size();// 获取数据的数量
    }

    public void getPublicList() {
        int current_userID = getMyUserID();
        if (current_userID <= 0) {
            LogUtil.log(TAG, "取消请求默认关注列表 userID：" + current_userID);
            return;
        }
        int pageIndex = 0 / 30;
        int pageSize = 30;
        AppCommonUtils.showView(loding_data_layout);
        PublicPlatformRequest.requestCardInfo(selfContext, current_userID, pageIndex, pageSize);
    }

    public void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("FILTER_FRAGMENT_MESSAGE");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("FILTER_FRAGMENT_MESSAGE")) {
                    LogUtil.log(TAG, "Broadcast onReceive:FILTER_FRAGMENT_MESSAGE");
                    upDataUI();
                    notifyDataSetChanged();
                }
            }
        };
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
        ActivityListenerRegistry.getInstance().removeActivityListener(this);
    }

    public static String getDBName() {
        int current_userID = getMyUserID();
        return "cache_" + current_userID + ".db";
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
        notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initAppStyle();
            boolean isFirst = PreferenceCache.getInstance().getBoolean2("IS_ACTION_FRAGMENTMESSAGE", false);//点击进入消息界面
            if (!isFirst) {
                //第一次进入消息界面时创建
                notifyDataSetChanged();
            }
            PreferenceCache.getInstance().putBoolean2("IS_ACTION_FRAGMENTMESSAGE", true);
        }
    }

    public static class TabItemMessageFactory implements ActivityMain.TabItemInterface {
        Fragment fragment = null;

        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.information;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_main_tab_discovery;
        }

        @Override
        public void tabItemActivity(FragmentActivity activity, FragmentTransaction transaction, boolean isSelect) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAB_ITEM_NAME);
            if (isSelect == false) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else {
                if (fragment == null) {
                    transaction.add(R.id.real_tab_content, new FragmentMessage(),
                            FragmentMessage.TAB_ITEM_NAME);
                } else {
                    transaction.show(fragment);
                }
            }
        }
    }

    public void notifyDataSetChanged() {
        if (itemAdapter == null) {
            itemAdapter = new ItemAdapter(selfContext);
            pull_view.setAdapter(itemAdapter);
        } else {
            itemAdapter.notifyDataSetChanged();
        }
    }

    public static int getMyUserID() {
        return App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }

    public void sendOSMessage(int msgType) {
        android.os.Message messageMsg = new android.os.Message();
        messageMsg.what = msgType;
        mHandler.sendMessage(messageMsg);
    }

    private class ItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index_position = position;
            PublicPlamDao publicPlamDao = dataList.get(index_position);
            MessageHolder myseMessageHolder = null;
            if (convertView == null) {
                //此处创建自定义View布局文件
                convertView = inflater.inflate(R.layout.item_fragment_message,
                        null);
                myseMessageHolder = new MessageHolder();
                myseMessageHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                myseMessageHolder.text_content = (TextView) convertView.findViewById(R.id.text_content);
                myseMessageHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
                myseMessageHolder.text_un_read = (TextView) convertView
                        .findViewById(R.id.text_un_read);
                myseMessageHolder.face_img = (PictureView) convertView.findViewById(R.id.face_img);
                convertView.setTag(myseMessageHolder);
            } else {
                myseMessageHolder = (MessageHolder) convertView.getTag();
            }
            myseMessageHolder.face_img.setTag(publicPlamDao.getFaceAdress());
            if (myseMessageHolder != null) {
                String text_name = publicPlamDao.getNick();
                String text_content = publicPlamDao.getContent();
                String text_time = DateTimeUtils.toRelativeDateLabel(Long.valueOf(publicPlamDao.getTime()));
                int text_un_read = publicPlamDao.getUnRead();
                String faceAdress = publicPlamDao.getFaceAdress();
                myseMessageHolder.text_name.setText(text_name);
                myseMessageHolder.text_time.setVisibility(View.VISIBLE);
                if (text_time.equals("0")) {
                    //不显示时间数据,设置消失
                    myseMessageHolder.text_time.setVisibility(View.GONE);
                } else {
                    myseMessageHolder.text_time.setVisibility(View.VISIBLE);
                    myseMessageHolder.text_time.setText(text_time);
                }
                if (myseMessageHolder.face_img.getTag() != null) {
                    faceAdress = AppCommonUtils.buildFaceImagePath(faceAdress, 0);
                    picassoUtil.loadImageWithPlaceholder(faceAdress, R.drawable.face_default,
                            2, myseMessageHolder.face_img);
                }
                if (AppCommonUtils.isEmptyString(text_content)) {
                    myseMessageHolder.text_content.setText(getString(R.string.public_not_msg));
                } else {
                    SpannableStringBuilder htmlSpanText = new SpannableStringBuilder(
                            text_content);
                    SpannableString spanableInfo = FileUtil.toSpannable(String.valueOf(DeepLinkRouter.linkifyText(selfContext, htmlSpanText)));
                    myseMessageHolder.text_content.setText(spanableInfo);
                }
                if (text_un_read == 0) {
                    //不显示
                    AppCommonUtils.hideView((View) myseMessageHolder.text_un_read);
                } else {
                    //显示未读数据的信息
                    if (text_un_read <= 99) {
                        myseMessageHolder.text_un_read.setText(""
                                + text_un_read);
                    } else {
                        myseMessageHolder.text_un_read.setText("99+");
                    }
                    AppCommonUtils.showView((View) myseMessageHolder.text_un_read);
                }
            }
            return convertView;
        }
    }

    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            PublicPlamDao first = (PublicPlamDao) lhs;
            PublicPlamDao second = (PublicPlamDao) rhs;
            long timeDiff = first.getTime() - second.getTime();
            if (timeDiff == 0) {
                String nick1 = first.getNick();
                String nick2 = second.getNick();
                return nick1.compareTo(nick2);
            }
            if (timeDiff > 0) {
                return -1;
            }
            return 1;
        }
    }

}

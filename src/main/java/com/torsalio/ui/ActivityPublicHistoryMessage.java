/*
 * Shows one public account's message history as a pull-to-refresh list, paging through the server
 * ten entries at a time. The account id and name come from the launching Intent, and initReq sends
 * a request carrying currentIndex and pagerCount. The handler that repPublicHisData registers for
 * message 6042 appends the returned entries to dataList, advances currentIndex and turns pull-up
 * loading on or off against the server's total. ItemAdapter draws each entry as a single-article
 * card (type 1) or a multi-article card (type 2), whose extra articles go to a nested
 * ChildrenAdapter. Taps on cards or child rows build a PublicPlamDao with type 2 and open it
 * through ActivityNavigator.startWeb.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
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
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

public class ActivityPublicHistoryMessage extends BaseActivity implements FinishCallback {
    private static final String TAG = ActivityPublicHistoryMessage.class.getSimpleName();
    PullToRefreshListView pull_view;
    ItemAdapter itemAdapter;
    /**
     * Alias of this activity, set in initView; initReq and the adapters depend on it, so initView
     * has to run before the first request.
     */
    BaseActivity selfContext;
    private ImageLoader picassoUtil;
    /**
     * Account id from the Intent; it defaults to 0 when the extra is absent.
     */
    private int publicID;
    private String publicName;
    /**
     * Re-read from the app's user helper on every request.
     */
    private int userID;
    /**
     * Paging offset sent with each request; 0 marks a first-page load, and the response handler
     * then replaces dataList instead of appending to it.
     */
    private int currentIndex = 0;
    /**
     * Page size sent with every request.
     */
    private int pagerCount = 10;
    /**
     * One entry per history message; the first item of each entry's article list is the headline
     * article shown on the card.
     */
    ArrayList<PublicPlamDao> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getResult runs first so the title and publicID are set before the request is sent;
        // initView then sets selfContext and pull_view, which initReq and the handler use.
        getResult();
        initActionBar();
        initView();
        initListener();
        initReq();
        initRep();
    }

    public void getResult() {
        publicID = getIntent().getIntExtra("BUNDLE_PUBLIC_ID", 0);
        publicName = getIntent().getStringExtra("BUNDLE_PUBLIC_NAME");
        setTitle(publicName);
    }

    /**
     * 设置标题栏
     */
    public void initActionBar() {
        setShowActionBarButton(1);
    }

    public void initView() {
        selfContext = this;
        picassoUtil = new ImageLoader(selfContext, this);
        pull_view = (PullToRefreshListView) this.findViewById(R.id.pull_view);
        // Starts with pull-down only; the response handler enables pull-up once the server reports
        // more entries remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        itemAdapter = new ItemAdapter();
        pull_view.setAdapter(itemAdapter);

    }

    public void initListener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets the offset to 0 so the reply replaces the list; pull-up keeps
                // the offset the previous reply set, so the next page is appended.
                currentIndex = 0;
                initReq();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initReq();
            }
        });
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = dataList.get(position).getArticleList().get(0).getUrl();
                PublicPlamDao mPublicDao = dataList.get(position).getArticleList().get(0);
                new PublicPlamDao();
                mPublicDao.setNick(mPublicDao.getNick());
                mPublicDao.setTitle(mPublicDao.getTitle());
                mPublicDao.setContent(mPublicDao.getContent());
                mPublicDao.setIcon(mPublicDao.getIcon());
                mPublicDao.setUrl(url);
                mPublicDao.setType(2);
            }

        });

    }

    public void initReq() {
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Sends the account id, user id, the constant 3, the current offset and the page size.
        PublicPlatformRequest.requestSettings(selfContext, publicID, userID, 3, currentIndex, pagerCount);
    }

    public void initRep() {
        repPublicHisData();
    }

    public void repPublicHisData() {
        // Registered on the public platform service channel for message type 6042; each reply is
        // parsed into a ResponseDao carrying the entries, the server's index and the total count.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6042, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                ResponseDao responseDao = PublicResponseParser.buildPublicArticleList(msg);
                LogUtil.log(TAG, "OnReceive6042");
                // The refresh indicator is stopped before anything else, so it ends even when the
                // reply holds no entries.
                pull_view.onRefreshComplete();
                int currentIndexPublic = responseDao.getCurrentIndex();
                int totalCount = responseDao.getTotalCount();
                // Checks the offset that was sent, not the one in the reply, to decide between
                // replacing and appending.
                if (currentIndex == 0) {
                    dataList.clear();
                }

                ArrayList<PublicPlamDao> dataPublicList = responseDao.getMessageList();
                LogUtil.log(TAG, "历史数据长度" + dataPublicList.size());
                dataList.addAll(dataPublicList);
                // When the list is still empty, the no-data state is shown and the adapter
                // refreshed so that rows from before a pull-down disappear; currentIndex is not
                // advanced in this branch.
                if (dataList.size() <= 0) {
                    showNotData();
                    if (itemAdapter != null) {
                        itemAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Adopts the server's index as the next offset, e.g. index 10 with total 25
                    // enables pull-up for another page, while index 20 with total 20 leaves
                    // pull-down only.
                    currentIndex = currentIndexPublic;
                    if (currentIndex >= totalCount) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // Creates and attaches the adapter if none exists, otherwise just tells the
                    // existing one that dataList changed.
                    if (itemAdapter == null) {
                        itemAdapter = new ItemAdapter();
                        pull_view.setAdapter(itemAdapter);
                    } else {
                        itemAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onFinish(Object data) {

        // FinishCallback hook; it rebinds or refreshes the list the same way the 6042 handler
        // does.
        if (itemAdapter == null) {
            itemAdapter = new ItemAdapter();
            pull_view.setAdapter(itemAdapter);
        } else {
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理单条数据
     */
    public void setSingleData(ChatHolder holder, PublicPlamDao publicPlamDao) {

        // Only the first article of the entry is read; it supplies the title, content, time and
        // the big image built with path variant 2.
        ArrayList<PublicPlamDao> array = publicPlamDao.getArticleList();

        String title = array.get(0).getTitle();
        long time = array.get(0).getTime();
        String content = array.get(0).getContent();
        String facePicAddress = array.get(0).getFaceAdress();
        //设置标题
        holder.single_text_title.setText(title);
        holder.single_text_content.setText(content);
        // 设置时间
        String dateTime = DateTimeUtils.toDateTimeString(time);
        holder.single_time.setText("" + dateTime);
        //加载大图
        String urlBig = AppCommonUtils.buildFacesPath(facePicAddress, 2);
        picassoUtil.loadImage(urlBig, holder.single_big_pitrue);

    }

    /**
     * 处理多条数据 设置数据
     */
    public void setPublicMessageData(ChatHolder holder, PublicPlamDao publicPlamDao) {
        // The first article fills the headline and big image; for a card of four articles,
        // articles 1 to 3 are copied into a new list and shown by a fresh ChildrenAdapter.
        ArrayList<PublicPlamDao> array = publicPlamDao.getArticleList();

        String title = array.get(0).getTitle();
        String facePicAddress = array.get(0).getFaceAdress();
        //标题
        holder.public_big_pitrue_describe.setText(title);
        //加载大图
        String urlBig = AppCommonUtils.buildFacesPath(facePicAddress, 2);
        picassoUtil.loadImage(urlBig, holder.public_big_pitrue);

        int size = array.size();
        if (size >= 2) {
            ArrayList<PublicPlamDao> childrenArray = new ArrayList<PublicPlamDao>();
            //复制1到最后的数据
            childrenArray.addAll(array.subList(1, size));

            ChildrenAdapter childAdapter = new ChildrenAdapter(selfContext, childrenArray);
            holder.chat_list_view.setAdapter(childAdapter);

        } else {
            // Clearing the adapter removes child rows that a recycled view may still show from an
            // earlier multi-article entry.
            holder.chat_list_view.setAdapter(null);
        }

    }

    /**
     * 跳转至文章详情
     *
     * @param position 列表中的位置
     */
    public void toWebView(int position) {
        // Builds a new DAO from the entry's first article for the web page; here the icon is the
        // raw face address, without buildFacesPath.
        PublicPlamDao mPublicDao = dataList.get(position).getArticleList().get(0);
        PublicPlamDao publicDao = new PublicPlamDao();
        publicDao.setNick(mPublicDao.getNick());
        publicDao.setTitle(mPublicDao.getTitle());
        publicDao.setContent(mPublicDao.getContent());
        publicDao.setIcon(mPublicDao.getFaceAdress());
        publicDao.setUrl(mPublicDao.getUrl());
        publicDao.setType(2);
        ActivityNavigator.startWeb(selfContext, publicDao);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_public_history);
    }

    /**
     * Caches the views of one child article row so a recycled row skips the findViewById calls.
     */
    public final class ChildrenHolder {
        TextView text;
        RelativeLayout parent_layout;
        PictureView image;
    }

    /**
     * Lists the secondary articles of one multi-article card; setPublicMessageData creates a new
     * instance on every bind.
     */
    class ChildrenAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<PublicPlamDao> childrenList = new ArrayList<PublicPlamDao>();

        ChildrenAdapter(Context context, ArrayList<PublicPlamDao> contentList) {
            inflater = LayoutInflater.from(context);
            childrenList = contentList;

        }

        @Override
        public int getCount() {
            return childrenList.size();
        }

        @Override
        public Object getItem(int position) {
            return childrenList.size();
        }

        @Override
        public long getItemId(int position) {
            return childrenList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildrenHolder holder = null;
            // A new row is inflated and its holder stored as the tag; a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                holder = new ChildrenHolder();
                convertView = inflater.inflate(R.layout.item_chatting_children, null);
                holder.text = (TextView) convertView.findViewById(R.id.text);

                holder.parent_layout = (RelativeLayout) convertView.findViewById(R.id.parent_layout);

                holder.image = (PictureView) convertView.findViewById(R.id.image);

                convertView.setTag(holder);
            } else {
                holder = (ChildrenHolder) convertView.getTag();
            }
            // Declared final so the click listener below can use it.
            final PublicPlamDao publicPlamDao = childrenList.get(position);
            String title = publicPlamDao.getTitle();
            String url = publicPlamDao.getFaceAdress();
            final String webViewUrl = publicPlamDao.getUrl();
            holder.text.setText(title);
            //设置图片
            String urlSmall = AppCommonUtils.buildFacesPath(url, 0);
            picassoUtil.loadImage(urlSmall, holder.image);
            //处理点击事件
            if (holder.parent_layout != null) {
                holder.parent_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        PublicPlamDao publicDao = new PublicPlamDao();
                        publicDao.setNick(publicPlamDao.getNick());
                        publicDao.setTitle(publicPlamDao.getTitle());
                        publicDao.setContent(publicPlamDao.getContent());
                        publicDao.setIcon(AppCommonUtils.buildFacesPath(publicPlamDao.getFaceAdress(), 0));
                        publicDao.setUrl(webViewUrl);
                        publicDao.setType(2);
                        ActivityNavigator.startWeb(selfContext, publicDao);

                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Adapter over dataList; getItem and getItemId both return the position itself.
     */
    private class ItemAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChatHolder holder = null;
            if (convertView == null) {
                // Inflates item_chatting once per new row; the holder caches the views of both
                // card layouts.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_chatting, null);

                holder = new ChatHolder();
                holder.head_time = (TextView) convertView.findViewById(R.id.head_time);
                holder.public_big_pitrue_describe = (TextView) convertView.findViewById(R.id.public_big_pitrue_describe);
                holder.layout_chat_single = (LinearLayout) convertView.findViewById(R.id.layout_chat_single);
                holder.layout_public_big_pitrue = (RelativeLayout) convertView.findViewById(R.id.layout_public_big_pitrue);
                holder.layout_chat_public = (LinearLayout) convertView.findViewById(R.id.layout_chat_public);
                holder.public_big_pitrue = (PictureView) convertView.findViewById(R.id.public_big_pitrue);

                holder.chat_list_view = (MyListView) convertView.findViewById(R.id.chat_list_view);
                holder.single_text_title = (TextView) convertView.findViewById(R.id.single_text_title);
                holder.single_time = (TextView) convertView.findViewById(R.id.single_time);
                holder.single_text_content = (TextView) convertView.findViewById(R.id.single_text_content);
                holder.single_big_pitrue = (PictureView) convertView.findViewById(R.id.single_big_pitrue);
                convertView.setTag(holder);
            } else {
                holder = (ChatHolder) convertView.getTag();
            }

            PublicPlamDao publicPlamDao = dataList.get(position);
            // The entry's type decides which card layout is shown; the header time is set for
            // every type.
            int messageType = publicPlamDao.getType();
            //格式化时间
            long time = publicPlamDao.getTime();
            String headTime = DateTimeUtils.toDateTimeString(time);
            holder.head_time.setText("" + headTime);

            // Both layouts are set explicitly because views are recycled between entries of
            // different types; any other type changes neither layout.
            switch (messageType) {
                //单条消息
                case 1:
                    //显示单条消息布局
                    AppCommonUtils.showView(holder.layout_chat_single);
                    //隐藏多条消息布局
                    AppCommonUtils.hideView(holder.layout_chat_public);
                    setSingleData(holder, publicPlamDao);
                    break;
                //多条消息
                case 2:
                    //显示多条消息布局
                    AppCommonUtils.showView(holder.layout_chat_public);
                    //隐藏单条消息布局
                    AppCommonUtils.hideView(holder.layout_chat_single);
                    setPublicMessageData(holder, publicPlamDao);
                    break;
                default:
                    break;
            }

            // Listeners are set again on every bind so the captured position matches the row now
            // shown; tapping either card opens the entry's first article, with the variant 2 image
            // path as its icon.
            if (holder.layout_public_big_pitrue != null) {
                holder.layout_public_big_pitrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dataList is read when the tap happens, not when the row is bound.
                        PublicPlamDao musicDao = dataList.get(position).getArticleList().get(0);
                        PublicPlamDao publicDao = new PublicPlamDao();
                        publicDao.setNick(musicDao.getNick());
                        publicDao.setTitle(musicDao.getTitle());
                        publicDao.setContent(musicDao.getContent());
                        String icon = AppCommonUtils.buildFacesPath(musicDao.getFaceAdress(), 2);
                        publicDao.setIcon(icon);
                        publicDao.setUrl(musicDao.getUrl());
                        publicDao.setType(2);
                        ActivityNavigator.startWeb(selfContext, publicDao);

                    }
                });

            }

            if (holder.layout_chat_single != null) {
                holder.layout_chat_single.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PublicPlamDao musicDao = dataList.get(position).getArticleList().get(0);
                        PublicPlamDao publicDao = new PublicPlamDao();
                        publicDao.setNick(musicDao.getNick());
                        publicDao.setTitle(musicDao.getTitle());
                        publicDao.setContent(musicDao.getContent());
                        String url = AppCommonUtils.buildFacesPath(musicDao.getFaceAdress(), 2);
                        publicDao.setIcon(url);
                        publicDao.setUrl(musicDao.getUrl());
                        publicDao.setType(2);
                        ActivityNavigator.startWeb(selfContext, publicDao);

                    }
                });

            }

            return convertView;
        }

    }

    /**
     * Holds the views of both card layouts together; the entry's type decides which group is
     * visible.
     */
    public class ChatHolder {

        private TextView head_time;
        private TextView public_big_pitrue_describe;

        private LinearLayout layout_chat_single;
        private LinearLayout layout_chat_public;
        private RelativeLayout layout_public_big_pitrue;
        private PictureView public_big_pitrue;
        private MyListView chat_list_view;

        private TextView single_text_title;
        private TextView single_time;
        private TextView single_text_content;
        private PictureView single_big_pitrue;
    }

}

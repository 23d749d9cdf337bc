/*
 * Activity that reads a "path" extra and, on creation, asks the board service for up and down
 * statistics, which go to the UpsDownsView on success. It also holds setup routines for star
 * rating widgets, a tag layout, a web view that loads path, and a chat conversation list. The
 * conversations list backs the ChatAdapter. Both the latest-message callbacks in
 * initConversationList and the Observer update feed addConversation, which keeps one entry per
 * conversation, sorts the list and redraws it.
 */
package com.torsalio.utils.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.im.chat.adapter.ChatAdapter;
import com.im.chat.event.notifier.ChatMessageNotifier;
import com.im.chat.model.Conversation;
import com.im.chat.model.FriendshipConversation;
import com.im.chat.model.MessageFactory;
import com.im.chat.model.NomalConversation;
import com.im.chat.model.ProfileSummary;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitBoardService;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.market.UpsAndDownDao;
import com.torsalio.mode.market.widget.UpsDownsView;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.widget.StarGroup;
import com.torsalio.widget.TBSWXWebView;
import com.torsalio.widget.TagsLayout;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ActivityTest extends BaseNormalActivity implements Observer {

    private final String TAG = ActivityTest.class.getSimpleName();
    private TabLayout tabLayout;
    private ListView listView;
    private TIMMessage lastMessage;
    private List<Conversation> conversations = new LinkedList<>();
    private ChatAdapter adapter;
    private FriendshipConversation friendship;
    private FrameLayout frameLayout;
    private TBSWXWebView webView;
    private TbsReaderView readerView;
    private String path;
    private UpsDownsView upsDownsView;
    private StarGroup starGroup;
    private ArrayList unusedList;
    ViewPager viewPager;
    String[] tabTitles = {"主页", "微博", "相册"};

    List<ProfileSummary> profiles = new ArrayList<>();
    List<Fragment> fragments;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; initWebView later loads this value as the page URL, and it is null when
        // the extra is absent.
        path = getIntent().getStringExtra("path");
        loadUpsAndDowns();
    }

    @Override
    public void refresh() {
        // Sorts by Conversation's natural ordering before redrawing; relies on adapter having been
        // created by initConversationList.
        Collections.sort(conversations);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadUpsAndDowns() {
        upsDownsView = (UpsDownsView) findView(R.id.upsdowns_view);
        // The statistics request is sent with an empty parameter map.
        HashMap<String, Object> params = new HashMap<>();
        RetrofitBoardService.tgwApi.getUpsAndDownsStats(params).enqueue(new ResponseCallback() {
            @Override
            public void onResoponse(Object entity) {
                // The entity is cast to UpsAndDownDao; failures reach onError, which does nothing,
                // so the view keeps whatever it showed before.
                UpsAndDownDao upsDownsDao = (UpsAndDownDao) entity;
                onUpsAndDowns(upsDownsDao);
            }

            @Override
            public void onError(Throwable error) {

            }

            public void onUpsAndDowns(UpsAndDownDao entity) {
                if (entity == null) return;
                // Data is shown only for error code 0 with a non-null list; a null entity or any
                // other code leaves the view unchanged.
                if (entity.getErrCode() == 0 && entity.getList() != null) {
                    upsDownsView.setData(entity);
                }
            }
        });
    }

    private void initStarGroups() {
        starGroup = (StarGroup) findViewById(R.id.star_group);
        StarGroup starGroup2 = (StarGroup) findViewById(R.id.star_group_two);
        StarGroup starGroup3 = (StarGroup) findViewById(R.id.star_group_three);
        StarGroup starGroup4 = (StarGroup) findViewById(R.id.star_group_four);
        StarGroup starGroup5 = (StarGroup) findViewById(R.id.star_group_five);
        // Each group gets a fixed rating, including half steps such as 1.5f and 4.5f.
        starGroup.setStar(5);
        starGroup2.setStar(1.5f);
        starGroup3.setStar(2.0f);
        starGroup5.setStar(4.5f);
        starGroup4.setStar(6.0f);
    }

    private void initTags() {
        TagsLayout tagsLayout = (TagsLayout) findViewById(R.id.image_layout);
        // One wrap-content MarginLayoutParams instance is shared by all five tag views.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String[] texts = new String[]{"从我写代码那天起，我就没有打算写代码", "从我写代码那天起", "我就没有打算写代码", "没打算", "写代码"};
        TextView textView;
        // The bound of 5 matches the five entries of texts; a larger bound would index past the
        // array.
        for (int i = 0; i < 5; i++) {
            textView = new TextView(this);
            textView.setText(texts[i]);
            textView.setTextColor(selfContext.getResources().getColor(R.color.red));
            // Padding of 2dp is converted to pixels for the current screen density and applied
            // only on the left and right.
            int padding = DensityUtils.dip2px(selfContext, 2f);
            textView.setPadding(padding, 0, padding, 0);
            textView.setTextSize(11);
            textView.setBackgroundResource(R.drawable.bg_stock_picking);
            tagsLayout.addView(textView, layoutParams);
        }
    }

    private void initConversationList() {
        listView = (ListView) findViewById(R.id.list);
        adapter = new ChatAdapter(this, R.layout.item_conversation, conversations);
        listView.setAdapter(adapter);
        // The tapped position indexes conversations directly, because that same list backs the
        // adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int pos, long id) {
                conversations.get(pos).navToDetail(selfContext);
            }
        });
        List<TIMConversation> conversationList = TIMManagerExt.getInstance().getConversationList();

        List<TIMConversation> localConversations = new ArrayList<>();
        for (TIMConversation conversation : conversationList) {
            // System conversations are skipped, so they never reach addConversation through this
            // path.
            if (conversation.getType() == TIMConversationType.System) {
                // ignore System Conversation
                continue;
            }
            localConversations.add(conversation);
            TIMConversationExt ext = new TIMConversationExt(conversation);
            // Asks for just the most recent message (count 1, no anchor message). Results arrive
            // asynchronously, one callback per conversation, and each non-empty result is merged
            // through addConversation.
            ext.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onSuccess(List<TIMMessage> msgList) {
                    handleMessages(msgList);
                }

                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "get message error" + desc);
                }

                public void handleMessages(List<TIMMessage> msgList) {
                    // An empty result adds nothing. Otherwise the first message becomes the
                    // conversation's latest, unless it is null, in which case the list is only
                    // redrawn.
                    if (msgList.size() == 0) return;
                    TIMMessage msgLast = msgList.get(0);
                    if (msgList.size() > 0) {
                        if (msgLast == null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            TIMConversationType type = msgLast.getConversation().getType();
                            if (type != TIMConversationType.System) {
                                addConversation(msgLast);
                            }
                        }


                    }
                }
            });
        }
    }

    private void setupWebView() {
        initWebView();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        frameLayout = (FrameLayout) findView(R.id.framelayout);
        webView = (TBSWXWebView) findView(R.id.webview);
        webView.loadUrl(path);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String webTitle) {
                // Each page title received becomes the activity's title text.
                ActivityTest.this.setTitleText(webTitle);
            }
        });
    }


    /**
     * Returns the text after the last dot, or "" for null or empty input or when there is no dot;
     * for example "report.v2.pdf" gives "pdf" and "archive." gives "".
     */
    private String getFileExtension(String str) {
        String ext = "";
        if (!TextUtils.isEmpty(str)) {
            int point = str.lastIndexOf('.');
            if (point > -1) {
                ext = str.substring(point + 1);
            }
        }
        return ext;
    }

    class Placeholder{

    }

    private void placeholder() {

    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only messages from ChatMessageNotifier are handled; a non-system message is merged into
        // the list as that conversation's latest.
        if (observable instanceof ChatMessageNotifier && arg instanceof TIMMessage) {
            TIMMessage message = (TIMMessage) arg;
            if (message == null) {
                adapter.notifyDataSetChanged();
            } else {
                TIMConversationType type = message.getConversation().getType();
                if (type != TIMConversationType.System) {
                    addConversation(message);
                }
            }
        }
    }

    /**
     * Builds a NomalConversation only to search for an equal entry. If one exists, that existing
     * object is reused, keeping its state, and removed, so each conversation appears once after
     * the re-add. The last message is then set, the entry is appended and the list is re-sorted
     * and redrawn.
     */
    private void addConversation(TIMMessage message) {
        TIMConversation conversation = message.getConversation();
        NomalConversation conversation1 = new NomalConversation(conversation);
        Iterator<Conversation> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            Conversation conversation2 = iterator.next();
            if (conversation1.equals(conversation2)) {
                // Entries reach conversations only through this method, so every entry is a
                // NomalConversation and the cast holds.
                conversation1 = (NomalConversation) conversation2;
                iterator.remove();
                break;
            }
        }
        conversation1.setLastMessage(MessageFactory.getMessage(message));
        conversations.add(conversation1);
        Collections.sort(conversations);
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reader view is stopped only when one exists.
        if (readerView != null) readerView.onStop();
    }
}

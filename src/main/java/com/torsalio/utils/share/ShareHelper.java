/*
 * Shows a bottom share dialog for a ShareContent and carries out the chosen channel: a Umeng SDK
 * share, the in-app release page with the article, or sendToChat. An instance gets its Activity
 * from the constructor, which rejects any other Context, or from the shareContent and
 * shareContentTo arguments. A tap goes from buildDialogView to dispatchChannel, which requires
 * login, runs the channel action and then logs an analytics event through the BaseActivity. The
 * dialog field is the only shared state; it is replaced on every show and closed by dismiss. Calls
 * into com.torsalio.navigation.ShareHelper use its full name because that class has this class's
 * simple name.
 */
package com.torsalio.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.callback.ItemClickListener;
import com.torsalio.dao.ArticleDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.navigation.ActivityNavigator;

import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.ShareListener;
import com.torsalio.utils.WrapHeightGridLayoutManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareHelper {
    public static final String TAG = ShareHelper.class.getSimpleName();
    /**
     * There is one Umeng service per helper. shareToSdk passes it to shareAll and then posts
     * through it.
     */
    final UMSocialService umService = UMServiceFactory.getUMSocialService("com.umeng.share");
    private Dialog dialog;
    /**
     * This sets the grid order for shareContent: six channels in four columns show as a row of
     * four and a row of two.
     */
    public ShareChannel channels[] = {ShareChannel.TGQ, ShareChannel.QUN_ZU, ShareChannel.WEI_XIN_CIRCLE, ShareChannel.WEI_XIN, ShareChannel.QQ, ShareChannel.SINA};
    private Activity activity;
    //分享Fragment
    private Fragment mFragment;

    /**
     * Only an Activity is accepted; any other Context throws IllegalArgumentException.
     */
    public ShareHelper(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            throw new IllegalArgumentException("share helper context must be Activity");
        }
    }

    public static ShareHelper create(Activity activity) {
        return new ShareHelper(activity);
    }

    /**
     * Leaves activity null. Such an instance suits shareContent and shareContentTo, which take the
     * Activity as an argument.
     */
    public ShareHelper() {
    }

    public void showDialog() {
        List<ShareChannel> channelList = Arrays.asList(channels);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        view.findViewById(R.id.tv_close).setOnClickListener(closeListener);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapHeightGridLayoutManager(activity, 4));
        ShareAdapter adapter = new ShareAdapter(activity, R.layout.item_share_dialog, channelList);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(activity, "" + position, Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        dialog = createDialog(activity, view);
        dialog.show();
    }

    /**
     * Shared by both dialog builders. The id switch means only the tv_close view dismisses.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_close:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Binds each channel's label to tv_share_name and its icon as the background of iv_share_icon.
     */
    class ShareAdapter extends BaseRecyclerAdapter<ShareChannel> {

        public ShareAdapter(Context context, int layoutResId, List<ShareChannel> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void bindItem(RecyclerHolder holder, ShareChannel channel, int position) {
            holder.setText(R.id.tv_share_name, channel.label)
                    .setBackgroundRes(R.id.iv_share_icon, channel.iconRes);
        }

        @Override
        public int getItemLayoutType(int position) {
            return nullLayoutType;
        }
    }

    /**
     * The log line dereferences the article, so the content must carry one. Every entry of the
     * channels array is offered.
     */
    public void shareContent(Activity activity, ShareContent shareContent) {
        String url = shareContent.getUrl();
        String shareTitle = shareContent.getTitle();
        String shareContents = shareContent.getContent();
        String shareLocalFilePath = shareContent.getLocalFilePath();
        LogUtil.log(TAG, "分享到淘股圈的内部参数 messageContent --->"+shareContent.getArticle().getMessageContent()+
                "\n分享到外部的参数 url--->"+url +"\nshareTitle --->" +shareTitle+
                "\nshareContent"+shareContents+"  \nshareLocalFilePath --->"+shareLocalFilePath);
        shareContentTo(activity, shareContent, Arrays.asList(channels));
    }

    /**
     * Any subset or order of channels works, because a tap indexes back into this same list. Each
     * call replaces the dialog field.
     */
    public void shareContentTo(Activity activity, final ShareContent shareContent, final List<ShareChannel> channels) {
        View view = buildDialogView(activity, shareContent, channels);
        dialog = createDialog(activity, view);
        dialog.show();
    }

    /**
     * The dialog sits at the bottom, spans the full width and wraps its height; a tap outside or
     * back closes it.
     */
    private Dialog createDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private View buildDialogView(final Activity activity, final ShareContent shareContent, final List<ShareChannel> channels) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        view.findViewById(R.id.tv_close).setOnClickListener(closeListener);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapHeightGridLayoutManager(activity, 4));
        ShareAdapter adapter = new ShareAdapter(activity, R.layout.item_share_dialog, channels);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The channel action runs before the dialog closes, and the dialog also closes
                // when login was required instead.
                dispatchChannel(activity, shareContent, channels.get(position));
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void dismiss() {
        // dialog stays null until a show call builds one.
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }

    /**
     * Declaration order is not grid order; the channels array or the caller's list sets that.
     */
    public enum ShareChannel {
        WEI_XIN("微信", R.drawable.icon_share_wx),
        WEI_XIN_CIRCLE("朋友圈", R.drawable.icon_share_wx_circle),
        QQ("QQ好友", R.drawable.icon_share_qq),
        SINA("新浪微博", R.drawable.icon_share_sina),
        TGQ("淘股圈", R.drawable.icon_share_tgw_circle),
        QUN_ZU("群组", R.drawable.icon_share_tgw_group);



        ShareChannel(String label, int iconRes) {
            this.label = label;
            this.iconRes = iconRes;
        }

        String label;
        int iconRes;
    }

    /**
     * 分发点击事件
     */
    private void dispatchChannel(final Activity activity, final ShareContent shareContent, ShareChannel channel) {
        // Without login the user goes to login and register, and nothing is shared or logged.
        if (!AppCommonUtils.isLoggedIn()) {
            ActivityNavigator.startLoginAndRegister(activity);
            return;
        }
        // client only feeds the event: WEI_XIN 1, WEI_XIN_CIRCLE 2, QQ 4, TGQ 5, QUN_ZU 6. SINA
        // keeps the initial 0.
        int client = 0;
        switch (channel) {
            case WEI_XIN:
                client = 1;
                shareToSdk(activity, shareContent, channel);
                break;
            case WEI_XIN_CIRCLE:
                client = 2;
                shareToSdk(activity, shareContent, channel);
                break;
            case QQ:
                client = 4;
                shareToSdk(activity, shareContent, channel);
                break;
            case SINA:
                shareToSdk(activity, shareContent, channel);
                break;
            case TGQ:
                client =5;
                shareToCircle(activity, shareContent, channel);
                break;
            case QUN_ZU:
                client =6;
                sendToChat(activity, shareContent);
                break;
            default:
                break;
        }
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("action","click_share_inapp");
        // share_type comes from the article and name from the content title, so the article must
        // be non-null. The unconditional cast below requires a BaseActivity.
        bundle.put("share_type",shareContent.getArticle().getArticleType());
        bundle.put("share_client ",client);
        bundle.put("name",shareContent.getTitle());
        BaseActivity base = (BaseActivity) activity;
        base.getBuriedPointProxy().onEvent(activity,bundle);
    }

    /**
     * 分享到群组
     *
     * @param actiivity
     * @param shareContent
     */
    private void sendToChat(Activity actiivity, ShareContent shareContent) {
    }

    /**
     * 分享到淘股圈
     *
     * @param actiivity
     * @param shareContent
     * @param channel
     */
    private void shareToCircle(final Activity actiivity, final ShareContent shareContent, final ShareHelper.ShareChannel channel) {
        //解析Article
        final ArticleDao articleDao = shareContent.getArticle();
        int articleType = articleDao.getArticleType();
        //解析String
        String messageContent = articleDao.getMessageContent();
        //解析PublicPlamDao
        final PublicPlamDao plamDao = JsonUtils.parseShareJson(messageContent);
        //替换articleDao MessageContent
        String title = plamDao.getTitle();
        // The title gets the security type description as a prefix unless it already has it. The
        // article's message content is then rewritten in place, so the caller's ArticleDao changes.
        String typeDesc = AppCommonUtils.getTipTypeName(String.valueOf(plamDao.getShare_type()));
        // With description "T", a title "Tx" stays as is and "x" becomes "Tx". Sharing the same
        // article twice therefore does not stack prefixes.
        if (title == null || typeDesc == null || !title.startsWith(typeDesc)) {
            plamDao.setTitle(typeDesc + title);
        }
        // The edited object is serialised back and stored in the article, and the release page
        // then receives that article.
        String publicPlamToShareJson = JsonUtils.publicPlamToShareJson(plamDao);
        articleDao.setMessageContent(publicPlamToShareJson);
        //跳转到发表页面
        ActivityNavigator.startReleaseContentWithArticle((FragmentActivity) actiivity, articleDao);
    }

    /**
     * 分享到第三方平台
     *
     * @param actiivity
     * @param shareContent
     * @param channel
     */
    private void shareToSdk(final Activity actiivity, final ShareContent shareContent, final ShareHelper.ShareChannel channel) {
        //分享URL
        String url = shareContent.getUrl();
        //分享标题
        String title = shareContent.getTitle();
        //分享文本
        String content = shareContent.getContent();
        //分享本地
        String localFilePath = shareContent.getLocalFilePath();
        // The default branch maps any other channel to QQ, but dispatchChannel only routes
        // WEI_XIN, WEI_XIN_CIRCLE, QQ and SINA here.
        SHARE_MEDIA shareMedia = null;
        switch (channel) {
            case QQ:
                shareMedia = SHARE_MEDIA.QQ;
                break;

            case WEI_XIN:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;

            case WEI_XIN_CIRCLE:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

            case SINA:
                shareMedia = SHARE_MEDIA.SINA;
                // Every % in Weibo content becomes 百分比, so "5%" turns into "5百分比". content must be
                // non-null at this point.
                content = content.replace("%", "百分比");
                break;

            default:
                shareMedia = SHARE_MEDIA.QQ;
                break;
        }

        // This also dereferences the article, so the content must carry one here as well.
        LogUtil.log(TAG, "分享到淘股圈的内部参数 messageContent --->"+shareContent.getArticle().getMessageContent()+
                "\n分享到外部的参数 url--->"+url +"\nshareTitle --->" +title+ "\nshareContent"+content+
                "  \nshareLocalFilePath --->"+localFilePath);
        com.torsalio.navigation.ShareHelper.getInstance();
        // The title here is ShareContent's title, unlike ShareDialog, which sends source. The cast
        // requires a BaseActivity.
        com.torsalio.navigation.ShareHelper.shareAll((BaseActivity) actiivity, umService, url, content, title, localFilePath, -1,
                true);

        // No ShareCallback is attached to this listener.
        umService.postShare(actiivity, shareMedia, new ShareListener((BaseActivity) actiivity));
    }
}

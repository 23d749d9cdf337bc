/*
 * Shows a bottom-anchored, full-width dialog whose four-column grid lists share targets, and
 * routes a tapped target to an in-app page or a Umeng platform share. Callers get an instance from
 * newInstance and call setShareParams first. They then call showShareDialog, which offers all
 * seven targets and needs params that pass isComplete, or showDefaultShareDialog, which offers
 * five external targets and needs params that pass isPreviewable. The show call stores the chosen
 * list in targets; a tap reads targets at the tapped position in dispatchClick, then closes the
 * dialog. dispatchClick requires a logged-in user, performs the share and then records an
 * analytics event.
 */
package com.torsalio.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torsalio.base.BaseActivity;
import com.torsalio.callback.ItemClickListener;
import com.torsalio.navigation.ActivityNavigator;

import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityGroupMyListTIM;
import com.torsalio.ui.moments.ActivityForward;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.ShareListener;
import com.torsalio.utils.WrapHeightGridLayoutManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog {
    public static final String TAG = ShareDialog.class.getSimpleName();
    /**
     * Each instance looks up its own Umeng service by this descriptor. shareToPlatform hands it to
     * shareAll and then posts through it.
     */
    UMSocialService umService = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Array order is grid order in showShareDialog: seven targets in four columns give a row of
     * four and a row of three.
     */
    public ShareTarget allTargets[] = {
            ShareTarget.TGQ,
            ShareTarget.QUN_ZU,
            ShareTarget.WEI_XIN,
            ShareTarget.WEI_XIN_CIRCLE,
            ShareTarget.QQ,
            ShareTarget.QQ_ROOM,
            ShareTarget.SINA};

    /**
     * Used by showDefaultShareDialog. It leaves out the two in-app targets, so its five items fill
     * a row of four plus one more.
     */
    public ShareTarget defaultTargets[] = {
            ShareTarget.WEI_XIN,
            ShareTarget.WEI_XIN_CIRCLE,
            ShareTarget.QQ,
            ShareTarget.QQ_ROOM,
            ShareTarget.SINA};
    ///
    private Activity activity;
    /**
     * Set through setShareParams. Both show methods refuse null, and dispatchClick only runs from
     * a dialog they built, so it reads params without a check.
     */
    private ShareParams params;
    /**
     * Chosen by the last show call. Click positions index into this list, so it must be the same
     * list handed to the adapter.
     */
    private List<ShareTarget> targets;
    private Dialog dialog;

    private ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static ShareDialog newInstance(Activity activity) {
        return new ShareDialog(activity);
    }

    private void dispatchClick(int position) {
        // Without login the user is sent to login and register, and neither a share nor the
        // analytics event happens.
        if (!AppCommonUtils.isLoggedInFlag()) {
            ActivityNavigator.startLoginAndRegister(activity);
            return;
        }
        //判断事件
        ShareTarget shareTarget = targets.get(position);
        //判断点击..
        int client = 0;
        // client only feeds the share_client value of the event: SINA 0, WEI_XIN 1, WEI_XIN_CIRCLE
        // 2, QQ 4, TGQ 5, QUN_ZU 6, QQ_ROOM 7.
        switch (shareTarget) {
            case TGQ:
                client = 5;
                launchForwardPage();
                break;
            case QUN_ZU:
                client = 6;
                launchGroupList();
                break;

            case SINA:
                client = 0;
                shareToPlatform(shareTarget);
                break;
            case WEI_XIN:
                client = 1;
                shareToPlatform(shareTarget);
                break;

            case WEI_XIN_CIRCLE:
                client = 2;
                shareToPlatform(shareTarget);
                break;

            case QQ:
                client = 4;
                shareToPlatform(shareTarget);
                break;
            case QQ_ROOM:
                client = 7;
                shareToPlatform(shareTarget);
                break;
            default:
                break;
        }
        // Holds four entries: the action, share_type from params, share_client and name.
        Map<String, Object> bundle = new HashMap<>(6);
        //点击分享
        bundle.put("action", "click_share_inapp");
        //分享类型
        bundle.put("share_type", params.getShareType());
        //分享目标
        bundle.put("share_client ", client);
        //分享对象
        String name = TextUtils.isEmpty(params.getLabel()) ? params.getSource() : params.getLabel();
        // name is label when non-empty, otherwise source. A label "L" gives "L"; an empty label
        // with source "S" gives "S".
        bundle.put("name", name);
        // The event is sent only from a BaseActivity; other activities share without logging.
        if (activity instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) activity;
            base.getBuriedPointProxy().onEvent(activity, bundle);
        }
    }

    //启动发表页面
    private void launchForwardPage() {
        // The whole params object goes on to the forward page.
        ActivityForward.launch(activity, params);
    }

    //跳转群组列表
    private void launchGroupList() {
        ActivityGroupMyListTIM.launch(activity, params);
    }

    /**
     * The platform title comes from params' source and the image from imagePath; params' title is
     * not used here.
     */
    private void shareToPlatform(ShareTarget shareTarget) {
        //分享URL
        String url = params.getUrl();
        //分享标题
        String title = params.getSource();
        //分享文本
        String content = params.getContent();
        //分享本地
        String localFilePath = params.getImagePath();
        SHARE_MEDIA shareMedia = null;
        switch (shareTarget) {
            case QQ:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case QQ_ROOM:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
            case WEI_XIN:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case WEI_XIN_CIRCLE:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case SINA:
                shareMedia = SHARE_MEDIA.SINA;
                // Every % in Weibo content is replaced, so "5%" becomes "5百分比". content is
                // non-empty here because both show methods check it.
                content = content.replace("%", "百分比");
                break;
        }
        // TGQ and QUN_ZU map to no platform and end here.
        if (shareMedia == null) {
            return;
        }
        com.torsalio.navigation.ShareHelper.getInstance();
        // Requires a BaseActivity, since the cast throws ClassCastException otherwise. shareAll
        // receives umService with the content before postShare is called on the same service.
        com.torsalio.navigation.ShareHelper.shareAll((BaseActivity) activity, umService, url, content, title, localFilePath, -1, true);
        ShareListener listener = new ShareListener((BaseActivity) activity);
        // The caller's ShareCallback from params goes to the listener given to postShare.
        listener.setCallback(params.getCallback());
        umService.postShare(activity, shareMedia, listener);
    }

    //公开接口
    public void setShareParams(ShareParams params) {
        this.params = params;
    }

    /**
     * Each successful call inflates a new view and dialog, replacing the dialog field.
     * Completeness requires label, source, title, content and extraData.
     */
    public void showShareDialog() {
        if (params == null) {
            Toast.makeText(activity, "分享参数为空", Toast.LENGTH_SHORT).show();
        } else if (!params.isComplete()) {
            Toast.makeText(activity, "参数异常", Toast.LENGTH_SHORT).show();
        } else {
            targets = Arrays.asList(allTargets);
            View view = buildDialogView();
            dialog = createDialog(view);
            dialog.show();
        }
    }

    /**
     * Only source and content must be non-empty here, so params without a label or title still
     * show this dialog.
     */
    public void showDefaultShareDialog() {
        if (params == null) {
            Toast.makeText(activity, "分享参数为空", Toast.LENGTH_SHORT).show();
        } else if (!params.isPreviewable()) {
            Toast.makeText(activity, "参数异常", Toast.LENGTH_SHORT).show();
        } else {
            targets = Arrays.asList(defaultTargets);
            View view = buildDialogView();
            dialog = createDialog(view);
            dialog.show();
        }
    }

    //创建
    private Dialog createDialog(View view) {
        // The dialog sits at the bottom, spans the full width and wraps its height; a tap outside
        // or back closes it.
        Dialog dialog = new Dialog(activity, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private View buildDialogView() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        ((RelativeLayout) dialogView.findViewById(R.id.rl_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapHeightGridLayoutManager(activity, 4));
        ShareTargetAdapter adapter = new ShareTargetAdapter(activity, R.layout.item_share_dialog, targets);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The share runs while the dialog is still open, and the dialog closes afterwards
                // even when login was required instead.
                dispatchClick(position);
                dismissDialog();
            }
        });
        recyclerView.setAdapter(adapter);
        return dialogView;
    }

    private void dismissDialog() {
        // dialog stays null until a show call builds one.
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }


}

/*
 * Lets the user write a comment and republish shared content, described by ShareParams from the
 * launching intent, as a moment. onCreate reads the share data, binds the input field and preview
 * container, and builds a preview of the shared item chosen by share type. Tapping the title bar's
 * 发布 text runs publish, which checks the text, copies the share fields into a ShareContentBean and
 * sends it through CommunityRequest.msgShare. The callback shows a loading popup before the
 * request, clears the publishing flag on completion, and on success closes the activity after a
 * short delay.
 */
package com.torsalio.ui.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.moment.ContentDataDao;
import com.torsalio.dao.moment.momentItem.PublishMomentResultDao;
import com.torsalio.popwindows.LoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.SensitiveWordFilter;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.image.ImageHelper;

public class ActivityForward extends BaseNormalActivity {
    private EditText inputEdit;
    private FrameLayout insertContainer;
    private LoadingPopup publishPopup;
    /**
     * Set in onPreEnqueue and cleared in onComplete; while it is true, publish returns at once, so
     * further taps on 发布 send no second request.
     */
    private boolean publishing = false;
    /**
     * Passed as a Serializable extra keyed by the class's simple name, so launch and loadShareData
     * must use the same key.
     */
    private ShareParams shareData;

    public static void launch(Context context, ShareParams shareData) {
        Intent intent = new Intent(context, ActivityForward.class);
        intent.putExtra(ShareParams.class.getSimpleName(), shareData);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_forward;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        loadShareData();
        initViews();
        refreshInsert();
    }

    private void loadShareData() {
        // Null when the extra is missing; publish then refuses to send.
        shareData = (ShareParams) getIntent().getSerializableExtra(ShareParams.class.getSimpleName());
    }

    private void initViews() {
        setRightTextClick("发布", new IconTextClickListener() {
            @Override
            public void onIconTextClick(View view) {
                publish();
            }
        });
        inputEdit = findView(R.id.input_edit_text);
        insertContainer = findView(R.id.fl_insert);
    }

    private void publish() {
        if (publishing) {
            return;
        }
        // Trimmed so that input made only of whitespace counts as empty and is rejected below.
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content) || shareData == null) {
            return;
        }
        // Rejected locally before any network call, so no loading popup appears.
        if (SensitiveWordFilter.containsSensitiveWord(content)) {
            Toast.makeText(mSelfActivity, "内容涉及违规", Toast.LENGTH_SHORT).show();
            return;
        }
        // The label is sent as share_title, the title as share_content, the share type as a string
        // and the extra data as share_url.
        ContentDataDao.ShareContentBean shareContent = new ContentDataDao.ShareContentBean();
        shareContent.setShare_title(shareData.getLabel());
        shareContent.setShare_content(shareData.getTitle());
        shareContent.setShare_type(String.valueOf(shareData.getShareType()));
        shareContent.setShare_icon(shareData.getImageUrl());
        shareContent.setShare_url(shareData.getExtraData());
        CommunityRequest.msgShare(content, shareData.getShareType(),
                shareContent,
                new ResponseCallback<PublishMomentResultDao>() {
                    @Override
                    public void onResoponse(PublishMomentResultDao object) {
                        onPublishResult(object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure gets its own message, separate from the server-side
                        // rejection messages in onPublishResult.
                        publishPopup.dismiss();
                        Toast.makeText(mSelfActivity, "发布失败（网络出错）!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPreEnqueue() {
                        // A new popup is created for each request, and the result handlers dismiss
                        // or update this instance.
                        publishPopup = new LoadingPopup(mSelfActivity);
                        publishPopup.onShow();
                        publishing = true;
                    }

                    @Override
                    public void onComplete() {
                        // Clearing the flag here, not in onPublishResult or onError, gives both
                        // outcomes a single reset point.
                        super.onComplete();
                        publishing = false;
                    }

                    public void onPublishResult(PublishMomentResultDao res) {
                        // A missing response layer, a nonzero response code or a nonzero info
                        // state is treated as a generic failure before errCode is read.
                        if (res == null || res.getData() == null || res.getData().getCode() != 0 || res.getData().getInfo() == null || res.getData().getInfo().getState() != 0) {
                            publishPopup.dismiss();
                            Toast.makeText(mSelfActivity, "发布失败!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int errCode = res.getData().getInfo().getErrCode();
                        // errCode 0 keeps the popup showing its success text until finishDelayed
                        // closes the activity; errCode 6 gets a dedicated muted-account message;
                        // any other code falls back to the generic failure toast.
                        if (errCode == 0) {
                            publishPopup.showSuccessText("发布成功");
                            finishDelayed();
                        } else if (errCode == 6) {
                            Toast.makeText(mSelfActivity, "您已被禁言，请联系客服解禁！", Toast.LENGTH_SHORT).show();
                            publishPopup.dismiss();
                        } else {
                            publishPopup.dismiss();
                            Toast.makeText(mSelfActivity, "发布失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void finishDelayed() {
        // Posted on the input view with a 500 ms delay so the success text is visible before the
        // activity finishes.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSelfActivity.finish();
            }
        }, 500);
    }

    private void refreshInsert() {
        updateInsertView();
    }

    private void updateInsertView() {
        insertContainer.removeAllViews();
        View insertView = null;
        // Type 201 hides the preview, 208 and 214 use their own builders, and any other type gets
        // the default card; a null view from any builder hides the container below.
        switch (shareData.getShareType()) {
            case 201:
                insertContainer.setVisibility(View.GONE);
                break;
            case 208:
                insertView = buildCustomInsert();
                break;
            case 214:
                insertView = buildTypeInsert();
                break;
            default:
                insertView = buildDefaultInsert();
                break;
        }
        if (insertView != null) {
            insertContainer.setVisibility(View.VISIBLE);
            insertContainer.addView(insertView);
        } else {
            insertContainer.removeAllViews();
            insertContainer.setVisibility(View.GONE);
        }
    }

    private View buildDefaultInsert() {
        // Returns null when there is no share data, and updateInsertView turns that into a hidden
        // container.
        if (shareData == null) {
            insertContainer.setVisibility(View.GONE);
            return null;
        } else {
            insertContainer.setVisibility(View.VISIBLE);
        }
        LayoutInflater inflater = LayoutInflater.from(mSelfActivity);
        // Inflated without a parent because updateInsertView adds the view to insertContainer
        // afterwards.
        View insertView = inflater.inflate(R.layout.include_item_moment_default_insert, null);
        ImageView ivTypeIcon = insertView.findViewById(R.id.iv_type_icon);
        TextView tvInsertTitle = insertView.findViewById(R.id.tv_insert_title);
        TextView tvInsertContent = insertView.findViewById(R.id.tv_insert_content);
        String baseLabel = shareData.getLabel();
        String baseTitle = shareData.getTitle();
        int shareType = shareData.getShareType();

        // Every type except 0 and 202 ends at getHotNewsIconRes, so its icon is a resource picked
        // by type rather than the shared image.
        if (shareType != 0 && shareType != 202) {
            if (shareType == 202) {
                String imageUrl = shareData.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageHelper.getInstance().displayInternal(mSelfActivity, imageUrl, ivTypeIcon, 0, R.drawable.default_public_icon, R.drawable.default_public_icon);
                } else {
                    ivTypeIcon.setImageResource(R.drawable.default_public_icon);
                }
            } else {
                ivTypeIcon.setImageResource(AppCommonUtils.getHotNewsIconRes(shareType));
            }
        } else {
            // types 0 and 202 show the shared image as icon
            String imageUrl = shareData.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageHelper.getInstance().displayInternal(mSelfActivity, imageUrl, ivTypeIcon, 0, R.drawable.default_public_icon, R.drawable.default_public_icon);
            } else {
                ivTypeIcon.setImageResource(R.drawable.default_public_icon);
            }
        }

        // Without a title the label may wrap to two lines and the content line is hidden; with a
        // title, each gets one line. For example, label "A" with an empty title shows only a
        // two-line label.
        if (TextUtils.isEmpty(baseTitle)) {
            tvInsertTitle.setMaxLines(2);
            tvInsertContent.setVisibility(View.GONE);
        } else {
            tvInsertTitle.setMaxLines(1);
            tvInsertContent.setVisibility(View.VISIBLE);
        }
        tvInsertTitle.setText(baseLabel);
        tvInsertContent.setText(baseTitle);

        return insertView;
    }

    private View buildTypeInsert() {
        return null;
    }

    private View buildCustomInsert() {
        return null;
    }

}

/*
 * Shows one comment of a product: the author's avatar, name, relative time and content, and at
 * most one reply. launch puts the product and message ids into the intent. onCreate binds the
 * views, reads those ids into fields, sets the title and calls queryCombMessagesFirst with them.
 * The callback takes the first comment of the returned list, and bindComment fills the views from
 * it. An empty or partly null result, or an error, leaves the views as laid out.
 */
package com.torsalio.ui.lianghua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.course.LianghuaApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.lianghua.LHCommentResultDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 量化策略 评论详情
 */
public class ActivityLhCommentDetails extends BaseActivity {
    public static final String PRODUCTID = "mProductId";
    public static final String MESSAGEID = "mMessageId";

    @BindView(R.id.layout_title)
    LayoutTitle layoutTitle;
    @BindView(R.id.civ_icon)
    CircleImageView civIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_reply)
    TextView tvReply;

    @BindView(R.id.view_divide)
    View viewDivide;

    private int productId;
    private int messageId;

    /**
     * The extras use the public key constants, and readIntent reads them back with the same keys.
     */
    public static void launch(Context context, int productId, int messageId) {
        Intent intent = new Intent(context, ActivityLhCommentDetails.class);
        intent.putExtra(PRODUCTID, productId);
        intent.putExtra(MESSAGEID, messageId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lh_comment_details);
        ButterKnife.bind(this);
        // The ids are read before loadComment, which sends them in the query.
        readIntent(getIntent());
        setupTitle();
        loadComment();
    }

    private void readIntent(Intent intent) {
        // The field's current value, 0 for a new instance, is the fallback when an extra is
        // missing.
        productId = intent.getIntExtra(PRODUCTID, productId);
        messageId = intent.getIntExtra(MESSAGEID, messageId);
    }

    private void setupTitle() {
        NormalTitleBar titleBarAdapter = new NormalTitleBar(mSelfActivity);
        layoutTitle.setAdapter(titleBarAdapter);
        titleBarAdapter.setTitle("评论详情");
    }

    private void loadComment() {
        LianghuaApi.queryCombMessagesFirst(productId, messageId, new ResponseCallback() {
            @Override
            public void onResoponse(Object obj) {
                LHCommentResultDao results = (LHCommentResultDao) obj;
                handleResult(results);
            }

            // Checks each level from the result down to the list before reading it. Only the
            // element at index 0 is shown, and any further elements are ignored.
            public void handleResult(LHCommentResultDao results) {
                if (results != null && results.getData() != null &&
                        results.getData().getInfo() != null &&
                        results.getData().getInfo().getList() != null &&
                        results.getData().getInfo().getList().size() != 0) {
                    LHCommentResultDao.DataBean.CommentBean comment = results.getData().getInfo().getList().get(0);
                    bindComment(comment);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void bindComment(final LHCommentResultDao.DataBean.CommentBean comment) {

        String icon = comment.getPublish_user_pic();
        final String name = comment.getPublish_user_name();
        String time = comment.getInterchange_time();
        // interchange_time must be the decimal text of a long; otherwise Long.parseLong throws
        // NumberFormatException before any view has been set.
        time = DateTimeUtils.toRelativeDateLabelShort(Long.parseLong(time));
        tvTime.setText(time);

        String content = comment.getInterchange_content();
        ImageHelper.getInstance().displayFace(mSelfActivity, icon, civIcon, 0);
        // comment is final so the listener can capture it. A tap calls startHeniusHome with the
        // comment's publish_user_id.
        civIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startHeniusHome(mSelfActivity, comment.getPublish_user_id());
            }
        });
        tvName.setText(name);

        SpannableString spanString = FileUtil.toSpannable(content);
        tvContent.setText(spanString);

        // Hidden first, so the reply line stays hidden unless the first reply exists and has
        // non-empty content.
        tvReply.setVisibility(View.GONE);
        if (comment.getReplay_list() != null && comment.getReplay_list().size() != 0
                && comment.getReplay_list().get(0) != null) {
            // Only the first reply is shown, even if the list holds more.
            LHCommentResultDao.DataBean.CommentBean.ReplyBean reply = comment.getReplay_list().get(0);

            final String replyName = reply.getPublish_user_name();
            final String replyContent = reply.getInterchange_content();

            if (TextUtils.isEmpty(replyContent)) {
                tvReply.setVisibility(View.GONE);
            } else {
                tvReply.setVisibility(View.VISIBLE);
                String text = replyName + "回复:";
                text += replyContent;
                SpannableString sp = new SpannableString(text);
                // Colors only the name prefix. For a replyName of ab, the prefix ab回复: is 5
                // characters long, so characters 0 to 5 are colored and the reply text after them
                // keeps the default color.
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#576b95")), 0, (replyName + "回复:").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvReply.setText(sp);
            }
        }

    }
}

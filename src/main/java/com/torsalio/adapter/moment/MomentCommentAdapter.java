/*
 * Renders the comment list under a post. Each row has an avatar, name, relative time, comment
 * text, praise mark and divider. If a comment replies to another comment, its text starts with a
 * prefix, then the replied-to user's name as a clickable span, then the comment body. Link
 * formatting is applied and a movement method is set so the spans respond to taps. setActivity
 * supplies the screen used when a name is tapped.
 */
package com.torsalio.adapter.moment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.moment.comment.CommentBean;
import com.torsalio.dao.moment.comment.ReplySourceCommentBean;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.widget.NoUnderLineClickSpan;
import com.torsalio.widget.TextViewFixTouchConsume;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MomentCommentAdapter extends ViewHolderAdapter<CommentBean> {
    /**
     * May be null; a name-span tap does nothing until setActivity is called.
     */
    private BaseActivity activity;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public MomentCommentAdapter(List<CommentBean> list) {
        super(list);
    }



    @Override
    protected View getConvertView(int position, View item, ViewGroup parent) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_moment,null);

        return convertView;
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View item, ViewGroup parent) {
        final CommentBean commentBean = mDataList.get(position);
        CircleImageView civ_icon = holder.findView(R.id.civ_icon);
        TextView tv_name = holder.findView(R.id.tv_name);
        TextView tv_time = holder.findView(R.id.tv_time);
        TextView tv_content = holder.findView(R.id.tv_content);
        //点赞状态
        ImageView iv_praise_state = holder.findView(R.id.iv_praise_state);
        //点赞数量
        TextView  tv_praise_count = holder.findView(R.id.tv_praise_count);
        //点赞那块布局，负责点赞
        LinearLayout ll_praise = holder.findView(R.id.ll_praise);


        String userphoto = commentBean.getUserphoto();
        String nickname = commentBean.getNickname();
        String sendtime = DateTimeUtils.toRelativeDateLabelShort(commentBean.getSendtime());

        final Context context = parent.getContext();
        ImageHelper.getInstance().displayFace(context,userphoto,civ_icon,0);

        //头像点击跳转到牛人页面
        civ_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar tap casts the parent's context to Activity, so the list must live
                // directly in an Activity's context.
                ActivityNavigator.startHeniusHome((Activity) parent.getContext(),commentBean.getUserid());
            }
        });

        tv_name.setText(nickname);
        tv_time.setText(sendtime);


        SpannableString ss = null;
        // A plain comment shows only its question text. A reply is built as prefix plus name plus
        // ": " plus question.
        if (commentBean.getReplySourceCommentBean()==null){
            String question = commentBean.getQuestion();
            ss = new SpannableString(question);
        }else{
            ReplySourceCommentBean replySourceCommentBean = commentBean.getReplySourceCommentBean();
            String nickName = replySourceCommentBean.getNickName();
            final int userID = replySourceCommentBean.getUserID();
            String str = "回复" + nickName + ": " + commentBean.getQuestion();
            // The span starts right after the prefix. For example, nickname "abc" gives st 2 and end
            // 5, just after the two-character prefix.
            int st = "回复".length();
            int end = st + nickName.length();
            ss = new SpannableString(str);
            ss.setSpan(new NoUnderLineClickSpan(Color.parseColor("#576B95")) {
                @Override
                public void onClick(View view) {
                    // The null check lets rows bound before setActivity still render; their name
                    // taps are simply ignored.
                    if (activity!=null){
                        ActivityNavigator.startHeniusHome(activity, userID);
                    }
                }
            }, st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 使昵称可点击并高亮
        }
        //添加链接样式
        CharSequence handlerStr = FileUtil.applyLinkFormat(ss);
        // Link formatting runs on the spannable after the name span is set, so both kinds of span
        // reach the TextView.
        tv_content.setText(handlerStr);
        //点击话题和链接的逻辑
        tv_content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
                .getInstance());


        // Only the value 1 shows the praised icon; any other value shows the unpraised one.
        if (commentBean.getFabulous()==1){
            iv_praise_state.setImageResource(R.drawable.icon_praised_small);
        }else{
            iv_praise_state.setImageResource(R.drawable.icon_praise_small);
        }
        // The count is always shown as "0", whatever the comment holds.
        tv_praise_count.setText("0");
        //点赞事件
        ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a praise operation for this comment's mid and ansid with operation code 1.
                // The shown callbacks change nothing in the row.
                CommunityRequest.operateComment(commentBean.getMid(), commentBean.getAnsid(), 1, new ResponseCallback() {
                    @Override
                    public void onResoponse(Object response) {
                        handleResponse((String)response);
                    }

                    public void handleResponse(String response){

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

        // Compares with getCount below, which is the list size, so only the final row hides its
        // divider. Every other row shows it again.
        if (position == getCount()-1){
            //最后一条 隐藏分割线
            holder.setGone(R.id.view_divide);
        }else{
            holder.setVisible(R.id.view_divide);
        }

    }

    @Override
    public int getCount() {
        return mDataList.size();
    }
}

/*
 * Renders message-box interaction rows from MessgeDao items, all inflated from one shared layout.
 * bindConvertView picks a binder by message sub-type: 210001 and 210002 go to the push binder,
 * 214001 goes to the reply binder, and any other sub-type hides the row. A message whose matching
 * payload object is null is hidden as well. Each binder fills in the avatar, name and relative
 * time the same way. It then shows or hides the praise block, detail text, content area and
 * commenter line for its case, and sets what a row tap opens.
 */
package com.torsalio.adapter.messagebox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.SpanClickTouchListener;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.messageBox.TaoGuQuanPushMessageDao;
import com.torsalio.dao.messageBox.lianghua.LiangHuaCommentReplyDao;
import com.torsalio.dao.moment.ContentDataDao;
import com.torsalio.dao.moment.PictureListDao;
import com.torsalio.dao.moment.comment.ReplySourceCommentBean;
import com.torsalio.dao.moment.momentItem.PictureInfoDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.tgw.R;
import com.torsalio.topiclibrary.listeners.LinkClickListener;
import com.torsalio.topiclibrary.model.LinkModel;
import com.torsalio.topiclibrary.editor.TagSpanParser;
import com.torsalio.ui.lianghua.ActivityLhCommentDetails;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.NoUnderLineClickSpan;
import com.torsalio.widget.TextViewFixTouchConsume;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageBoxAdapter extends ViewHolderAdapter<MessgeDao> {
    /**
     * Used to open the profile and detail screens from avatar, name and row taps. The tag-link
     * handler casts it to BaseActivity, so it must be one for those links to work.
     */
    private Activity activity ;
    /**
     * Colour given to TagSpanParser for topic and link spans in the content text. The publisher
     * and commenter name spans use their own inline colour instead.
     */
    private static final int linkColor = Color.parseColor("#405787");
    public MessageBoxAdapter(List<MessgeDao> list, Activity activity) {
        super(list);
        this.activity = activity;
    }

    @Override
    protected View getConvertView(int position, View item, ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_box_interaction,null);
        return convertView;
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View item, ViewGroup parent) {
        // Sub-types are checked in a fixed order. Because the sets 210001/210002 and 214001 do not
        // overlap, the order does not change the result.
        final  MessgeDao dao = mDataList.get(position);
        if (isTaoGuQuanPush(dao)){
            bindTaoGuQuanPush(holder, parent, dao);
        } else if(isLiangHuaReply(dao)){
            bindLiangHuaReply(holder, parent, dao);
        }else {
            // Any other sub-type is hidden rather than removed, so the row still takes its place
            // in the list but draws nothing.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * True only for sub-type 214001; every other value, including 0, gives false.
     */
    private boolean isLiangHuaReply(MessgeDao dao) {
        int state = dao.getMsgSubType();
        if (state == 214001)
        {
            return true;
        }
        return false;
    }

    /**
     * Fills a reply row: avatar, name, time and a one-line "replied to me" label. The content
     * area, praise block and commenter line are all hidden. Tapping the row opens the comment
     * detail screen using IDs parsed from the payload.
     */
    private void bindLiangHuaReply(ViewHolder holder, final ViewGroup parent, final MessgeDao dao) {
        final LiangHuaCommentReplyDao liangHuaCommentReplyDao = dao.getLiangHuaCommentReplyDao();
        if (null == liangHuaCommentReplyDao){
            holder.itemView.setVisibility(View.GONE);
        }else{
            // Visibility is set on both branches, so whatever state the view held before this bind
            // is overwritten.
            holder.itemView.setVisibility(View.VISIBLE);

            //用户头像
            CircleImageView civ_icon = holder.findView(R.id.civ_icon);
            //用户名
            TextView tv_name = holder.findView(R.id.tv_name);
            //时间
            TextView tv_time = holder.findView(R.id.tv_time);
            //详情
            TextView tv_details = holder.findView(R.id.tv_details);
            //点赞
            LinearLayout ll_praise_layout = holder.findView(R.id.ll_praise_layout);
            //右侧的内容区域
            LinearLayout ll_content_layout = holder.findView(R.id.ll_content_layout);
            //类型icon
            ImageView iv_content_type = holder.findView(R.id.iv_content_type);
            //内容详情
            TextViewFixTouchConsume tv_content_details = holder.findView(R.id.tv_content_details);
            //分割线
            View view_divide = holder.findView(R.id.view_divide);

            String publisherIcon = dao.getPublisherIcon();
            final Context context = parent.getContext();
            //显示头像
            ImageHelper.getInstance().displayFace(context, publisherIcon, civ_icon, 0);
            //头像点击
            civ_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the profile for the message's user ID, not the payload's.
                    ActivityNavigator.startHeniusHome(activity,dao.getUserId());
                }
            });
            //显示昵称
            String publisher = dao.getPublisher();
            tv_name.setText(publisher);
            //显示过了多久
            String time = DateTimeUtils.toRelativeDateLabelShort(dao.getMsgTime());
            tv_time.setText(time);

            //右侧的内容区域不可见
            ll_content_layout.setVisibility(View.GONE);
            ll_praise_layout.setVisibility(View.GONE);
            TextView tv_commnter = holder.findView(R.id.tv_commnter);
            tv_commnter.setVisibility(View.GONE);

            tv_details.setVisibility(View.VISIBLE);

            //回复我下面的文字
            String  detail = publisher+"回复了我";
            tv_details.setText(detail);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到量化评论详情页
                    if (liangHuaCommentReplyDao != null){

                        String messageId = liangHuaCommentReplyDao.getMessageId();
                        try {
                            // Both IDs must be decimal integers. If either one fails to parse, the
                            // NumberFormatException is swallowed and no screen opens. The answer
                            // ID is passed first and the message ID second.
                            Integer mid = Integer.valueOf(messageId);
                            Integer ansId = Integer.valueOf(liangHuaCommentReplyDao.getComid());
                            ActivityLhCommentDetails.launch(context, ansId,mid);
                        } catch (NumberFormatException e) {
                        }

                    }
                }
            });

        }
    }

    /**
     * 淘股圈的推送
     */
    private boolean isTaoGuQuanPush(MessgeDao dao) {
        // True for exactly two sub-types, 210001 and 210002.
        int state = dao.getMsgSubType();
        if (state == 210001||state == 210002){
            return true;
        }
        return false;
    }

    /**
     * Fills a push row. The message type chooses between the praise mark and a comment/reply
     * label. The first share or picture supplies the thumbnail, the original post text becomes a
     * clickable line, and an optional quoted source comment appears beneath it.
     */
    private void bindTaoGuQuanPush(ViewHolder holder, final ViewGroup parent, final MessgeDao dao) {
        final TaoGuQuanPushMessageDao taoGuQuanPushMessageDao = dao.getTaoGuQuanPushMessageDao();
        if (null == taoGuQuanPushMessageDao){
            holder.itemView.setVisibility(View.GONE);

        }else{
            // Set explicitly because the null-payload branch above hides the same view.
            holder.itemView.setVisibility(View.VISIBLE);
            //用户头像
            CircleImageView civ_icon = holder.findView(R.id.civ_icon);
            //用户名
            TextView tv_name = holder.findView(R.id.tv_name);
            //时间
            TextView tv_time = holder.findView(R.id.tv_time);
            //详情
            TextView tv_details = holder.findView(R.id.tv_details);
            //点赞
            LinearLayout ll_praise_layout = holder.findView(R.id.ll_praise_layout);
            //右侧的内容区域
            LinearLayout ll_content_layout = holder.findView(R.id.ll_content_layout);
            //类型icon
            ImageView iv_content_type = holder.findView(R.id.iv_content_type);
            //内容详情
            TextViewFixTouchConsume tv_content_details = holder.findView(R.id.tv_content_details);
            //分割线
            View view_divide = holder.findView(R.id.view_divide);

            String publisherIcon = dao.getPublisherIcon();
            final Context context = parent.getContext();
            //显示头像
            ImageHelper.getInstance().displayFace(context, publisherIcon, civ_icon, 0);
            //头像点击
            civ_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startHeniusHome(activity,dao.getUserId());
                }
            });
            //显示昵称
            String publisher = dao.getPublisher();
            tv_name.setText(publisher);
            //显示过了多久
            String time = DateTimeUtils.toRelativeDateLabelShort(dao.getMsgTime());
            tv_time.setText(time);

            //淘股圈的推送，消息类型   1-点赞  2-回复
            int messageType = taoGuQuanPushMessageDao.getMessageType();

            // Always visible for push rows, because the reply binder hides it for its own rows.
            ll_content_layout.setVisibility(View.VISIBLE);

            //两个都是默认隐藏
            tv_details.setVisibility(View.GONE);
            ll_praise_layout.setVisibility(View.GONE);

            //接下来判断类型设置显示和隐藏，以及修改文字
            switch (messageType){
                case 1:
                    //点赞
                    ll_praise_layout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tv_details.setVisibility(View.VISIBLE);
                    //如果为空,那么就显示xx评论了我,否则回复了我
                    ReplySourceCommentBean replySourceCommentBean = taoGuQuanPushMessageDao.getReplySourceCommentBean();
                    // A reply source marks this as a reply to someone's comment; without one it is
                    // a direct comment on the post. The two cases get different label suffixes
                    // after the same publisher name.
                    if (null==replySourceCommentBean){
                        String  detail = publisher+"评论了我";
                        tv_details.setText(detail);
                    }else{
                        String  detail = publisher+"回复了我";
                        tv_details.setText(detail);
                    }
                    break;
                case 3:
                    break;
            }

            // Starts empty so that a missing picture list, or an empty one, falls through to the
            // default icon below.
            String pictureUrl = "";
            PictureListDao pictureListDao = taoGuQuanPushMessageDao.getPictureListDao();
            if (null!=pictureListDao){
                List<PictureInfoDao> pictureInfoDaoList = pictureListDao.getPictureInfoDaoList();
                // Only the first picture's path is used; any later pictures are ignored.
                if (null!=pictureInfoDaoList && pictureInfoDaoList.size()!=0){
                    pictureUrl = pictureInfoDaoList.get(0).getPath();
                }
            }

            //展示分享内容的类型图标或第一张图片
            ContentDataDao contentDataDao = taoGuQuanPushMessageDao.getContentDataDao();
            //优先展示contentshare， 其次是图片
            if (null!=contentDataDao){
                // When content data exists, its share type decides the icon even if pictures are
                // present. A post without share content falls back to the default icon, not to its
                // picture.
                if (null!=contentDataDao.getShare_content()){
                    // The share type string is trimmed and converted to an int, and that int picks
                    // the icon resource.
                    int type = AppCommonUtils.parseIntSafe(contentDataDao.getShare_content().getShare_type().trim());
                    iv_content_type.setImageResource(AppCommonUtils.getHotNewsIconRes(type));
                }else{
                    //设置成默认的图片
                    iv_content_type.setImageResource(R.drawable.icon_default);
                }

            }else{
                // The picture is only used when there is no content data at all, and only if its
                // path is non-empty.
                if (TextUtils.isEmpty(pictureUrl)){
                    //设置成默认的图片
                    iv_content_type.setImageResource(R.drawable.icon_default);
                }else{
                    //显示
                    ImageHelper.getInstance().displayWithType(context,pictureUrl,iv_content_type,0);
                }
            }

            //发布者和发布内容
            if (null!=contentDataDao){
                String publish_content = contentDataDao.getPublish_content();
                final String publisherName = taoGuQuanPushMessageDao.getPublisherName();
                final int publisherId = taoGuQuanPushMessageDao.getPublisherId();

                // The name sits at offset 0, which lets the name span below use 0 and the name's
                // length. For example, the name "ab" with content "hi" gives "ab: hi", and the
                // span covers 0 to 2.
                String string = publisherName + ": " + publish_content;
                SpannableString ss = new SpannableString(string);
                //话题和链接处理
                ss = TagSpanParser.parseTags(ss, linkColor, new LinkClickListener(){
                    @Override
                    public void onClick(LinkModel link) {
                        if (activity!=null){
                            BaseActivity baseActivity = (BaseActivity) activity;
                            DeepLinkRouter.handleUrl(baseActivity, link.getLinkUrl());

                        }
                    }
                });
                // Each step returns the SpannableString to keep using. The name span is set on the
                // last result, so it is the one passed to setText.
                ss = FileUtil.applyLinkFormat(ss);
                ss.setSpan(new NoUnderLineClickSpan(Color.parseColor("#576B95")) { // 特殊的clickSpan需要重写
                    @Override
                    public void onClick(View view) {
                        if (activity!=null){
                            ActivityNavigator.startHeniusHome(activity, publisherId);
                        }
                    }
                }, 0, publisherName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Taps that land outside a span are forwarded to the row's own click, so text taps
                // still open the post.
                tv_content_details.setOnTouchListener(new SpanClickTouchListener() {
                    @Override
                    public void onOtherTextClick() {
                        holder.itemView.performClick();
                    }
                });
                tv_content_details.setText(ss);

                // Opens the post details using the original publisher's ID and the post ID from
                // the payload.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.startMomentDetails(activity,taoGuQuanPushMessageDao.getPublisherId(),taoGuQuanPushMessageDao.getTgqId());
                    }
                });
            }else{
                // Without content data, the text is cleared and the row click removed. This keeps
                // a previous bind's text and target from showing here.
                tv_content_details.setText("");
                holder.itemView.setOnClickListener(null);
            }


            //下面的部分显示 如果有评论/回复的内容
            ReplySourceCommentBean replySourceCommentBean = taoGuQuanPushMessageDao.getReplySourceCommentBean();
            // Hidden first, then shown only when a source comment exists. This way a row without
            // one never keeps an earlier row's quote.
            TextView tv_commnter = holder.findView(R.id.tv_commnter);
            tv_commnter.setVisibility(View.GONE);
            if (null!=replySourceCommentBean){
                tv_commnter.setVisibility(View.VISIBLE);
                String nickName = replySourceCommentBean.getNickName();
                String content = replySourceCommentBean.getContent();
                final int userID = replySourceCommentBean.getUserID();
                String string = nickName + ": " + content;
                SpannableString ss = new SpannableString(string);

                ss.setSpan(new NoUnderLineClickSpan(Color.parseColor("#576B95")) { // 特殊的clickSpan需要重写
                    @Override
                    public void onClick(View view) {
                        // A user ID of 0 is treated as missing, so tapping the name does nothing.
                        if (activity!=null && userID!=0){
                            ActivityNavigator.startHeniusHome(activity, userID);
                        }
                    }
                }, 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_commnter.setOnTouchListener(new SpanClickTouchListener() {
                    @Override
                    public void onOtherTextClick() {
                        holder.itemView.performClick();
                    }
                });
                tv_commnter.setText(ss);

            }
        }


    }
}

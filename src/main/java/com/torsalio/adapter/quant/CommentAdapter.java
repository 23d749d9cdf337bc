/*
 * Renders each comment row with the poster's avatar, name, a short relative time and the content
 * passed through FileUtil.toSpannable. Tapping the avatar opens the poster's home screen, which
 * needs the list's context to be an Activity. Under the comment, only the first entry of the reply
 * list is shown: the replier's name and a reply label in a colour, then the reply text. The reply
 * view stays hidden when the list is null or empty, when its first entry is null, or when the
 * reply content is empty.
 */
package com.torsalio.adapter.quant;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.lianghua.LHCommentResultDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends ViewHolderAdapter<LHCommentResultDao.DataBean.CommentBean> {

	public CommentAdapter(List<LHCommentResultDao.DataBean.CommentBean> data) {
		super(data);
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_liang_hua_commnet, null);
	}

	@Override
	protected void bindConvertView(ViewHolder viewHolder, int position, View view, ViewGroup parent) {
		final LHCommentResultDao.DataBean.CommentBean comment = mDataList.get(position);
		CircleImageView civ_icon = (CircleImageView) viewHolder.findView(R.id.civ_icon);
		TextView tv_name = (TextView) viewHolder.findView(R.id.tv_name);
		TextView tv_time = (TextView) viewHolder.findView(R.id.tv_time);
		TextView tv_content = (TextView) viewHolder.findView(R.id.tv_content);
		String icon = comment.getPublish_user_pic();
		String name = comment.getPublish_user_name();
		// getInterchange_time() is a string holding a numeric timestamp; Long.parseLong throws
		// NumberFormatException if it is not a plain integer.
		tv_time.setText(DateTimeUtils.toRelativeDateLabelShort(Long.parseLong(comment.getInterchange_time())));
		String content = comment.getInterchange_content();
		// The default face is set first, so the row shows it until displayFace supplies the
		// poster's image.
		civ_icon.setImageResource(R.drawable.face_default);
		ImageHelper.getInstance().displayFace(parent.getContext(), icon, civ_icon, 0);
		civ_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast assumes the list's context is an Activity, which holds when the adapter
				// sits in an activity's layout.
				ActivityNavigator.startHeniusHome((Activity) parent.getContext(), comment.getPublish_user_id());
			}
		});
		tv_name.setText(name);
		tv_content.setText(FileUtil.toSpannable(content));

		TextView tv_reply = (TextView) viewHolder.findView(R.id.tv_reply);
		// Hidden up front, so every path below that does not make it visible leaves the reply
		// gone.
		tv_reply.setVisibility(View.GONE);
		if (comment.getReplay_list() != null && comment.getReplay_list().size() != 0) {
			if (comment.getReplay_list().get(0) != null) {
				LHCommentResultDao.DataBean.CommentBean.ReplyBean replyBean = comment.getReplay_list().get(0);
				String replyName = replyBean.getPublish_user_name();
				String replyContent = replyBean.getInterchange_content();

				if (TextUtils.isEmpty(replyContent)) {
					tv_reply.setVisibility(View.GONE);
				} else {
					tv_reply.setVisibility(View.VISIBLE);
					// orForm is kept separate because its length marks where the coloured span
					// ends; a two-character name gives an orForm of 5 characters, so only indexes
					// 0 to 4 are coloured and the reply text keeps the default colour.
					String orForm = replyName + "回复:";
					String fromAndContent = orForm + replyContent;
					SpannableString spannableString = new SpannableString(fromAndContent);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#576b95"));
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
					// either edge of the span.
					spannableString.setSpan(colorSpan, 0, orForm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_reply.setText(spannableString);
				}
			}
		}
		// Both branches set the divider, so only the last row lacks it whatever this view showed
		// before.
		if (position == getCount() - 1) {
			viewHolder.setGone(R.id.view_divide);
		} else {
			viewHolder.setVisible(R.id.view_divide);
		}
	}
}

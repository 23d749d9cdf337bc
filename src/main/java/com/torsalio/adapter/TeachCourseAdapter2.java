/*
 * Shows a mixed list of public and senior lessons: getItemViewType maps each entry's lessons type
 * to one of two view types, getConvertView inflates the matching layout, and bindConvertView loads
 * the shared icon, then fills the fields that exist only in that layout.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.TeachListDao.DataBean.InfoBean;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class TeachCourseAdapter2 extends ViewHolderAdapter<InfoBean> {

	private Context context;
	private final int publicViewType = 0;
	private final int seniorViewType = 1;

	public TeachCourseAdapter2(Context context, List<InfoBean> datas) {
		super(datas);
		this.context = context;
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == publicViewType) {
			return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_my_course_area, null);
		} else {
			return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_senior_my_course_area, null);
		}
	}

	@Override
	protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
		InfoBean infoBean = mDataList.get(position);
		String pic = infoBean.getPic();
		String lessonsName = infoBean.getLessonsName();
		String descriptions = infoBean.getDescriptions();
		String watchCount = infoBean.getWatchCount();
		String onsaleTime = infoBean.getOnsaleTime();

		int chapterCount = infoBean.getChapterCount();
		String tradeCount = infoBean.getTradeCount();
		ImageView icon = holder.findView(R.id.item_teach_icon);
		ImageHelper.getInstance().displayWithType(context, pic, icon, 2);
		// This uses the same type test as getConvertView, so the ids set below exist in the
		// inflated layout.
		if (getItemViewType(position) == publicViewType) {
			holder.setText(R.id.item_teach_public_title, lessonsName);
			holder.setText(R.id.item_teach_public_sub_title, descriptions);// 设置小标题
			holder.setText(R.id.item_teach_public_audience, watchCount);
			// An onsaleTime longer than ten characters is cut to its first ten, so a 19-character
			// value keeps characters 0 to 9; shorter or empty values are shown as they are.
			if (!TextUtils.isEmpty(onsaleTime) && onsaleTime.length() > 10) {
				holder.setText(R.id.item_teach_public_comment, onsaleTime.substring(0, 10));// 截取规定的字符串
			} else {
				holder.setText(R.id.item_teach_public_comment, onsaleTime);// 显示全部字符串
			}

		} else {
			holder.setText(R.id.item_teach_senior_title, lessonsName);
			holder.setText(R.id.item_teach_senior_sub_title, descriptions);
			// The chapter count goes into the text, so 12 chapters reads 共12课.
			holder.setText(R.id.item_teach_senior_audience, "共" + chapterCount + "课");
			holder.setText(R.id.item_teach_senior_reward, tradeCount + "");// 设置打赏的金额
			holder.setText(R.id.item_teach_senior_comment, watchCount);
		}

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int type = mDataList.get(position).getLessonsType();
		// Lessons type 1 becomes 0 (public) and 2 becomes 1 (senior); any other value falls back
		// to public.
		type -= 1;
		int resultType = 0;
		switch (type) {
		case 0:
			resultType = publicViewType;
			break;
		case 1:
			resultType = seniorViewType;
			break;

		default:
			resultType = publicViewType;
			break;
		}

		return resultType;

	}
}

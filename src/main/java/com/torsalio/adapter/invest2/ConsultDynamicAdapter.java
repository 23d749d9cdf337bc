/*
 * Binds one advisor feed entry per list row: a type icon chosen from the dynamic type, the
 * advisor's face, a title, optional body text, at most one picture and a trimmed publish time.
 * bindConvertView reads the entry at the row position and fills the inflated item layout through
 * the ViewHolder. It hands the first picture to loadPictures, which sizes the ImageView from
 * getImageWidth and the scaled picture info. The ImageLoader passed in is shared by the face, the
 * thumbnail and the full-size popup, while the activity supplies the window width and hosts the
 * popup.
 */
package com.torsalio.adapter.invest2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao.ConsultDynamic;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.NumberFormatUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略详情
 */
public class ConsultDynamicAdapter extends ViewHolderAdapter<ConsultDynamic> {

	/**
	 * Loader passed in by the caller; it loads the face and the thumbnail and is handed to each
	 * PhotoPopWindow.
	 */
	private ImageLoader helper;
	private Activity activity;
	private int selectedPosition;

	public int[] iconResIds = { 
			R.drawable.cr_1,
			R.drawable.cr_2,
			R.drawable.cr_3,
			R.drawable.cr_4,
			R.drawable.cr_5 };
	
	
	
	public ConsultDynamicAdapter(Activity activity, List<ConsultDynamic> dataList, ImageLoader helper) {
		super(dataList);
		this.helper = helper;
		this.activity = activity;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		// Each call inflates the item layout with attachToRoot false, so the parent only supplies
		// layout params and the adapter returns the view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_operate_strategy, parent, false);
		return view;
	}

	@Override
	protected void bindConvertView(ViewHolder viewHolder, int position, View convertView, ViewGroup parent) {
		ConsultDynamic dynamic = mDataList.get(position);
		
		CircleImageView icon = (CircleImageView) viewHolder.findView(R.id.civ_icon);
		int type = dynamic.getDynamicType();
		int code = dynamic.getCode();
		int market = dynamic.getMarket();
		
		// Types 3, 4 and 5 share the highlight icon; any other type sets no icon in this switch.
		switch(type){
		case 1:{
			viewHolder.setImageResource(R.id.iv_type_icon, R.drawable.icon_strategy);
			break;
		}
		case 2:{
			viewHolder.setImageResource(R.id.iv_type_icon, R.drawable.icon_consulting);
			break;
		}
		case 3:
		case 4:
		case 5:{
			viewHolder.setImageResource(R.id.iv_type_icon, R.drawable.icon_height_light);
			break;
		}
		}
		
		int imageId = R.drawable.face_default;;
		
		// The face path is built from the consultant icon URL with variant 0; face_default shows
		// while loading or if the load fails.
		helper.loadImageWithPlaceholder(AppCommonUtils.buildFacesPath(dynamic.getConsultIconUrl(), 0), imageId, 3, icon);
		
		
		// Type 5 builds its title from the security name and code only when both code and market
		// are non-zero, otherwise it uses a fixed label; every other type uses the entry's own
		// title.
		if (type == 5) {
			if (code != 0 && market != 0) {
				String title = AppCommonUtils.getSecurityNameByIds(market, code) + "(" + NumberFormatUtil.padLeft(code, 6) + ")投资亮点";
				viewHolder.setText(R.id.tv_title, title);
			} else {
				viewHolder.setText(R.id.tv_title, "投资亮点");
			}
		} else {
			String title = dynamic.getTitle();
			viewHolder.setText(R.id.tv_title, title);
		}
		viewHolder.setTextBold(R.id.tv_title);
		
		// Type 2 hides the body text, and every other type shows the content.
		if (type == 2) {
			viewHolder.setGone(R.id.tv_content_text);
		} else {
			viewHolder.setVisible(R.id.tv_content_text);
			viewHolder.setText(R.id.tv_content_text, dynamic.getContent());
		}
		ImageView contentImage = (ImageView) viewHolder.findView(R.id.iv_content_image);
		ArrayList<ImageDao> imian = JsonUtils.parsePictureInfoAddress(dynamic.getPictureUrl());
		ImageView iv_bg_consulting = (ImageView) viewHolder.findView(R.id.iv_bg_consulting);
		// The consulting background image is hidden on every row.
		iv_bg_consulting.setVisibility(View.GONE);
		// When the picture JSON parses to no items, the image view is hidden and loadPictures is
		// not called.
		if(imian.size() <= 0){
			contentImage.setVisibility(View.GONE);
		}else{

			contentImage.setVisibility(View.VISIBLE);
			loadPictures(contentImage, imian);
		}
		String time = dynamic.getPublishTime();
		// A value longer than 10 characters keeps its first 16; a value of 11 to 15 characters
		// makes substring(0, 16) throw, and the catch shows characters 5 through 9 instead. Null,
		// empty or shorter values clear the time.
		if(time != null && !TextUtils.isEmpty(time) && time.length() > 10){
			try{
				viewHolder.setText(R.id.tv_time, dynamic.getPublishTime().trim().substring(0, 16));
			}catch(Exception e){
				viewHolder.setText(R.id.tv_time, dynamic.getPublishTime().trim().substring(5, 10));
			}
		}else{
			viewHolder.setText(R.id.tv_time, "");
		}

		// The last row makes the divider invisible, which keeps its space, and all other rows show
		// it.
		if (position == getCount() - 1) {
			viewHolder.setInvisible(R.id.view_divide);
		}else{
			viewHolder.setVisible(R.id.view_divide);
		}
	}

	
	/**
	 * Only the first picture is shown: its full path goes into a one-item list for the popup,
	 * while the inline view loads the variant 1 path. The view's layout params are cast to
	 * LinearLayout.LayoutParams, so its parent must be a LinearLayout.
	 */
	public void loadPictures(ImageView imageview, ArrayList<ImageDao> list) {
		// 加载文章的第一张图片
		if (list.size() > 0) {
			final ImageDao pictureInfo = list.get(0);
			
			final String url = pictureInfo.getPicturePath();
			final ArrayList<String> paths = new ArrayList<String>();//查看大图
			paths.add(url);
			
			String small = AppCommonUtils.buildFacesPath(url, 1);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageview
					.getLayoutParams();
			ImageDao tempPic = AppCommonUtils.scaleImageDao(activity,
					pictureInfo);

			// When scaling gives no positive height, the view becomes a square of half the usable
			// width; a usable width of 960 px gives 480 x 480.
			int maximagewidth = getImageWidth() / 2;
			if(tempPic.getPictureHeight() > 0){
				lp.width = tempPic.getPictureWidth();
				lp.height = tempPic.getPictureHeight();
			}else{
				lp.width =  maximagewidth;
				lp.height =  maximagewidth;
			}
			
			imageview.setLayoutParams(lp);
			helper.loadImageWithPlaceholder(small, R.drawable.face_default, 1, imageview);
			// The listener captures the one-item path list, so each tap opens a new popup on that
			// picture.
			imageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PhotoPopWindow mPhotoPopWindow = new PhotoPopWindow(
							activity, paths, helper);
					mPhotoPopWindow.show();

				}
			});

		}
	}

	
	/**
	 * Usable width is the display width in pixels minus 40 dp; if 40 dp converts to 120 px on a
	 * 1080 px display, the result is 960.
	 */
	public int getImageWidth() {
		int maxwidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();//屏幕宽度
		return maxwidth - DensityUtils.dip2px(activity, 40);
	}
}

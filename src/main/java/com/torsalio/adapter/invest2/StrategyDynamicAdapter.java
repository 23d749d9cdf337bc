/*
 * Binds each strategy feed entry to a row showing a summary or body, at most one picture, a
 * trimmed time, an optional category label and a title led by an attachment-type icon. The
 * category label comes from the dynamic type and the file type parsed from itemExtend. Once
 * setFilterMap supplies a map, it comes from that map alone, and setShowOperationType can hide it.
 * Type 5 titles take the security name from the application's shared DataCache2, and onFinish
 * re-binds all rows, which repeats that lookup. Pictures are sized from getImageWidth and open
 * full size in a PhotoPopWindow.
 */
package com.torsalio.adapter.invest2;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao.ConsultDynamic;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.CenteredImageSpan;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 运营策略详情
 */
public class StrategyDynamicAdapter extends ViewHolderAdapter<ConsultDynamic> implements
		FinishCallback{

	/**
	 * Loader built from the activity and used only to open the popup; the inline picture is drawn
	 * through ImageHelper.
	 */
	private ImageLoader helper;
	private BaseActivity activity;
	/**
	 * Application-wide cache taken from App and read by loadSecurities.
	 */
	private final DataCache2 cacheHelper;
	private int selectedPosition;
	/**
	 * Defaults to true; when false the label view is hidden whatever the label text is.
	 */
	private boolean showOperationType = true;// 是否显示类型标记

	/**
	 * Keys are file-type numbers written as strings and values are the labels to show; while it is
	 * null, labels come from the built-in switch.
	 */
	private Map<String, String> filterMap;// 过滤的map

	public StrategyDynamicAdapter(BaseActivity activity, List<ConsultDynamic> dataList) {
		super(dataList);
		this.helper = new ImageLoader(activity);
		this.activity = activity;

		cacheHelper = App.getApp().getCacheHelper();
	}

	/**
	 * 是否显示文章类型(运营策略，盘面解读等)
	 */
	public void setShowOperationType(boolean showOperationType) {
		this.showOperationType = showOperationType;
	}

	/**
	 * 设置过滤的map
	 */
	public void setFilterMap(Map<String, String> filterMap) {
		this.filterMap = filterMap;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_investment_operate_strategy, parent, false);
		
		return view;
	}

	/**
	 * The key is built as (market, code), in that order; a cache miss returns null, and the cast
	 * assumes that a TYPE_SECURITIES entry is a StockDetail.
	 */
	public StockModels.StockDetail loadSecurities(int code, int market) {
		return (StockModels.StockDetail) cacheHelper.get(new DataCache2.PairKey(market, code), DataCache2.DataType.TYPE_SECURITIES);
	}

	@Override
	protected void bindConvertView(ViewHolder viewHolder, int position, View convertView, ViewGroup parent) {
		ConsultDynamic dynamic = mDataList.get(position);

		CircleImageView icon = (CircleImageView) viewHolder.findView(R.id.civ_icon);
		String title = dynamic.getTitle();
		String content = dynamic.getContent();
		String summary = dynamic.getSummary();
		// A non-empty summary wins; otherwise the trimmed content is shown.
		if(!TextUtils.isEmpty(summary)){
			viewHolder.setText(R.id.tv_content_text, summary.trim());
		}else{
			viewHolder.setText(R.id.tv_content_text, content.trim());
		
		}
		ImageView contentImage = (ImageView) viewHolder.findView(R.id.iv_content_image);
		ArrayList<ImageDao> imian = JsonUtils.parsePictureInfoAddress(dynamic.getPictureUrl());
		// When the picture JSON parses to no items, the image view is hidden and loadPictures is
		// not called.
		if(imian.size() <= 0){
			contentImage.setVisibility(View.GONE);
		}else{
			contentImage.setVisibility(View.VISIBLE);
			loadPictures(contentImage, imian);
		}
		String time = dynamic.getPublishTime();
		// A value longer than 10 characters keeps its first 16; one of 11 to 15 characters makes
		// substring(0, 16) throw, and the catch shows characters 5 through 9. Null, empty or
		// shorter values clear the time.
		if(time != null && !TextUtils.isEmpty(time) && time.length() > 10){
			try{
				viewHolder.setText(R.id.tv_time, dynamic.getPublishTime().trim().substring(0, 16));
			}catch(Exception e){
				viewHolder.setText(R.id.tv_time, dynamic.getPublishTime().trim().substring(5, 10));
			}
		}else{
			viewHolder.setText(R.id.tv_time, "");
		}
		
		
		int type = dynamic.getDynamicType();
		String operation = "";
		
		// Without a filter map, type 1 maps file types 0, 5, 6, 7 and 8 to labels, and any other
		// file type leaves the label empty; types 2 and 5 get fixed labels, and all other types
		// get none.
		if(null == filterMap){
			if (type == 1) {
				int filetype = JsonUtils.parseOperateStrategy(dynamic.getItemExtend()).getFiletype(); // 文件类型 0：盘面解读 5：持仓追踪 6：早盘直击 7：午盘分析 8：收盘点评
				switch(filetype){
				case 0:
					operation = "盘面解读";
					break;
				case 5:
					operation = "持仓追踪";
					break;
				case 6:
					operation = "早盘直击";
					break;
				case 7:
					operation = "午盘分析";
					break;
				case 8:	
					operation = "收盘点评";
					break;
				}
			}else if (type == 2) { // 投顾内参
				operation = "投顾内参";
			} else if (type == 5) {
				operation = "投资亮点";
			}
		} else {
			// Here operation is always still empty, so only the map test matters, and the lookup
			// runs for every dynamic type. File type 6, for example, reads key "6"; a missing key
			// yields null, which TextUtils.isEmpty treats as empty, so the label is hidden.
			if (TextUtils.isEmpty(operation) && null != filterMap && !filterMap.isEmpty()) {
				int filetype = JsonUtils.parseOperateStrategy(dynamic.getItemExtend()).getFiletype(); // 文件类型 0：盘面解读 5：持仓追踪 6：早盘直击 7：午盘分析 8：收盘点评
				operation = filterMap.get(filetype + "");
			}
		}
		
		
		if (showOperationType) {
			if (TextUtils.isEmpty(operation)) {
				viewHolder.setGone(R.id.operation_type);
			} else {
				viewHolder.setVisible(R.id.operation_type);
				viewHolder.setText(R.id.operation_type, operation);
			}
		} else {
			viewHolder.setGone(R.id.operation_type);
		}
		
		// Type 5 replaces the title with the cached security name and padded code; on a cache miss
		// only the bracketed code remains, until a later re-bind finds the name.
		if (type == 5) {
			StockModels.StockDetail loadSecurities = loadSecurities(
					dynamic.getCode(), dynamic.getMarket());
			if (loadSecurities != null) {
				title = loadSecurities.secuName + "("
						+ NumberFormatUtil.padLeft(dynamic.getCode(), 6) + ")投资亮点";
			} else {
				title = "(" + NumberFormatUtil.padLeft(dynamic.getCode(), 6) + ")投资亮点";
			}
		} 
		
		Drawable drawable;
		// Unlisted attachment types, 2 among them, fall back to the text icon.
		int type2 = JsonUtils.parseAcceType(dynamic.getItemExtend()); // 资料类型 0：txt 1：PDF 3：SelfStock 4：MP4 5：.mp3
		switch (type2) {
		case 0:
			drawable = activity.getResources().getDrawable(R.drawable.strategy_text);
			break;
		case 1:
			drawable = activity.getResources().getDrawable(R.drawable.strategy_pdf);
			break;
		case 3:
			drawable = activity.getResources().getDrawable(R.drawable.strategy_stock);
			break;
		case 4:
			drawable = activity.getResources().getDrawable(R.drawable.strategy_video);
			break;
		case 5:
			drawable = activity.getResources().getDrawable(R.drawable.strategy_mp3);
			break;
		default:{
			drawable = activity.getResources().getDrawable(R.drawable.strategy_text);
			break;
		 }
		}
		
		// An ImageSpan draws its drawable at the drawable's bounds, so a 15 dp square is set
		// before the span is built; with unset bounds the icon would have zero size.
		drawable.setBounds(0, 0, DensityUtils.dip2px(activity, 15), DensityUtils.dip2px(activity, 15));
		// Of the two spaces, the icon span covers index 0 to 1 and the second space separates the
		// icon from the title.
		String addString = "  ";
		SpannableString titleString = new SpannableString(addString+ title);
		CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
		// 图标只替换第一个空格
		titleString.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.setText(R.id.tv_title, titleString);

		if (position == getCount() - 1) {
			viewHolder.setInvisible(R.id.view_divide);
		}else{
			viewHolder.setVisible(R.id.view_divide);
		}
		
	}
	
	/**
	 * Only the first picture is used; its full URL is loaded inline through ImageHelper with
	 * default_bg_img as both placeholder and error image. The layout params are cast to
	 * LinearLayout.LayoutParams, so the view's parent must be a LinearLayout.
	 */
	public void loadPictures(ImageView imageview, ArrayList<ImageDao> list) {
		// 加载文章的第一张图片
		if (list.size() > 0) {
			ImageDao pictureInfo = list.get(0);

			final String url = pictureInfo.getPicturePath();
			final ArrayList<String> paths = new ArrayList<String>();// 查看大图
			paths.add(url);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageview
					.getLayoutParams();
			// pictureInfo is replaced by what scaleImageDao returns. A positive height uses its
			// width and height; otherwise the view is a square of half getImageWidth, so 960 px
			// usable gives 480 x 480.
			pictureInfo = AppCommonUtils.scaleImageDao(activity,
					pictureInfo);

			int maximagewidth = getImageWidth() / 2;
			if (pictureInfo.getPictureHeight() > 0) {
				lp.width = pictureInfo.getPictureWidth();
				lp.height= pictureInfo.getPictureHeight();
			} else {
				lp.width = maximagewidth;
				lp.height = maximagewidth;
			}

			imageview.setLayoutParams(lp);
			ImageHelper.getInstance().displayDirect(activity, url, imageview,
					2,R.drawable.default_bg_img,R.drawable.default_bg_img);
			
			// The listener captures the one-item path list, so each tap opens a new popup on that
			// one picture.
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
	 * Usable width is the display width in pixels minus 40 dp; on a 1080 px display where 40 dp is
	 * 120 px, the result is 960.
	 */
	public int getImageWidth() {
		int maxwidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();// 屏幕宽度
		return maxwidth - DensityUtils.dip2px(activity, 40);
	}

	@Override
	public void onFinish(Object aFinishObject) {
		notifyDataSetChanged();
	}
	
}

/*
 * An image view that shows pictures from paths relative to the app's external files folder. It can
 * clip them to rounded or fully circular shapes through Picasso transforms. If the file is
 * missing, a default drawable is shown and the path is handed to the picture manager set by
 * initList, so it can load the image later. If a photo popup is set, its loading indicator is
 * hidden once a local file load starts. Two private tasks can decode files off the main thread.
 */
package com.torsalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.bm.library.PhotoView;
import com.squareup.picasso.Picasso;
import com.torsalio.navigation.PictureViewManager;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.tgw.R;
import com.torsalio.utils.AllCircleTransform;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.CircleTransform;
import com.torsalio.utils.LogUtil;

import java.io.File;

/**
 * 图片UI的特殊的ImageView，主要是增加几个特质 如下：<br/>
 *              1，增加方便的方法来显示文件类型的图片<br/>
 *              2，增加圆角图片的设置<br/>
 *              3，增加设置图片的完整圆形的方式<br/>
 *              4，增加设置按照标准的矩形的效果来设置<br/>
 *              5，增加各种默认图片的设置，通过传入图片的标识<br/>
 *              6，本地没有图片时交给图片管理器加载
 * 
 */
public class PictureView extends PhotoView {

	private static final String TAG = PictureView.class.getSimpleName();

	/**
	 * RIM_NORMAL loads without a transform, RIM_ROUND applies CircleTransform, and RIM_CIRCULAR
	 * applies AllCircleTransform. Any other value is loaded like RIM_NORMAL.
	 */
	public static final int RIM_NORMAL = 0x01;
	public static final int RIM_ROUND = 0x02;
	public static final int RIM_CIRCULAR = 0x03;

	/**
	 * Used both for Picasso and to find the external files path. setContext can replace it after
	 * construction.
	 */
	private Context context = null;

	/**
	 * Receives paths whose files are missing. Without it, those views keep showing the default
	 * image.
	 */
	private PictureViewManager pictureViewManager = null;
	
	private PhotoPopWindow popPhotoShow = null;
	
	
	public PictureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	public PictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public PictureView(Context context) {
		super(context);
		this.context = context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void initPhotoShow(PhotoPopWindow photoPop) {
		this.popPhotoShow = photoPop;
	}
	
	public void initList(PictureViewManager manager) {
		this.pictureViewManager = manager;
	}

	public void setFacePath(String reletivePath) {
		this.setFacePath(reletivePath, RIM_NORMAL, R.drawable.bg_grey);
	}
	/**
	 * The relative path is appended directly to the external files path, so one of the two must
	 * supply the separator. For example, a base ending in a slash plus "a/b.jpg" gives the full
	 * file. A null or empty path only shows the default. hindLoding runs right after Picasso is
	 * asked to load, which is before the image has finished loading.
	 */
	public void setFacePath(String reletivePath, int circular, int defaultImage) {

		if (reletivePath != null && !reletivePath.isEmpty()
				&& reletivePath != "") {

			String absolutePath = AppCommonUtils.getExternalFilesPath(context)
					+ reletivePath;

			File file = new File(absolutePath);
			if (file.exists()) {
				setFileImage(circular, file);
				hindLoding();
			} else {
				this.setDefaultImage(circular, defaultImage);
				PictureViewManager manager = this.pictureViewManager;

				if (manager != null) {
					manager.addPictureWithType(reletivePath, this, circular);
				}

			}

		} else {
			this.setDefaultImage(circular, defaultImage);
		}

	}

	public void setAllCircularFacePath(String reletivePath) {
		this.setAllCircularFacePath(reletivePath, R.drawable.face_default);
	}

	/**
	 * Follows the same steps as setFacePath, but always clips to a full circle and queues missing
	 * files with addCircularPicture. It never hides the popup's loading indicator.
	 */
	public void setAllCircularFacePath(String reletivePath, int defaultImage) {

		if (reletivePath != null && !reletivePath.isEmpty()
				&& reletivePath != "") {

			String absolutePath = AppCommonUtils.getExternalFilesPath(context)
					+ reletivePath;

			File file = new File(absolutePath);
			if (file.exists()) {

				Picasso.with(this.context).load(file)
						.transform(new AllCircleTransform()).into(this);
			} else {
				this.setDefaultImageAllCircular(defaultImage);
				PictureViewManager manager = this.pictureViewManager;

				if (manager != null) {
					manager.addCircularPicture(reletivePath, this);
				}

			}

		} else {
			this.setDefaultImageAllCircular(defaultImage);
		}

	}

	/**
	 * defaultImage is a drawable resource id, and Picasso loads it asynchronously into this view.
	 */
	public void setDefaultImage(int circular, int defaultImage) {

		if (circular == RIM_NORMAL) {
			Picasso.with(this.context).load(defaultImage).into(this);

		} else if (circular == RIM_ROUND) {

			Picasso.with(this.context).load(defaultImage).transform(new CircleTransform())
					.into(this);
		} else if (circular == RIM_CIRCULAR) {
			LogUtil.log(TAG, "PPT context:" + this.context);
			Picasso.with(this.context).load(defaultImage)
					.transform(new AllCircleTransform()).into(this);
		} else {
			Picasso.with(this.context).load(defaultImage).into(this);
		}

	}

	/**
	 * Follows the same rim rules as setDefaultImage, but the source is a file. The load still
	 * completes asynchronously.
	 */
	public void setFileImage(int circular, File file) {
		if (circular == RIM_NORMAL) {
			Picasso.with(this.context).load(file).into(this);

		} else if (circular == RIM_ROUND) {

			Picasso.with(this.context).load(file).transform(new CircleTransform()).into(this);
		} else if (circular == RIM_CIRCULAR) {

			Picasso.with(this.context).load(file).transform(new AllCircleTransform())
					.into(this);
		} else {
			Picasso.with(this.context).load(file).into(this);
		}
	}

	public void setDefaultImageAllCircular(int defaultImage) {

		Picasso.with(this.context).load(defaultImage)
				.transform(new AllCircleTransform()).into(this);
	}

	/**
	 * Does nothing unless initPhotoShow has set a popup.
	 */
	public void hindLoding()
	{
		if(this.popPhotoShow != null)
		{
			this.popPhotoShow.hideLoading();
		}
	}

	/**
	 * Decodes the file on a background thread with the shared decode options and makes it
	 * circular. The bitmap is set on the enclosing view on the main thread. If decoding returns
	 * null, the image stays unchanged and the loading indicator stays visible.
	 */
	private class DecodeFileAsyncTaskAllCircular extends
			AsyncTask<Integer, Void, Bitmap> {

		String fileAbsolutePath = "";

		PictureView myView = null;

		public DecodeFileAsyncTaskAllCircular(String file, PictureView view) {
			fileAbsolutePath = file;
			myView = view;
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {

			BitmapFactory.Options o = BitmapUtils.getDecodeOptions();
			Bitmap bitmap = BitmapFactory.decodeFile(fileAbsolutePath, o);
			if (bitmap != null) {
				return BitmapUtils.toCircleBitmap(bitmap);
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				PictureView.this.setImageBitmap(result);
				System.gc();
				hindLoding();
			}

		}

	}
	
	/**
	 * Decodes the file on a background thread. A null bitmap means decoding failed, and then
	 * onPostExecute does nothing.
	 */
	private class DecodeFileAsyncTask extends AsyncTask<Integer, Void, Bitmap> {
		
		String fileAbsolutePath = "";
		
		public DecodeFileAsyncTask(String file) {
			fileAbsolutePath = file;
		}
		
		@Override
		protected Bitmap doInBackground(Integer... params) {
			
			BitmapFactory.Options o = BitmapUtils.getDecodeOptions();
			Bitmap bitmap = BitmapFactory.decodeFile(fileAbsolutePath, o);
			
			return bitmap;
			
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				System.gc();
				hindLoding();
			}
			
		}
		
	}
}

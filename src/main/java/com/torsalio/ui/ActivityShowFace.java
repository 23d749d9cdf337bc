/*
 * Shows one image full screen as a square as wide as the display, loaded from a path passed in the
 * intent. Tapping the image closes the screen. A long press opens a one-item dialog that saves the
 * image: it captures the view's drawing cache and writes it as a JPEG on a background AsyncTask,
 * then shows a toast with the outcome. The loader is built with this activity as its
 * FinishCallback, and onFinish loads the same path again.
 */
package com.torsalio.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 查看头像大图，长按可保存图片
 *
 */
public class ActivityShowFace extends BaseActivity implements FinishCallback {

	private static final String TAG = ActivityShowFace.class.getSimpleName();
	private PictureView image_face;
	BaseActivity selfContext = this;
	private String facePath = "";
	/**
	 * Defaults to true when the extra is missing; when true, setFacePath rewrites the path with
	 * buildFaceImagePath(facePath, 2) instead of using it as is.
	 */
	private boolean isFaceForment = true;
	/**
	 * Created in initView with this activity as the callback that receives onFinish.
	 */
	private ImageLoader picassoUtil = null;
	private String currenFacePath = "";

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_show_face);
	}

	@Override
	public View onCreateView(String name, @NonNull Context context,
			@NonNull AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWindowFull();
		// getResult must run before setFacePath, which reads the extras; initView must also run
		// first because it creates picassoUtil and image_face.
		getResult();
		initView();
		setFacePath();
		initListener();

	}

	public void initView() {
		picassoUtil = new ImageLoader(selfContext, this);
		image_face = (PictureView) this.findViewById(R.id.image_face);

		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// The cast requires the image's parent in the layout to be a LinearLayout; width and
		// height both get the screen width, which makes the view square.
		LinearLayout.LayoutParams layParmas = (LinearLayout.LayoutParams) image_face
				.getLayoutParams();
		layParmas.width = screenWidth;
		layParmas.height = screenWidth;
		image_face.setLayoutParams(layParmas);

	}

	public void initListener() {
		image_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selfContext.finish();
			}
		});

		image_face.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(selfContext);
				builder.setItems(new String[] { getResources().getString(
						R.string.save_picture) },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 允许当前的View得到图像,如果没有这句,会一直都是null;
								image_face.setDrawingCacheEnabled(true);
								// 获取图像;
								Bitmap bitmap = image_face.getDrawingCache();
								// The drawing cache stays enabled until
								// SaveImageTask.onPostExecute turns it off, so the captured bitmap
								// stays in use while the task writes it.
								if (bitmap != null) {
									// 创建一个异步任务,将bitmap保存在内存卡中,路径是默认的
									new SaveImageTask().execute(bitmap);
								}
							}

						});
				builder.show();
				// Returning true consumes the long press, so the tap listener does not also close
				// the screen.
				return true;
			}
		});

	}


	public void setFacePath() {
		if (isFaceForment) {
			currenFacePath = AppCommonUtils.buildFaceImagePath(facePath, 2);
		} else {
			currenFacePath = facePath;
		}
		picassoUtil.loadImageWithPlaceholder(
					currenFacePath, R.drawable.bg_icon, 1, image_face);
	}

	public void getResult() {

		Intent intent = getIntent();
		facePath = intent.getStringExtra("BUNDLE_SHOW_FACE");
		isFaceForment = intent.getBooleanExtra("BUNDLE_SHOW_FACE_FORMENT", true);
		// Records both extras in the base class's statistics map.
		addStatisMap("facePath", facePath);
		addStatisMap("isFaceForment", isFaceForment);
		LogUtil.log(TAG, "facePath:" + facePath);
	}


	@Override
	public void onFinish(Object result) {
		picassoUtil.loadImageWithPlaceholder(
				currenFacePath, R.drawable.bg_icon, 1, image_face);
	}


	private class SaveImageTask extends AsyncTask<Bitmap, Void, String> {

		@Override
		protected String doInBackground(Bitmap... params) {

			// Starts with the failure message; it is replaced only after the file has been written
			// and closed without an exception.
			String storePath = getResources().getString(R.string.save_picture_failed);
			try {
				// 获取内存卡的路径
				String sdCardPath = Environment.getExternalStorageDirectory()
						.toString();
				// 保存目录可能不存在，需要先创建
				File appDir = new File(sdCardPath
						+ getResources().getString(R.string.save_picture_address));
				// Creates the save directory and any missing parent directories under external
				// storage.
				if (!appDir.exists()) {
					appDir.mkdirs();
				}
				// The file name is the current time to the second plus ".jpg".
				String fileName = DateTimeUtils.formatNow(
						"yyyyMMddHHmmss") + ".jpg";
				// 获取到保存到新的文件
				File file = new File(appDir.getAbsolutePath(), fileName);
				// 定义该文件的字节输出流;
				FileOutputStream outStream = null;
				// 使用文件输出流,将file作为参数传递进去,这样就是将bitmap保存到创建的文件中;
				outStream = new FileOutputStream(file);
				// Compresses as JPEG at quality 100; the finally block closes the stream even if
				// compress or flush throws.
				try {
					// 按照特定的格式,压缩100,将bitmap保存到file中;
					params[0].compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					// 刷新一下字节输出流
					outStream.flush();
				} finally {
					// 关闭输出流
					outStream.close();
				}
				// The success message is formatted with the directory's absolute path.
				storePath = getResources().getString(R.string.save_picture_success,
						appDir.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return storePath;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the toast and the view change are allowed here.
			LogUtil.showToast(selfContext, result);
			// 关闭绘图缓存
			image_face.setDrawingCacheEnabled(false);
		}

	}
}

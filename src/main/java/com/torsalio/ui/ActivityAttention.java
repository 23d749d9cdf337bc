/*
 * Shows an image read from the storage root's config/res folder and offers two actions on it. Save
 * copies it to a fixed file under the storage root, then asks the media scanner to index that
 * copy. Share sends the original file in an ACTION_SEND intent. If the image cannot be opened at
 * startup, the activity shows a toast and closes itself. The save click and the scanner callback
 * share filePath: the click sets it before connecting, and the callback reads it once connected.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.esb.Message;
import com.torsalio.tgw.R;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActivityAttention extends BaseActivity {
	private App app = null;
	private final String nameWeiXinImage = "weixin.jpg";
	private final String nameWeiXinImageSave = "rong_xiang_weixin.jpg";
	private Bitmap bmpWeiXin = null;
	/**
	 * Created once in onCreate and connected again after every successful save; the callback scans
	 * whatever filePath holds at that moment.
	 */
	private MediaScannerConnection msc = null;
	/**
	 * Null until the first save click; it must be set before msc.connect() because
	 * onMediaScannerConnected reads it.
	 */
	private String filePath = null;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_attention);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App)getApplication();
		ImageView wxPicImg = null;
		wxPicImg = (ImageView)findViewById(R.id.weixin_img);
		
		Button btnSave = (Button)findViewById(R.id.btn_save);
		
		msc = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {    
            public void onMediaScannerConnected() {    
            	// A null MIME type lets the scanner infer the type from the file extension, here
            	// .jpg.
            	msc.scanFile(filePath, null);
            }    
                
            public void onScanCompleted(String path, Uri uri) {    
            	// Releases the scanner binding once the one requested scan has finished.
            	msc.disconnect();    
            }    
        });
		
		FileInputStream fisWeiXin = null;
		try {
			// Only FileNotFoundException is handled. In that case the catch block finishes the
			// activity and returns, so the button listeners below are never installed.
			fisWeiXin = new FileInputStream(FileUtil.getRootPath()+"/config/res/"+nameWeiXinImage);
			bmpWeiXin = BitmapFactory.decodeStream(fisWeiXin);
		} catch(FileNotFoundException fne) {
			showToastShortMsg("加载图片出错.");
			finish();
			return;
		} finally {
			// Runs on the early-return path too, so the stream is closed either way; close
			// failures are ignored.
			if (fisWeiXin != null) {
				try {
					fisWeiXin.close();
				} catch (IOException ioe) {
				}
			}
		}
		
		wxPicImg.setImageBitmap(bmpWeiXin);
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				File source = null;
				File target = null;
				
				// Assigned before the copy so the scanner callback, which runs later, sees the
				// path of this save.
				filePath = FileUtil.getRootPath() + "/" + nameWeiXinImageSave;
				
				source = new File(FileUtil.getRootPath()+"/config/res/"+nameWeiXinImage);
				target = new File(filePath);
				
				target.delete();
				// Passing true makes copyFile overwrite any leftover target.
				if (!copyFile(source, target, true)) {
					showToastMsg("保存图片失败");
					return;
				}
				showToastMsg("保存图片成功, 位置:" + filePath);
				// Connecting only after a successful copy ensures the scanner is never asked to
				// index a missing file.
				msc.connect();
			}
		});
		
		Button btnShare = (Button)findViewById(R.id.btn_share);
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_SEND);
				String sPath = FileUtil.getRootPath()+"/config/res/"+nameWeiXinImage;
				it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sPath)));
				it.setType("image/jpeg");
				startActivity(it);
			}
		});
		setTitle("关   注");
	}

	public void onReceive(EsbServiceManager.ServiceType type, Message message) {
		
	}

	public void onRequestError(EsbServiceManager.ServiceType type) {
		
	}

	/**
	 * 复制单个文件
	 * 
	 * @param source
	 *            原文件
	 * @param target
	 *            复制后文件
	 * @param isCover
	 *            目标文件存在时是否覆盖
	 * @return 复制完成时为true
	 */
	public static boolean copyFile(File source, File target, Boolean isCover) {
		// Does nothing and returns false when source is missing, is not a file or cannot be read;
		// I/O errors are logged, never thrown, and return false.
		if (source.exists()) { // 文件存在时
			if (source.isFile() && source.canRead()) { // 是文件且可读

				// Missing parent folders are created first so that FileOutputStream can open the
				// target.
				if (!target.getParentFile().exists()) { // 文件夹不存在
					// 按照指定的路径创建文件夹
					target.getParentFile().mkdirs();
				}

				if (target.exists() && isCover) { // 文件存在可以覆盖
					target.delete(); // 删除文件
				}

				FileInputStream fis = null;
				FileOutputStream fos = null;
				try {
					fis = new FileInputStream(source);// 读入原文件
					fos = new FileOutputStream(target);
					byte[] buf = new byte[1024];
					int i = 0;
					// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
					// loop.
					while ((i = fis.read(buf)) > 0) {
						fos.write(buf, 0, i);
					}
					// Closing here flushes the output before true is returned; the finally block
					// closes both streams again, which has no effect on streams already closed.
					fis.close();
					fos.close();
					return true;
				} catch (Exception e) {
					// Any exception, including one thrown while opening either stream, is logged
					// under the tag "readFile" and falls through to return false.
					LogUtil.log("readFile", e.getMessage());
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException ioe) {
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException ioe) {
						}
					}
				}

			}
		}
		return false;
	}
}

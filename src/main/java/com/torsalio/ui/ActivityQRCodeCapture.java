package com.torsalio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.navigation.ActivityNavigator;

/**
 * 扫一扫: takes a picture with the camera (BaseActivity asks for CAMERA here) and reads the QR
 * code in it; a link opens in the web page, other text is shown.
 */
public class ActivityQRCodeCapture extends BaseActivity {

	private static final int REQUEST_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫一扫");
		if (savedInstanceState != null) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, REQUEST_CAPTURE);
		} else {
			showToastShortMsg("无法打开相机");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAPTURE) {
			String text = null;
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
				text = decode((Bitmap) data.getExtras().get("data"));
			}
			if (text == null) {
				showToastShortMsg("未识别到二维码");
			} else if (text.startsWith("http://") || text.startsWith("https://")) {
				WebEnterConfig config = new WebEnterConfig();
				config.setWebUrl(text);
				ActivityNavigator.startWebCommon(selfContext, config);
			} else {
				showToastMsg(text);
			}
			finish();
		}
	}

	/**
	 * The text of the QR code in the picture, or null when none is found.
	 */
	public static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}
}

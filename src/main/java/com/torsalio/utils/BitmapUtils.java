package com.torsalio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.torsalio.app.App;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: PNG bytes, recycling, decode options, circle crop, blur, and the launch ad
 * image download (cached under ADV_LAUNCH_IMAGE_URL_KEYbitmap, read by ActivityAd).
 */
public class BitmapUtils {
	private static final String TAG = BitmapUtils.class.getSimpleName();

	public static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static BitmapFactory.Options getDecodeOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	/**
	 * 裁成圆形(以短边为直径)
	 */
	public static Bitmap toCircleBitmap(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (source.getWidth() - size) / 2;
		int top = (source.getHeight() - size) / 2;
		canvas.drawBitmap(source, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return out;
	}

	/**
	 * 缩小scale倍后做半径为radius的模糊
	 */
	public static Bitmap scaleAndBlur(Context context, Bitmap source, float scale, float radius) {
		int w = Math.max(1, Math.round(source.getWidth() / scale));
		int h = Math.max(1, Math.round(source.getHeight() / scale));
		Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, false).copy(Bitmap.Config.ARGB_8888, true);
		int r = Math.max(1, (int) radius);
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		boxBlur(pix, w, h, r, true);
		boxBlur(pix, w, h, r, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void boxBlur(int[] pix, int w, int h, int r, boolean horizontal) {
		int[] out = new int[pix.length];
		int len = horizontal ? w : h;
		int lines = horizontal ? h : w;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = horizontal ? pix[line * w + k] : pix[k * w + line];
					a += c >>> 24;
					red += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
					n++;
				}
				out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		System.arraycopy(out, 0, pix, 0, pix.length);
	}

	/**
	 * 下载启动广告图并缓存
	 */
	public static void loadAdvImage(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapLoader.downloadBitmap(url);
				if (bitmap != null) {
					App.getApp().getaCache().put("ADV_LAUNCH_IMAGE_URL_KEYbitmap", bitmap);
				}
				LogUtil.d(TAG, "loadAdvImage " + url + " " + (bitmap != null));
			}
		}).start();
	}
}

/*
 * Renders text as a black-on-white QR code bitmap with ZXing, can stamp a logo scaled to a fifth
 * of the code's width in its centre, and writes the result as a JPEG at quality 100.
 * saveQrCodeImage returns true only when compress reports success; empty content, WriterException
 * or IOException give false.
 */
package com.torsalio.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生成二维码
 * 
 */
public class QrCodeUtils {
	/**
	 * 
	 * @param width
	 *            二维码图片显示宽度
	 * @param height
	 *            二维码图片显示高度
	 * @param logoBitmap
	 *            二维码中间的logo，可为空
	 * @param filePath
	 *            二维码文件存储地址
	 */
	public static boolean saveQrCodeImage(String content, int width, int height,
			Bitmap logoBitmap, String filePath) {
		boolean result = false;
		try {
			if (null == content || "".equals(content)) {
				return result;
			}

			// Null hints use the writer's defaults; the matrix is requested at exactly width by
			// height, which the indexing below relies on.
			BitMatrix  martix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, width, height, null);

			// Row-major ARGB buffer indexed y*width+x: opaque black for set modules, opaque white
			// for the rest.
			int[] pixels = new int[width * height];

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (martix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			if (null != logoBitmap) {
				bitmap = overlayLogo(bitmap, logoBitmap);
			}
			// A null from overlayLogo skips writing, leaving the result false.
			if (null != bitmap) {
				// 创建二维码文件
				FileOutputStream out = new FileOutputStream(filePath);
				try {
					result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							out);
				} finally {
					out.close();
				}
			}
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将logo覆盖在qrBitmap图片上
	 * 
	 * @param qrBitmap
	 *            二维码图片bitmap
	 * @param logoBitmap
	 *            logo bitmap
	 * @return 返回二维码bitmap
	 */
	private static Bitmap overlayLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
		Bitmap result = null;
		if (null != qrBitmap) {
			if (null == logoBitmap) {
				// 无logo,返回无logo的图片
				result = qrBitmap;
				return result;
			}
			int qrBitmapWidth = qrBitmap.getWidth();
			int qrBitmapHeight = qrBitmap.getHeight();

			int logoBitmapWidth = logoBitmap.getWidth();
			int logoBitmapHeight = logoBitmap.getHeight();

			if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
				return result;
			}

			if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
				result = qrBitmap;
				return result;
			}

			float scaleSize = 1.0f;

			// logo宽度缩放为二维码宽度的1/5
			float scaleW = qrBitmapWidth * 1.0f / 5 / logoBitmapWidth;
			scaleSize = scaleW;

			result = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight,
					Bitmap.Config.ARGB_8888);
			try {
				Canvas canvas = new Canvas(result);
				canvas.drawBitmap(qrBitmap, 0, 0, null);
				// Scaling about the canvas centre maps that centre to itself, so a logo drawn
				// centred in unscaled coordinates stays centred after scaling.
				canvas.scale(scaleSize, scaleSize, qrBitmapWidth / 2,
						qrBitmapHeight / 2);
				canvas.drawBitmap(logoBitmap, (qrBitmapWidth - logoBitmapWidth)
						/ 2, (qrBitmapHeight - logoBitmapHeight) / 2, null);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
			} catch (Exception e) {
				e.getStackTrace();
				result = null;
			}
		}
		return result;
	}
}

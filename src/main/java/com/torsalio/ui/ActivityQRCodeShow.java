package com.torsalio.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torsalio.base.BaseActivity;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

import java.util.Hashtable;

/**
 * A public account's QR code card: face, name and the code made from its QRCode text
 * (BUNDLE_PUBLIC_INFO).
 */
public class ActivityQRCodeShow extends BaseActivity {

	private PublicPlamDao publicInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("二维码名片");
		publicInfo = (PublicPlamDao) getIntent().getSerializableExtra("BUNDLE_PUBLIC_INFO");
		if (publicInfo == null) {
			finish();
			return;
		}
		ImageView face_img = (ImageView) findViewById(R.id.face_img);
		TextView text_name = (TextView) findViewById(R.id.text_name);
		ImageView image_zxing = (ImageView) findViewById(R.id.image_zxing);
		text_name.setText(publicInfo.getNick());
		String faceImagePath = AppCommonUtils.buildFaceImagePath(publicInfo.getFaceAdress(), 0);
		new ImageLoader(this).loadImageWithPlaceholder(faceImagePath, R.drawable.face_default, 3, face_img);
		Bitmap qrCodeBitmap = createQRImage(publicInfo.getQRCode(), 600, 600);
		if (qrCodeBitmap != null) {
			image_zxing.setImageBitmap(qrCodeBitmap);
		}
	}

	/**
	 * 生成二维码Bitmap; null for empty content.
	 */
	public Bitmap createQRImage(String content, int widthPix, int heightPix) {
		try {
			if (content == null || "".equals(content)) {
				return null;
			}
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(
					content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					pixels[y * widthPix + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_qrcode_show);
	}
}

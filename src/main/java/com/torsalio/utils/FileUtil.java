package com.torsalio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.android.volley.VolleyError;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.BankCardDao;
import com.torsalio.dao.EmojiDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.Score.EarningsDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.tgw.R;
import com.torsalio.topiclibrary.editor.EmojiHelper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The app's file root (config, template and data files copied from the assets live under it),
 * file writing, int/byte conversion and emoji text.
 */
public class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();

	/**
	 * 应用文件根目录, 不以"/"结尾
	 */
	public static String getRootPath() {
		return App.getApp().getFilesDir().getAbsolutePath();
	}

	/**
	 * 写文件, 没有的目录会创建
	 */
	public static void writeBytes(String path, byte[] bytes) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(bytes);
		} catch (IOException e) {
			LogUtil.d(TAG, e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.d(TAG, e.toString());
				}
			}
		}
	}

	/**
	 * 去掉服务端字符串结尾的'\0'和空白
	 */
	public static String decodeName(String name) {
		int end = name.indexOf('\0');
		return (end >= 0 ? name.substring(0, end) : name).trim();
	}

	public static int bytesToInt(byte[] b) {
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	public static byte[] intToBytes(int value) {
		return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
	}

	/**
	 * 把文字中的表情文本换成表情图片
	 */
	public static SpannableString toSpannable(String text) {
		SpannableString ss = new SpannableString(text == null ? "" : text);
		EmojiHelper.applyEmojiSpans(App.getApp(), ss);
		return ss;
	}

	/**
	 * 去掉html标签
	 */
	public static String stripHtml(String html) {
		return html == null ? "" : html.replaceAll("<[^>]*>", "");
	}

	/**
	 * 上传图片各尺寸的目录: 0 480, 1 950, 2 200
	 */
	public static String getSizeDirName(int index) {
		switch (index) {
			case 0:
				return "large";
			case 1:
				return "src";
			case 2:
				return "min";
			default:
				return "";
		}
	}

	/**
	 * 股票资讯的搜索key
	 */
	public static String buildSearchKey(String code, String market) {
		return code + "_" + market;
	}

	/**
	 * 图片按比例缩到maxWidth*maxHeight以内, 压成jpeg
	 */
	public static byte[] compressImage(String path, int quality, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
			int[] size = AppCommonUtils.computeScaledSize(bitmap.getWidth(), bitmap.getHeight(), maxWidth, maxHeight);
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, size[0]), Math.max(1, size[1]), true);
		}
		return bitmap == null ? new byte[0] : compressBitmap(bitmap, quality);
	}

	public static byte[] compressBitmap(Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return baos.toByteArray();
	}

	/**
	 * ListView高度设为所有行的高度之和(放在ScrollView中时)
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 绑定号为bindId的银行卡的位置, 没有时为0
	 */
	public static int findBankCardIndex(int bindId, ArrayList<BankCardDao> cards) {
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).getBindId() == bindId) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 点赞人昵称列表, 以","分隔, 点击昵称时把该用户交给callback
	 */
	public static SpannableStringBuilder buildPraiseText(ArrayList<UserInfoDao> users, final FinishCallback callback) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		for (int i = 0; i < users.size(); i++) {
			final UserInfoDao user = users.get(i);
			if (user.getNick() == null) {
				continue; // a user without a nick is left out; the others show
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			int start = sb.length();
			sb.append(user.getNick());
			sb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					callback.onFinish(user);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(ds.linkColor);
					ds.setUnderlineText(false);
				}
			}, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}

	/**
	 * 交易类型: 1买入, 2卖出, 其它不显示
	 */
	public static void setTradeTypeText(int tradeType, TextView textView) {
		switch (tradeType) {
			case 1:
				textView.setText(R.string.buy);
				textView.setVisibility(View.VISIBLE);
				break;
			case 2:
				textView.setText(R.string.sell);
				textView.setVisibility(View.VISIBLE);
				break;
			default:
				textView.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * /config/update_config.xml中每个元素名和它的文字(如tgw_update_file_url)
	 */
	public static HashMap<String, String> getConfigMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(getRootPath() + "/config/update_config.xml")).getElementsByTagName("*");
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				if (node.getChildNodes().getLength() == 1 && node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
					map.put(node.getNodeName(), node.getFirstChild().getNodeValue().trim());
				}
			}
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
		}
		return map;
	}

	/**
	 * 把文字中的网址加上链接样式
	 */
	public static SpannableString applyLinkFormat(SpannableString ss) {
		Linkify.addLinks(ss, Linkify.WEB_URLS);
		return ss;
	}

	/**
	 * 在已有样式的文字上加表情图片
	 */
	public static SpannableString processSpannable(SpannableString ss) {
		EmojiHelper.applyEmojiSpans(App.getApp(), ss);
		return ss;
	}

	/**
	 * 用户认证标志(扩展字段65), "0"为认证用户(加V)
	 */
	public static String readIsInterest(FieldSet fieldSet) {
		return new String(fieldSet.getUtf8(65));
	}

	/**
	 * 表情面板的表情列表: 表情名(表情文字去掉方括号, 面板插入时再加上)和图片, 顺序同表情表
	 */
	public static ArrayList<EmojiDao> getEmojiList() {
		ArrayList<EmojiDao> list = new ArrayList<EmojiDao>();
		for (String text : EmojiHelper.getEmojiTexts()) {
			EmojiDao dao = new EmojiDao();
			dao.setEmojiName(text.substring(1, text.length() - 1));
			dao.setEmojiImage(EmojiHelper.findEmojiResource(text));
			list.add(dao);
		}
		return list;
	}

	/**
	 * 注册统计: 注册方式(phone, qq, weixin, sina)
	 */
	public static void saveStatisticsValue(Context context, String registerType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("register_type", registerType);
		MobclickAgent.onEvent(context, "register", map);
	}

	private static final HashMap<String, String> bankNames = new HashMap<String, String>();
	static {
		bankNames.put("ICBC", "工商银行");
		bankNames.put("ABC", "农业银行");
		bankNames.put("BOC", "中国银行");
		bankNames.put("CCB", "建设银行");
		bankNames.put("COMM", "交通银行");
		bankNames.put("CMB", "招商银行");
		bankNames.put("CIB", "兴业银行");
		bankNames.put("CEB", "光大银行");
		bankNames.put("CMBC", "民生银行");
		bankNames.put("CITIC", "中信银行");
		bankNames.put("SPDB", "浦发银行");
		bankNames.put("PSBC", "邮储银行");
		bankNames.put("HXB", "华夏银行");
		bankNames.put("GDB", "广发银行");
		bankNames.put("SPABANK", "平安银行");
		bankNames.put("BJBANK", "北京银行");
	}

	/**
	 * 银行简码对应的银行名称, 不认识的简码原样返回
	 */
	public static String getBankName(String bankCode) {
		String name = bankCode == null ? null : bankNames.get(bankCode.toUpperCase());
		return name == null ? bankCode : name;
	}

	/**
	 * 银行简码对应的图标(drawable名 bank_简码小写), 没有时为0
	 */
	public static int getBankIconRes(String bankCode) {
		if (bankCode == null) {
			return 0;
		}
		return App.getApp().getResources().getIdentifier("bank_" + bankCode.toLowerCase(), "drawable", App.getApp().getPackageName());
	}

	/**
	 * 查询收益账户信息, 成功时把data.info交给回调, 失败时回调null
	 */
	public static void getEarnings(BaseActivity activity, int consultingId, int productId, int riskType, final FinishCallback callback) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("consultingid", String.valueOf(consultingId));
		map.put("productid", String.valueOf(productId));
		map.put("risktype", String.valueOf(riskType));
		ApiRequests.getEarnings(activity, map, new VolleyCallback<EarningsDao>() {
			@Override
			public void onSuccess(EarningsDao data) {
				if (data != null && data.getRet() == 200 && data.getData() != null) {
					callback.onFinish(data.getData().getInfo());
				} else {
					callback.onFinish(null);
				}
			}

			@Override
			public void onFaild(VolleyError error) {
				callback.onFinish(null);
			}
		});
	}

	/**
	 * Closes a stream that may be null; a failure to close is only logged.
	 */
	public static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			LogUtil.warn("closeQuietly", e.getMessage());
		}
	}
}

package com.torsalio.utils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the HTTP parameter maps: the "sign" parameter is the MD5 (hex) of the parameters sorted
 * by name and joined as name=value&amp;...
 */
public class SignUtils {
	private static final String TAG = SignUtils.class.getSimpleName();

	/**
	 * 参数按名字排序
	 */
	public static Map<String, String> sortParams(Map<String, String> params) {
		return new TreeMap<String, String>(params);
	}

	/**
	 * 计算签名
	 */
	public static String createSign(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
			if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			return "";
		}
	}

	/**
	 * 签名: 把sign加入参数, 返回参数的字符串值和sign
	 */
	@SuppressWarnings("unchecked")
	public static <T> Map<String, T> sign(Map<String, ?> params) {
		String sign = createSign(params);
		((Map<String, Object>) params).put("sign", sign);
		Map<String, T> result = new HashMap<String, T>();
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			result.put(entry.getKey(), (T) String.valueOf(entry.getValue()));
		}
		return result;
	}
}

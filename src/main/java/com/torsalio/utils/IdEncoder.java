/*
 * Packs an id into one long: the top four bits hold a type flag, the bits from 32 up hold a user
 * id, and the low bits hold the original value. getType reads the flag back. encode and
 * encodeDefault take the user id from the logged-in user.
 */
package com.torsalio.utils;

import com.torsalio.app.App;

public class IdEncoder {
	public static final int USER_SHIFT = 32;
	public static final long TYPE_FLAG_MASK = 0xf000000000000000L;
	public static final long TYPE_FLAG_1 = 0x1000000000000000L;
	public static final long TYPE_FLAG_2 = 0x2000000000000000L;
	public static final long TYPE_FLAG_3 = 0x3000000000000000L;
	public static final long TYPE_FLAG_5 = 0x5000000000000000L;
	public static final String TAG = IdEncoder.class.getSimpleName();

	/**
	 * Flag 3 is split by comparing the whole id with the current customer's encoded id: a match
	 * gives 4, anything else gives 3. Zero or an unknown flag gives 0.
	 */
	public static int getType(long id) {
		if (id == 0) {
			return 0;
		}
		long x = id & TYPE_FLAG_MASK;
		if (x == TYPE_FLAG_1) {
			return 1;
		} else if (x == TYPE_FLAG_2) {
			return 2;
		} else if (x == TYPE_FLAG_3) {

			if (isNotCustomer(id)) {
				return 3;
			} else {
				return 4;
			}
		} else if (x == TYPE_FLAG_5) {
			return 5;
		}
		return 0;
	}



	/**
	 * 根据原始值返回编码值
	 * 
	 * @param originValue
	 *            原始值
	 */
	public static long encodeDefault(long originValue) {
		int type = 5;
		return encode(originValue, type);
	}

	public static long encode(long originValue, int type) {

		int userId = AppCommonUtils.getLoginUserId();
		return encodeWithUser(originValue, type, userId);
	}

	/**
	 * Type numbers map to flags 2→1, 3→2, 4→3 and 5→5, and any other type to flag 1. Parts are
	 * added, not OR-ed: value 7, type 5, user 2 gives 0x5000000200000007.
	 */
	public static long encodeWithUser(long originValue, int type, int userId) {
		long v12 = originValue;
		long v34 = ((long) userId) << USER_SHIFT;
		long typeFlag = TYPE_FLAG_1;
		if (type == 2) {
			typeFlag = TYPE_FLAG_1;
		} else if (type == 3) {
			typeFlag = TYPE_FLAG_2;

		} else if (type == 4) {
			typeFlag = TYPE_FLAG_3;
		} else if (type == 5) {
			typeFlag = TYPE_FLAG_5;
		}
		long id = typeFlag + v12 + v34;
		return id;
	}

	@Deprecated
	public static boolean isNotCustomer(long id) {
		long rs = AppCommonUtils.getEncodedUserId((long) App.getApp()
				.getUserHelper().getUserInfoDao().getCustomerId(), 4);
		return id != rs ? true : false;
	}
}

/*
 * Builds a tactics link string from serviceid and comid, or returns an empty string if either is
 * null or empty; the values are inserted without URL encoding.
 */
package com.torsalio.utils;

import android.text.TextUtils;

/**
 * 生成策略页面的链接
 *
 */
public final class TacticsUrlBuilder {
    public static String buildUrl(String serviceid, String comid) {
        if (TextUtils.isEmpty(serviceid) || TextUtils.isEmpty(comid)) {
            return "";
        } else {
            return String.format("tgw://tactics?serviceid=%s&comid=%s",
                    serviceid, comid);
        }
    }
}

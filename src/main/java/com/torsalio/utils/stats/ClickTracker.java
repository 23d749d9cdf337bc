/*
 * Static helpers that each build a statistics event map for one UI action and pass it, with the
 * context, to the supplied ContextMapCallback. Each map carries a fixed action string plus the
 * method's arguments. report drops the event when the callback is null, so callers can pass null
 * to turn tracking off.
 */
package com.torsalio.utils.stats;

import android.content.Context;

import com.torsalio.callback.ContextMapCallback;

import java.util.HashMap;
import java.util.Map;

public final class ClickTracker {

    /**
     * Takes a raw Map, so every helper's Map<String, Object> passes through without conversion.
     */
    public static void report(Context context, ContextMapCallback contextMapCallback, Map stats) {
        if (contextMapCallback != null)
            contextMapCallback.onEvent(context, stats);
    }

    public static void clickAskStock(
            Context context,
            ContextMapCallback contextMapCallback,
            String type,
            Object code,
            Object consultid) {
        // HashMap rounds a capacity of 5 up to a table of 8 and resizes only past 6 entries, so
        // these maps of at most four entries never resize.
        Map<String, Object> stats = new HashMap<>(5);
        stats.put("action", "click_ask_stock_common");
        stats.put("type", type);
        // A null code or consult id becomes an empty string, so the event always has both keys
        // with non-null values. clickAskStockType relies on this by passing null for both.
        stats.put("consultid", consultid == null ? "" : consultid);
        stats.put("code", code == null ? "" : code);
        report(context, contextMapCallback, stats);

    }

    public static void clickAskStockType(Context context, ContextMapCallback contextMapCallback, String type) {
        clickAskStock(context, contextMapCallback, type, null, null);
    }

    public static void clickSearch(
            Context context,
            ContextMapCallback contextMapCallback,
            String searchType
    ) {
        Map<String, Object> stats = new HashMap<>(5);
        stats.put("action", "click_search");
        stats.put("search_type", searchType);
        report(context, contextMapCallback, stats);
    }

    public static void clickAppLogin(
            Context context,
            ContextMapCallback contextMapCallback,
            String type,
            Object tel
    ) {
        Map<String, Object> stats = new HashMap<>(5);
        stats.put("action", "click_app_login");
        stats.put("type", type);
        // Unlike clickAskStock, this method, the banner and the bind-phone helpers store their
        // Object arguments as given, so a null argument produces a key with a null value.
        stats.put("tel", tel);
        report(context, contextMapCallback, stats);
    }

    public static void clickAppDiscuss(
            Context context,
            ContextMapCallback contextMapCallback,
            String type
    ) {
        Map<String, Object> stats = new HashMap<>(5);
        stats.put("action", "click_app_discuss");
        stats.put("type", type);
        report(context, contextMapCallback, stats);
    }

    public static void clickAppPraise(
            Context context,
            ContextMapCallback contextMapCallback,
            String type
    ) {
        Map<String, Object> stats = new HashMap<>(5);
        stats.put("action", "click_app_praise");
        stats.put("type", type);
        report(context, contextMapCallback, stats);
    }

    public static void clickTgqPublish(
            Context context,
            ContextMapCallback contextMapCallback
    ) {
        Map<String, Object> stats = new HashMap<>(5);
        // The event carries only its action.
        stats.put("action", "click_tgq_publish");
        report(context, contextMapCallback, stats);
    }

    public static void clickBannerDiscoverTop(
            Context context,
            ContextMapCallback contextMapCallback,
            Object title,
            Object content,
            Object linkurl
    ) {
        Map<String, Object> stats = new HashMap<>(5);
        stats.put("action", "click_banner_discover_top");
        stats.put("title", title);
        stats.put("content", content);
        stats.put("linkurl", linkurl);
        report(context, contextMapCallback, stats);
    }

    public static void clickBindPhoneCode(
            Context context,
            ContextMapCallback contextMapCallback,
            Object mobileNumber
    ) {
        Map<String, Object> stats = new HashMap<>(5);
        stats.put("action", "click_bind_phone_code");
        // The key repeats the action name instead of a separate field name, so receivers find the
        // number under click_bind_phone_code.
        stats.put("click_bind_phone_code", mobileNumber);
        report(context, contextMapCallback, stats);
    }

}

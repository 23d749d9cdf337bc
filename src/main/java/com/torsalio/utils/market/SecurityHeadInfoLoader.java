/*
 * Copies the securities_head_info table into the MarketRegistry kept in the cache, one head record
 * per row. The registry is created on first need.
 */
package com.torsalio.utils.market;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torsalio.model.StockModels;
import com.torsalio.model.MarketRegistry;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;

/**
 *  描述：证券头信息加载器<br>
 *
 */
public final class SecurityHeadInfoLoader {

    /**
     * This loads every row of securities_head_info into the MarketRegistry held under
     * TYPE_USER_DATA in dataCache2, keyed by the market column.
     */
    public void loadSecurityHeadInfo (SQLiteDatabase db, DataCache2 dataCache2) {
        Cursor cursor = db.rawQuery("select * from securities_head_info", null);
        // The loop runs on the row count and not on moveToNext, so an empty table skips it and the
        // cursor is simply closed.
        final int count = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < count; ++i) {
            // A failure while reading one row is logged and skipped, and the remaining rows still
            // load.
            try {
                StockModels.SecuritiesHead headInfo = new StockModels.SecuritiesHead();
                headInfo.market = cursor.getInt(cursor.getColumnIndex("market"));
                headInfo.makeDate = cursor.getInt(cursor.getColumnIndex("make_date"));
                headInfo.makeTime = cursor.getInt(cursor.getColumnIndex("make_time"));
                headInfo.startTime = cursor.getInt(cursor.getColumnIndex("start_time"));
                headInfo.endTime = cursor.getInt(cursor.getColumnIndex("end_time"));
                headInfo.tradeTimeLong = cursor.getInt(cursor.getColumnIndex("trade_time_long"));
                headInfo.lastTradeDate = cursor.getInt(cursor.getColumnIndex("last_trade_date"));
                headInfo.lastInitDateTime = cursor.getInt(cursor.getColumnIndex("last_init_date_time"));
                // The registry is looked up for each row but created only when absent, so later
                // rows add to the same instance.
                MarketRegistry registry = (MarketRegistry) dataCache2.getDefault(DataCache2.DataType.TYPE_USER_DATA);
                if (registry == null) {
                    registry = new MarketRegistry();
                    dataCache2.putDefault(DataCache2.DataType.TYPE_USER_DATA, registry);
                }
                registry.putHead(headInfo.market, headInfo);
            } catch (Exception ex) {
                LogUtil.error("loadSecurityHeadInfo", ex.getMessage());
            }
            // Advancing outside the try keeps the loop moving even when the row above threw.
            cursor.moveToNext();
        }
        cursor.close();
    }
}

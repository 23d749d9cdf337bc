package com.torsalio.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.torsalio.app.App;
import com.torsalio.model.StockModels;
import com.torsalio.utils.StockDatabaseHelper;
import java.util.ArrayList;

/**
 * Keeps the downloaded code table in the market database: one market_list_table row per market
 * head and one secu_code_list_table row per security, read back at the next start.
 */
public class DbInit {

    private static DbInit instance;
    private MarketDbHelper marketDbHelper;
    private StockDatabaseHelper stockDatabaseHelper;

    private DbInit() {
        marketDbHelper = new MarketDbHelper(App.getApp());
        stockDatabaseHelper = new StockDatabaseHelper(App.getApp());
    }

    public static synchronized DbInit getInstance() {
        if (instance == null) {
            instance = new DbInit();
        }
        return instance;
    }

    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db = marketDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[] { "secu_code_list_table" });
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        if (count == 0) {
            stockDatabaseHelper.createMarketTables(db);
        }
        return db;
    }

    /**
     * Deletes every security of the market before a full reload of it.
     */
    public void removeMarket(int market) {
        synchronized (MarketDbHelper.LOCK) {
            openDatabase().delete("secu_code_list_table", "market=?", new String[] { Integer.toString(market) });
        }
    }

    /**
     * Writes each security, keyed on its code, in one transaction. Incremental (fund) updates and full
     * reloads are written the same way.
     */
    public void saveSecurities(ArrayList<StockModels.StockDetail> securities, boolean isFund) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        try {
            for (StockModels.StockDetail detail : securities) {
                stockDatabaseHelper.saveSecuCodeList(db, detail);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveSecuritiesHead(StockModels.SecuritiesHead header) {
        stockDatabaseHelper.saveMarketList(openDatabase(), header);
    }

    public ArrayList<StockModels.SecuritiesHead> loadSecuritiesHead() {
        ArrayList<StockModels.SecuritiesHead> list = new ArrayList<StockModels.SecuritiesHead>();
        synchronized (MarketDbHelper.LOCK) {
            Cursor cursor = openDatabase().rawQuery("select * from market_list_table", null);
            while (cursor.moveToNext()) {
                StockModels.SecuritiesHead head = new StockModels.SecuritiesHead();
                head.market = cursor.getInt(cursor.getColumnIndex("market"));
                head.makeDate = cursor.getInt(cursor.getColumnIndex("curr_date"));
                head.makeTime = cursor.getInt(cursor.getColumnIndex("curr_time"));
                head.updateFlag = cursor.getInt(cursor.getColumnIndex("update_flag"));
                head.lastTradeDate = cursor.getInt(cursor.getColumnIndex("last_date"));
                head.lastInitDateTime = cursor.getLong(cursor.getColumnIndex("last_init_date_time"));
                head.startTime = cursor.getInt(cursor.getColumnIndex("start_time"));
                head.endTime = cursor.getInt(cursor.getColumnIndex("end_time"));
                head.tradeTimeLong = cursor.getInt(cursor.getColumnIndex("trade_time_long"));
                list.add(head);
            }
            cursor.close();
        }
        return list;
    }

    public ArrayList<StockModels.StockDetail> loadPendingSecurities() {
        ArrayList<StockModels.StockDetail> list = new ArrayList<StockModels.StockDetail>();
        synchronized (MarketDbHelper.LOCK) {
            Cursor cursor = openDatabase().rawQuery("select * from secu_code_list_table", null);
            while (cursor.moveToNext()) {
                StockModels.StockDetail detail = new StockModels.StockDetail();
                detail.market = cursor.getInt(cursor.getColumnIndex("market"));
                detail.marketType = cursor.getInt(cursor.getColumnIndex("market_type"));
                detail.secuCode = cursor.getString(cursor.getColumnIndex("secu_code"));
                detail.secuName = cursor.getString(cursor.getColumnIndex("secu_name"));
                detail.upType = cursor.getInt(cursor.getColumnIndex("up_type"));
                detail.units = cursor.getString(cursor.getColumnIndex("units"));
                detail.hasVolume = cursor.getInt(cursor.getColumnIndex("has_volume"));
                detail.innerCode = cursor.getInt(cursor.getColumnIndex("inner_code"));
                detail.circulation = cursor.getFloat(cursor.getColumnIndex("circulation"));
                list.add(detail);
            }
            cursor.close();
        }
        return list;
    }
}

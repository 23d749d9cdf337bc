/*
 * Keeps the app's local SQLite data: the helper builds its tables on creation and drops and
 * rebuilds them on any upgrade. Most save methods upsert in the same way: they query by a key,
 * insert when no row matches, and otherwise update the match. Loaders return the self-select list,
 * the ten newest genius searches and up to 120 K-line bars, oldest first. Callers pass the
 * SQLiteDatabase to most methods, while the K-line methods get it from App's helper. A second
 * group copies a bundled raw file to a path, creates market_list_table and secu_code_list_table,
 * and upserts into them while holding MarketDbHelper.LOCK.
 */
package com.torsalio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsalio.app.App;
import com.torsalio.db.MarketDbHelper;
import com.torsalio.model.LinkItem;
import com.torsalio.model.StockModels;
import com.torsalio.model.StockModels.SecuritiesHead;
import com.torsalio.model.StockModels.BlockInfo;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.tgw.R;
import com.torsalio.utils.SearchHistoryManager.HistoryRecord;
import com.torsalio.utils.DataCache2.PairKey;
import com.torsalio.widget.HisKLineData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StockDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * createTables compares dbName with this name, so only a helper opened on this file gets the
	 * ten tables.
	 */
	private static final String DB_NAME = "tgw_default.db";
	private static final int DB_VERSION = 5;
	public String dbName = null;
	public int dbVersion = 0;
	Context context = null;
	/**
	 * A 5,000,000-byte buffer, allocated anew each time prepareDatabaseFile copies the raw
	 * resource.
	 */
	private static final int BUFFER_SIZE = 5000000;

	private static final String TAG = StockDatabaseHelper.class.getSimpleName();

	public StockDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.dbName = DB_NAME;
		this.dbVersion = DB_VERSION;
		this.context = context;
	}

	/**
	 * If dbVersion is higher than the version stored in the file, opening runs onUpgrade, which
	 * drops every table and its rows.
	 */
	public StockDatabaseHelper(Context context, int dbVersion) {
		super(context, DB_NAME, null, dbVersion);
		dbName = DB_NAME;
		this.dbVersion = dbVersion;
		this.context = context;
	}

	/**
	 * Under any name other than DB_NAME, onCreate creates no tables, because createTables checks
	 * the name.
	 */
	public StockDatabaseHelper(Context context, String dbName, int dbVersion) {
		super(context, dbName, null, dbVersion);
		this.dbName = dbName;
		this.dbVersion = dbVersion;
		this.context = context;
	}

	public void createTables(SQLiteDatabase db) {
		if (dbName.equals(DB_NAME)) {
			// create_time and update_time default to local time, so inserts that leave them out
			// still get a timestamp.
			db.execSQL("create table securities(id integer primary key autoincrement not null, market            integer not null, market_type        integer not null, inner_code         integer not null, security_code      varchar(32) not null, security_abbr          varchar(32) not null, pre_close          float not null, volume_rate        float, five_avg           float, circulation        float, units              varchar(64), market_state       integer, is_have_volume     integer, create_time        datetime   default (datetime(CURRENT_TIMESTAMP,'localtime')) not null, update_time datetime   default (datetime(CURRENT_TIMESTAMP,'localtime')) not null);");
			db.execSQL("create table block_base_info(id integer primary key autoincrement not null,block_id     integer not null,block_code   varchar(32) not null,block_name   varchar(100) not null,create_time        datetime  default (datetime(CURRENT_TIMESTAMP,'localtime')) not null,update_time datetime  default (datetime(CURRENT_TIMESTAMP,'localtime')) not null);");
			db.execSQL("create table block_security_relation(id integer primary key autoincrement not null,block_id      integer not null,market        integer not null,market_type   integer not null,inner_code    integer not null,create_time        datetime  default (datetime(CURRENT_TIMESTAMP,'localtime')) not null,update_time datetime  default (datetime(CURRENT_TIMESTAMP,'localtime')) not null);");
			db.execSQL("create table init_info(id integer primary key autoincrement not null,market        integer not null,init_date     integer not null,init_time     integer not null);");
			db.execSQL("create table self_select(id integer primary key autoincrement not null,inner_code    integer not null,market_type   integer not null,order_num     integer default(0) not null,create_time   datetime default (datetime(CURRENT_TIMESTAMP,'localtime')) not null,update_time   datetime default (datetime(CURRENT_TIMESTAMP,'localtime')) not null);");
			db.execSQL("create table securities_head_info(id integer primary key autoincrement not null,market          integer not null,make_date       integer not null,make_time       integer not null,start_time      integer not null,end_time        integer not null,trade_time_long integer not null,last_trade_date integer not null,last_init_date_time   integer not null);");
			// This table has no id column; saveSoftUpdateInfo treats (file_type, file_name) as its
			// key.
			db.execSQL("create table soft_update_info(file_type        integer not null,file_name        varchar(64) not null,version_no       varchar(64) not null default (datetime(CURRENT_TIMESTAMP,'localtime')) not null);");
			// loadKLines reads these columns by position, stopbit at 4 through amout at 11, so
			// adding or moving a column ahead of them shifts every value it loads.
			db.execSQL("create table kline_info(id integer primary key autoincrement not null,secucode          integer not null,markettype        integer not null,ktype             integer not null,stopbit           integer not null,date              integer not null,open              float not null,high              float not null,low               float not null,close             float not null,volume            float not null,amout             float not null);");
			db.execSQL("create table genius_search_records(id integer primary key autoincrement not null,user_id           integer not null,nice_name         varchar(64) not null,user_face         varchar(64) not null,create_time       datetime default (datetime(CURRENT_TIMESTAMP,'localtime')) not null,update_time       datetime default (datetime(CURRENT_TIMESTAMP,'localtime')) not null);");
			db.execSQL("create table search_records(id integer primary key autoincrement not null,user_id integer not null,search_record_type integer not null,market integer,market_type integer,inner_code integer,security_code varchar(32),security_abbr varchar(32),nice_name varchar(64),investment_id varchar(64),user_face varchar(64),article_url varchar(64),article_id varchar(64),title varchar(64),string_time varchar(64),summary varchar(64),fromMedia varchar(64),topic_name varchar(64),topic_id integer,topic_description varchar(64),search_time integer)");
		}
	}

	/**
	 * Drops all ten tables that createTables makes; "if exists" means a table that was never
	 * created raises no error.
	 */
	public void dropTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists securities");
		db.execSQL("drop table if exists block_base_info");
		db.execSQL("drop table if exists block_security_relation");
		db.execSQL("drop table if exists init_info");
		db.execSQL("drop table if exists self_select");
		db.execSQL("drop table if exists securities_head_info");
		db.execSQL("drop table if exists soft_update_info");
		db.execSQL("drop table if exists kline_info");
		db.execSQL("drop table if exists genius_search_records");
		dropTable(db, "search_records");
	}

	public void dropTable(SQLiteDatabase db, String tableName) {
		db.execSQL("drop table if exists " + tableName);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.info(TAG, "调用了DB：onCreate");
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rows are not carried over: every table is dropped and made again empty, so self-select
		// entries, search records and cached K-lines are lost.
		LogUtil.info(TAG, "调用了更新版本：onUpgrade，i=" + oldVersion + ",j=" + newVersion);
		dropTables(db);
		onCreate(db);
	}

	// 删除指定路径的文件
	private void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * With an empty where clause SQLiteDatabase.delete adds no WHERE, so every row of the table is
	 * removed; the three clear methods below behave the same way.
	 */
	public void clearSecuritiesHeadInfo(SQLiteDatabase db) {
		db.delete("securities_head_info", "", null);
	}

	public void clearSecurities(SQLiteDatabase db) {
		db.delete("securities", "", null);
	}

	public void clearSoftUpdateInfo(SQLiteDatabase db) {
		db.delete("soft_update_info", "", null);
	}

	public void clearInitInfo(SQLiteDatabase db) {
		db.delete("init_info", "", null);
	}

	/**
	 * Upsert keyed on market.
	 */
	public void saveSecuritiesHeadInfo(SQLiteDatabase db, StockModels.SecuritiesHead head) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("market", Integer.valueOf(head.market));
		contentvalues.put("make_date", Integer.valueOf(head.makeDate));
		contentvalues.put("make_time", Integer.valueOf(head.makeTime));
		contentvalues.put("start_time", Integer.valueOf(head.startTime));
		contentvalues.put("end_time", Integer.valueOf(head.endTime));
		contentvalues.put("trade_time_long", Integer.valueOf(head.tradeTimeLong));
		contentvalues.put("last_trade_date", Integer.valueOf(head.lastTradeDate));
		contentvalues.put("last_init_date_time", Long.valueOf(head.lastInitDateTime));
		Cursor cursor = db.rawQuery("select * from securities_head_info where market=?", new String[] { Integer.toString(head.market) });
		// A null cursor counts as no match, so the row is inserted.
		if (cursor == null || cursor.getCount() < 1)
			db.insert("securities_head_info", null, contentvalues);
		else
			db.update("securities_head_info", contentvalues, "market=?", new String[] { Integer.toString(head.market) });
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Rows sort by order_num ascending and then by newest update_time, so (0, 10:00), (0, 11:00)
	 * and (1, 09:00) come back as 11:00, 10:00, 09:00. createdAt is filled from update_time, not
	 * create_time.
	 */
	public ArrayList<HistoryRecord> loadSelfSelectList(SQLiteDatabase db) {
		ArrayList<HistoryRecord> arraylist = new ArrayList<HistoryRecord>();
		String sql = "select * from self_select order by order_num, update_time desc";
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.moveToFirst();
		for (int j = 0; j < count; j++) {
			// A row that throws is logged and skipped; moveToNext after the catch keeps the loop
			// moving, so one bad row never stalls or ends the list.
			try {
				HistoryRecord historyrecord = new HistoryRecord();
				int marketType = cursor.getInt(cursor.getColumnIndex("market_type"));
				int innerCode = cursor.getInt(cursor.getColumnIndex("inner_code"));
				int orderNum = cursor.getInt(cursor.getColumnIndex("order_num"));
				String updateTime = cursor.getString(cursor.getColumnIndex("update_time"));
				historyrecord.key = new PairKey(marketType, innerCode);
				historyrecord.sortOrder = orderNum;
				historyrecord.createdAt = updateTime;
				arraylist.add(historyrecord);
			} catch (Exception exception) {
				LogUtil.error("loadSelfSelect", exception.getMessage());
			}
			cursor.moveToNext();
		}
		cursor.close();
		return arraylist;
	}

	public void saveSelfSelect(SQLiteDatabase db, int innerCode, int marketType, int orderNum) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("inner_code", Integer.valueOf(innerCode));
		contentvalues.put("market_type", Integer.valueOf(marketType));
		contentvalues.put("order_num", Integer.valueOf(orderNum));
		Cursor cursor = db.rawQuery("select * from self_select where inner_code=? and market_type=?", new String[] { Integer.toString(innerCode), Integer.toString(marketType) });
		// A new pair is inserted with its order_num; an existing pair has order_num changed and
		// update_time refreshed.
		if (cursor == null || cursor.getCount() < 1) {
			db.insert("self_select", null, contentvalues);
		} else {
			// ContentValues binds values as literals, so refreshing the timestamp with
			// datetime(CURRENT_TIMESTAMP) needs raw SQL here; the arguments must follow the
			// placeholder order of order_num, market_type and inner_code.
			String sql = "update self_select set order_num=?, update_time=datetime(CURRENT_TIMESTAMP,'localtime') where market_type=? and inner_code=?";
			db.execSQL(sql, new String[] { Integer.toString(orderNum), Integer.toString(marketType), Integer.toString(innerCode) });
		}
		if (cursor != null)
			cursor.close();
	}

	public void removeSelfSelect(SQLiteDatabase db, int innerCode, int marketType) {
		// Removes only the row for this exact (inner_code, market_type) pair; a pair that is not
		// stored changes nothing.
		db.delete("self_select", "inner_code=? and market_type=?", new String[] { Integer.toString(innerCode), Integer.toString(marketType) });
	}

	public void clearSelfSelect(SQLiteDatabase db) {
		db.delete("self_select", "", new String[] {});
	}

	/**
	 * Upsert keyed on (file_type, file_name); a matching row has only its version_no actually
	 * changed.
	 */
	public void saveSoftUpdateInfo(SQLiteDatabase db, int fileType, String fileName, String versionNo) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("file_type", Integer.valueOf(fileType));
		contentvalues.put("file_name", fileName);
		contentvalues.put("version_no", versionNo);
		Cursor cursor = db.rawQuery("select * from soft_update_info where file_type=? and file_name=?", new String[] { Integer.toString(fileType), fileName });
		if (cursor == null || cursor.getCount() < 1)
			db.insert("soft_update_info", null, contentvalues);
		else
			db.update("soft_update_info", contentvalues, "file_type=? and file_name=?", new String[] { Integer.toString(fileType), fileName });
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Upsert keyed on market, so each market keeps one init date and time.
	 */
	public void saveInitInfo(SQLiteDatabase db, int market, int initDate, int initTime) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("market", Integer.valueOf(market));
		contentvalues.put("init_date", Integer.valueOf(initDate));
		contentvalues.put("init_time", Integer.valueOf(initTime));
		Cursor cursor = db.rawQuery("select * from init_info where market=?", new String[] { Integer.toString(market) });
		if (cursor == null || cursor.getCount() < 1)
			db.insert("init_info", null, contentvalues);
		else
			db.update("init_info", contentvalues, "market=?", new String[] { Integer.toString(market) });
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Upsert keyed on (market_type, inner_code).
	 */
	public void saveSecurity(SQLiteDatabase db, StockDetail detail) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("market", Integer.valueOf(detail.market));
		contentvalues.put("market_type", Integer.valueOf(detail.marketType));
		contentvalues.put("inner_code", Integer.valueOf(detail.innerCode));
		contentvalues.put("security_code", detail.secuCode);
		contentvalues.put("security_abbr", detail.secuName);
		contentvalues.put("pre_close", Float.valueOf(detail.preClose));
		contentvalues.put("volume_rate", Float.valueOf(detail.volumeRate));
		contentvalues.put("five_avg", Float.valueOf(detail.fiveAvg));
		contentvalues.put("circulation", Float.valueOf(detail.circulation));
		contentvalues.put("units", detail.units);
		contentvalues.put("market_state", Integer.valueOf(detail.marketState));
		// hasVolume is written as an integer into is_have_volume.
		contentvalues.put("is_have_volume", Integer.valueOf(detail.hasVolume));
		Cursor cursor = db.rawQuery("select * from securities where market_type=? and inner_code=?", new String[] { Integer.toString(detail.marketType), Integer.toString(detail.innerCode) });
		if (cursor == null || cursor.getCount() < 1)
			db.insert("securities", null, contentvalues);
		else
			db.update("securities", contentvalues, "market_type=? and inner_code=?", new String[] { Integer.toString(detail.marketType), Integer.toString(detail.innerCode) });
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Upsert keyed on block_id.
	 */
	public void saveBlockBaseInfo(SQLiteDatabase db, BlockInfo p) {
		ContentValues contentvalues = new ContentValues();
		// blockId is a long, so both the stored value and the lookup key use Long conversion.
		contentvalues.put("block_id", Long.valueOf(p.blockId));
		contentvalues.put("block_code", p.blockCode);
		contentvalues.put("block_name", p.blockName);
		Cursor cursor = db.rawQuery("select * from block_base_info where block_id=?", new String[] { Long.toString(p.blockId) });
		if (cursor == null || cursor.getCount() < 1)
			db.insert("block_base_info", null, contentvalues);
		else
			db.update("block_base_info", contentvalues, "block_id=?", new String[] { Long.toString(p.blockId) });
		if (cursor != null)
			cursor.close();
	}

	/**
	 * A new user_id is inserted. For a stored one only update_time is refreshed, so nice_name and
	 * user_face keep their first values while the user moves to the top of
	 * loadGeniusSearchRecords.
	 */
	public void saveGeniusSearchRecord(SQLiteDatabase db, int userId, String niceName, String userFace) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("user_id", Integer.valueOf(userId));
		contentvalues.put("nice_name", niceName);
		contentvalues.put("user_face", userFace);
		Cursor cursor = db.rawQuery("select * from genius_search_records where user_id=?", new String[] { Long.toString(userId) });
		if (cursor == null || cursor.getCount() < 1)
			db.insert("genius_search_records", null, contentvalues);
		else
			db.execSQL("update genius_search_records set update_time=datetime(CURRENT_TIMESTAMP,'localtime') where user_Id=?", new String[] { Long.toString(userId) });
		if (cursor != null)
			cursor.close();
	}

	public ArrayList<LinkItem> loadGeniusSearchRecords(SQLiteDatabase db) {
		ArrayList<LinkItem> arraylist = new ArrayList<LinkItem>();
		// "limit 0,10" means offset 0 and count 10: the ten most recently updated rows.
		String sql = "select user_id, nice_name, user_face from genius_search_records order by update_time desc limit 0,10";
		Cursor cursor = db.rawQuery(sql, new String[0]);
		if (cursor == null) {
			// A null cursor gives a null list, not an empty one, so callers must tell the two
			// apart.
			arraylist = null;
		} else {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				LinkItem linkitem = new LinkItem();
				// Columns are read by position in the select list: user_id becomes the id,
				// nice_name the title and user_face the url.
				linkitem.setId(cursor.getInt(0));
				linkitem.setTitle(cursor.getString(1));
				linkitem.setUrl(cursor.getString(2));
				arraylist.add(linkitem);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return arraylist;
	}

	public void clearGeniusSearchRecords(SQLiteDatabase db) {
		db.execSQL("delete from genius_search_records");
	}

	/**
	 * Inserts the bars from index start to the end of the list; if start is at or beyond the size,
	 * nothing is written. One ContentValues is reused and every key is overwritten on each pass.
	 */
	public void saveKLines(int secucode, int markettype, int ktype, List<HisKLineData> arrHisKLineData, int start, App app) {
		ContentValues contentvalues = new ContentValues();
		SQLiteDatabase db = app.getDbHelper().getWritableDatabase();
		// Nothing checks for rows already stored, so saving the same bars twice stores them twice.
		for (int i = start; i < arrHisKLineData.size(); i++) {
			contentvalues.put("secucode", Integer.valueOf(secucode));
			contentvalues.put("markettype", Integer.valueOf(markettype));
			contentvalues.put("ktype", Integer.valueOf(ktype));
			contentvalues.put("stopbit", Integer.valueOf(arrHisKLineData.get(i).GetStopBit()));
			contentvalues.put("date", Integer.valueOf(arrHisKLineData.get(i).GetData()));
			contentvalues.put("open", Double.valueOf(arrHisKLineData.get(i).GetTodayOpen()));
			contentvalues.put("high", Double.valueOf(arrHisKLineData.get(i).GetTodayHigh()));
			contentvalues.put("low", Double.valueOf(arrHisKLineData.get(i).GetTodayLow()));
			contentvalues.put("close", Double.valueOf(arrHisKLineData.get(i).GetTodayShou()));
			contentvalues.put("volume", Double.valueOf(arrHisKLineData.get(i).GetTodayVolume()));
			contentvalues.put("amout", Double.valueOf(arrHisKLineData.get(i).GetTodayAmount()));
			db.insert("kline_info", null, contentvalues);
		}
	}

	public int loadKLines(int secucode, int markettype, int ktype, int date, List<HisKLineData> arrHisKLineData, App app) {
		int result = 0;
		SQLiteDatabase db = app.getDbHelper().getWritableDatabase();
		Cursor cursor;
		// A date of 0 means no upper bound; any other value keeps only bars dated strictly
		// earlier.
		if (date == 0) {
			String sql = "select * from kline_info where secucode=? and markettype=? and ktype=? order by date desc";
			cursor = db.rawQuery(sql, new String[] { Integer.toString(secucode), Integer.toString(markettype), Integer.toString(ktype) });
		} else {
			String sql = "select * from kline_info where secucode=? and markettype=? and ktype=? and date<? order by date desc";
			cursor = db.rawQuery(sql, new String[] { Integer.toString(secucode), Integer.toString(markettype), Integer.toString(ktype), Integer.toString(date) });
		}
		if (cursor != null) {
			cursor.moveToFirst();
			int j;
			// Bars come newest first and each one goes to index 0. Rows dated 5, 4, 3 build [5],
			// then [4, 5], then [3, 4, 5], so at most 120 bars sit oldest first in front of the
			// entries already in the list.
			for (j = 0; j < cursor.getCount() && j < 120; j++) {
				HisKLineData hiskdata = new HisKLineData();
				hiskdata.SetStopBit(cursor.getInt(4));
				hiskdata.SetData(cursor.getInt(5));
				hiskdata.SetTodayOpen(cursor.getFloat(6));
				hiskdata.SetTodayHigh(cursor.getFloat(7));
				hiskdata.SetTodayLow(cursor.getFloat(8));
				hiskdata.SetTodayShou(cursor.getFloat(9));
				hiskdata.SetTodayVolume(cursor.getFloat(10));
				hiskdata.SetTodayAmount(cursor.getFloat(11));
				arrHisKLineData.add(0, hiskdata);
				cursor.moveToNext();
			}
			// The return value is the number of matching rows, not the number added: 200 matches
			// add 120 bars and return 200.
			result = cursor.getCount();
			cursor.close();
		}
		return result;
	}

	/**
	 * The raw resource R.raw.market is copied to dbPath only when no file exists there. The method
	 * returns true when the file was already present, and false after a copy or when the copy
	 * fails with an exception, which is only logged.
	 */
	public Boolean prepareDatabaseFile(String dbPath) {
		Boolean result = false; // true only if the file already existed
		try {
			File dbFile = new File(dbPath);
			if (dbFile.exists()) {
				result = true;
			} else {
				InputStream mInput = App.getApp().getResources().openRawResource(R.raw.market);
				FileOutputStream mOutput = new FileOutputStream(dbPath);
				byte[] mBuffer = new byte[BUFFER_SIZE];
				int mLength;
				// read returns -1 at end of stream, which ends the loop; each pass writes only the
				// bytes actually read.
				while ((mLength = mInput.read(mBuffer)) > 0) {
					mOutput.write(mBuffer, 0, mLength);
				}
				mOutput.close();
				mInput.close();
			}
		} catch (FileNotFoundException e1) {
			LogUtil.info(TAG, "File not found");
		} catch (IOException e1) {
			LogUtil.info(TAG, "IO exception");
		}
		return result;
	}

	/**
	 * The statements lack "if not exists", so running this on a database that already holds these
	 * tables throws.
	 */
	public void createMarketTables(SQLiteDatabase db) {
		db.execSQL("create table market_list_table(id integer primary key autoincrement not null, market            integer not null, curr_date        integer not null, curr_time         integer not null, update_flag         integer not null, last_date         integer not null, last_init_date_time  varchar(64), start_time         integer not null, end_time         integer not null, trade_time_long         integer not null);");
		db.execSQL("create table secu_code_list_table(id integer primary key autoincrement not null, market integer not null, market_type integer not null, secu_code   varchar(32), secu_name   varchar(32), up_type         integer not null, units     varchar(64), has_volume integer , inner_code integer , circulation float);");
	}

	/**
	 * Upsert keyed on market. Unlike saveSecuritiesHeadInfo, it also stores the update flag, and
	 * the last trade date as last_date.
	 */
	public void saveMarketList(SQLiteDatabase db, SecuritiesHead mli) {
		Cursor cursor = null;
		int counts = 0;
		// Every write holds MarketDbHelper.LOCK, so it cannot interleave with other code that
		// locks the same object.
		synchronized (MarketDbHelper.LOCK) {
			try {
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("market", Integer.valueOf(mli.market));
				contentvalues.put("curr_date", Integer.valueOf(mli.makeDate));
				contentvalues.put("curr_time", Integer.valueOf(mli.makeTime));
				contentvalues.put("update_flag", Integer.valueOf(mli.updateFlag));
				contentvalues.put("last_date", Integer.valueOf(mli.lastTradeDate));
				// last_init_date_time is a varchar column, so SQLite's text affinity stores this
				// long as its decimal text.
				contentvalues.put("last_init_date_time", Long.valueOf(mli.lastInitDateTime));
				contentvalues.put("start_time", Integer.valueOf(mli.startTime));
				contentvalues.put("end_time", Integer.valueOf(mli.endTime));
				contentvalues.put("trade_time_long", Integer.valueOf(mli.tradeTimeLong));
				// Count(*) yields exactly one row, so the loop reads counts once: 0 means insert
				// and anything higher means update.
				String sql = "select Count(*) as counts from market_list_table where market=?";
				cursor = db.rawQuery(sql, new String[] { Integer.toString(mli.market) });
				int count = cursor.getCount();
				cursor.moveToFirst();
				for (int i = 0; i < count; i++) {
					counts = cursor.getInt(cursor.getColumnIndex("counts"));
				}
				if (counts < 1) {
					db.insert("market_list_table", null, contentvalues);
				} else {
					db.update("market_list_table", contentvalues, "market=?", new String[] { Integer.toString(mli.market) });
				}
				LogUtil.info(TAG, "写入Market表market_type=" + mli.market);
			} catch (Exception e) {
				LogUtil.info(TAG, e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Upsert keyed on secu_code alone. This differs from
	 * saveSecurity, which keys on market_type and inner_code.
	 */
	public void saveSecuCodeList(SQLiteDatabase db, StockDetail stockDetail) {
		Cursor cursor = null;
		int counts = 0;
		synchronized (MarketDbHelper.LOCK) {
			try {
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("market", Integer.valueOf(stockDetail.market));
				contentvalues.put("market_type", Integer.valueOf(stockDetail.marketType));
				contentvalues.put("secu_code", stockDetail.secuCode);
				contentvalues.put("secu_name", stockDetail.secuName);
				contentvalues.put("up_type", Integer.valueOf(stockDetail.upType));
				contentvalues.put("units", stockDetail.units);
				contentvalues.put("has_volume", Integer.valueOf(stockDetail.hasVolume));
				contentvalues.put("inner_code", Integer.valueOf(stockDetail.innerCode));
				contentvalues.put("circulation", Float.valueOf(stockDetail.circulation));
				// Because the key is secu_code alone, two securities with the same code in
				// different markets share one row, and the later save overwrites the earlier one.
				String sql = "select Count(*) as counts from secu_code_list_table where secu_code=?";
				cursor = db.rawQuery(sql, new String[] { stockDetail.secuCode });
				int count = cursor.getCount();
				cursor.moveToFirst();
				for (int i = 0; i < count; i++) {
					counts = cursor.getInt(cursor.getColumnIndex("counts"));
				}
				if (counts < 1) {
					db.insert("secu_code_list_table", null, contentvalues);
				} else {
					db.update("secu_code_list_table", contentvalues, "secu_code=?", new String[] { stockDetail.secuCode });
				}
				LogUtil.info(TAG, "写入SecuCode表：Market=" + stockDetail.market + ",名称=" + stockDetail.secuName);
			} catch (Exception e) {
				LogUtil.info(TAG, e.getLocalizedMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
}

/*
 * Holds three search histories. Recent search keys are kept as a Base64 byte record in the
 * "user_pref" SharedPreferences. Recently viewed users are capped at 20 on each add, and history
 * records are kept as well; both of these are stored through StockDatabaseHelper. The constructor
 * loads all three, and each add, update, remove or clear changes the in-memory collection and
 * writes the matching change to storage. After any add or update, history records are sorted by
 * sortOrder and then by creation time, highest and newest first.
 */
package com.torsalio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.torsalio.dao.UserInfoDao;
import com.torsalio.ui.FragmentSearchGenius.ItemDataObject;
import com.torsalio.utils.DataCache2.PairKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class SearchHistoryManager {
	private SharedPreferences prefs = null;
	private final String prefName = "user_pref";
	private final String marketSelectedKey = "KEY_MARKET_SELECTED";
	private final String searchRecordsKey = "KEY_USER_SEARCH_RECORDS";

	/**
	 * dbHelper must be non-null, because the constructor reads all database-backed lists through
	 * it straight away.
	 */
	public SearchHistoryManager(Context context, StockDatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

		// 读取热门行情选择
		marketSelected = prefs.getInt(marketSelectedKey, 0);

		// 读取上次搜索的股票记录
		String encodedRecords = prefs.getString(searchRecordsKey, "");
		// Each loaded link item becomes an ItemDataObject, with userId, niceName and face taken
		// from its id, title and url.
		ArrayList<com.torsalio.model.LinkItem> GeniusViews = dbHelper.loadGeniusSearchRecords(dbHelper.getWritableDatabase());
		recentSearchKeys = new LinkedList<DataCache2.PairKey>();
		if (encodedRecords != null && encodedRecords.length() > 0) {
			// Record layout: a 4-byte count at offset 0, then one pair per entry. Entry i has
			// groupId at (2i+1)*4 and itemId at (2i+2)*4, so entry 1 is read from bytes 12–15 and
			// 16–19. The count in the first four bytes decides how many pairs are read.
			byte[] buf = Base64.decode(encodedRecords, 0);
			int count = FileUtil.bytesToInt(buf);
			for (int i = 0; i < count; i++) {
				int groupId = FileUtil.bytesToInt(Arrays.copyOfRange(buf, (i * 2 + 1) * 4, (i * 2 + 1) * 4 + 4));
				int itemId = FileUtil.bytesToInt(Arrays.copyOfRange(buf, (i * 2 + 2) * 4, (i * 2 + 2) * 4 + 4));
				recentSearchKeys.offer(new DataCache2.PairKey(groupId, itemId));
			}
		}
		
		recentUsers = new LinkedList<ItemDataObject>();
		for (int i = 0; i < GeniusViews.size(); i++) {
			ItemDataObject itemObj = new ItemDataObject();
			itemObj.userId = GeniusViews.get(i).getId();
			itemObj.niceName = GeniusViews.get(i).getTitle();
			itemObj.face = GeniusViews.get(i).getUrl();
			recentUsers.add(itemObj);
		}
		
		// Kept in the order the helper returns until the first add or update sorts it.
		historyRecords = dbHelper.loadSelfSelectList(dbHelper.getReadableDatabase());
	}

	/**
	 * commit writes synchronously before the in-memory value changes.
	 */
	public void setMarketSelected(int selected) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(marketSelectedKey, selected);
		editor.commit();
		marketSelected = selected;
	}

	public int getMarketSelected() {
		return marketSelected;
	}

	/**
	 * Returns the instance created along with this manager.
	 */
	public UserInfoDao getUserInfoDao() {
		return userInfoDao;
	}

	public void addSearchRecord(PairKey key) {
		// Removing and offering again moves a repeated key to the tail, the newest position.
		// Matching relies on PairKey's equals.
		if (recentSearchKeys.contains(key)) {
			recentSearchKeys.remove(key);
		}
		recentSearchKeys.offer(key);
		// The queue holds at most 10 keys: adding an 11th drops the head, which is the oldest.
		if (recentSearchKeys.size() > 10) {
			recentSearchKeys.poll();
		}

		// save the record list
		int size = recentSearchKeys.size();
		// The buffer is (2n+1)*4 bytes, so 3 keys take 28 bytes, in the same layout the
		// constructor reads back with FileUtil.bytesToInt.
		byte[] buf = new byte[(size * 2 + 1) * 4];
		System.arraycopy(FileUtil.intToBytes(size), 0, buf, 0, 4);
		int i = 0;
		for (PairKey k : recentSearchKeys) {
			System.arraycopy(FileUtil.intToBytes(k.groupId), 0, buf, (i * 2 + 1) * 4, 4);
			System.arraycopy(FileUtil.intToBytes(k.itemId), 0, buf, (i * 2 + 2) * 4, 4);
			i++;
		}

		String encodedRecords = Base64.encodeToString(buf, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(searchRecordsKey, encodedRecords);
		editor.commit();
	}

	public void clearSearchRecords() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(searchRecordsKey);
		editor.commit();

		recentSearchKeys.clear();
	}

	public Queue<PairKey> getSearchRecords() {
		return recentSearchKeys;
	}

	public void addRecentUser(ItemDataObject obj) {
		if (recentUsers.contains(obj)) {
			recentUsers.remove(obj);
		}
		recentUsers.offer(obj);
		// Only the in-memory queue is capped at 20; the database save below runs on every add.
		if (recentUsers.size() > 20) {
			recentUsers.poll();
		}
		
		dbHelper.saveGeniusSearchRecord(dbHelper.getWritableDatabase(), obj.userId, obj.niceName, obj.face);
	}
	
	public void clearRecentUsers() {
		recentUsers.clear();
		
		dbHelper.clearGeniusSearchRecords(dbHelper.getWritableDatabase());
	}

	public Queue<ItemDataObject> getRecentUsers() {
		return recentUsers;
	}
	
	public ArrayList<HistoryRecord> getHistoryRecords() {
		return historyRecords;
	}

	public void addHistoryRecord(HistoryRecord record) {
		historyRecords.add(record);
		
		dbHelper.saveSelfSelect(dbHelper.getWritableDatabase(), record.key.itemId, record.key.groupId, record.sortOrder);
		// Sorting after each add leaves the highest sortOrder at index 0.
		Collections.sort(historyRecords, new HistoryRecordComparator());
	}
	
	public void addNewHistoryRecord(PairKey key) {
		HistoryRecord r = new HistoryRecord();
		r.key = key;
		if (historyRecords != null && historyRecords.size() > 0) {
			// A new record copies the top sortOrder, and the tie is broken by createdAt, so the
			// newest record sorts first. For example, with sortOrders 5 and 2, the new record gets
			// 5 and lands ahead of the old 5.
			r.sortOrder = historyRecords.get(0).sortOrder;
		} else {
			r.sortOrder = 0;
		}
		// The fixed-width yyyyMMddHHmmss format lets the comparator order times by plain string
		// comparison.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		r.createdAt = fmt.format(new Date(System.currentTimeMillis()));

		addHistoryRecord(r);
	}

	public void updateHistoryRecord(HistoryRecord record) {
		for (int i = 0; i < historyRecords.size(); i++) {
			HistoryRecord r = historyRecords.get(i);
			// Only the first record with the same key is replaced. The database save and the
			// re-sort run even when nothing matched.
			if (r.key.equals(record.key)) {
				historyRecords.set(i, record);
				break;
			}
		}
		
		dbHelper.saveSelfSelect(dbHelper.getWritableDatabase(), record.key.itemId, record.key.groupId, record.sortOrder);
		Collections.sort(historyRecords, new HistoryRecordComparator());
	}

	public void removeHistoryRecord(PairKey key) {
		for (int i = 0; i < historyRecords.size(); i++) {
			HistoryRecord r = historyRecords.get(i);
			// The database row is deleted only when an in-memory record with the key was found,
			// and only the first such record.
			if (r.key.equals(key)) {
				historyRecords.remove(i);
				dbHelper.removeSelfSelect(dbHelper.getWritableDatabase(), r.key.itemId, r.key.groupId);
				break;
			}
		}
	}

	public HistoryRecord findHistoryRecord(PairKey key) {
		for (int i = 0; i < historyRecords.size(); i++) {
			HistoryRecord r = historyRecords.get(i);
			if (r.key.equals(key)) {
				return r;
			}
		}
		// Returns null when no record has the key.
		return null;
	}
	
	public void clearHistoryRecords() {
		historyRecords.clear();
		
		dbHelper.clearSelfSelect(dbHelper.getWritableDatabase());
	}

	public static class HistoryRecord {
		public PairKey key;
		public int sortOrder;
		public String createdAt;
	}

	public class HistoryRecordComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			HistoryRecord r1 = (HistoryRecord) o1;
			HistoryRecord r2 = (HistoryRecord) o2;
			// A negative result puts r1 first: the larger sortOrder comes first, and on equal
			// sortOrder the later createdAt comes first.
			if (r1.sortOrder != r2.sortOrder) {
				return r2.sortOrder - r1.sortOrder;
			} else {
				return r2.createdAt.compareTo(r1.createdAt);
			}
		}
	}

	private int marketSelected = 0;
	private Queue<PairKey> recentSearchKeys = null; 
	private Queue<ItemDataObject> recentUsers = null;
	private ArrayList<HistoryRecord> historyRecords = null;
	/**
	 * A new DAO owned by this manager, returned by getUserInfoDao.
	 */
	private UserInfoDao userInfoDao = new UserInfoDao();
	private StockDatabaseHelper dbHelper = null;
}

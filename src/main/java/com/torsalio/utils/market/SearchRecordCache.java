/*
 * Stores and reads a per-user search history in one SQLite table, search_records, where the
 * search_record_type column separates the kinds: 1 for securities, 2 for investors, 3 for articles
 * and 4 for topics. Each save method builds a row stamped with the login user id and the current
 * time. It then looks for a row of that user with the same kind-specific key column, and either
 * updates that row or inserts a new one. Each get method reads one kind for the current user,
 * newest search_time first, and rebuilds model objects from the rows. Clearing goes through a
 * single private helper keyed by type.
 */
package com.torsalio.utils.market;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.torsalio.app.App;
import com.torsalio.dao.moment.topic.SearchTopicListResultDao;
import com.torsalio.dao.search.ContentSearchResultDao;
import com.torsalio.dao.search.InvestmentSearchResultDao;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.StockDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索记录<br>
 */
public class SearchRecordCache {

    /**
     * Database helper taken from the application object when the instance is built; every read,
     * write and delete goes through its writable database.
     */
    private StockDatabaseHelper dbHelper = null;

    /**
     * Needs App.getApp() to be ready, because the shared instance is built the first time
     * SingletonHolder is touched.
     */
    public SearchRecordCache() {
        dbHelper = App.getApp().getDbHelper();
    }

    /**
     * Returns the single instance held by SingletonHolder, so callers share one helper reference.
     */
    static public SearchRecordCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 添加证券搜索记录
     *
     * @param security 证券信息
     */
    public void saveSecurityRecord(StockDetail security) {
        // Rows are scoped to the logged-in user, so a different login id sees and clears a
        // separate history.
        int userId = AppCommonUtils.getLoginUserId();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("search_record_type", 1);
        values.put("market", security.market);
        values.put("market_type", security.marketType);
        values.put("inner_code", security.innerCode);
        values.put("security_code", security.secuCode);
        values.put("security_abbr", security.secuName);
        // search_time is rewritten on every save, which moves a repeated search to the top of the
        // list, since reads sort by search_time desc.
        values.put("search_time", System.currentTimeMillis());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 如果搜索过相同的证券记录，则更新时间
        Cursor c = db.query("search_records", null, "user_id=? and security_code=?", new String[]{
                String.valueOf(userId), String.valueOf(security.secuCode)}, null, null, null);
        // Only the existence of a match matters, so the cursor is closed right after the first
        // moveToNext.
        boolean exist = c.moveToNext();
        c.close();
        if (exist) {
            // The update replaces every column put above, including search_time, on all rows that
            // match user and code. No new row is added.
            db.update("search_records", values, "user_id=? and security_code=?", new String[]{
                    String.valueOf(userId), String.valueOf(security.secuCode)});
        } else {
            db.insert("search_records", null, values);
        }
    }

    /**
     * 获取证券搜索记录
     *
     * @return 返回搜索到的证券list
     */
    public List<StockDetail> getSecurityRecords() {
        int userId = AppCommonUtils.getLoginUserId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The distinct flag folds rows whose selected columns are all equal into one entry, and
        // the descending sort puts the latest search first.
        Cursor c = db.query(true, "search_records", new String[]{"market", "market_type",
                        "inner_code", "security_code", "security_abbr"}, "user_id=? and search_record_type=?",
                new String[]{String.valueOf(userId),
                        String.valueOf(1)}, null, null,
                "search_time desc", null);
        List<StockDetail> records = new ArrayList<>();
        while (c.moveToNext()) {
            // The positional indices 0 to 4 follow the order of the projection array above, so
            // both must change together.
            int market = c.getInt(0);
            int marketType = c.getInt(1);
            int innerCode = c.getInt(2);
            String securityCode = c.getString(3);
            String securityAbbr = c.getString(4);
            StockDetail security = new StockDetail();
            security.market = market;
            security.marketType = marketType;
            security.innerCode = innerCode;
            security.secuCode = securityCode;
            security.secuName = securityAbbr;
            records.add(security);
        }
        c.close();
        return records;
    }

    /**
     * 清除证券搜索记录
     */
    public void clearSecurityRecords() {
        // Deletes only type 1 rows for the current user.
        deleteRecords(1);
    }

    /**
     * 添加投资人搜索记录
     *
     * @param search 投资人
     */
    public void saveInvestmentRecord(InvestmentSearchResultDao search) {
        int userId = AppCommonUtils.getLoginUserId();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("search_record_type", 2);
        values.put("nice_name", search.getNiceName());
        // Investor rows are matched on investment_id, which holds the searched investor's user id,
        // not the login user id.
        values.put("investment_id", search.getUserId());
        values.put("user_face", search.getFace());
        values.put("search_time", System.currentTimeMillis());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 如果搜索过相同的投资人记录，则更新时间
        Cursor c = db.query("search_records", null, "user_id=? and investment_id=?", new String[]{
                String.valueOf(userId), String.valueOf(search.getUserId())}, null, null, null);
        boolean exist = c.moveToNext();
        c.close();
        if (exist) {
            db.update("search_records", values, "user_id=? and investment_id=?", new String[]{
                    String.valueOf(userId), String.valueOf(search.getUserId())});
        } else {
            db.insert("search_records", null, values);
        }
    }

    /**
     * 获取投资人搜索记录
     *
     * @return 返回所有搜索到的投资人记录
     */
    public List<InvestmentSearchResultDao> getInvestmentRecords() {
        int userId = AppCommonUtils.getLoginUserId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(true, "search_records", new String[]{"nice_name", "investment_id",
                        "user_face"}, "user_id=? and search_record_type=?",
                new String[]{String.valueOf(userId),
                        String.valueOf(2)}, null, null,
                "search_time desc", null);
        List<InvestmentSearchResultDao> records = new ArrayList<>();
        while (c.moveToNext()) {
            String niceName = c.getString(0);
            // investment_id is read back as a string and converted with Integer.valueOf, which
            // throws NumberFormatException if the stored value is null or not numeric.
            String investId = c.getString(1);
            String face = c.getString(2);
            InvestmentSearchResultDao search = new InvestmentSearchResultDao();
            search.setNiceName(niceName);
            search.setUserId(Integer.valueOf(investId));
            search.setFace(face);
            records.add(search);
        }
        c.close();
        return records;
    }

    /**
     * 清除投资人搜索记录
     */
    public void clearInvestmentRecords() {
        // Deletes only type 2 rows for the current user.
        deleteRecords(2);
    }


    //文章搜索历史记录

    /**
     * 文章搜索历史记录
     *
     * @param search 搜索结果
     */
    public void saveContentRecord(ContentSearchResultDao search) {
        // Same check-then-update-or-insert flow as the other save methods, using article_url as
        // the duplicate key.
        int userId = AppCommonUtils.getLoginUserId();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("search_record_type", 3);
        values.put("article_url", search.getArticle_url());
        values.put("title", search.getTitle());
        values.put("string_time", search.getString_time());
        values.put("summary", search.getSummary());
        values.put("fromMedia", search.getFromMedia());
        values.put("article_id", search.getArticle_id());
        values.put("search_time", System.currentTimeMillis());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 如果搜索过相同的文章记录，则更新时间
        Cursor c = db.query("search_records", null, "user_id=? and article_url=?", new String[]{
                String.valueOf(userId), String.valueOf(search.getArticle_url())}, null, null, null);
        boolean exist = c.moveToNext();
        c.close();
        if (exist) {
            db.update("search_records", values, "user_id=? and article_url=?", new String[]{
                    String.valueOf(userId), String.valueOf(search.getArticle_url())});
        } else {
            db.insert("search_records", null, values);
        }
    }

    /**
     * 获取文章搜索历史记录
     *
     * @return 文章搜索历史记录列表
     */
    public List<ContentSearchResultDao> getContentRecords() {
        int userId = AppCommonUtils.getLoginUserId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All six article columns are selected, so two rows differing in any of them stay separate
        // despite the distinct flag.
        Cursor c = db.query(true, "search_records", new String[]{"article_url", "title",
                        "string_time", "summary", "fromMedia", "article_id"},
                "user_id=? and search_record_type=?", new String[]{String.valueOf(userId),
                        String.valueOf(3)}, null, null,
                "search_time desc", null);
        List<ContentSearchResultDao> records = new ArrayList<>();
        while (c.moveToNext()) {
            String article_url = c.getString(0);
            String title = c.getString(1);
            String string_time = c.getString(2);
            String summary = c.getString(3);
            String fromMedia = c.getString(4);
            String article_id = c.getString(5);
            ContentSearchResultDao search = new ContentSearchResultDao();
            search.setArticle_url(article_url);
            search.setTitle(title);
            search.setString_time(string_time);
            search.setSummary(summary);
            search.setFromMedia(fromMedia);
            search.setArticle_id(article_id);
            records.add(search);
        }
        c.close();
        return records;
    }

    //话题搜索历史记录

    public void saveTopicRecord(SearchTopicListResultDao.DataBean.SearchTopicBean search) {
        // Topic rows are matched on topic_name rather than topic_id.
        int userId = AppCommonUtils.getLoginUserId();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("search_record_type", 4);
        values.put("topic_name", search.getSessname());
        values.put("topic_id", search.getSessid());
        String sessdetails = search.getSessdetails();
        // An empty or null description leaves topic_description out of the values, so an update
        // keeps whatever description the row already had.
        if (!TextUtils.isEmpty(sessdetails)) {
            // Caps the stored description at 40 characters; for example, a 55-character text keeps
            // characters 0 through 39.
            if (sessdetails.length() > 40) {
                sessdetails = sessdetails.substring(0, 40);
            }
            values.put("topic_description", sessdetails);
        }

        values.put("search_time", System.currentTimeMillis());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 如果搜索过相同的话题记录，则更新时间
        Cursor c = db.query("search_records", null, "user_id=? and topic_name=?", new String[]{
                String.valueOf(userId), String.valueOf(search.getSessname())}, null, null, null);
        boolean exist = c.moveToNext();
        c.close();
        if (exist) {
            db.update("search_records", values, "user_id=? and topic_name=?", new String[]{
                    String.valueOf(userId), String.valueOf(search.getSessname())});
        } else {
            db.insert("search_records", null, values);
        }
    }

    /**
     * 获取话题搜索记录
     *
     * @return 获取话题搜索记录结果
     */
    public List<SearchTopicListResultDao.DataBean.SearchTopicBean> getTopicRecords() {
        int userId = AppCommonUtils.getLoginUserId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The distinct flag collapses rows with the same name, id and description, and the
        // descending sort lists the newest first.
        Cursor c = db.query(true, "search_records", new String[]{"topic_name", "topic_id",
                        "topic_description"}, "user_id=? and search_record_type=?",
                new String[]{String.valueOf(userId),
                        String.valueOf(4)}, null, null,
                "search_time desc", null);
        List<SearchTopicListResultDao.DataBean.SearchTopicBean> records = new ArrayList<>();
        while (c.moveToNext()) {
            // Columns are found by name here rather than by position, so this loop does not depend
            // on the projection order.
            String topic_name = c.getString(c.getColumnIndex("topic_name"));
            int topic_id = c.getInt(c.getColumnIndex("topic_id"));
            String topic_description = c.getString(c.getColumnIndex("topic_description"));
            SearchTopicListResultDao.DataBean.SearchTopicBean search = new SearchTopicListResultDao.DataBean.SearchTopicBean();
            search.setSessname(topic_name);
            search.setSessid(topic_id);
            search.setSessdetails(topic_description);
            records.add(search);
        }
        c.close();
        return records;
    }

    /**
     * 清除文章（类型3）搜索记录
     */
    public void clearTopicRecords() {
        deleteRecords(3);
    }

    /**
     * Removes every row of the given type for the current login user, and leaves other users and
     * other types alone.
     */
    private void deleteRecords(int searchRecordType) {
        int userId = AppCommonUtils.getLoginUserId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("search_records", "user_id=? and search_record_type=?", new String[]{
                String.valueOf(userId), String.valueOf(searchRecordType)});
    }

    /**
     * Holder class whose static field is created when the class is first initialized, which
     * happens on the first getInstance call.
     */
    public static class SingletonHolder {
        public static SearchRecordCache instance = new SearchRecordCache();
    }
}

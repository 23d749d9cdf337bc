package com.torsalio.db.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torsalio.app.App;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

public class ChatMessageDb {
    private final static String TAG = ChatMessageDb.class.getSimpleName();
    private static ChatMessageDb instance = null;
    private static ChatDbHelper dbHelper;

    private Context context;

    private ChatMessageDb() {
        context = App.getApp();
        dbHelper = new ChatDbHelper(context,
                AppCommonUtils.getCacheKeyForUser());
        // the lists are kept in tables named with the bound adviser's id (0 for none)
        executeRawSql(String.valueOf(AppCommonUtils.getSaveFileServiceId()));
    }

    public static ChatMessageDb getInstance() {
        if (instance == null) {
            instance = new ChatMessageDb();
        }
        return instance;
    }

    /**
     * 释放单例
     */
    public static void release() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * @param daoCopy 原始消息
     * @return MessgeDao
     * @description: 统一发送者
     * <p>
     * </p>
     */
    public MessgeDao normalizePublisher(MessgeDao daoCopy) {
        /*
         * 统一化聊天室发送者为具体用户或者群id
         */
        MessgeDao dao = new MessgeDao();
        int msgType = daoCopy.getMsgType();
        if (msgType == 208) {
            if (daoCopy.getMsgID() != -1 && daoCopy.getMsgID() != -10) {
                // groupDao
                GroupDao groupDaoTemp = JsonUtils
                        .parseGroup(daoCopy.getMsgTag());
                dao.setPublishID(groupDaoTemp.getGroupId());
                dao.setPublisher(groupDaoTemp.getGroupNick());
                dao.setPublisherIcon(groupDaoTemp.getGroupAdress());
                dao.setObjId(groupDaoTemp.getGroupId());
            } else {
                dao.setObjId(daoCopy.getObjId());
                dao.setPublishID(daoCopy.getPublishID());
                dao.setPublisher(daoCopy.getPublisher());
                dao.setPublisherIcon(daoCopy.getPublisherIcon());

            }
        } else if (msgType == 207) {
            if (daoCopy.getMsgID() != -1 && daoCopy.getMsgID() != -10) {
                dao.setPublishID(daoCopy.getPublishID());
                dao.setPublisher(daoCopy.getPublisher());
                dao.setPublisherIcon(daoCopy.getPublisherIcon());
                dao.setObjId(daoCopy.getPublishID());
            } else {
                dao.setObjId(daoCopy.getObjId());
                dao.setPublishID(daoCopy.getPublishID());
                dao.setPublisher(daoCopy.getPublisher());
                dao.setPublisherIcon(daoCopy.getPublisherIcon());
            }
        } else {
            if (daoCopy.getMsgID() != -1 && daoCopy.getMsgID() != -10) {
                dao.setPublishID(daoCopy.getPublishID());
                dao.setPublisher(daoCopy.getPublisher());
                dao.setPublisherIcon(daoCopy.getPublisherIcon());
            } else {
                dao.setObjId(daoCopy.getObjId());
                dao.setPublishID(daoCopy.getPublishID());
                dao.setPublisher(daoCopy.getPublisher());
                dao.setPublisherIcon(daoCopy.getPublisherIcon());
            }
        }
        return dao;
    }

    /**
     * @param dao
     * @return boolean
     * @description: 插入消息
     * <p>
     * </p>
     */
    public boolean insertChatMsg(MessgeDao dao) {

        // msg_id为-1、-9、-10时直接插入，否则先判断是否已存在

        boolean returnFlag = false;
        synchronized (ChatDbHelper.LOCK) {

            SQLiteDatabase db = null;
            Cursor cursor = null;
            Cursor allCursor = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            try {

                int msgId = dao.getMsgID();
                MessgeDao daoTemp = normalizePublisher(dao);// 统一发送者
                String publisherIconTemp = daoTemp.getPublisherIcon();
                db = dbHelper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("type", dao.getMsgType());
                values.put("sub_type", dao.getMsgSubType());
                values.put("obj_id", normalizePublisher(dao).getObjId());
                values.put("msg_id", msgId);
                values.put("content_json", dao.getContentJson());
                values.put("publisher_name", dao.getPublisher());
                values.put("publisher_id", normalizePublisher(dao).getPublishID());
                values.put("publisher_icon", dao.getPublisherIcon());
                values.put("time", dao.getMsgTime());
                values.put("read_state", dao.getReadState());
                values.put("sessId", dao.getSessId());
                values.put("chat_msgid", JsonUtils.parseMsgIdInt(dao.getMsgTag()));//聊天消息Id
                if (msgId == -1 || msgId == -9 || msgId == -10) {
                    returnFlag = true;
                    LogUtil.d(TAG, "插入我的内容：" + dao.getContentJson());
                    db.insert("table_chat_list" + suffix, null, values);
                } else {
                    String selections = "( msg_id=\"" + msgId + "\")";
                    cursor = db.query(true,
                            "table_chat_list" +
                                    suffix, null,
                            selections, null, null, null, null, null);
                    if (cursor.getCount() <= 0) {
                        returnFlag = true;
                        db.insert("table_chat_list" + suffix, null, values);
                        LogUtil.d(TAG, "插入内容：" + dao.getContentJson());
                    } else {
                        returnFlag = false;
                        LogUtil.d(TAG, "插入取消，该消息已存在：" + dao.getMsgID());
                    }
                }
                allCursor = db
                        .query(true,
                                "table_chat_list", null,
                                null, null, null, null, null,
                                null);

            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
                returnFlag = false;
            } finally {
                if (allCursor != null) {
                    allCursor.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return returnFlag;
    }

    public int insertChatMsgReturnId(MessgeDao dao) {
        int returnFlag = 0;
        synchronized (ChatDbHelper.LOCK) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            try {
                int msgId = dao.getMsgID();
                db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("type", dao.getMsgType());
                values.put("sub_type", dao.getMsgSubType());
                values.put("obj_id", normalizePublisher(dao).getObjId());
                values.put("msg_id", msgId);
                values.put("content_json", dao.getContentJson());
                values.put("publisher_name", dao.getPublisher());
                values.put("publisher_id", normalizePublisher(dao).getPublishID());
                values.put("publisher_icon", dao.getPublisherIcon());
                values.put("time", dao.getMsgTime());
                values.put("read_state", dao.getReadState());
                values.put("sessId", dao.getSessId());
                if (msgId == -1 || msgId == -9 || msgId == -10) {
                    LogUtil.d(TAG, "插入我的内容：" + dao.getContentJson());
                    db.insert("table_chat_list" + suffix, null, values);
                    cursor = db.rawQuery("select max(id) as id from table_chat_list"
                            + suffix, null);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // 取出新插入记录的id
                        int key = cursor.getColumnIndex("id");
                        //返回的是指定索引值的int形式数据，索引值为0~length-1。
                        int IdItem = cursor.getInt(key);
                        returnFlag = IdItem;
                        cursor.moveToNext();
                    }
                } else {
                    String selections = "( msg_id=\"" + msgId + "\")";
                    cursor = db.query(true,
                            "table_chat_list" +
                                    suffix, null,
                            selections, null, null, null, null, null);
                    if (cursor.getCount() <= 0) {
                        db.insert("table_chat_list" + suffix, null, values);
                        LogUtil.d(TAG, "插入内容：" + dao.getContentJson());
                    } else {
                        LogUtil.d(TAG, "插入取消，该消息已存在：" + dao.getMsgID());
                    }
                }
            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return returnFlag;
    }

    /**
     * @param dao
     * @description: 更新首页的最后一条数据
     * <p>
     * </p>
     */
    public void updateLastMsgContent(MessgeDao dao) {
        synchronized (ChatDbHelper.LOCK) {
            SQLiteDatabase db = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            Cursor reCur = null;

            try {

                db = dbHelper.getReadableDatabase();

                String selections = "( sessId=\"" + dao.getSessId() + "\")";
                // 查询该会话是否存在
                LogUtil.d(TAG, "条件:" + dao.getSessId());
                reCur = db
                        .query(true,
                                "table_message" +
                                        suffix, null,
                                selections, null, null, null, null, null);
                ContentValues values = new ContentValues();

                if (reCur.getCount() < 1) {
                    GroupDao groupDao = JsonUtils.parseGroup(dao.getMsgTag());// 构建groupDao
                    values.put("type", dao.getMsgType());
                    values.put("obj_id", normalizePublisher(dao).getObjId());
                    values.put("chat_name", dao.getChatName());
                    values.put("content_json", dao.getContentJson());
                    values.put("content_type", dao.getMsgSubType());
                    values.put("chat_icon", getChatIcon(dao));
                    values.put("time", dao.getMsgTime());
                    values.put("sessId", dao.getSessId());
                    db.insert("table_message" + suffix, null,
                            values);
                } else {
                    values.put("content_json", dao.getContentJson());
                    values.put("content_type", dao.getMsgSubType());
                    values.put("time", dao.getMsgTime());
                    values.put("chat_icon", getChatIcon(dao));
                    values.put("chat_name", dao.getChatName());
                    values.put("obj_id", normalizePublisher(dao).getObjId());
                    LogUtil.d(TAG, "更新操作" + dao.getContentJson());
                    db.update("table_message" + suffix, values,
                            selections, null);
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "undateMsgLastContent操作失败:" + e);
            } finally {
                if (reCur != null) {
                    try {
                        reCur.close();
                    } catch (Exception e) {
                    }
                }
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * @param dao
     * @return String
     * @description: 图标处理
     * <p>
     * </p>
     */
    public String getChatIcon(MessgeDao dao) {
        String returnIcon = "";
        int type = dao.getMsgType();
        int msgId = dao.getMsgID();
        GroupDao groupDaoTemp = JsonUtils.parseGroup(dao.getMsgTag());

        if (type == 207) {
            // 单聊时
            if (msgId != -1 && msgId != -10) {
                // 除去我自己发送的消息外的图标设置
                returnIcon = dao.getPublisherIcon();
            } else {
                returnIcon = dao.getChatIcon();
            }
        } else if (type == 208) {
            // 群聊时
            if (msgId != -1 && msgId != -10) {
                returnIcon = groupDaoTemp.getGroupAdress();
            } else {
                returnIcon = dao.getChatIcon();
            }

        }

        return returnIcon;
    }

    public void incrementUnreadCount(MessgeDao dao) {

        SQLiteDatabase db = null;
        synchronized (ChatDbHelper.LOCK) {
            int suffix = AppCommonUtils.getSaveFileServiceId();
            Cursor reCur = null;

            try {
                db = dbHelper.getReadableDatabase();
                // 查询该会话
                String selections = "( sessId=\"" + dao.getSessId() + "\")";
                reCur = db
                        .query(true,
                                "table_message" +
                                        suffix, null,
                                selections, null, null, null, null, null);
                ContentValues values = new ContentValues();
                int countNum = reCur.getCount();
                reCur.moveToFirst();
                int selectCount = reCur.getInt(reCur
                        .getColumnIndex("un_read_count"));
                values.put("time", dao.getMsgTime());
                selectCount++;
                values.put("un_read_count", selectCount);
                AppCommonUtils.noop();
                reCur.moveToNext();
                db.update("table_message" +
                        suffix, values, selections, null);
            } catch (Exception e) {
                LogUtil.d(TAG, "updateLastUnRead操作失败:" + e);
            } finally {
                if (reCur != null) {
                    try {
                        reCur.close();
                    } catch (Exception e) {
                    }
                }
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public ArrayList<MessgeDao> getChatListBySession(MessgeDao dao) {
        ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
        synchronized (ChatDbHelper.LOCK) {

            SQLiteDatabase db = null;

            Cursor cursor = null;
            try {

                db = dbHelper.getReadableDatabase();
                String selections = "( sessId=\"" + dao.getSessId() + "\")";
                cursor = db.query(true, "table_chat_list",
                        null, selections, null, null, null,
                        null, null);
                int countNum = cursor.getCount();

                cursor.moveToFirst();

                // 遍历cursor对象，输出全部数据
                long start = System.currentTimeMillis();
                for (int i = 0; i < countNum; i++) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex("id"));
                    int type = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    int sub_type = cursor.getInt(cursor
                            .getColumnIndex("sub_type"));
                    int objId = cursor.getInt(cursor
                            .getColumnIndex("obj_id"));
                    int msgId = cursor.getInt(cursor
                            .getColumnIndex("msg_id"));
                    String contentJson = cursor.getString(cursor
                            .getColumnIndex("content_json"));
                    String publisherName = cursor.getString(cursor
                            .getColumnIndex("publisher_name"));
                    String publisherIcon = cursor.getString(cursor
                            .getColumnIndex("publisher_icon"));
                    int publisherId = cursor.getInt(cursor
                            .getColumnIndex("publisher_id"));
                    long time = cursor.getLong(cursor
                            .getColumnIndex("time"));
                    int readState = cursor.getInt(cursor
                            .getColumnIndex("read_state"));
                    long sessId = cursor.getInt(cursor
                            .getColumnIndex("sessId"));

                    MessgeDao messgeDao = new MessgeDao();
                    messgeDao.setId(id);
                    messgeDao.setMsgType(type);
                    messgeDao.setMsgSubType(sub_type);
                    messgeDao.setObjId(objId);
                    messgeDao.setMsgID(msgId);
                    messgeDao.setContentJson(contentJson);
                    messgeDao.setPublisher(publisherName);
                    messgeDao.setPublishID(publisherId);
                    messgeDao.setPublisherIcon(publisherIcon);
                    messgeDao.setMsgTime(time);
                    messgeDao.setReadState(readState);
                    messgeDao.setSessId(sessId);
                    dataList.add(messgeDao);
                    cursor.moveToNext();

                }

            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return dataList;
    }

    /**
     * @return ArrayList<MessgeDao>
     * @description: 获取会话列表
     * <p>
     * </p>
     */
    public ArrayList<MessgeDao> getSessionList() {
        ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
        synchronized (ChatDbHelper.LOCK) {
            SQLiteDatabase db = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            Cursor cursor = null;
            try {

                db = dbHelper.getReadableDatabase();
                String selection = "( type=\"207\" OR type=\"208\")";
                cursor = db.query(true,
                        "table_message" + suffix, null,
                        selection, null, null, null,
                        null, null);
                int countNum = cursor.getCount();

                cursor.moveToFirst();
                // 遍历cursor对象，输出全部数据
                long start = System.currentTimeMillis();
                for (int i = 0; i < countNum; i++) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex("id"));
                    int type = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    int objId = cursor.getInt(cursor
                            .getColumnIndex("obj_id"));
                    String chatName = cursor.getString(cursor
                            .getColumnIndex("chat_name"));
                    int chatId = cursor.getInt(cursor
                            .getColumnIndex("chat_id"));
                    String chatIcon = cursor.getString(cursor
                            .getColumnIndex("chat_icon"));
                    int contentType = cursor.getInt(cursor.getColumnIndex("content_type"));
                    String contentJson = cursor.getString(cursor
                            .getColumnIndex("content_json"));
                    long time = cursor.getLong(cursor
                            .getColumnIndex("time"));
                    int unReadNum = cursor.getInt(cursor
                            .getColumnIndex("un_read_count"));
                    long sessId = cursor.getLong(cursor
                            .getColumnIndex("sessId"));

                    MessgeDao messgeDao = new MessgeDao();
                    messgeDao.setId(id);
                    messgeDao.setMsgType(type);
                    messgeDao.setObjId(objId);
                    messgeDao.setMsgTime(time);
                    messgeDao.setContentJson(contentJson);
                    messgeDao.setChatName(chatName);
                    messgeDao.setChatId(chatId);
                    messgeDao.setChatIcon(chatIcon);

                    messgeDao.setContentType(contentType);
                    messgeDao.setUnReadNum(unReadNum);
                    messgeDao.setSessId(sessId);
                    dataList.add(messgeDao);
                    cursor.moveToNext();
                }
                long end = System.currentTimeMillis();
                long timeUseTime = end - start;

            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return dataList;
    }

    /**
     * @param type
     * @return ArrayList<MessgeDao>
     * @description: 按类型查询
     * <p>
     * </p>
     */
    public ArrayList<MessgeDao> getChatListByType(int type) {

        ArrayList<MessgeDao> list = new ArrayList<MessgeDao>();
        synchronized (ChatDbHelper.LOCK) {

            SQLiteDatabase db = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            Cursor cursor = null;
            try {

                db = dbHelper.getReadableDatabase();
                String selections = "";

                if (type == 1) {
                    selections = "( type=\"301\")";
                } else if (type == 2) {
                    selections = "( type=\"302\")";
                }

                cursor = db.query(true,
                        "table_chat_list" + suffix, null,
                        selections, null, null, null,
                        null, null);
                int countNum = cursor.getCount();

                cursor.moveToFirst();
                // 遍历cursor对象，输出全部数据
                long start = System.currentTimeMillis();
                for (int i = 0; i < countNum; i++) {
                    int chatType = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    int chatSubType = cursor.getInt(cursor
                            .getColumnIndex("sub_type"));
                    int chatObjId = cursor.getInt(cursor
                            .getColumnIndex("obj_id"));
                    int chatMsgId = cursor.getInt(cursor
                            .getColumnIndex("msg_id"));
                    String chatContentJson = cursor.getString(cursor
                            .getColumnIndex("content_json"));
                    String chatPublisherName = cursor.getString(cursor
                            .getColumnIndex("publisher_name"));
                    int chatPublisherId = cursor.getInt(cursor
                            .getColumnIndex("publisher_id"));
                    long chatTime = cursor.getLong(cursor
                            .getColumnIndex("time"));
                    int chatReadState = cursor.getInt(cursor
                            .getColumnIndex("read_state"));

                    MessgeDao chatMessage = new MessgeDao();
                    chatMessage.setMsgID(chatMsgId);
                    chatMessage.setMsgType(chatType);
                    chatMessage.setMsgSubType(chatSubType);
                    chatMessage.setObjId(chatObjId);
                    chatMessage.setContentJson(chatContentJson);
                    chatMessage.setPublisher(chatPublisherName);
                    chatMessage.setPublishID(chatPublisherId);
                    chatMessage.setMsgTime(chatTime);
                    chatMessage.setReadState(chatReadState);
                    list.add(chatMessage);
                    cursor.moveToNext();

                }

            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return list;
    }

    /**
     * @param type
     * @return ArrayList<MessgeDao>
     * @description: 按分类查询
     * <p>
     * </p>
     */
    public ArrayList<MessgeDao> getChatListByCategory(int type) {

        ArrayList<MessgeDao> list = new ArrayList<MessgeDao>();
        synchronized (ChatDbHelper.LOCK) {
            SQLiteDatabase db = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            Cursor cursor = null;
            try {

                db = dbHelper.getReadableDatabase();

                String selections = "";
                if (type == 1) {
                    selections = "( type=\"301\")";
                } else if (type == 2) {
                    selections = "( type=\"302\")";
                } else if (type == 3) {
                    selections = "( type=\"303\")";
                }

                cursor = db.query(true,
                        "table_chat_list" + suffix, null,
                        selections, null, null, null,
                        null, null);
                int countNum = cursor.getCount();

                cursor.moveToFirst();
                // 遍历cursor对象，输出全部数据
                long start = System.currentTimeMillis();
                for (int i = 0; i < countNum; i++) {
                    int chatType = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    int chatSubType = cursor.getInt(cursor
                            .getColumnIndex("sub_type"));
                    int chatObjId = cursor.getInt(cursor
                            .getColumnIndex("obj_id"));
                    int chatMsgId = cursor.getInt(cursor
                            .getColumnIndex("msg_id"));
                    String chatContentJson = cursor.getString(cursor
                            .getColumnIndex("content_json"));
                    String chatPublisherName = cursor.getString(cursor
                            .getColumnIndex("publisher_name"));
                    int chatPublisherId = cursor.getInt(cursor
                            .getColumnIndex("publisher_id"));
                    long chatTime = cursor.getLong(cursor
                            .getColumnIndex("time"));
                    int chatReadState = cursor.getInt(cursor
                            .getColumnIndex("read_state"));

                    MessgeDao chatMessage = new MessgeDao();
                    chatMessage.setMsgID(chatMsgId);
                    chatMessage.setMsgType(chatType);
                    chatMessage.setMsgSubType(chatSubType);
                    chatMessage.setObjId(chatObjId);
                    chatMessage.setContentJson(chatContentJson);
                    chatMessage.setPublisher(chatPublisherName);
                    chatMessage.setPublishID(chatPublisherId);
                    chatMessage.setMsgTime(chatTime);
                    chatMessage.setReadState(chatReadState);
                    list.add(chatMessage);
                    cursor.moveToNext();

                }

            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return list;
    }

    /**
     * @param dao
     * @description: 根据会话删除
     * <p>
     * </p>
     */
    public void deleteBySession(MessgeDao dao) {
        synchronized (ChatDbHelper.LOCK) {
            int suffix = AppCommonUtils.getSaveFileServiceId();

            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {

                db = dbHelper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("type", dao.getMsgType());
                values.put("obj_id", dao.getObjId());
                values.put("sessId", dao.getSessId());

                String whereClause = "sessId =?";
                String[] whereArgs = {
                        String.valueOf(dao.getSessId())
                };
                int deletedNum = db.delete("table_chat_list" + suffix,
                        whereClause, whereArgs);
                int deletedNum2 = db.delete("table_message" + suffix,
                        whereClause, whereArgs);
                LogUtil.d(TAG, "删除所有内容:" + deletedNum);
                LogUtil.d(TAG, "删除首页:" + deletedNum2);
            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * @param dao
     * @return boolean
     * @description: 清空未读
     * <p>
     * </p>
     */
    public boolean clearSessionUnread(MessgeDao dao) {
        synchronized (ChatDbHelper.LOCK) {
            int suffix = AppCommonUtils.getSaveFileServiceId();
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getReadableDatabase();

                String selections = "( sessId=\"" + dao.getSessId() + "\")";
                ContentValues values = new ContentValues();
                values.put("un_read_count", 0);
                db.update("table_message" + suffix, values, selections, null);
                LogUtil.d(TAG, "清除未读");
                return true;
            } catch (Exception e) {
                LogUtil.d(TAG, "clearUnreadData操作失败" + e);
                return false;
            } finally {
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * @param dao
     * @param currPage
     * @param pageSize
     * @return ArrayList<MessgeDao>
     * @description: 分页查询会话聊天
     * <p>
     * </p>
     */
    public ArrayList<MessgeDao> getPagedChatBySession(MessgeDao dao, int currPage, int pageSize) {
        LogUtil.d(TAG, "当前index：" + currPage + "  count:" + pageSize);
        ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
        synchronized (ChatDbHelper.LOCK) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            try {
                db = dbHelper.getReadableDatabase();

                // 按会话查询
                String selections = "( sessId=\"" + dao.getSessId() + "\")";

                String sql = "select * from table_chat_list" + suffix + " where " + selections + " order by id desc  Limit " + pageSize + " Offset " + currPage;
                cursor = db.rawQuery(sql, null);

                int countNum = cursor.getCount();

                cursor.moveToFirst();

                for (int i = 0; i < countNum; i++) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex("id"));
                    int type = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    int subType = cursor.getInt(cursor
                            .getColumnIndex("sub_type"));
                    int objId = cursor.getInt(cursor
                            .getColumnIndex("obj_id"));
                    int msgId = cursor.getInt(cursor
                            .getColumnIndex("msg_id"));
                    String contentJson = cursor.getString(cursor
                            .getColumnIndex("content_json"));
                    String publisherName = cursor.getString(cursor
                            .getColumnIndex("publisher_name"));
                    String publisherIcon = cursor.getString(cursor
                            .getColumnIndex("publisher_icon"));
                    int publisherId = cursor.getInt(cursor
                            .getColumnIndex("publisher_id"));
                    long time = cursor.getLong(cursor
                            .getColumnIndex("time"));
                    int readState = cursor.getInt(cursor
                            .getColumnIndex("read_state"));
                    long sessId = cursor.getInt(cursor
                            .getColumnIndex("sessId"));
                    int chatMsgId = cursor.getInt(cursor
                            .getColumnIndex("chat_msgid"));

                    MessgeDao messgeDao = new MessgeDao();
                    messgeDao.setId(id);
                    messgeDao.setMsgType(type);
                    messgeDao.setMsgSubType(subType);
                    messgeDao.setObjId(objId);
                    messgeDao.setMsgID(msgId);
                    messgeDao.setContentJson(contentJson);
                    messgeDao.setPublisher(publisherName);
                    messgeDao.setPublishID(publisherId);
                    messgeDao.setPublisherIcon(publisherIcon);
                    messgeDao.setMsgTime(time);
                    messgeDao.setReadState(readState);
                    messgeDao.setSessId(sessId);
                    messgeDao.setChatMsgId(chatMsgId);
                    dataList.add(messgeDao);
                    cursor.moveToNext();
                }

            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return dataList;
    }

    /**
     * @param dao:查询参数
     * @param currPage
     * @param pageSize
     * @return ArrayList<MessgeDao>
     * @description: 分页查询类型，用户、群
     * <p>
     * </p>
     */
    public ArrayList<MessgeDao> getPagedChatByType(MessgeDao dao, int currPage, int pageSize) {
        LogUtil.d(TAG, "当前index：" + currPage + "  count:" + pageSize);
        ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
        synchronized (ChatDbHelper.LOCK) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            try {
                db = dbHelper.getReadableDatabase();

                // 按类型和目标id查询
                String selections = "( type=\"" + dao.getMsgType() + "\" AND obj_id=\"" + dao.getObjId() + "\")";

                String sql = "select * from table_chat_list" + suffix + " where " + selections + " order by id desc  Limit " + pageSize + " Offset " + currPage;
                cursor = db.rawQuery(sql, null);

                int countNum = cursor.getCount();

                cursor.moveToFirst();

                for (int i = 0; i < countNum; i++) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex("id"));
                    int type = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    int subType = cursor.getInt(cursor
                            .getColumnIndex("sub_type"));
                    int objId = cursor.getInt(cursor
                            .getColumnIndex("obj_id"));
                    int msgId = cursor.getInt(cursor
                            .getColumnIndex("msg_id"));
                    String contentJson = cursor.getString(cursor
                            .getColumnIndex("content_json"));
                    String publisherName = cursor.getString(cursor
                            .getColumnIndex("publisher_name"));
                    String publisherIcon = cursor.getString(cursor
                            .getColumnIndex("publisher_icon"));
                    int publisherId = cursor.getInt(cursor
                            .getColumnIndex("publisher_id"));
                    long time = cursor.getLong(cursor
                            .getColumnIndex("time"));
                    int readState = cursor.getInt(cursor
                            .getColumnIndex("read_state"));
                    long sessId = cursor.getInt(cursor
                            .getColumnIndex("sessId"));
                    int chatMsgId = cursor.getInt(cursor
                            .getColumnIndex("chat_msgid"));

                    MessgeDao messgeDao = new MessgeDao();
                    messgeDao.setId(id);
                    messgeDao.setMsgType(type);
                    messgeDao.setMsgSubType(subType);
                    messgeDao.setObjId(objId);
                    messgeDao.setMsgID(msgId);
                    messgeDao.setContentJson(contentJson);
                    messgeDao.setPublisher(publisherName);
                    messgeDao.setPublishID(publisherId);
                    messgeDao.setPublisherIcon(publisherIcon);
                    messgeDao.setMsgTime(time);
                    messgeDao.setReadState(readState);
                    messgeDao.setSessId(sessId);
                    messgeDao.setChatMsgId(chatMsgId);
                    dataList.add(messgeDao);
                    cursor.moveToNext();
                }

            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return dataList;
    }

    /**
     * @param dao:查询参数
     * @return int
     * @description: 查询数目 由类型和会话id构成
     * <p>
     * </p>
     */
    public int countBySessionAndType(MessgeDao dao) {
        int num = 0;
        Cursor cursor = null;
        ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
        synchronized (ChatDbHelper.LOCK) {
            SQLiteDatabase db = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            try {
                db = dbHelper.getReadableDatabase();

                String selections = "( type=\"" + dao.getMsgType() + "\" AND sessId=\"" + dao.getSessId() + "\")";
                String sql = "select * from table_chat_list" + suffix + " where " + selections + " order by id desc ";
                cursor = db.rawQuery(sql, null);

                num = cursor.getCount();

            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return num;
    }

    /**
     * @param dao:查询参数
     * @return boolean
     * @description: 根据msgId 清空未读
     * <p>
     * </p>
     */
    public boolean clearChatUnread(MessgeDao dao) {
        synchronized (ChatDbHelper.LOCK) {
            int suffix = AppCommonUtils.getSaveFileServiceId();
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getReadableDatabase();

                String selections = "( msg_id=\"" + dao.getMsgID() + "\" AND obj_id=\"" + dao.getObjId() + "\")";
                ContentValues values = new ContentValues();
                values.put("read_state", 0);
                db.update("table_chat_list" + suffix, values, selections, null);
                LogUtil.d(TAG, "清除未读");
                return true;
            } catch (Exception e) {
                LogUtil.d(TAG, "clearUnreadData操作失败" + e);
                return false;
            } finally {
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    public int countUnread() {
        // 查询全部未读消息数

        Cursor cursor = null;
        int num = 0;
        synchronized (ChatDbHelper.LOCK) {
            int suffix = AppCommonUtils.getSaveFileServiceId();
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getReadableDatabase();
                String selection = "( read_state=\"1\")";
                cursor = db.query(true, "table_chat_list" + suffix,
                        null, selection, null, null, null,
                        null, null);
                num = cursor.getCount();

            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return num;
    }

    /**
     * @param sessId 会话id
     * @return int
     * @description: 签收已读数据
     * <p>
     * </p>
     */
    public int markSessionRead(long sessId) {
        Cursor cursor = null;
        int num = 0;

        synchronized (ChatDbHelper.LOCK) {

            SQLiteDatabase db = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();

            try {

                db = dbHelper.getReadableDatabase();
                String selections = "( sessId=\"" + sessId + "\" AND read_state=\"1\")";
                cursor = db.query(true,
                        "table_chat_list" + suffix, null,
                        selections, null, null, null,
                        null, null);
                /*
                 * 更新所有的数据为已读
                 */

                num = cursor.getCount();
                ContentValues values = new ContentValues();
                values.put("read_state", 0);
                cursor.moveToFirst();

                for (int i = 0; i < num; i++) {
                    int rows_num = db
                            .update("table_chat_list" + suffix,
                                    values,
                                    selections, null);
                }
                cursor.moveToNext();
                LogUtil.d(TAG, "对应的群未读共有:" + num);

            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

        return num;
    }

    /**
     * @param type
     * @return boolean
     * @description: 根据类型更新
     * <p>
     * </p>
     */
    public boolean clearUnreadByType(int type) {

        // 更新所有的数据为已读

        synchronized (ChatDbHelper.LOCK) {

            SQLiteDatabase db = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            Cursor cursor = null;
            try {

                db = dbHelper.getReadableDatabase();
                String selections = "";

                if (type == 1) {
                    selections = "( type=\"301\")";
                } else if (type == 2) {
                    selections = "( type=\"302\")";
                } else if (type == 3) {
                    selections = "( type=\"303\")";
                }

                cursor = db.query(true,
                        "table_chat_list" + suffix, null,
                        selections, null, null, null,
                        null, null);

                int num = cursor.getCount();
                ContentValues values = new ContentValues();
                values.put("read_state", 0);
                cursor.moveToFirst();

                for (int i = 0; i < num; i++) {
                    int rows_num = db
                            .update("table_chat_list" + suffix,
                                    values,
                                    selections, null);

                }
                cursor.moveToNext();
                return true;

            } catch (Exception e) {
                LogUtil.d(TAG, "clearAllUnreadServiceAndPush操作失败" + e);
                return false;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }

                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * @param dao
     * @description: 会话未读数清零
     * <p>
     * </p>
     */
    public void resetUnreadCount(MessgeDao dao) {
        synchronized (ChatDbHelper.LOCK) {

            SQLiteDatabase db = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();


            try {
                db = dbHelper.getReadableDatabase();
                String selections = "( sessId=\"" + dao.getSessId() + "\")";
                ContentValues values = new ContentValues();
                values.put("un_read_count", 0);
                db.update("table_message" + suffix, values, selections, null);
            } catch (Exception e) {
                LogUtil.d(TAG, "undateMsgLastUnread操作失败:" + e);
            } finally {
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * @param msgId 消息id
     * @return boolean
     * @description: 根据消息Id删除
     * <p>
     * </p>
     */
    public boolean deleteByMsgId(int msgId) {

        SQLiteDatabase db = null;
        synchronized (ChatDbHelper.LOCK) {
            int suffix = AppCommonUtils.getSaveFileServiceId();


            boolean res = false;
            Cursor cursor = null;
            try {

                db = dbHelper.getWritableDatabase();
                String whereClause = "msg_id =?";
                String[] whereArgs = {
                        String.valueOf(msgId)
                };
                int deletedNum = db.delete("table_chat_list" + suffix, whereClause, whereArgs);
                if (deletedNum > 0) {
                    res = true;
                }
                LogUtil.d(TAG, "删除单条内容 msg_id:" + msgId + " 结果:" + deletedNum);


            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }

            return res;
        }
    }

    /**
     * @param id
     * @return boolean
     * @description: 重置消息Id
     * <p>
     * </p>
     */

    public boolean resetMsgId(int id) {
        synchronized (ChatDbHelper.LOCK) {

            SQLiteDatabase db = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            try {

                db = dbHelper.getReadableDatabase();

                String selections = "( id=\"" + id + "\")";
                ContentValues values = new ContentValues();
                values.put("msg_id", -1);
                db.update("table_chat_list" + suffix, values, selections, null);
                return true;
            } catch (Exception e) {
                LogUtil.d(TAG, "updateChatMsgState操作失败" + e);
                return false;
            } finally {
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 根据会话删除内容
     *
     * @param dao
     */
    public void deleteBySessionContent(MessgeDao dao) {
        synchronized (ChatDbHelper.LOCK) {
            int suffix = AppCommonUtils.getSaveFileServiceId();

            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {

                db = dbHelper.getWritableDatabase();
                String whereClause = "sessId =?";
                String[] whereArgs = {String.valueOf(dao.getSessId())};
                int deletedNum = db.delete("table_chat_list" + suffix, whereClause, whereArgs);
                LogUtil.d(TAG, "删除所有内容:" + deletedNum);
                //修改首页的last内容
                String selections = "( sessId=\"" + dao.getSessId() + "\")";
                ContentValues values = new ContentValues();
                values.put("content_json", "");
                db.update("table_message" + suffix, values, selections, null);
            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * 将消息内容替换为撤回提示
     *
     * @param chatMsgId
     * @param sessId
     * @param subType
     */
    public void markRevoked(int chatMsgId, long sessId, int subType) {
        synchronized (ChatDbHelper.LOCK) {
            int suffix = AppCommonUtils.getSaveFileServiceId();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {

                db = dbHelper.getWritableDatabase();
                String selections = "( chat_msgid=\"" + chatMsgId + "\" AND sessId=\"" + sessId + "\")";
                ContentValues values = new ContentValues();
                values.put("content_json", "该消息涉嫌违规，已被管理员撤回");
                values.put("sub_type", subType);
                db.update("table_chat_list" + suffix, values, selections, null);
            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * 根据id更新chatMsgId
     *
     * @param id
     * @param chatMsgId
     * @return
     */

    public boolean updateChatMsgId(int id, int chatMsgId) {
        synchronized (ChatDbHelper.LOCK) {
            SQLiteDatabase db = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            try {

                db = dbHelper.getReadableDatabase();

                String selections = "( id=\"" + id + "\")";
                ContentValues values = new ContentValues();
                values.put("chat_msgid", chatMsgId);
                db.update("table_chat_list" + suffix, values, selections, null);
                LogUtil.d(TAG, "chatMsgId更新成功：" + id);
                return true;
            } catch (Exception e) {
                LogUtil.d(TAG, "updateChatMsgState操作失败" + e);
                return false;
            } finally {
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 更新sessId为10的会话的chatMsgId
     *
     * @param id
     * @param chatMsgId
     * @return
     */

    public boolean updateSystemChatMsgId(int id, int chatMsgId) {
        synchronized (ChatDbHelper.LOCK) {
            SQLiteDatabase db = null;
            try {

                db = dbHelper.getReadableDatabase();

                ContentValues values = new ContentValues();
                values.put("chat_msgid", chatMsgId);
                db.update("table_message", values, "( sessId=\"10\")", null);
                LogUtil.d(TAG, "chatMsgId更新成功：" + id);
                return true;
            } catch (Exception e) {
                LogUtil.d(TAG, "updateChatMsgState操作失败" + e);
                return false;
            } finally {
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 根据sessionid更新第一页的内容
     *
     * @param dao
     */
    public void updateLastContentForSession(MessgeDao dao) {
        synchronized (ChatDbHelper.LOCK) {

            SQLiteDatabase db = null;
            int suffix = AppCommonUtils.getSaveFileServiceId();
            Cursor reCur = null;
            try {

                db = dbHelper.getReadableDatabase();
                String selections = "( sessId=\"" + dao.getSessId() + "\")";
                LogUtil.d(TAG, "条件:" + dao.getSessId());
                reCur = db.query(true, "table_chat_list" + suffix, null, selections, null, null, null, null, null);
                ContentValues values = new ContentValues();
                int countNum = reCur.getCount();
                String content = "";
                if (reCur.moveToLast()) {
                    int subType = reCur.getInt(reCur.getColumnIndex("sub_type"));
                    String contentJson = reCur.getString(reCur.getColumnIndex("content_json"));
                    LogUtil.d(TAG, "最后一条数据 subType:" + subType + " content:" + contentJson);
                    content = AppCommonUtils.buildPptSubTypeText(subType, contentJson);
                }


                if (countNum > 0) {
                    values.put("content_json", content);
                    values.put("time", dao.getMsgTime());
                    LogUtil.d(TAG, "更新操作" + content);
                    db.update("table_message" + suffix, values, selections, null);
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "updateIllegalMsgContent操作失败:" + e);
            } finally {
                if (reCur != null) {
                    try {
                        reCur.close();
                    } catch (Exception e) {
                    }
                }
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 执行dml
     *
     * @param dml
     */

    public void executeRawSql(String dml) {
        synchronized (ChatDbHelper.LOCK) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createSuffixedTables(db, dml);
        }
    }

}

/*
 * Carries one record of loosely related message, article, service and command data as mutable
 * fields behind getters and setters. Most fields have no logic tying them to each other. Strings
 * mostly start empty and several int kinds start at -1, so an unset value differs from zero. The
 * list and map getters create an empty collection on first call and keep it. setExtend stores a
 * raw JSON string and also parses it into the nested ExtendDao, and an optional
 * PublicPlamDaoCallBack is held for other code to fetch.
 */
package com.torsalio.db.dbpublic;

import com.alibaba.fastjson.JSONObject;
import com.torsalio.dao.StockDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements Serializable with no transient fields, so Java serialization of an instance requires
 * every non-null field it holds, including stockDao, the nested records and the callback, to be
 * serializable as well.
 */
public class PublicPlamDao implements Serializable {
    private String nick = "";
    private String content = "";
    private long time = 0;
    private String faceAdress = "";
    private int messageId;
    /**
     * type, commingType, messageType, DBActionType and dealType default to -1, while the remaining
     * int fields default to 0.
     */
    private int type = -1;
    private String reason = "";
    private String icon = "";
    private int commingType = -1;
    private int messageType = -1;
    private String QRCode = "";
    /**
     * resultSuccess starts true, so a record reads as successful until setResultSuccess(false) is
     * called.
     */
    private boolean resultSuccess = true;
    private int DBActionType = -1;
    private int shareContentType;


    /**
     * publicList, cmdHashMap, messageIDList and articleList start null and are created lazily by
     * their getters.
     */
    private ArrayList<PublicPlamDao> publicList = null;
    /**
     * cmdDao and the three list fields hold further instances of this class, so one record can
     * nest others.
     */
    private PublicPlamDao cmdDao = null;
    private StockDao stockDao = null;
    private String cmdAction = "";
    private String cmdKey = "";
    private String cmdValue = "";
    private HashMap<String, String> cmdHashMap = null;
    private int dealType = -1;
    private String serviceType = "";
    private String liveState  = "";

    public String getCertificateNO() {
        return certificateNO;
    }

    public void setCertificateNO(String certificateNO) {
        this.certificateNO = certificateNO;
    }

    /**
     * certificateNO defaults to an empty string; phone, detail and share_type have no initializer
     * and start null.
     */
    private String certificateNO ="";//证件号码

    public String getLiveState() {
        return liveState;
    }

    public void setLiveState(String liveState) {
        this.liveState = liveState;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public StockDao getStockDao() {
        return stockDao;
    }

    public void setStockDao(StockDao stockDao) {
        this.stockDao = stockDao;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public HashMap<String, String> getCmdHashMap() {
        // The getter never returns null: a null left from construction or by setCmdHashMap(null)
        // is replaced by a new empty map, which is kept so later calls and puts see the same map.
        if (cmdHashMap == null) {
            cmdHashMap = new HashMap<String, String>();
        }
        return cmdHashMap;
    }

    public String getCmdAction() {
        return cmdAction;
    }

    public void setCmdAction(String cmdAction) {
        this.cmdAction = cmdAction;
    }

    public void setCmdHashMap(HashMap<String, String> cmdHashMap) {
        this.cmdHashMap = cmdHashMap;
    }

    public PublicPlamDao getCmdDao() {
        return cmdDao;
    }

    public void setCmdDao(PublicPlamDao cmdDao) {
        this.cmdDao = cmdDao;
    }

    public String getCmdKey() {
        return cmdKey;
    }

    public void setCmdKey(String cmdKey) {
        this.cmdKey = cmdKey;
    }

    public String getCmdValue() {
        return cmdValue;
    }

    public void setCmdValue(String cmdValue) {
        this.cmdValue = cmdValue;
    }

    public ArrayList<PublicPlamDao> getPublicList() {
        // Same lazy pattern: callers may add to the returned list directly, and the additions
        // persist because the new list is stored in the field.
        if (publicList == null) {
            publicList = new ArrayList<PublicPlamDao>();
        }
        return publicList;
    }

    public void setPublicList(ArrayList<PublicPlamDao> publicList) {
        this.publicList = publicList;
    }

    public int getDBActionType() {
        return DBActionType;
    }

    public void setDBActionType(int dBActionType) {
        DBActionType = dBActionType;
    }

    public int getCommingType() {
        return commingType;
    }

    public void setCommingType(int commingType) {
        this.commingType = commingType;
    }

    public boolean isResultSuccess() {
        return resultSuccess;
    }

    public void setResultSuccess(boolean resultSuccess) {
        this.resultSuccess = resultSuccess;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    private int isAttention;

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private int totalUserCount;

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public void setTotalUserCount(int totalUserCount) {
        this.totalUserCount = totalUserCount;
    }

    //新增用户
    private int addUserCount;

    public int getAddUserCount() {
        return addUserCount;
    }

    public void setAddUserCount(int addUserCount) {
        this.addUserCount = addUserCount;
    }

    private int messageCount;

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String qRCode) {
        QRCode = qRCode;
    }

    //系统类型
    private int systemType;

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    private int facePathRes;

    public int getFacePathRes() {
        return facePathRes;
    }

    public void setFacePathRes(int facePathRes) {
        this.facePathRes = facePathRes;
    }

    private ArrayList<PublicPlamDao> messageIDList = null;

    public ArrayList<PublicPlamDao> getMessageIDList() {
        // messageIDList holds whole PublicPlamDao records, not plain ids; like the other lists it
        // is created empty on first read.
        if (messageIDList == null) {
            messageIDList = new ArrayList<>();
        }
        return messageIDList;
    }

    public void setMessageIDList(ArrayList<PublicPlamDao> messageIDList) {
        this.messageIDList = messageIDList;
    }

    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private ArrayList<PublicPlamDao> articleList = null;

    public ArrayList<PublicPlamDao> getArticleList() {
        if (articleList == null) {
            articleList = new ArrayList<PublicPlamDao>();
        }
        return articleList;
    }

    public void setArticleList(ArrayList<PublicPlamDao> articleList) {
        this.articleList = articleList;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        // The raw text is stored before parsing, so getExtend returns it even when parsing fails.
        this.extend = extend;
        try {
            // fastjson maps the JSON object's keys onto ExtendDao's properties; on success
            // extendDao is replaced by the result.
            PublicPlamDao.ExtendDao parsedExtend = JSONObject.parseObject(this.extend, PublicPlamDao.ExtendDao.class);
            // Any parse exception is dropped, leaving extendDao as it was before this call.
            // getExtendDao may then describe an earlier value: set extend to valid JSON and then
            // to malformed text, and the first parse is kept.
            setExtendDao(parsedExtend);
        } catch (Exception e) {

        }

    }

    public String getList_json() {
        return list_json;
    }

    public void setList_json(String list_json) {
        this.list_json = list_json;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getArticleid() {
        return articleid;
    }

    public void setArticleid(int articleid) {
        this.articleid = articleid;
    }

    private String url = "";
    private String title = "";
    private String writer = "";
    /**
     * Only setExtend writes extend, which keeps extendDao in step whenever the parse succeeds.
     */
    private String extend = "";//JSON
    private String list_json = "";


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFaceAdress() {
        return faceAdress;
    }

    public void setFaceAdress(String faceAdress) {
        this.faceAdress = faceAdress;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    private int serviceId;
    private int unRead;

    public int getSalesmanId() {
        return salesmanId;
    }

    public void setSalesmanId(int salesmanId) {
        this.salesmanId = salesmanId;
    }

    private int salesmanId;
    private int mark;

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    private int investMark;

    public int getInvestMark() {
        return investMark;
    }

    public void setInvestMark(int investMark) {
        this.investMark = investMark;
    }

    private int vitServiceID;

    public int getVitServiceID() {
        return vitServiceID;
    }

    public void setVitServiceID(int vitServiceID) {
        this.vitServiceID = vitServiceID;
    }

    private int articleid;

    /**
     * Parsed form of the extend JSON, filled only through setExtend or setExtendDao. Its
     * VitServiceID is a String and its consultType an int, while the outer record has an int
     * vitServiceID and a String consultType; setExtend copies neither into the outer fields.
     */
    public static class ExtendDao implements Serializable {
        private String StudioPhoto;
        private String StudioName;
        private String VitServiceID;
        private int consultType;

        public String getStudioPhoto() {
            return StudioPhoto;
        }

        public void setStudioPhoto(String studioPhoto) {
            StudioPhoto = studioPhoto;
        }

        public String getStudioName() {
            return StudioName;
        }

        public void setStudioName(String studioName) {
            StudioName = studioName;
        }

        public String getVitServiceID() {
            return VitServiceID;
        }

        public void setVitServiceID(String vitServiceID) {
            VitServiceID = vitServiceID;
        }

        public int getConsultType() {
            return consultType;
        }

        public void setConsultType(int consultType) {
            this.consultType = consultType;
        }

    }

    /**
     * Set by setExtend after a successful parse, or directly through setExtendDao; setExtendDao
     * does not touch extend, so after a direct set the two fields can disagree.
     */
    private ExtendDao extendDao;

    public ExtendDao getExtendDao() {
        return extendDao;
    }

    public void setExtendDao(ExtendDao extendDao) {
        this.extendDao = extendDao;
    }

    /**
     * Only stored and returned; no method of this class calls onCheck. PublicPlamDaoExtend
     * overrides both accessors with its own field, so for its instances this field stays null.
     */
    private PublicPlamDaoCallBack mPublicPlamDaoCallBack;
    public PublicPlamDaoCallBack getPublicPlamDaoCallBack() {
        return mPublicPlamDaoCallBack;
    }

    public void setPublicPlamDaoCallBack(PublicPlamDaoCallBack mPublicPlamDaoCallBack) {
        this.mPublicPlamDaoCallBack = mPublicPlamDaoCallBack;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    /**
     * Defaults to an empty string, unlike share_type below, which starts null.
     */
    private String consultType = "";

    public String getConsultType() {
        return consultType;
    }

    public void setConsultType(String consultType) {
        this.consultType = consultType;
    }

    private String share_type;
    public int getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
    }
}

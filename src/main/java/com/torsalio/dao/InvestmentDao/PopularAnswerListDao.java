/*
 * Represents one question in a popular Q&A list. It records who asked, the security it concerns,
 * cost and free flag, like and reply state, a text or voice payload, and a list of reply objects.
 * Beyond plain accessors it adds three behaviours. The reply list is created on first read.
 * undoLikeToggle flips the like flag and shifts the count together. Setting seqExtend also parses
 * it with fastjson into an ExtendDao.
 */
package com.torsalio.dao.InvestmentDao;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class PopularAnswerListDao implements Serializable
{

    private int questionID;//问题ID
    private int askUserID;//提问用户ID
    private int marketType;//证券市场
    private int secuCode;//证券代码
    private double cost;//问题金额

    private int isLike ;     //是否点赞
    private int isReply;//是否回复
    private long publishTime;//提问时间

    private int likeCount;//点赞数量
    private int isFree;//是否免费提问:0.收费提问 1免费提问

    /**
     * path and content default to empty strings, so they read as non-null until null is stored.
     */
    private String path = "";
    private int fileSize;//语音文件大小
    private int audioTime;//语音时间
    private String content = "";
    private String askUserName;//用户昵称
    private String question;//问答问题内容
    private String askUserHeadAddress;//问答用户头像地址
    private int type;//消息类型:0:文本。1:语音
    /**
     * Null until getReplyListDaos first runs and stores an empty ArrayList; setReplyListDaos can
     * put null back, and the next read replaces it again.
     */
    private ArrayList<PopularAnswerReplyListDao> replyListDaos = null;
    private int isBuy;//用户是否购买
    private int isShow;

    public double getCost()
    {
        return cost;
    }

    public void setCost(double cost)
    {
        this.cost = cost;
    }

    public int getAudioTime()
    {
        return audioTime;
    }

    public void setAudioTime(int audioTime)
    {
        this.audioTime = audioTime;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public int getFileSize()
    {
        return fileSize;
    }

    public void setFileSize(int fileSize)
    {
        this.fileSize = fileSize;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public ArrayList<PopularAnswerReplyListDao> getReplyListDaos()
    {
        // Returns the stored list itself, so replies added through it change this object.
        if (replyListDaos == null)
            replyListDaos = new ArrayList<>();
        return replyListDaos;
    }

    public void setReplyListDaos(ArrayList<PopularAnswerReplyListDao> replyListDaos)
    {
        this.replyListDaos = replyListDaos;
    }

    public int getIsLike()
    {
        return isLike;
    }

    public void setIsLike(int isLike)
    {
        this.isLike = isLike;
    }

    /**
     * Undoes the local like toggle made before the server answered: the like state flips back and
     * the count moves back by one.
     */
    public void undoLikeToggle()
    {
        // The count must change before the flag flips because it reads the old isLike. With isLike
        // 1 and likeCount 5, likeCount becomes 4 and isLike becomes 0. With isLike 0 and likeCount
        // 5, likeCount becomes 6 and isLike becomes 1.
        likeCount += isLike == 1 ? -1 : 1;
        // Only 1 counts as liked, so any other stored value is treated like 0 and becomes 1.
        isLike = isLike == 1 ? 0 : 1;
    }

    public int getIsReply()
    {
        return isReply;
    }

    public void setIsReply(int isReply)
    {
        this.isReply = isReply;
    }

    public int getQuestionID()
    {
        return questionID;
    }

    public void setQuestionID(int questionID)
    {
        this.questionID = questionID;
    }

    public int getAskUserID()
    {
        return askUserID;
    }

    public void setAskUserID(int askUserID)
    {
        this.askUserID = askUserID;
    }

    public String getAskUserName()
    {
        return askUserName;
    }

    public void setAskUserName(String askUserName)
    {
        this.askUserName = askUserName;
    }

    public String getAskUserHeadAddress()
    {
        return askUserHeadAddress;
    }

    public void setAskUserHeadAddress(String askUserHeadAddress)
    {
        this.askUserHeadAddress = askUserHeadAddress;
    }

    public String getQuestion()
    {
        return question;
    }

    public void setQuestion(String question)
    {
        this.question = question;
    }

    public int getIsFree()
    {
        return isFree;
    }

    public void setIsFree(int isFree)
    {
        this.isFree = isFree;
    }

    public int getIsBuy()
    {
        return isBuy;
    }

    public void setIsBuy(int isBuy)
    {
        this.isBuy = isBuy;
    }

    public int getIsShow()
    {
        return isShow;
    }

    public void setIsShow(int isShow)
    {
        this.isShow = isShow;
    }

    public long getPublishTime()
    {
        return publishTime;
    }

    public void setPublishTime(long publishTime)
    {
        this.publishTime = publishTime;
    }

    public int getSecuCode()
    {
        return secuCode;
    }

    public void setSecuCode(int secuCode)
    {
        this.secuCode = secuCode;
    }

    public int getMarketType()
    {
        return marketType;
    }

    public void setMarketType(int marketType)
    {
        this.marketType = marketType;
    }

    public int getLikeCount()
    {
        return likeCount;
    }

    public void setLikeCount(int likeCount)
    {
        this.likeCount = likeCount;
    }
    /**
     * The raw seqExtend text and its parsed form are kept side by side; only setSeqExtend keeps
     * them in step, while setExtendDao can change the parsed form alone.
     */
    private String seqExtend;
    private ExtendDao extendDao;

    public String getSeqExtend()
    {
        return seqExtend;
    }

    public void setSeqExtend(String seqExtend)
    {
        this.seqExtend = seqExtend;
        // The raw text is stored before parsing, so it is kept even when parsing fails; on any
        // exception the catch block does nothing and extendDao keeps its previous value rather
        // than being cleared.
        try
        {
            setExtendDao(JSONObject.parseObject(seqExtend, ExtendDao.class));
        } catch (Exception e)
        {
        }
    }

    public ExtendDao getExtendDao()
    {
        return extendDao;
    }

    public void setExtendDao(ExtendDao extendDao)
    {
        this.extendDao = extendDao;
    }

    /**
     * Being static, it can be created without a PopularAnswerListDao instance, as the parse in
     * setSeqExtend does; it holds only the StudioName value read from seqExtend.
     */
    public static class ExtendDao implements  Serializable
    {
        private String StudioName;

        public String getStudioName()
        {
            return StudioName;
        }

        public void setStudioName(String studioName)
        {
            StudioName = studioName;
        }
    }

}

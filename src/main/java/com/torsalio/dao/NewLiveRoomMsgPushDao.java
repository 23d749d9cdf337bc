/*
 * Carries one live-room push payload as a Serializable bean. type picks the handling, TopicID and
 * ServiceID identify the targets, and the remaining fields hold service and publisher names, head
 * addresses and the message text. Setters store and getters return values unchanged, and no method
 * checks that type is one of the listed codes. Several fields start with a capital letter, so
 * their setters assign without this.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class NewLiveRoomMsgPushDao implements Serializable {

    private int type;//处理方式。0无处理 1-进入主题自动进入直播间 2-弹出推送内容，点击确认进入直播间
    private int TopicID;//主题id
    /**
     * ServiceID, ServiceName and ServiceHeadAddress describe the service side; they start at 0 or
     * null until set.
     */
    private int ServiceID;
    private String ServiceName;
    private String ServiceHeadAddress;
    /**
     * publishUserID, publishName and publishHeadAddress describe the publisher, kept apart from
     * the service fields above.
     */
    private int publishUserID;
    private String publishName;
    private String publishHeadAddress;
    /**
     * Message text; getMsgContent returns null until setMsgContent runs.
     */
    private String MsgContent;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTopicID() {
        return TopicID;
    }

    public void setTopicID(int topicID) {
        TopicID = topicID;
    }

    public int getServiceID() {
        return ServiceID;
    }

    public void setServiceID(int serviceID) {
        ServiceID = serviceID;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getServiceHeadAddress() {
        return ServiceHeadAddress;
    }

    public void setServiceHeadAddress(String serviceHeadAddress) {
        ServiceHeadAddress = serviceHeadAddress;
    }

    public int getPublishUserID() {
        return publishUserID;
    }

    public void setPublishUserID(int publishUserID) {
        this.publishUserID = publishUserID;
    }

    public String getPublishHeadAddress() {
        return publishHeadAddress;
    }

    public void setPublishHeadAddress(String publishHeadAddress) {
        this.publishHeadAddress = publishHeadAddress;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public String getPublishName() {
        return publishName;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }
}

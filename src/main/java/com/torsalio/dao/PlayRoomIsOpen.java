/*
 * Extends EsbDataDao with a live-room status made of a topic id and topic text, broadcast type and
 * state codes, an extension string and a push URL. Each field has a plain getter and setter, and
 * no method checks or combines the values.
 */
package com.torsalio.dao;

public class PlayRoomIsOpen extends EsbDataDao {
  private   int  TopicID;
  private   int  BroadcastType;
   /**
    * State and BroadcastType are raw int codes with no range check; both default to 0.
    */
   private  int  State;
   private  String  Topic;
   private  String  Extend;
   /**
    * Stored as given and null until setPushURL runs.
    */
   private  String  PushURL;

    public String getExtend() {
        return Extend;
    }

    public void setExtend(String extend) {
        Extend = extend;
    }

    public int getTopicID() {
        return TopicID;
    }

    public void setTopicID(int topicID) {
        TopicID = topicID;
    }

    public String getPushURL() {
        return PushURL;
    }

    public void setPushURL(String pushURL) {
        PushURL = pushURL;
    }

    public int getBroadcastType() {
        return BroadcastType;
    }

    public void setBroadcastType(int broadcastType) {
        BroadcastType = broadcastType;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }
}

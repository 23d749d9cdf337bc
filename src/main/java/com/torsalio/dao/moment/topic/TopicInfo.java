/*
 * Serializable topic reference holding an id and a name. The JSONField annotations make fastjson
 * read and write these under the lowercase keys "sessid" and "sessname".
 */
package com.torsalio.dao.moment.topic;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TopicInfo implements Serializable{

    /** sessid :  id*/
    private int SessID;
    /** sessname :  名字*/
    private String SessName;

    /**
     * Getter and setter carry the same key so that serialising and parsing agree.
     */
    @JSONField(name = "sessname")
    public String getSessName() {
        return SessName;
    }

    @JSONField(name = "sessname")
    public void setSessName(String sessName) {
        SessName = sessName;
    }

    @JSONField(name = "sessid")
    public int getSessID() {
        return SessID;
    }

    @JSONField(name = "sessid")
    public void setSessID(int sessID) {
        SessID = sessID;
    }

}

/*
 * Serializable holder for one service offer as listed in the tag sample: a company name and id, a
 * service id and the text to show, stored through plain accessors.
 */
package com.torsalio.dao.messageBox.lianghua;

import java.io.Serializable;

public class LiangHuaMessageServiceInfoDao implements Serializable{
    /**
     *  <comName></comName>
                    <comid>12823</comid>
                    <serviceid>1</serviceid>
                    <showtext>送你两个月试用红利</showtext>
     */


    private String comName;
    /**
     * comid is an int here but a String in LiangHuaCommentReplyDao, so moving it between the two
     * needs a conversion.
     */
    private int comid;
    private int serviceid;
    private String showtext;

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public int getComid() {
        return comid;
    }

    public void setComid(int comid) {
        this.comid = comid;
    }

    public int getServiceid() {
        return serviceid;
    }

    public void setServiceid(int serviceid) {
        this.serviceid = serviceid;
    }

    public String getShowtext() {
        return showtext;
    }

    public void setShowtext(String showtext) {
        this.showtext = showtext;
    }
}

package com.torsalio.dao;

import java.io.Serializable;

/**
 * Common part of every reply read from an ESB message: error code (slot 51), error text (slot 52)
 * and the echoed sequence id (slot 54). A code of 0, the value when slot 51 is absent, means success.
 */
public class EsbDataDao implements Serializable {

    private int errorCode;
    private String errorMessage;
    private int msgSeqId;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getMsgSeqId() {
        return msgSeqId;
    }

    public void setMsgSeqId(int msgSeqId) {
        this.msgSeqId = msgSeqId;
    }

    public boolean isMsgErr() {
        return errorCode != 0;
    }
}

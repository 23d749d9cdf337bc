package com.torsalio.dao;

import java.util.List;

public class ChatSendDataDao {

    private String name;
    private String code;
    private String content;
    private String total_capital;
    private List<PositionDiagnosisDao> diagnosisiList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTotal_capital() {
        return total_capital;
    }

    public void setTotal_capital(String total_capital) {
        this.total_capital = total_capital;
    }

    public List<PositionDiagnosisDao> getDiagnosisiList() {
        return diagnosisiList;
    }

    public void setDiagnosisiList(List<PositionDiagnosisDao> diagnosisiList) {
        this.diagnosisiList = diagnosisiList;
    }

}

package com.torsalio.dao;

public class FundListDao {

    private int flowType;
    private String flowName;
    private long flowTime;
    private double amount;
    private double balanceAmount;
    private int flowId;
    private int auditingState;

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public long getFlowTime() {
        return flowTime;
    }

    public void setFlowTime(long flowTime) {
        this.flowTime = flowTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public void setAuditingState(int auditingState) {
        this.auditingState = auditingState;
    }

}

package com.torsalio.dao;

public class ActivityDao {

    private int isValid;
    private int activityType;
    private String content;

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setContent(String content) {
        this.content = content;
    }

}

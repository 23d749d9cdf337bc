package com.torsalio.dao;

public class AppThemeDao {

    private int textColor;
    private int backColor;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

}

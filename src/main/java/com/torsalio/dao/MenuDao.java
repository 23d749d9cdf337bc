package com.torsalio.dao;

import java.util.ArrayList;

/**
 * One menu entry of a public account, with its sub-menus.
 */
public class MenuDao {

    private int menuType;
    private String menuName;
    private ArrayList<MenuDao> subMenuList;
    private String url;
    private int parentID;
    private int menuID;
    private int sortID;

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public ArrayList<MenuDao> getSubMenuList() {
        return subMenuList;
    }

    public void setSubMenuList(ArrayList<MenuDao> subMenuList) {
        this.subMenuList = subMenuList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public int getMenuID() {
        return menuID;
    }

    public void setMenuID(int menuID) {
        this.menuID = menuID;
    }

    public void setSortID(int sortID) {
        this.sortID = sortID;
    }

}

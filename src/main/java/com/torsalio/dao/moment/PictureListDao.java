/*
 * Wraps the picture array of an imgJson payload; the JsonList name on both getter and setter makes
 * fastjson read and write the key JsonList for this list, which stays null when the key is
 * missing.
 */
package com.torsalio.dao.moment;

import com.alibaba.fastjson.annotation.JSONField;
import com.torsalio.dao.moment.momentItem.PictureInfoDao;

import java.io.Serializable;
import java.util.List;

public class PictureListDao implements Serializable {

    private List<PictureInfoDao> pictureInfoDaoList;

    @JSONField(name = "JsonList")
    public List<PictureInfoDao> getPictureInfoDaoList() {
        return pictureInfoDaoList;
    }

    @JSONField(name = "JsonList")
    public void setPictureInfoDaoList(List<PictureInfoDao> pictureInfoDaoList) {
        this.pictureInfoDaoList = pictureInfoDaoList;
    }
}

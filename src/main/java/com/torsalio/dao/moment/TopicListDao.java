/*
 * Wraps a topic array the same way PictureListDao wraps pictures, binding the key JsonList to the
 * list; for [{"Topicid":911,"Topicname":""}] it yields one TopicInfo.
 */
package com.torsalio.dao.moment;

import com.alibaba.fastjson.annotation.JSONField;
import com.torsalio.dao.moment.topic.TopicInfo;

import java.io.Serializable;
import java.util.List;

public class TopicListDao implements Serializable {


    /**
     * JsonList : [{"Topicid":911,"Topicname":""}]
     */
    @JSONField(name = "JsonList")
    private List<TopicInfo> topicInfoDaoList;

    public List<TopicInfo> getTopicInfoDaoList() {
        return topicInfoDaoList;
    }

    @JSONField(name = "JsonList")
    public void setTopicInfoDaoList(List<TopicInfo> topicInfoDaoList) {
        this.topicInfoDaoList = topicInfoDaoList;
    }


}

/*
 * Response bean that adds a list of class definition items to IntegralMallBaseDao, passing its own
 * type as the type argument.
 */
package com.torsalio.dao.response;

import com.torsalio.dao.response.itemdao.ClassDefinitionListItemDao;

import java.io.Serializable;
import java.util.List;

public class ClassDefinitionDao extends IntegralMallBaseDao<ClassDefinitionDao> implements Serializable {

    private List<ClassDefinitionListItemDao> list;

    public List<ClassDefinitionListItemDao> getList() {
        return list;
    }

    /**
     * Stores the given list as is; until then getList returns null.
     */
    public void setList(List<ClassDefinitionListItemDao> list) {
        this.list = list;
    }
}

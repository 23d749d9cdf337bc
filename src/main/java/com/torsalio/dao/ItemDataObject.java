package com.torsalio.dao;

import com.torsalio.utils.DataCache2;
import com.torsalio.utils.SearchHistoryManager;

/**
 * 列表数据的包装类
 */
public class ItemDataObject {
	//数据缓存的key
	public DataCache2.PairKey key;
	//简称
	public String abbr;
	//代码
	public String code;
	//关联的历史搜索记录
	public SearchHistoryManager.HistoryRecord selectionSecurity;

}

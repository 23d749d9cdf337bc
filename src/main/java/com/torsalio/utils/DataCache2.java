/*
 * Holds in-memory market data keyed by a (groupId, itemId) pair and a DataType, plus a list of
 * stock details and a comparator for them. put writes each value into three indexes: by key then
 * type, by type then key, and by masked group id then key. get reads only the first index. A fixed
 * default key holds global entries, such as the MarketRegistry read by getUserDataItem and
 * getInitDataItem. Access by name goes through keyIndex, which maps (groupId, name) to a PairKey.
 */
package com.torsalio.utils;

import com.torsalio.model.StockModels.SecuritiesHead;
import com.torsalio.model.StockModels.MarketInitInfo;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.model.MarketRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class DataCache2 {

    /**
     * Key for keyIndex; two keys are equal only when both groupId and name are equal, and name
     * must be non-null or equals and hashCode throw.
     */
    private static class LookupKey {
        public LookupKey(int groupid, String name) {
            this.groupId = groupid;
            this.name = name;
        }

        public Integer groupId;
        public String name;

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            LookupKey other = (LookupKey) obj;
            if (!this.groupId.equals(other.groupId))
                return false;
            if (!this.name.equals(other.name))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Summing the field hashes keeps equal keys in the same bucket, as HashMap requires.
            return (groupId.hashCode() + name.hashCode());
        }

    }

    /**
     * Map key for a (groupId, itemId) pair; the boxed Integers are compared with equals, so
     * separate boxes holding the same value still match.
     */
    public static class PairKey {
        public Integer groupId;
        public Integer itemId;

        public PairKey(int groupId, int itemId) {
            this.groupId = groupId;
            this.itemId = itemId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!getClass().equals(obj.getClass())) {
                return false;
            }
            PairKey other = (PairKey) obj;
            if (!groupId.equals(other.groupId)) {
                return false;
            }
            if (!itemId.equals(other.itemId)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return groupId.hashCode() + itemId.hashCode();
        }
    }

    public SecuritiesHead getUserDataItem(int id) {
        // Expects the default TYPE_USER_DATA entry to be a MarketRegistry, and anything else makes
        // the cast throw. Returns null when nothing was stored.
        Object obj = getDefault(DataType.TYPE_USER_DATA);
        if (obj == null) {
            return null;
        } else {
            MarketRegistry datas = (MarketRegistry) obj;
            return datas.headMap.get(id);
        }
    }

    public MarketInitInfo getInitDataItem(int id) {
        Object obj = getDefault(DataType.TYPE_INIT_DATA);
        if (obj == null) {
            return null;
        } else {
            MarketRegistry datas = (MarketRegistry) obj;
            return datas.initInfoMap.get(id);
        }
    }

    /**
     * Primary index from a key to a map of DataType to value; get and the default entries read
     * through it.
     */
    HashMap<PairKey, HashMap<DataType, Object>> DataCache = new HashMap<PairKey, HashMap<DataType, Object>>();

    HashMap<DataType, HashMap<PairKey, Object>> dataByType = new HashMap<DataType, HashMap<PairKey, Object>>();
    /**
     * Keyed by toGroupId of the key's groupId rather than the raw value, so lookups must pass a
     * masked id.
     */
    public HashMap<Integer, HashMap<PairKey, Object>> dataByGroup = new HashMap<Integer, HashMap<PairKey, Object>>();

    public int toGroupId(int itemid) {
        // Keeps the upper 16 bits and clears the lower 16, so 0x00120034 becomes 0x00120000.
        return itemid & 0xFFFF0000;
    }

    public ArrayList<Object> getValuesByGroup(int groupid) {
        ArrayList<Object> list = new ArrayList<Object>();

        // A groupid of 0 means every group, and values come out in HashMap order, which is
        // unspecified.
        if (groupid != 0) {
            HashMap<PairKey, Object> items = dataByGroup.get(groupid);
            if (items == null) return list;

            for (Object key : items.keySet()) {
                Object value = items.get(key);
                list.add(value);
            }
        } else {
            if (dataByGroup == null) {
                return list;
            }

            for (Object key : dataByGroup.keySet()) {
                HashMap<PairKey, Object> itemsByGroup = dataByGroup.get(key);
                if (itemsByGroup == null) continue;

                for (Object key2 : itemsByGroup.keySet()) {
                    Object item = itemsByGroup.get(key2);

                    list.add(item);
                }//--for
            }//--end for
        }
        return list;
    }

    /**
     * Returns a new empty list whatever the argument.
     */
    public ArrayList<Object> getStubValues(int itemid) {
        ArrayList<Object> list = new ArrayList<Object>();
        return list;
    }

    public ArrayList<Object> getKeyedStubValues(PairKey key) {
        ArrayList<Object> list = new ArrayList<Object>();
        return list;
    }

    public ArrayList<Object> getStubList() {
        return new ArrayList<Object>();
    }

    public boolean putDefault(DataType type, Object data) {
        // The fixed key (2100000000, 2100000000) marks global entries, which also appear in
        // dataByGroup under that value masked by toGroupId.
        return put(new PairKey(2100000000, 2100000000), type, data);
    }

    public Object getDefault(DataType type) {
        return get(new PairKey(2100000000, 2100000000), type);
    }

    public boolean put(PairKey key, DataType type, Object value) {
        //按groupid,itemid, type得到
        HashMap<DataType, Object> dt = DataCache.get(key);
        if (dt == null) {
            HashMap<DataType, Object> newDt = new HashMap<DataType, Object>();
            newDt.put(type, value);
            DataCache.put(key, newDt);
        } else {
            dt.put(type, value);
        }

        //按type 得到
        HashMap<PairKey, Object> dt2 = dataByType.get(type);
        if (dt2 == null) {
            HashMap<PairKey, Object> newDt2 = new HashMap<PairKey, Object>();
            newDt2.put(key, value);
            dataByType.put(type, newDt2);
        } else {
            dt2.put(key, value);
        }

        //按groupid得到
        int groupId = toGroupId(key.groupId);
        HashMap<PairKey, Object> dt3 = dataByGroup.get(groupId);
        if (dt3 == null) {
            HashMap<PairKey, Object> newDt2 = new HashMap<PairKey, Object>();
            newDt2.put(key, value);
            dataByGroup.put(groupId, newDt2);
        } else {
            dt3.put(key, value);
        }

        return true;
    }

    public Object get(PairKey key, DataType type) {
        HashMap<DataType, Object> dt = DataCache.get(key);
        if (dt == null) {
            return null;
        } else {
            return dt.get(type);
        }
    }

    public boolean putByIdAndName(int groupid, String name, DataType type, Object value) {
        LookupKey lk = new LookupKey(groupid, name);

        // A (groupid, name) pair with no mapping gives false here and null in getByIdAndName, and
        // nothing is stored for it.
        PairKey key = keyIndex.get(lk);
        if (key == null)
            return false;

        return put(key, type, value);
    }

    public Object getByIdAndName(int groupid, String name, DataType type) {
        LookupKey lk = new LookupKey(groupid, name);

        PairKey key = keyIndex.get(lk);
        if (key == null)
            return null;

        return get(key, type);
    }

    HashMap<LookupKey, PairKey> keyIndex = new HashMap<LookupKey, PairKey>();

    public static enum DataType {
        TYPE_SNAPSHOT,//最新信息一览
        TYPE_SECURITIES,//证券列表
        TYPE_SELF_SELECT,//证券自选
        TYPE_GRID_BLOCK_INFO,//指数版块
        TYE_GRID_SECURITIES_BLOCK,//指数版块证券列表
        TYPE_INIT_DATA,//前一天的样式信息
        TYPE_USER_DATA // 当天的样式信息
    }

    SensitiveWordFilter2 lock = new SensitiveWordFilter2(true);

    private ArrayList<StockDetail> entries = new ArrayList<StockDetail>();

    public ArrayList<StockDetail> getEntries() {
        // Recreates an empty list after setEntries(null), so callers never get null.
        if (entries == null) {
            entries = new ArrayList<StockDetail>();
        }
        return entries;
    }

    public void setEntries(ArrayList<StockDetail> entries) {
        this.entries = entries;
    }


    public static class ItemComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            StockDetail o1 = (StockDetail) lhs;
            StockDetail o2 = (StockDetail) rhs;

            // Items with different marketType are ordered by the low 16 bits. Equal low bits sort
            // by market in descending order. Otherwise 1 or 9 add 10, 2 adds 50 and any other
            // value adds 100, so 1 gives 11, 9 gives 19, 2 gives 52 and 5 gives 105, and the
            // smaller rank sorts first.
            if (o1.marketType != o2.marketType) {
                int flag1 = o1.marketType & 0XFFFF;
                int flag2 = o2.marketType & 0XFFFF;
                if (flag1 == flag2) {
                    return o2.market - o1.market;
                }

                {
                    if (flag1 == 1 || flag1 == 9) {
                        flag1 += 10;
                    } else if (flag1 == 2) {
                        flag1 += 50;
                    } else {
                        flag1 += 100;
                    }

                    if (flag2 == 1 || flag2 == 9) {
                        flag2 += 10;
                    } else if (flag2 == 2) {
                        flag2 += 50;
                    } else {
                        flag2 += 100;
                    }
                    return flag1 - flag2;
                }
            } else {
                // The same marketType compares secuCode in natural order. != checks object
                // identity, so equal codes in separate objects still reach compareTo, which
                // returns 0.
                if (o1.secuCode != o2.secuCode) {
                    return o1.secuCode.compareTo(o2.secuCode);
                }
            }

            return 0;
        }
    }

    ;

}

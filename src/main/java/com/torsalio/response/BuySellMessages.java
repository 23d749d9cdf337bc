/*
 * Turns decoded ESB response messages about stock orders into DAO objects: a single order result,
 * a success check, three paged order lists and a combination order result. Every list parser first
 * copies the error and sequence info with AppCommonUtils.applyErrorAndSeqToDao and returns at once
 * on error. Otherwise it reads the paging fields, walks the Sequence of FieldSets into BuySellDao
 * entries, and fills each stock name from App's security lookup. All methods are static and the
 * class holds no fields, so calls share no state and may run in any order.
 */
package com.torsalio.response;

import com.torsalio.app.App;
import com.torsalio.dao.BuySellDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.model.StockModels;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;

public class BuySellMessages {

    //按照下单成功与否解析
    public static BuySellDao parseOrderResult(Message message){
        BuySellDao buySellRec=new BuySellDao();
        // No error or sequence check runs here, unlike the other parsers, so both values are
        // copied exactly as read and the caller must judge failure itself.
        int result=message.getUInt32(20010202);
        int orderID=message.getUInt32(20010201);
        buySellRec.setResult(result);
        buySellRec.setOrderID(orderID);

        return buySellRec;
    }

    public static boolean isOrderSuccess(Message message){
        ResponseDao responseDao=new ResponseDao();
        // The helper sets the DAO's error flag from the message; this DAO is used only for that
        // flag and is then discarded.
        AppCommonUtils.applyErrorAndSeqToDao(message,responseDao);
        if(responseDao.isMsgErr()) return false;
        // True only when no error is flagged and tag 20010201 reads 0; any nonzero value, for
        // example 5, makes the result false.
        if(message.getUInt32(20010201)!=0) return false;
        return true;
    }

    //股票交易成功委托记录
    public static ResponseDao parseBuySellList(Message message){
        ResponseDao responseDao=new ResponseDao();
        // The error and sequence info go in first, so even an early return carries them to the
        // caller.
        AppCommonUtils.applyErrorAndSeqToDao(message,responseDao);
        if(responseDao.isMsgErr()){
            // On error the list, current index and total count are left unset, so callers should
            // test isMsgErr before reading them.
            return responseDao;
        }
        int currentIndex=message.getUInt32(20010813);//当前索引
        // Unlike currentIndex, totalCount is read with the signed getter.
        int totalCount=message.getInt32(20010814);//列表totalCount数量
        responseDao.setCurrentIndex(currentIndex);
        responseDao.setTotalCount(totalCount);
        Sequence sequence=message.getSequence(20010803);//股票交易列表数组
        // The loop runs once per sequence element, so an empty sequence gives an empty list rather
        // than a null one.
        int count=sequence.size();
        //提取字段
        int orderID;//委托号
        int code;//证券代码
        int marketno;//市场代码
        double price;//委托价格
        double volime;//委托数量
        double tradeVolume;//成交数量
        int direct;//买卖方向
        int state;//委托状态
        long deltegateTime;//委托时间
        double frozenCapital;//冻结资金

        ArrayList<BuySellDao> dataList=new ArrayList<>();
        for(int i=0;i<count;i++){
            // Each element is a FieldSet whose order fields use tags 20010804 to 20010815, read
            // one by one below.
            FieldSet fs=sequence.getMessageByIndex(i);
            orderID=fs.getInt32(20010804);
            code=fs.getInt32(20010805);
            marketno=fs.getUInt32(20010806);
            price=fs.getDecimal(20010807);
            volime=fs.getDecimal(20010808);
            tradeVolume=fs.getDecimal(20010809);
            direct=fs.getUInt32(20010810);
            state=fs.getUInt32(20010811);
            deltegateTime=fs.getInt64(20010812);
            frozenCapital=fs.getDecimal(20010815);

            BuySellDao buySellDao=new BuySellDao();
            buySellDao.setOrderID(orderID);
            buySellDao.setCode(code);
            buySellDao.setMarket(marketno);
            buySellDao.setPrice(price);
            buySellDao.setVolime(volime);
            buySellDao.setTradeVolume(tradeVolume);
            buySellDao.setDirect(direct);
            buySellDao.setState(state);
            buySellDao.setDeltegateTime(deltegateTime);
            buySellDao.setFrozenCapital(frozenCapital);
            // App.getApp() is fetched on every pass; the security lookup is keyed by market number
            // plus code.
            App app=App.getApp();
            StockModels.StockDetail stockModel=app.getSecurity(marketno,code);
            // When App has no entry for this market and code, the stock name stays unset and the
            // record is still added.
            if(stockModel!=null)buySellDao.setStockName(stockModel.secuName);
            // Entries keep the order of the sequence, so list position i matches element i of the
            // message.
            dataList.add(buySellDao);
        }
        responseDao.setBuySellList(dataList);
        return responseDao;
    }


    //当日可撤委托列表查询返回
    public static ResponseDao parseCancelList(Message message){
        ResponseDao responseDao=new ResponseDao();
        // Same error gate as parseBuySellList: on error only the error and sequence info are
        // returned.
        AppCommonUtils.applyErrorAndSeqToDao(message,responseDao);
        if(responseDao.isMsgErr()){
            return responseDao;
        }
        int currentIndex=message.getUInt32(20011014);//当前索引
        // Here totalCount is read unsigned, while parseBuySellList and parseHistoryList read it
        // with getInt32.
        int totalCount=message.getUInt32(20011015);//列表totalCount数量
        responseDao.setCurrentIndex(currentIndex);
        responseDao.setTotalCount(totalCount);
        // The cancellable-order list lives under tag 20011003, separate from the list tag used by
        // parseBuySellList.
        Sequence sequence=message.getSequence(20011003);//股票交易列表数组
        int count=sequence.size();
        //提取字段
        int orderID;//委托号
        int code;//证券代码
        int marketno;//市场代码
        double price;//委托价格
        double volime;//委托数量
        double tradeVolume;//成交数量
        int direct;//买卖方向
        int state;//委托状态
        long deltegateTime;//委托时间
        double frozenCapital;//冻结资金
        long cancelTime;//撤单时间

        ArrayList<BuySellDao> dataList=new ArrayList<>();
        for(int i=0;i<count;i++){
            FieldSet fs=sequence.getMessageByIndex(i);
            // The order ID comes from tag 20010201, outside this response's 200110xx range.
            orderID=fs.getInt32(20010201);
            code=fs.getInt32(20011005);
            marketno=fs.getUInt32(20011006);
            price=fs.getDecimal(20011007);
            volime=fs.getDecimal(20011008);
            tradeVolume=fs.getDecimal(20011009);
            direct=fs.getUInt32(20011010);
            state=fs.getUInt32(20011011);
            deltegateTime=fs.getInt64(20011012);
            // cancelTime is the one field this parser adds over parseBuySellList, stored through
            // setCancelTime.
            cancelTime=fs.getInt64(20011013);
            // Frozen capital reuses tag 20010815, the same tag parseBuySellList reads.
            frozenCapital=fs.getDecimal(20010815);

            BuySellDao buySellDao=new BuySellDao();
            buySellDao.setOrderID(orderID);
            buySellDao.setCode(code);
            buySellDao.setMarket(marketno);
            buySellDao.setPrice(price);
            buySellDao.setVolime(volime);
            buySellDao.setTradeVolume(tradeVolume);
            buySellDao.setDirect(direct);
            buySellDao.setState(state);
            buySellDao.setDeltegateTime(deltegateTime);
            buySellDao.setFrozenCapital(frozenCapital);
            buySellDao.setCancelTime(cancelTime);
            App app=App.getApp();
            StockModels.StockDetail stockModel=app.getSecurity(marketno,code);
            if(stockModel!=null)buySellDao.setStockName(stockModel.secuName);
            dataList.add(buySellDao);
        }
        responseDao.setBuySellList(dataList);
        return responseDao;
    }


    //历史委托
    public static ResponseDao parseHistoryList(Message message){
        ResponseDao responseDao=new ResponseDao();
        // The history list follows the same pattern: error gate first, then paging from tags
        // 20011124 and 20011125.
        AppCommonUtils.applyErrorAndSeqToDao(message,responseDao);
        if(responseDao.isMsgErr()){
            return responseDao;
        }
        int currentIndex=message.getUInt32(20011124);
        int totalCount=message.getInt32(20011125);
        responseDao.setCurrentIndex(currentIndex);
        responseDao.setTotalCount(totalCount);
        Sequence sequence=message.getSequence(20011113);//股票交易列表数组
        int count=sequence.size();
        //提取历史委托字段
        int orderID;//流水号
        int code;//证券代码:
        int marketno;//市场代码:
        double price;//委托价格 :
        double volime;//委托数量:
        double tradeVolume;//成交数量
        int direct;//买卖方向
        int state;//委托状态
        long deltegateTime;//委托时间
        double frozenCapital;//冻结资金

        ArrayList<BuySellDao> dataList=new ArrayList<>();
        for(int i=0;i<count;i++){
            FieldSet fs=sequence.getMessageByIndex(i);
            // Here order ID and code are read with getUInt32, while the other two list parsers
            // read them with getInt32.
            orderID=fs.getUInt32(20011114);
            code=fs.getUInt32(20011115);
            marketno=fs.getUInt32(20011116);
            price=fs.getDecimal(20011117);
            volime=fs.getDecimal(20011118);
            tradeVolume=fs.getDecimal(20011119);
            direct=fs.getUInt32(20011120);
            state=fs.getUInt32(20011121);
            deltegateTime=fs.getInt64(20011122);
            // Frozen capital has its own tag 20011123 in this response.
            frozenCapital=fs.getDecimal(20011123);

            BuySellDao buySellDao=new BuySellDao();
            buySellDao.setOrderID(orderID);
            buySellDao.setCode(code);
            buySellDao.setMarket(marketno);
            buySellDao.setPrice(price);
            buySellDao.setVolime(volime);
            buySellDao.setTradeVolume(tradeVolume);
            buySellDao.setDirect(direct);
            buySellDao.setState(state);
            buySellDao.setDeltegateTime(deltegateTime);
            buySellDao.setFrozenCapital(frozenCapital);
            App app=App.getApp();
            // Name lookup as in the other list parsers; a missing security leaves the name unset.
            StockModels.StockDetail stockModel=app.getSecurity(marketno,code);
            if(stockModel!=null)buySellDao.setStockName(stockModel.secuName);
            dataList.add(buySellDao);
        }
        responseDao.setBuySellList(dataList);
        return responseDao;
    }


    //组合买入/卖出的返回处理逻辑
    public static ResponseDao parseCombinationResult(Message message){
        ResponseDao responseDao=new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(message,responseDao);
        // The combination ID and result are set only when no error is flagged; on error the DAO
        // carries just the error and sequence info.
        if(!responseDao.isMsgErr()){
            //组合买入/卖出ID
            int orderIntID=message.getUInt32(200010201);
            //委托结果
            int combinationResult=message.getUInt32(200010202);
            responseDao.setOrderIntID(orderIntID);
            responseDao.setCombinationResult(combinationResult);
        }
        return responseDao;
    }

}

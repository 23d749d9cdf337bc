/*
 * Turns decoded Message objects from market-data and community responses into DAO objects. Each
 * public static method reads one response layout by numeric field tag, walks its repeated Sequence
 * entries by index into per-row FieldSets, and copies the values into freshly built DAOs. Eight of
 * the ten methods first pass their result object to AppCommonUtils.applyErrorAndSeqToDao and
 * return it as soon as isMsgErr reports an error; parseGridDatas gates on field 51 instead, and
 * parseQuoteList has no gate. The quote and block-quote parsers look up security names in the
 * app-wide cache by market and code. The methods keep no fields of their own and can be called in
 * any order.
 */
package com.torsalio.response;

import android.content.Context;

import com.torsalio.app.App;
import com.torsalio.dao.BuySellListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerReplyListDao;
import com.torsalio.dao.NowSnapshotDao;
import com.torsalio.dao.PlateMsgDao;
import com.torsalio.dao.PlateMsgSonDao;
import com.torsalio.dao.SecuritiesDetailsDao;
import com.torsalio.dao.SecuritiesDetailsListDao;
import com.torsalio.dao.StockInfoMingxiDao;
import com.torsalio.dao.StockInfoMingxiSonDao;
import com.torsalio.dao.quoteDao.BlockQuoteListDao;
import com.torsalio.dao.quoteDao.GridDatasDao;
import com.torsalio.dao.quoteDao.InfomationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.model.StockDataRecord;
import com.torsalio.model.StockModels;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2.DataType;
import com.torsalio.utils.DataCache2.PairKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 报文解析器
 */
public class MessageParser {

	/**
	 * 解析批量实时报价的报文
	 * @param context
	 * @param message 报文
	 * @return List<GridDatasDao> 返回批量实时报价的数据列表
	 */
	public static List<GridDatasDao> parseGridDatas(Context context, Message message) {
		// The list is created before any check, so the method returns an empty list, never null,
		// when field 51 is nonzero or group 20201 is absent, and callers can iterate the result
		// directly.
		List<GridDatasDao> list = new ArrayList<GridDatasDao>();
		if(message.getUInt32(51) == 0){
			message.getUInt32(54);
			// Presence is checked with isHasField before getSequence, so a message that lacks the
			// group also yields the empty list.
			if(message.isHasField(20201)){
				Sequence groupSeq = message.getSequence(20201);
				for(int i=0;i<groupSeq.size();i++){
					GridDatasDao dataDao = new GridDatasDao();
					FieldSet fs = groupSeq.getMessageByIndex(i);
					int secuCode = fs.getUInt32(102);
					int marketType = fs.getUInt32(101);
					double preclose = fs.getDecimal(20202);
					double nowprice = fs.getDecimal(20203);
					// Fractional change from the previous close: preclose 10.00 and nowprice 10.50
					// give (10.50 - 10.00) / 10.00 = 0.05. The zero checks keep preclose out of a
					// division by zero and leave the ratio at 0 when either price is 0.
					double currupdownpersent=0;
					if(preclose!=0 && nowprice!=0){
						currupdownpersent = (nowprice-preclose)/preclose; 
					}
					// Each row carries only the code, market, previous close and current price;
					// the other GridDatasDao fields keep their defaults.
					dataDao.setCodeNum(secuCode);
					dataDao.setMarketType(marketType);
					dataDao.setPrevClose(preclose);
					dataDao.setNowPrice(nowprice);
					list.add(dataDao);
				}
			}
		}
		return list;
	}
	
	/**
	 * 解析即时快照的报文
	 * @param context
	 * @param message 报文
	 * @return NowSnapshotDao 返回即时快照的数据对象
	 */
	public static NowSnapshotDao parseNowSnapshot(Context context, Message message) {
		// The dao is created before the helper runs so the helper can mark it; on error it is
		// returned before any snapshot field is read.
		NowSnapshotDao nowSnapshotDao = new NowSnapshotDao();
		AppCommonUtils.applyErrorAndSeqToDao(message, nowSnapshotDao);
		if (nowSnapshotDao.isMsgErr())
			return nowSnapshotDao;
		int mSnapTime = message.getUInt32(20401);
		int mDate = message.getUInt32(20402);
		double mNowPrice = message.getDecimal(20403);
		double preClose = message.getDecimal(20404);
		double mTodayOpen = message.getDecimal(20405);
		double mTodayHigh = message.getDecimal(20406);
		double mTodayLow = message.getDecimal(20407);
		double mVolume = message.getDecimal(20408);
		double mAmount = message.getDecimal(20409);
		double nameSettle = message.getDecimal(20410);
		double mBuyPrice = message.getDecimal(20411);
		double mSellPrice = message.getDecimal(20412);
		// Code and market come from tags 102 and 101 read as signed Int32 here, while
		// parseGridDatas reads the same tags as UInt32.
		int securitiesCode = message.getInt32(102);
		int marketType = message.getInt32(101);

		nowSnapshotDao.setSnapTime(mSnapTime);
		nowSnapshotDao.setDate(mDate);
		nowSnapshotDao.setNowPrice(mNowPrice);
		nowSnapshotDao.setTodayOpen(mTodayOpen);
		nowSnapshotDao.setTodayHigh(mTodayHigh);
		nowSnapshotDao.setTodayLow(mTodayLow);
		nowSnapshotDao.setVolume(mVolume);
		nowSnapshotDao.setAmount(mAmount);
		nowSnapshotDao.setPreSettle(nameSettle);
		nowSnapshotDao.setBuyPrice(mBuyPrice);
		nowSnapshotDao.setSellPrice(mSellPrice);
		nowSnapshotDao.setPreClose(preClose);
		nowSnapshotDao.setSecuCode(securitiesCode);
		nowSnapshotDao.setMarketType(marketType);
		// Each entry of sequence 20413 becomes one buy/sell level. The levels are appended in
		// message order to the list the dao already returns from getBuySellListDaos, so no setter
		// call is needed to attach them.
		Sequence sonFeildSet = message.getSequence(20413);
		ArrayList<BuySellListDao> buySellListDaos = nowSnapshotDao
				.getBuySellListDaos();
		for (int i = 0; i < sonFeildSet.size(); i++) {
			FieldSet fs = sonFeildSet.getMessageByIndex(i);
			double mBuyPrice1 = fs.getDecimal(20414);
			double mSellPrice1 = fs.getDecimal(20416);
			// Volumes are divided by 100 while prices are kept as sent; for example, a raw 1500
			// becomes 15.0.
			double mBuyVol1 = fs.getDecimal(20415) / 100;
			double mSellVol1 = fs.getDecimal(20417) / 100;
			BuySellListDao buySellListDao = new BuySellListDao();
			buySellListDao.setBuyPrice(mBuyPrice1);
			buySellListDao.setSellPrice(mSellPrice1);
			buySellListDao.setBuyVol(mBuyVol1);
			buySellListDao.setSellVol(mSellVol1);
			buySellListDaos.add(buySellListDao);
		}
		return nowSnapshotDao;
	}

	/**
	 * 解析分时成交图曲线数据的报文
	 * @param message 报文
	 * @return ResponseDao 返回分时成交图曲线数据对象
	 */
	public static ResponseDao parseLineList(Message message) {
		ResponseDao responseDao = new ResponseDao();
		// On error the dao is returned with no line list set.
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
		if (responseDao.isMsgErr())
			return responseDao;

		ArrayList<StockDataRecord> list = new ArrayList<StockDataRecord>();

		// preVal holds the previous row's scaled 21005 value, so each row can store the difference
		// from it; it starts at 0 for the first row.
		double preVal = 0;
		Sequence feildSetList = message.getSequence(21001);
		int len = feildSetList.size();

		for (int i = 0; i < len; i++) {
			FieldSet fs = feildSetList.getMessageByIndex(i);
			StockDataRecord stockDataRecord = new StockDataRecord();
			int total = fs.getInt32(21002);
			double minPrice = fs.getDecimal(21003);
			double maxPrice = fs.getDecimal(21004);
			// Field 21005 is scaled down by 100, so a raw 150 becomes 1.50.
			double avgPrice = fs.getDecimal(21005)/100.0d;
			// Values go into the record as the inline notes label them: the 21002 integer into
			// time, 21003 into price, the scaled 21005 into volume and 21004 into avgPrice.
			stockDataRecord.setTime(total);// 成交量
			stockDataRecord.setPrice(minPrice);// 最低价
			// Every row except the last stores its increase over the previous row, and the last
			// row stores its own value. With scaled values 1.00, 1.50 and 2.20, the stored volumes
			// are 1.00 (the first row subtracts the initial 0), 0.50 and 2.20. A single-row list
			// stores that row's value unchanged.
			if (i == len - 1)
				stockDataRecord.setVolume(avgPrice);// 均价
			else
				stockDataRecord.setVolume(avgPrice - preVal);// 均价
			// preVal is updated after the subtraction, so each row is compared with the row just
			// before it.
			preVal = avgPrice;
			stockDataRecord.setAvgPrice(maxPrice);// 最高价
			list.add(stockDataRecord);
		}
		responseDao.setmLineList(list);
		return responseDao;
	}
	
	/**
	 * 解析报价列表的报文
	 * @param message 报文
	 * @return ArrayList<GridDatasDao> 返回报价列表数据集
	 */
	public static ArrayList<GridDatasDao> parseQuoteList(Message message) {
		// No error check runs here. Sequence 22001 is read directly, and each entry becomes one
		// GridDatasDao in message order.
		ArrayList<GridDatasDao> list = new ArrayList<GridDatasDao>();
		Sequence listFieldsets = message.getSequence(22001);
		int len = listFieldsets.size();
		for(int i=0;i<len;i++){
			FieldSet fs = listFieldsets.getMessageByIndex(i);
			int securitiesCode= fs.getUInt32(22002);
			int secuMarket= fs.getUInt32(22003);
			// The name comes from the app cache, not from the message, keyed by PairKey(market,
			// code) with DataType.TYPE_SECURITIES. A cache miss leaves the name as an empty string
			// rather than null.
			StockModels.StockDetail cache=(StockModels.StockDetail)App.getApp().getCacheHelper().get(new PairKey(secuMarket, securitiesCode),DataType.TYPE_SECURITIES);
			String stockCode="";
			if(null!=cache){
				stockCode=cache.secuName;
			}
			// The remaining quote fields, tags 22004 through 22026, are copied one to one with no
			// scaling.
			double nowPrice=fs.getDecimal(22004);
			double todayOpen=fs.getDecimal(22005);
			double todayHigh=fs.getDecimal(22006);
			double todayLow=fs.getDecimal(22007);
			double buyPrice1=fs.getDecimal(22008);
			double sellPrice1=fs.getDecimal(22009);
			double volume=fs.getDecimal(22010);
			double amount=fs.getDecimal(22011);
			double deltaVol=fs.getDecimal(22012);
			double buyVol1=fs.getDecimal(22013);
			double sellVol1=fs.getDecimal(22014);
			double ePS=fs.getDecimal(22015);
			double totalShare=fs.getDecimal(22016);
			double flowValue=fs.getDecimal(22017);
			double pE=fs.getDecimal(22018);
			double changeRate=fs.getDecimal(22019);
			double upDownRate=fs.getDecimal(22020);
			double upDown=fs.getDecimal(22021);
			double upSpeed=fs.getDecimal(22022);
			double volRate=fs.getDecimal(22023);
			double marketValue=fs.getDecimal(22024);
			double marketNetRate=fs.getDecimal(22025);
			double prevClose = fs.getDecimal(22026);
			
			GridDatasDao gridDatasDao = new GridDatasDao();
			gridDatasDao.setCodename(stockCode);
			gridDatasDao.setCodeNum(securitiesCode);
			gridDatasDao.setMarketType(secuMarket);
			gridDatasDao.setNowPrice(nowPrice);
			gridDatasDao.setTodayOpen(todayOpen);
			gridDatasDao.setTodayHigh(todayHigh);
			gridDatasDao.setTodayLow(todayLow);
			gridDatasDao.setBuyPrice1(buyPrice1);
			gridDatasDao.setSellPrice1(sellPrice1);
			gridDatasDao.setVolume(volume);
			gridDatasDao.setAmount(amount);
			gridDatasDao.setDeltaVol(deltaVol);
			gridDatasDao.setBuyVol1(buyVol1);
			gridDatasDao.setSellVol1(sellVol1);
			gridDatasDao.setePS(ePS);
			gridDatasDao.setTotalShare(totalShare);
			gridDatasDao.setFlowValue(flowValue);
			gridDatasDao.setpE(pE);
			gridDatasDao.setChangeRate(changeRate);
			gridDatasDao.setUpDownRate(upDownRate);
			gridDatasDao.setUpDown(upDown);
			gridDatasDao.setUpSpeed(upSpeed);
			gridDatasDao.setVolRate(volRate);
			gridDatasDao.setMarketValue(marketValue);
			gridDatasDao.setMarketNetRate(marketNetRate);
			gridDatasDao.setPrevClose(prevClose);
			list.add(gridDatasDao);
		}
		
		return list;
	}

	/**
	 * 解析板块报价列表的报文
	 * @param message 报文
	 * @return ResponseDao 返回板块报价列表数据
	 */
	public static ResponseDao parseBlockQuoteList(Message message) {
		ResponseDao responseDao = new ResponseDao();
		// On error the response carries no paging values and no block list.
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
		if(responseDao.isMsgErr())
			return responseDao;
		// The paging values 22412 and 22413 are stored on the response alongside the page of block
		// rows taken from sequence 22401.
		int mCurrentIndex = message.getUInt32(22412);
		int mTotalCount = message.getUInt32(22413);
		responseDao.setCurrentIndex(mCurrentIndex);
		responseDao.setTotalCount(mTotalCount);
		ArrayList<BlockQuoteListDao> list = new ArrayList<BlockQuoteListDao>();
		Sequence fieldSequence = message.getSequence(22401);
		int len = fieldSequence.size();
		for(int i=0;i<len;i++){
			FieldSet fs = fieldSequence.getMessageByIndex(i);
			int blockIndex = fs.getUInt32(22402);
			// getUtf8 returns bytes, which are turned into Strings with the platform default
			// charset, as in the other text fields of this class.
			String blockCode = new String(fs.getUtf8(22403));
			String blockName = new String(fs.getUtf8(22404));
			double deltaPercent = fs.getDecimal(22405);
			int topSecuCode = fs.getUInt32(22406);
			int topMarket = fs.getUInt32(22407);
			// The top security's name is looked up in the securities cache by its market and code
			// and falls back to an empty string, whereas parsePlateMsgList takes the name straight
			// from its message.
			StockModels.StockDetail cache=(StockModels.StockDetail)App.getApp().getCacheHelper().get(new PairKey(topMarket, topSecuCode),DataType.TYPE_SECURITIES);
			String topSecuName="";
			if(null!=cache){
				topSecuName=cache.secuName;
			}
			double topDeltaPercent = fs.getDecimal(22409);
			double topNowValue = fs.getDecimal(22410);
			
			BlockQuoteListDao blockQuoteListDao = new BlockQuoteListDao();
			blockQuoteListDao.setBlockIndex(blockIndex);
			blockQuoteListDao.setBlockCode(blockCode);
			blockQuoteListDao.setBlockName(blockName);
			blockQuoteListDao.setDeltaPercent(deltaPercent);
			blockQuoteListDao.setTopSecuCode(topSecuCode);
			blockQuoteListDao.setTopMarket(topMarket);
			blockQuoteListDao.setTopSecuName(topSecuName);
			blockQuoteListDao.setTopDeltaPercent(topDeltaPercent);
			blockQuoteListDao.setTopNowValue(topNowValue);
			
			list.add(blockQuoteListDao);
		}
		responseDao.setBlockQuoteList(list);
		return responseDao;
	}

	/**
	 * 解析头条对象
	 * @param message
	 * @return ResponseDao 返回头条数据
	 */
	public static ResponseDao parseInfomationList(Message message) {
		ResponseDao responseDao = new ResponseDao();
		// On error the response is returned before any paging value or article is read.
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
		if(responseDao.isMsgErr())
			return responseDao;
		// The paging index and total come from tags 22610 and 22611, while the article rows come
		// from sequence 22601.
		int mCurrentIndex = message.getUInt32(22610);
		int mTotalCount = message.getUInt32(22611);
		responseDao.setCurrentIndex(mCurrentIndex);
		responseDao.setTotalCount(mTotalCount);
		Sequence listFeildsets = message.getSequence(22601);
		int len = listFeildsets.size();
		ArrayList<InfomationListDao> list = new ArrayList<InfomationListDao>();
		for(int i=0;i<len;i++){
			FieldSet fs = listFeildsets.getMessageByIndex(i);
			int articleID = fs.getUInt32(22602);
			String title = new String(fs.getUtf8(22603));
			String writer = new String(fs.getUtf8(22604));
			String content = new String(fs.getUtf8(22605));
			String photoAddress = new String(fs.getUtf8(22606));
			String url = new String(fs.getUtf8(22607));
			// The publish time is read as an unsigned 64-bit value and kept in a Java long.
			long publishTime = fs.getUInt64(22608);
			String seqExtend = new String(fs.getUtf8(22609));
			
			InfomationListDao infomationListDao = new InfomationListDao();
			infomationListDao.setArticleID(articleID);
			infomationListDao.setTitle(title);
			infomationListDao.setWriter(writer);
			infomationListDao.setContent(content);
			infomationListDao.setPhotoAddress(photoAddress);
			infomationListDao.setUrl(url);
			infomationListDao.setPublishTime(publishTime);
			infomationListDao.setSeqExtend(seqExtend);
			
			list.add(infomationListDao);
		}
		responseDao.setInfomationListDaos(list);
		return responseDao;
	}

	/**
	 * 解析股票信息明细的返回报文
	 * @param message
	 * @return StockInfoMingxiDao 返回股票一段时间内的交易记录数据
	 */
	public static StockInfoMingxiDao parseStockInfoMingxi(Message message) {
		StockInfoMingxiDao stockInfoMingxiDao = new StockInfoMingxiDao();
		// On error the dao is returned with only the helper's marking and no trade rows.
		AppCommonUtils.applyErrorAndSeqToDao(message, stockInfoMingxiDao);
		if(stockInfoMingxiDao.isMsgErr())
			return stockInfoMingxiDao;
		// The paging index, total count, code and market sit at the top level of the message; the
		// individual trade rows come from sequence 20803.
		int currentIndex = message.getUInt32(20801);
		int totalRecordCount = message.getUInt32(20802);
		int stockCode = message.getUInt32(102);
		int marketType = message.getUInt32(101);
		stockInfoMingxiDao.setCurrenIndex(currentIndex);
		stockInfoMingxiDao.setMarketType(marketType);
		stockInfoMingxiDao.setStockCode(stockCode);
		stockInfoMingxiDao.setTotalRecordCount(totalRecordCount);
		Sequence listFieldsets = message.getSequence(20803);
		int len = listFieldsets.size();
		ArrayList<StockInfoMingxiSonDao> list = new ArrayList<StockInfoMingxiSonDao>();
		for(int i=0;i<len;i++){
			FieldSet fs = listFieldsets.getMessageByIndex(i);
			// The trade time is read as a signed Int64, unlike the UInt64 publish times in the
			// article and question parsers.
			long closingTime = fs.getInt64(20804);
			double closingPrice = fs.getDecimal(20805);
			double closingNum = fs.getDecimal(20806);
			int closingBi = fs.getInt32(20807);
			double purchasePrice = fs.getDecimal(20808);
			double sellPrice = fs.getDecimal(20809);
			int businessMark = fs.getInt32(20810);
			StockInfoMingxiSonDao stockInfoMingxiSonDao = new StockInfoMingxiSonDao();
			stockInfoMingxiSonDao.setClosingTime(closingTime);
			stockInfoMingxiSonDao.setClosingPrice(closingPrice);
			stockInfoMingxiSonDao.setClosingNum(closingNum);
			stockInfoMingxiSonDao.setClosingBi(closingBi);
			stockInfoMingxiSonDao.setPurchasePrice(purchasePrice);
			stockInfoMingxiSonDao.setSellPrice(sellPrice);
			stockInfoMingxiSonDao.setBusinessMark(businessMark);
			list.add(stockInfoMingxiSonDao);
		}
		stockInfoMingxiDao.setMingxiList(list);
		return stockInfoMingxiDao;
	}

	/**
	 * 反回板块信息数据的报文
	 * @param message
	 * @return PlateMsgDao 返回板块数据
	 */
	public static PlateMsgDao parsePlateMsgList(Message message) {
		PlateMsgDao plateMsgDao = new PlateMsgDao();
		// On error the dao is returned before sequence 23401 is read.
		AppCommonUtils.applyErrorAndSeqToDao(message, plateMsgDao);
		if(plateMsgDao.isMsgErr())
			return plateMsgDao;
		Sequence listFieldsets = message.getSequence(23401);
		List<PlateMsgSonDao> plateMsgSonDaos = new ArrayList<PlateMsgSonDao>();
		int len = listFieldsets.size();
		for(int i=0;i<len;i++){
			PlateMsgSonDao plateMsgSonDao = new PlateMsgSonDao();
			FieldSet fs = listFieldsets.getMessageByIndex(i);
			// Unlike parseBlockQuoteList, integer tags here are read as signed Int32, and the top
			// security's name comes from the message tag 23408 rather than from the cache.
			int blockIndex = fs.getInt32(23402);
			String blockCode = new String(fs.getUtf8(23403));
			String blockName = new String(fs.getUtf8(23404));
			double deltaPercent = fs.getDecimal(23405);
			int topSecuCode = fs.getInt32(23406);
			int topMarket = fs.getInt32(23407);
			String topSecuName = new String(fs.getUtf8(23408));
			double topDeltaPercent = fs.getDecimal(23409);
			double topNowValue = fs.getDecimal(23410);
			String seqExtend = new String(fs.getUtf8(23411));
			
			plateMsgSonDao.setBlockIndex(blockIndex);
			plateMsgSonDao.setBlockName(blockName);
			plateMsgSonDao.setBlockCode(blockCode);
			plateMsgSonDao.setDeltaPercent(deltaPercent);
			plateMsgSonDao.setTopSecuCode(topSecuCode);
			plateMsgSonDao.setTopMarket(topMarket);
			plateMsgSonDao.setTopSecuName(topSecuName);
			plateMsgSonDao.setTopDeltaPercent(topDeltaPercent);
			plateMsgSonDao.setTopNowValue(topNowValue);
			plateMsgSonDao.setSeqExtend(seqExtend);
			plateMsgSonDaos.add(plateMsgSonDao);
		}
		plateMsgDao.setPlateMsgList(plateMsgSonDaos);
		return plateMsgDao;
	}
	
	/**
	 * 反回股票详情数据的报文
	 * @param message
	 * @return SecuritiesDetailsListDao 返回股票详情数据
	 */
	public static SecuritiesDetailsListDao parseSecuritiesDetailsList(Message message, int extendMode) {
		// extendMode decides only whether tag 23833 is read for each row; every other field is
		// parsed the same way in all modes.
		SecuritiesDetailsListDao securitiesDetailsListDao = new SecuritiesDetailsListDao();
		AppCommonUtils.applyErrorAndSeqToDao(message, securitiesDetailsListDao);
		if(securitiesDetailsListDao.isMsgErr())
			return securitiesDetailsListDao;
		ArrayList<SecuritiesDetailsDao> list = new ArrayList<SecuritiesDetailsDao>(); 
		// Each entry of sequence 23800 becomes one SecuritiesDetailsDao, and rows keep their
		// message order.
		Sequence feildSetList = message.getSequence(23800);
		for(int i=0; i<feildSetList.size(); i++){
			FieldSet fieldSet = feildSetList.getMessageByIndex(i);
			SecuritiesDetailsDao securitiesDetailsDao = new SecuritiesDetailsDao();
			int securitiesCode = fieldSet.getInt32(23801);
			int marketType = fieldSet.getInt32(23802);
			double yesEarning = fieldSet.getDecimal(23803);
			double  nowPrice = fieldSet.getDecimal(23804);
			double  todayOpen = fieldSet.getDecimal(23805);
			double  todayHigh = fieldSet.getDecimal(23806);
			double  todayLow = fieldSet.getDecimal(23807);
			double  buyPrice1 = fieldSet.getDecimal(23808);
			double  sellPrice1 = fieldSet.getDecimal(23809);
			double  volume = fieldSet.getDecimal(23810);
			double  amount = fieldSet.getDecimal(23811);
			double  deltaVol = fieldSet.getDecimal(23812);
			double  buyVol1 = fieldSet.getDecimal(23813);
			double  sellVol1 = fieldSet.getDecimal(23814);
			double  prevBalance = fieldSet.getDecimal(23815);
			double  rose = fieldSet.getDecimal(23816);
			double  sumHand = fieldSet.getDecimal(23817);
			double  switchHand = fieldSet.getDecimal(23818);
			double  harden = fieldSet.getDecimal(23819);
			double  theOuter = fieldSet.getDecimal(23820);
			double  appointThan = fieldSet.getDecimal(23821);
			double  sumcaPital = fieldSet.getDecimal(23822);
			double  cirStock = fieldSet.getDecimal(23823);
			double  avePrice = fieldSet.getDecimal(23824);
			double  upDown = fieldSet.getDecimal(23825);
			double  quanRatio = fieldSet.getDecimal(23826);
			double  limitDown = fieldSet.getDecimal(23827);
			double  innerDisc= fieldSet.getDecimal(23828);
			double  ampLidute = fieldSet.getDecimal(23829);
			double  dynapeRatio = fieldSet.getDecimal(23830);
			double  sumAcount = fieldSet.getDecimal(23831);
			double  streamAcount = fieldSet.getDecimal(23832);
			
			securitiesDetailsDao.setSecuCode(securitiesCode);
			securitiesDetailsDao.setMarketType(marketType);
			securitiesDetailsDao.setRose(rose);
			securitiesDetailsDao.setSumHand(sumHand);
			securitiesDetailsDao.setSwitchHand(switchHand);
			securitiesDetailsDao.setTodayOpen(todayOpen);
			securitiesDetailsDao.setHarden(harden);
			securitiesDetailsDao.setTheOuter(theOuter);
			securitiesDetailsDao.setAppointThan(appointThan);
			securitiesDetailsDao.setSumcaPital(sumcaPital);
			securitiesDetailsDao.setCirStock(cirStock);
			securitiesDetailsDao.setAvePrice(avePrice);
			securitiesDetailsDao.setUpDown(upDown);
			securitiesDetailsDao.setQuanRatio(quanRatio);
			securitiesDetailsDao.setYesEarning(yesEarning);
			securitiesDetailsDao.setLimitDown(limitDown);
			securitiesDetailsDao.setInnerDisc(innerDisc);
			securitiesDetailsDao.setAmpLidute(ampLidute);
			securitiesDetailsDao.setDynapeRatio(dynapeRatio);
			securitiesDetailsDao.setNowPrice(nowPrice);
			// setTodayOpen receives the same value as the earlier call, so the stored open price
			// does not change.
			securitiesDetailsDao.setTodayOpen(todayOpen);
			securitiesDetailsDao.setTodayHigh(todayHigh);
			securitiesDetailsDao.setTodayLow(todayLow);
			securitiesDetailsDao.setBuyPrice1(buyPrice1);
			securitiesDetailsDao.setVolume(volume);
			securitiesDetailsDao.setSellPrice1(sellPrice1);
			securitiesDetailsDao.setAmount(amount);
			securitiesDetailsDao.setDeltaVol(deltaVol);
			securitiesDetailsDao.setBuyVol1(buyVol1);
			securitiesDetailsDao.setSellVol1(sellVol1);
			securitiesDetailsDao.setPrevBalance(prevBalance);
			securitiesDetailsDao.setSumAcount(sumAcount);
			securitiesDetailsDao.setStreamAcount(streamAcount);
			if(extendMode==1){
				// 仅在模式1下读取扩展字段
				byte[] buff = fieldSet.getUtf8(23833);
				// A null or empty buffer becomes an empty string, so the String constructor never
				// receives null. In any mode other than 1, extend keeps the dao's default value.
				if(buff==null||buff.length==0){
					securitiesDetailsDao.setExtend("");
				}else{
					securitiesDetailsDao.setExtend(new String(buff));
				}
			}
			list.add(securitiesDetailsDao);
		}
		securitiesDetailsListDao.setList(list);
		return securitiesDetailsListDao;
	}

	/**
	 * 反回热议回答数据
	 * @param message
	 * @return ResponseDao 热议回答数据
	 */
	public static ResponseDao parsePopularAnswerList(Message message) {
		ResponseDao responseDao = new ResponseDao();
		// On error the response carries no paging values or questions.
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
		if(responseDao.isMsgErr())
			return responseDao;
		// The paging index and total come from tags 23016 and 23017; the question rows come from
		// sequence 23001.
		int currentIndex = message.getUInt32(23016);
		int totalCount = message.getUInt32(23017);
		responseDao.setCurrentIndex(currentIndex);
		responseDao.setTotalCount(totalCount);
		Sequence sequence = message.getSequence(23001);
		ArrayList<PopularAnswerListDao> list = new ArrayList<PopularAnswerListDao>();
		int len = sequence.size();
		for(int i=0;i<len;i++){
			FieldSet fs = sequence.getMessageByIndex(i);
			int questionID = fs.getUInt32(23002);
			int askUserID = fs.getUInt32(23003);
			String askUserName = new String(fs.getUtf8(23004));
			String askUserHeadAddress = new String(fs.getUtf8(23005));
			String question = new String(fs.getUtf8(23006));
			long publishTime = fs.getUInt64(23007);
			// Each question has its own nested reply sequence, 23008. The replies are collected
			// into softList before the question dao is built, so an empty nested sequence gives an
			// empty, non-null reply list.
			Sequence softSequence = fs.getSequence(23008);
			ArrayList<PopularAnswerReplyListDao> softList = new ArrayList<PopularAnswerReplyListDao>();
			int softLen = softSequence.size();
			for(int j=0;j<softLen;j++){
				FieldSet softFieldSet = softSequence.getMessageByIndex(j);
				int userId = softFieldSet.getUInt32(23009);
				String userName = new String(softFieldSet.getUtf8(23010));
				String headAddress = new String(softFieldSet.getUtf8(23011));
				int replyType = softFieldSet.getUInt32(23012);
				String softQuestion = new String(softFieldSet.getUtf8(23013));
				// The answer time is read as a signed Int64, while the question's publish time
				// above uses UInt64.
				long answerTime = softFieldSet.getInt64(23014);
				PopularAnswerReplyListDao popularAnswerReplyListDao = new PopularAnswerReplyListDao();
				popularAnswerReplyListDao.setReplyType(replyType);
				popularAnswerReplyListDao.setUserID(userId);
				popularAnswerReplyListDao.setUserName(userName);
				popularAnswerReplyListDao.setHeadAddress(headAddress);
				popularAnswerReplyListDao.setQuestion(softQuestion);
				popularAnswerReplyListDao.setAnswerTime(answerTime);
				softList.add(popularAnswerReplyListDao);
			}
			// The question dao is filled only after all its replies are parsed and attached
			// through setReplyListDaos.
			PopularAnswerListDao popularAnswerListDao = new PopularAnswerListDao();
			popularAnswerListDao.setQuestionID(questionID);
			popularAnswerListDao.setAskUserID(askUserID);
			popularAnswerListDao.setAskUserName(askUserName);
			popularAnswerListDao.setAskUserHeadAddress(askUserHeadAddress);
			popularAnswerListDao.setQuestion(question);
			popularAnswerListDao.setPublishTime(publishTime);
			popularAnswerListDao.setReplyListDaos(softList);
			list.add(popularAnswerListDao);
		}
		responseDao.setPopularAnswerListDaos(list);
		return responseDao;
	}
}

/*
 * Turns decoded server reply Messages into plain result objects for the rest of the app. Every
 * public method builds a fresh ResponseDao and lets AppCommonUtils.applyErrorAndSeqToDao copy the
 * error state and sequence number onto it. It reads the reply's own tagged fields only when
 * isMsgErr reports no error; otherwise the dao comes back with just that error information. List
 * replies read paging counters from the top level, then walk a repeated Sequence and turn each
 * FieldSet entry into a StockDao, StockSummary or UserInfoDao. Some methods fill objects the
 * ResponseDao already holds instead of building new ones, and two return a boolean or String in
 * place of the dao.
 */
package com.torsalio.response;

import com.torsalio.app.App;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.model.StockSummary;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.util.ArrayList;

/*************************************************************************************************************
 * 服务器返回的业务数据解析
 ************************************************************************************************************/

public class ResponseParser2 {
	
	/**
	 * Tag passed to LogUtil.debug by parseTradeList and parseCanSellVolume so their debug lines
	 * can be told apart from other log output.
	 */
	private static final String logTag = ResponseParser2.class.getSimpleName();
	
	/**
	 * 获取账户交易记录
	 * */
	public static ResponseDao parseTradeRecords(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
		// 如果服务器没出错
		if (!responseDao.isMsgErr()) {
			// 从服务器获取返回值
			int currentIndex = message.getUInt32(505215);
			// Paging counters sit on the top-level message rather than in each row; they are
			// copied unchanged, so working out whether more pages exist is left to the caller.
			int totalCount = message.getUInt32(505216);
			// 设置当前页
			responseDao.setCurrentIndex(currentIndex);
			// 设置总记录数
			responseDao.setTotalCount(totalCount);

			// 返回数据保存StockDao中
			int repeatCount;
			int index;
			Sequence contentSequence;
			FieldSet contentFieldSet;
			ArrayList<StockDao> stockList;

			// Rows come from a repeated Sequence whose entries are FieldSets read by their own
			// tags. With zero entries the loop never runs, and an empty, non-null list is still
			// stored on the dao.
			contentSequence = message
					.getSequence(505201);
			repeatCount = contentSequence.size();
			stockList = new ArrayList<StockDao>();
			for (index = 0; index < repeatCount; index++) {
				// Entries are read by position from 0 to size minus one, so the resulting list
				// keeps the server's order.
				contentFieldSet = contentSequence.getMessageByIndex(index);
				// 余额
				contentFieldSet.getUInt32(505202);
				// 证券代码
				int securitycode = contentFieldSet.getUInt32(505203);
				// 市场代码
				int marketcode = contentFieldSet.getUInt32(505204);
				// 交易价格
				double tPrice = contentFieldSet.getDecimal(505205);
				// 交易数量
				int tVolume = contentFieldSet.getUInt32(505206);
				// 成交金额
				double tamt = contentFieldSet.getDecimal(505207);
				// 佣金
				double commission = contentFieldSet.getDecimal(505208);
				// 印花税
				double tax = contentFieldSet.getDecimal(505209);
				// 过户费
				double forOrder = contentFieldSet.getDecimal(505210);
				// 交易费
				double dealFees = contentFieldSet.getDecimal(505211);
				// 成交时间
				long time = contentFieldSet.getInt64(505212);
				// 申报时间
				long deltegatetime = contentFieldSet.getInt64(505213);
				// 买卖方向
				int tradeDrection = contentFieldSet.getUInt32(505214);

				// 股票信息类
				StockDao stock = new StockDao();
				// 证券代码
				stock.setSecuCode(securitycode);
				// 市场代码
				stock.setMarketType(marketcode);
				// 股票信息
				StockDetail stockDetail = App.getApp().getSecurity(marketcode,
						securitycode);
				// The display name comes from the app's local security table, not from the reply.
				// When getSecurity finds nothing for this market and code pair, the name is left
				// unset and the row is still kept.
				if (stockDetail != null) {
					stock.setStockName(stockDetail.secuName);
				}

				// 设置交易价格
				stock.setTradePrice(tPrice);
				// 设置交易数量
				stock.setTradeVolume(tVolume);
				// 成交金额
				stock.setTradeAmount(tamt);
				// 成交时间
				stock.setTradeTime(time);
				// 佣金
				stock.setCommission(commission);
				// 印花税
				stock.setTax(tax);
				// 过户费
				stock.setTransferfee(forOrder);
				// 交易费
				stock.setDealFees(dealFees);
				// 设置申报时间
				stock.setDeltegateTime(deltegatetime);
				// 设置买卖方向
				stock.setTradeDirect(tradeDrection);

				stockList.add(stock);
			}
			// The list is attached only on success; on an error reply setStockList is never
			// called, and the dao keeps whatever it was constructed with.
			responseDao.setStockList(stockList);
		}
		return responseDao;
	}

	
	
	/**
	 * 获取服务器上自选股异动信息
	 * **/
	public static ResponseDao parseTradeChanges(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		// 如果服务器没出错
		if (!responseDao.isMsgErr()) {
			// 从服务器获取返回值
			int currentIndex = message.getUInt32(54416);
			// Same paging pattern as parseTradeRecords but with this reply's own tags; the row
			// list is stored with setTradeChangeList rather than setStockList.
			int totalCount = message.getUInt32(54417);
			// 设置当前页
			responseDao.setCurrentIndex(currentIndex);
			// 设置总记录数
			responseDao.setTotalCount(totalCount);

			// 返回数据保存StockSummary中
			int repeatCount;
			int index;
			Sequence contentSequence;
			FieldSet contentFieldSet;
			ArrayList<StockSummary> stockList;

			contentSequence = message
					.getSequence(54401);
			repeatCount = contentSequence.size();
			stockList = new ArrayList<StockSummary>();
			for (index = 0; index < repeatCount; index++) {
				contentFieldSet = contentSequence.getMessageByIndex(index);
				int marketType = contentFieldSet
						.getUInt32(54402);
				// 股票代码
				String code = new String(contentFieldSet
						.getUtf8(54403));
				// 股票名称
				String name = new String(contentFieldSet
						.getUtf8(54404));
				// 最高价
				double high = contentFieldSet
						.getDecimal(54405);
				// 收盘价
				double preclose = contentFieldSet
						.getDecimal(54406);

				// 证券代码
				int securityCode = contentFieldSet
						.getUInt32(54407);
				// 清仓状态标志(1-停牌,2-退市,3-未开盘)
				int clearFlag = contentFieldSet
						.getUInt32(54408);

				// 买入单位
				int buyUnit = contentFieldSet
						.getUInt32(54409);
				// 上市时间
				long listingTime = contentFieldSet
						.getInt64(54410);
				// 最低价
				double lowPrice = contentFieldSet
						.getDecimal(54411);
				int changeState = contentFieldSet
						.getUInt32(54412);
				double turnOverRate = contentFieldSet
						.getDecimal(54413);
				// 操作id
				int operateId = contentFieldSet
						.getUInt32(54414);
				int isInterest = contentFieldSet
						.getUInt32(54415);
				// Prices and turnover rate are narrowed from double to float when stored, so they
				// keep only about seven significant digits; for example 12.3456789 is stored as
				// roughly 12.345679.
				StockSummary item = new StockSummary();

				item.setSecurityCode(securityCode);
				item.setMarketType(marketType);
				item.setCode(code);
				item.setName(name);
				item.setHighPrice((float) high);
				item.setPreClosePrice((float) preclose);
				item.setClearFlag(clearFlag);
				item.setBuyUnit(buyUnit);
				// 最低价
				item.setLowPrice((float) lowPrice);
				// 换手率
				item.setTurnOverRate((float) turnOverRate);
				// 涨跌状态
				item.setChangeState(changeState);
				item.setListingTime(listingTime);

				stockList.add(item);
			}
			responseDao.setTradeChangeList(stockList);
		}
		return responseDao;
	}

	/**
	 * 获取服务器上自选股异动信息(带账户)
	 * */
	public static ResponseDao parseTradeChangesWithAccount(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		// 如果服务器没出错
		if (!responseDao.isMsgErr()) {
			// 从服务器获取返回值
			int currentIndex = message
					.getUInt32(505019);
			int totalCount = message.getUInt32(505020);
			// The trade flag and account id tags are read here without an isHasField check,
			// whereas parseUserInfo reads the same two tags only when they are present.
			int tradeFlag = message.getUInt32(61);
			int accountId = message.getUInt32(62);

			// 设置当前页
			responseDao.setCurrentIndex(currentIndex);
			// 设置总记录数
			responseDao.setTotalCount(totalCount);
			// 设置交易标志
			responseDao.setTradeflag(tradeFlag);
			// 设置账户ID
			responseDao.setAccountId(accountId);

			// 返回数据保存StockSummary中
			int repeatCount;
			int index;
			Sequence contentSequence;
			FieldSet contentFieldSet;
			ArrayList<StockSummary> stockList;

			contentSequence = message
					.getSequence(505001);
			repeatCount = contentSequence.size();
			stockList = new ArrayList<StockSummary>();
			for (index = 0; index < repeatCount; index++) {
				contentFieldSet = contentSequence.getMessageByIndex(index);
				// 证券代码
				int securityCode = contentFieldSet
						.getUInt32(505002);
				// 股票代码
				String code = new String(contentFieldSet
						.getUtf8(505003));
				// 股票名称
				String name = new String(contentFieldSet
						.getUtf8(505004));
				// 最高价
				double high = contentFieldSet
						.getDecimal(505005);
				// 收盘价
				double preclose = contentFieldSet
						.getDecimal(505006);

				// 市场类别
				int marketType = contentFieldSet
						.getUInt32(505007);
				// 清仓状态标志(1-停牌,2-退市,3-未开盘)
				int clearFlag = contentFieldSet
						.getUInt32(505008);

				// 买入单位
				int buyUnit = contentFieldSet
						.getUInt32(505009);
				// 上市时间
				long listingTime = contentFieldSet
						.getInt64(505010);
				// 最低价
				double lowPrice = contentFieldSet
						.getDecimal(505011);
				int changeState = contentFieldSet
						.getUInt32(505012);
				double turnOverRate = contentFieldSet
						.getDecimal(505013);
				// 操作id
				int operateId = contentFieldSet
						.getUInt32(505014);

				// 是否添加自选
				int isInterest = contentFieldSet
						.getUInt32(505015);
				// 页面索引
				int pageIndex = contentFieldSet
						.getUInt32(505016);
				// 市盈率
				double profitRatio = contentFieldSet
						.getDecimal(505017);
				// 市净率
				double netAssetRatio = contentFieldSet
						.getDecimal(505018);
				// The interest flag stored on the item is the String that FileUtil.readIsInterest
				// derives from this entry's field set.
				String interestFlag = FileUtil.readIsInterest(contentFieldSet);

				StockSummary item = new StockSummary();
				item.setSecurityType(marketType);
				// Valuation ratios are narrowed to float in the same way as the prices set below.
				item.setProfitRatio((float) profitRatio);
				item.setNetAssetRatio((float) netAssetRatio);

				item.setMarketType(securityCode);
				item.setCode(code);
				item.setName(name);
				item.setHighPrice((float) high);
				item.setPreClosePrice((float) preclose);
				item.setClearFlag(clearFlag);
				item.setBuyUnit(buyUnit);
				// 最低价
				item.setLowPrice((float) lowPrice);
				// 换手率
				item.setTurnOverRate((float) turnOverRate);
				// 涨跌状态
				item.setChangeState(changeState);
				item.setListingTime(listingTime);
				item.setPageIndex(pageIndex);
				item.setIsInterest(interestFlag);

				stockList.add(item);
			}
			// Stored with setTradeChangeList, the same slot parseTradeChanges fills, so consumers
			// read both replies through one getter.
			responseDao.setTradeChangeList(stockList);
		}
		return responseDao;
	}

	/**
	 * 解析有效标志, 值为1时返回true
	 */
	public static boolean parseEnabledFlag(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		// Starts false, so an error reply and any value other than 1 both give false; for example
		// 0 or 2 yield false, and only 1 yields true. The ResponseDao here is used only for its
		// error check and is then discarded.
		boolean flag = false;
		// 如果服务器没出错
		if (!responseDao.isMsgErr()) {
			int receivedflag = message
					.getUInt32(54802);
			if (receivedflag == 1) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 解析文本, 出错时返回空串
	 */
	public static String parseText(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		// The empty string is the fallback for an error reply, so callers get a non-null String
		// either way.
		String text = "";
		// 如果服务器没出错
		if (!responseDao.isMsgErr()) {
			text = new String(message.getUtf8(54602));
		}
		return text;
	}

	/**
	 * 解析服务器上取消添加自选操作的结果
	 * */
	public static ResponseDao parseOperationResult(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		// A result of 0 is treated as success and leaves the error message untouched. Any other
		// value, for example 3, also reads the text at the paired tag into setErrorMessage.
		if (!responseDao.isMsgErr()) {
			int result = message.getUInt32(54202);
			responseDao.setResult(result);
			if (result != 0) {
				String errorMessage = new String(
						message.getUtf8(54203));
				responseDao.setErrorMessage(errorMessage);
			}
		}

		return responseDao;
	}
	
	/**
	 * 解析服务器上获取关注股票状态操作的结果
	 * */
	public static ResponseDao parseStatusResult(Message message)
	{
		 //返回解析的dao
	    ResponseDao responseDao = new ResponseDao();
	    //解析错误和序列号
	    AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
	    
	    // Same result-then-message rule as parseOperationResult, using this reply's own tags.
	    if (!responseDao.isMsgErr())
	    {
	    	int result = message.getUInt32(51602);
	    	responseDao.setResult(result);
	    	if(result!=0)
	    	{
	    		String errorMessage= new String(message.getUtf8(51603));
	    		responseDao.setErrorMessage(errorMessage);	
	    	}
	    }
	    
	    return responseDao;
	}

	/**
	 * 解析曲线数据
	 * */
	public static ResponseDao parseLinesData(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		if (!responseDao.isMsgErr()) {
			// Values are appended to the list the dao already holds from getLinesData, and that
			// same list is set back. It ends up holding one float per sequence entry in server
			// order, each decimal narrowed to float on the way.
			ArrayList<Float> datas = responseDao.getLinesData();
			Sequence contentSequence = message.getSequence(52802);
			int repeatCount = contentSequence.size();
			for (int index = 0; index < repeatCount; index++) {
				FieldSet contentFieldSet = contentSequence
						.getMessageByIndex(index);
				// 记录值
				double value = contentFieldSet.getDecimal(52804);
				datas.add((float) value);
			}
			datas.size();
			responseDao.setLinesData(datas);
		}

		return responseDao;
	}

	/**
	 * 解析服务器上搜索好友操作的结果
	 * */
	public static ResponseDao parseUserList(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		if (!responseDao.isMsgErr()) {
			// 从服务器获取返回值
			int currentIndex = message
					.getUInt32(51806);
			int totalCount = message.getUInt32(51807);
			
			// 设置当前页
			responseDao.setCurrentIndex(currentIndex);
			// 设置总记录数
			responseDao.setTotalCount(totalCount);

			// 返回数据保存UserInfoDao中
			int repeatCount;
			int index;
			Sequence contentSequence;
			FieldSet contentFieldSet;
			// A local variable can be named ArrayList because Java reads the name after new as a
			// type, so the list creation below still works; the variable only hides the class name
			// where an expression is expected.
			ArrayList<UserInfoDao> ArrayList;

			contentSequence = message
					.getSequence(51802);
			repeatCount = contentSequence.size();
			ArrayList = new ArrayList<UserInfoDao>();
			for (index = 0; index < repeatCount; index++) {
				contentFieldSet = contentSequence.getMessageByIndex(index);
				// Here the nickname tag is read with getAscii, while parseUserSearchList reads its
				// nickname with getUtf8.
				UserInfoDao dao = new UserInfoDao();
				// 用户昵称
				String nick = new String(
						contentFieldSet.getAscii(51804));
				// 用户ID
				int userId = contentFieldSet
						.getUInt32(51803);
				// 图标url
				String iconurl = new String(
						contentFieldSet.getUtf8(51805));
				dao.setNick(nick);
				dao.setUserId(userId);
				dao.setIconUrl(iconurl);
				// The interest flag is derived per entry by FileUtil.readIsInterest from that
				// entry's field set, as in parseUserSearchList.
				dao.setIsInterest(FileUtil.readIsInterest(contentFieldSet));
				ArrayList.add(dao);
			}
			responseDao.setUsersList(ArrayList);
		}
		return responseDao;
	}

	/**
	 * 解析股票的顺序信息
	 * */
	public static ResponseDao parseStockSortList(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		// 如果服务器没出错
		if (!responseDao.isMsgErr()) {
			// 返回数据保存StockDao中
			int repeatCount;
			// No paging counters are read for this reply; the list arrives in one sequence, and
			// each StockDao is filled with only code, market, sort id and add time.
			int index;
			Sequence contentSequence;
			FieldSet contentFieldSet;
			ArrayList<StockDao> stockList;

			contentSequence = message
					.getSequence(51202);
			repeatCount = contentSequence.size();
			stockList = new ArrayList<StockDao>();
			for (index = 0; index < repeatCount; index++) {
				contentFieldSet = contentSequence.getMessageByIndex(index);

				// 证券代码
				int securityCode = contentFieldSet
						.getUInt32(51203);

				// 市场代码
				int marketType = contentFieldSet
						.getUInt32(51204);

				// 排序id
				int sortId = contentFieldSet.getUInt32(51205);

				// 添加时间
				long addTime = contentFieldSet.getUInt64(51206);

				// The add time above is read with getUInt64, whereas the other time fields in this
				// class use getInt64.
				StockDao item = new StockDao();
				item.setSecuCode(securityCode);
				item.setMarketType(marketType);
				item.setSortid(sortId);
				item.setAddtime(addTime);

				stockList.add(item);
			}
			responseDao.setStockList(stockList);
		}
		return responseDao;
	}

	/**
	 * 解析服务器上搜索好友操作的结果
	 * */
	public static ResponseDao parseUserSearchList(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		if (!responseDao.isMsgErr()) {
			// 从服务器获取返回值
			int currentIndex = message
					.getUInt32(52006);
			int totalCount = message.getUInt32(52007);
			// 设置当前页
			responseDao.setCurrentIndex(currentIndex);
			// 设置总记录数
			responseDao.setTotalCount(totalCount);

			// Mirrors parseUserList with this reply's tags; the visible difference is that the
			// nickname is read as UTF-8.
			Sequence contentSequence;
			contentSequence = message
					.getSequence(52002);
			// 返回数据保存UserInfoDao中
			int repeatCount;
			int index;
			FieldSet contentFieldSet;
			ArrayList<UserInfoDao> ArrayList;
			repeatCount = contentSequence.size();
			ArrayList = new ArrayList<UserInfoDao>();
			for (index = 0; index < repeatCount; index++) {
				contentFieldSet = contentSequence.getMessageByIndex(index);
				UserInfoDao dao = new UserInfoDao();
				// 用户昵称
				String nick = new String(contentFieldSet
						.getUtf8(52004));
				// 用户ID
				int userId = contentFieldSet
						.getUInt32(52003);
				// 图标url
				String iconurl = new String(contentFieldSet
						.getUtf8(52005));
				dao.setNick(nick);
				dao.setUserId(userId);
				dao.setIconUrl(iconurl);
				dao.setIsInterest(FileUtil.readIsInterest(contentFieldSet));
				ArrayList.add(dao);
			}
			responseDao.setUsersList(ArrayList);
		}
		return responseDao;
	}

	/**
	 * 解析股票评论信息
	 * */
	public static ResponseDao parseCommentList(Message message) {
		// Unlike the other list parsers, comments are appended to the list the ResponseDao already
		// exposes through getUsersList, and setUsersList is never called. Results therefore reach
		// the caller only through that existing list. No paging counters are read.
		ResponseDao responseDao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		if (!responseDao.isMsgErr()) {
			Sequence contentSequence;

			contentSequence = message
					.getSequence(52403);
			// 返回数据保存UserInfoDao中
			int repeatCount;
			int index = 0;
			FieldSet contentFieldSet;

			repeatCount = contentSequence.size();

			ArrayList<UserInfoDao> dataList = responseDao.getUsersList();

			for (index = 0; index < repeatCount; index++) {
				contentFieldSet = contentSequence.getMessageByIndex(index);

				// Each comment reuses UserInfoDao to carry the commenter's id, nickname and icon
				// together with the comment's time and text.
				UserInfoDao dao = new UserInfoDao();
				// 评论时间
				long stockCommentTime = contentFieldSet
						.getUInt64(52406);
				// 评论内容
				String stockComment = new String(contentFieldSet
						.getUtf8(52405));
				// 评论人的昵称
				String nick = new String(contentFieldSet
						.getUtf8(52407));
				// 评论人的头像url
				String iconUrl = new String(contentFieldSet
						.getUtf8(52408));
				// 评论人的ID
				int userId = contentFieldSet
						.getUInt32(52404);

				dao.setCommentTime(stockCommentTime);
				dao.setCommentContent(stockComment);
				dao.setIconUrl(iconUrl);
				dao.setNick(nick);
				dao.setUserId(userId);
				dataList.add(dao);
			}
		}
		return responseDao;
	}

	/**
	 * 错误处理
	 * */
	public static ResponseDao parseErrorResult(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		if (!responseDao.isMsgErr()) {
			// Both the result code and the message text are read whenever there is no error,
			// whatever the code's value. parseOperationResult, by contrast, reads the text only
			// for non-zero codes.
			responseDao.setResult(message
					.getUInt32(50402));
			String errorMessage = new String(
					message.getUtf8(50403));
			responseDao.setErrorMessage(errorMessage);
		}
		return responseDao;

	}

	/**
	 * 持仓股信息
	 * */

	public static ResponseDao parseHoldingInfo(Message message) {
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		// A single holding comes from top-level fields, not from a sequence, and is written into
		// the StockDao the ResponseDao already holds. No name lookup is done here, unlike
		// parseHoldingList.
		if (!responseDao.isMsgErr()) {
			StockDao item = responseDao.getStockDao();
			// 当前价
			item.setNowPrice(message
					.getDecimal(53211));
			// 持股数
			item.setHoldingVolume(message
					.getUInt32(53206));
			// 持仓成本
			item.setHoldingCost(message
					.getDecimal(53204));
			// 买入均价
			item.setBuyAvgPrice(message
					.getDecimal(53205));
			// 总盈亏
			item.setTotalProfit(message
					.getDecimal(53209));

			// 股票代码
			item.setSecuCode(message
					.getUInt32(53202));
			// 市场
			item.setMarketType(message
					.getUInt32(53203));
			// 首次建仓时间
			item.setFirstBuyTime(message
					.getInt64(53207));

		}

		return responseDao;

	}

	/**
	 * 用户信息
	 * */
	public static ResponseDao parseUserInfo(Message message) {
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		if (!responseDao.isMsgErr()) {
			// Writes into the UserInfoDao already held by the ResponseDao rather than a new one,
			// so any values it was constructed with survive for fields not set below.
			UserInfoDao dao = responseDao.getUserInfoDao();
			// 用户id
			int userId = message.getUInt32(53001);
			// 总收益率
			double totalYieldRate = message
					.getDecimal(53002);
			// 持仓次数
			int positionCount = message
					.getUInt32(53003);
			// 胜率
			double winRate = message.getDecimal(53004);
			// 月平均收益
			double monthAvgYieldRate = message
					.getDecimal(53005);
			// 资金仓位率
			double positionRate = message
					.getDecimal(53006);
			// 平均持股日
			double avgHoldStockDay = message
					.getDecimal(53007);
			// 月平均操作次数
			double monthAvgTradeCount = message
					.getDecimal(53008);
			// 首次建仓时间
			long firstBuyTime = message
					.getInt64(53009);
			// 末次结仓时间
			long lastBuyTime = message
					.getInt64(53010);
			// 选用自选股数
			int selectSelfStockCount = message
					.getUInt32(53011);
			// 关注数
			int attentionCount = message
					.getUInt32(53012);
			// 粉丝数
			int fans = message.getUInt32(53013);
			// 近7天收益率
			double lastSevenDayRate = message
					.getDecimal(53014);
			// 近30天收益率
			double lastThirtyDayRate = message
					.getDecimal(53015);

			// 昵称
			if (message.isHasField(53016)) {
				// Nickname and icon URL are optional; when a tag is absent, the dao keeps its
				// existing value instead of being overwritten.
				String nick = new String(message
						.getUtf8(53016));
				dao.setNick(nick);
			}

			// 排名
			int rank = message.getUInt32(53017);
			// 图标url
			if (message.isHasField(53018)) {
				String iconurl = new String(message
						.getUtf8(53018));
				dao.setIconUrl(iconurl);

			}
			// 关注状态
			int attentionState = message
					.getUInt32(53019);
			// 总资产
			double totalAssets = message
					.getDecimal(53020);
			// 可用资产
			double canUseAmount = message
					.getDecimal(53021);
			
			// Trade flag and account id are optional here as well and are set only when their tags
			// are present.
			if(message.isHasField(61))
			{
				// 交易标志
				int tradeFlag = message.getUInt32(61);
				dao.setTradeFlag(tradeFlag);
			}

			if(message.isHasField(62))
			{
				// 账户ID
				int accountId = message.getUInt32(62);
				dao.setAccountID(accountId);
			}
			
			// Unlike the list parsers, the interest flag is derived from the whole message,
			// because this reply describes one user.
			String isInterest = FileUtil.readIsInterest(message);

			dao.setUserId(userId);
			dao.setTotalYieldRate(totalYieldRate);
			dao.setPositionCount(positionCount);
			dao.setWinRate(winRate);
			dao.setMonthAvgYieldRate(monthAvgYieldRate);
			dao.setPositionRate(positionRate);
			dao.setAvgHoldStockDay(avgHoldStockDay);
			dao.setMonthAvgTradeCount(monthAvgTradeCount);
			dao.setFirstBuyTime(firstBuyTime);
			dao.setLastBuyTime(lastBuyTime);
			dao.setSelectSelfStockCount(selectSelfStockCount);
			dao.setAttentionCount(attentionCount);
			dao.setFans(fans);
			dao.setLastSevenDayRate(lastSevenDayRate);
			dao.setLastThirtyDayRate(lastThirtyDayRate);

			dao.setRank(rank);

			dao.setAttentionState(attentionState);
			dao.setTotalAssets(totalAssets);
			dao.setCanUseAmount(canUseAmount);
			dao.setIsInterest(isInterest);

		}

		return responseDao;

	}

	/**
	 * 模拟持股列表
	 * */
	public static ResponseDao parseHoldingList(Message message) {
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		if (!responseDao.isMsgErr()) {
			// 从服务器获取返回值
			int currentIndex = message.getUInt32(51023);
			// Besides paging, this reply carries account-level values (trade flag, account id and
			// interest flag) that are stored on the ResponseDao itself rather than on each stock.
			int totalCount = message.getUInt32(51024);
			// 交易标志
			int tradeFlag = message.getUInt32(61);

			// 指定的子账户ID
			int accountID = message.getUInt32(62);
			// 设置当前页
			responseDao.setCurrentIndex(currentIndex);
			// 设置总记录数
			responseDao.setTotalCount(totalCount);
			// 设置tradeflag字段
			responseDao.setTradeflag(tradeFlag);
			responseDao.setAccountId(accountID);
			String isInterest = FileUtil.readIsInterest(message);
			responseDao.setIsInterest(isInterest);

			// 返回数据保存StockDao中
			int repeatCount;
			int index;
			Sequence contentSequence;
			FieldSet contentFieldSet;
			ArrayList<StockDao> stockList;

			contentSequence = message
					.getSequence(51002);
			repeatCount = contentSequence.size();
			stockList = new ArrayList<StockDao>();
			for (index = 0; index < repeatCount; index++) {
				// Each field is set directly from the entry except code and market, which are held
				// in locals because the name lookup at the end of the loop needs them.
				StockDao stock = new StockDao();

				contentFieldSet = contentSequence.getMessageByIndex(index);
				// 持仓编号
				stock.setHoldingID(contentFieldSet
						.getUInt32(51003));
				// 证券代码
				int securitycode = contentFieldSet
						.getUInt32(51004);
				// 市场代码
				int marketcode = contentFieldSet
						.getUInt32(51005);
				// 持仓成本
				stock.setHoldingCost(contentFieldSet
						.getDecimal(51006));
				// 买入均价
				stock.setBuyAvgPrice(contentFieldSet
						.getDecimal(51007));
				// 持仓数
				stock.setHoldingVolume(contentFieldSet
						.getUInt32(51008));
				// 首次买入时间
				stock.setFirstBuyTime(contentFieldSet
						.getInt64(51009));

				// 股票代码
				stock.setSecuCode(securitycode);
				// 市场代码
				stock.setMarketType(marketcode);

				// 总盈亏
				stock.setTotalProfit(contentFieldSet
						.getDecimal(51010));
				// 总盈亏率
				stock.setTotalProfitRate(contentFieldSet
						.getDecimal(51011));
				// 买入金额
				stock.setBuyAmount(contentFieldSet
						.getDecimal(51015));
				// 卖出金额
				stock.setSellAmount(contentFieldSet
						.getDecimal(51017));
				// 状态
				// 1为正常持仓股票，2为清仓股票
				stock.setHoldState(contentFieldSet
						.getUInt32(51016));
				// 清仓日期
				stock.setClearSellTime(contentFieldSet
						.getInt64(51018));
				// 卖出均价
				stock.setSellAvgPrice(contentFieldSet
						.getDecimal(51019));

				// 当前价
				stock.setNowPrice(contentFieldSet
						.getDecimal(51013));
				contentFieldSet.getDecimal(51013);
				// 市值
				stock.setMarketValue(contentFieldSet
						.getDecimal(51014));
				// 可卖股数
				stock.setCanSellVolume(contentFieldSet
						.getUInt32(51012));

				// 涨跌幅, 转为百分比字符串
				double range = contentFieldSet
						.getDecimal(51020);
				// The server sends the change as a fraction; multiplying by 100 gives a
				// percentage, so 0.25 becomes 25.0. That value is then formatted by
				// NumberFormatUtil.formatTrimmed and suffixed with a percent sign.
				double range1 = range * 100;
				String formatstr = NumberFormatUtil.formatTrimmed(range1);
				stock.setUpDormRange(formatstr + "%");

				// 涨停价
				double upPrice = contentFieldSet
						.getDecimal(51021);
				// 跌停价
				double dropPrice = contentFieldSet
						.getDecimal(51022);
				// Limit-up and limit-down prices are stored unchanged as doubles.
				stock.setZtPrice(upPrice);
				stock.setDtPrice(dropPrice);

				// 股票信息类
				StockDetail stockDetail = App.getApp().getSecurity(marketcode,
						securitycode);
				// The name lookup runs last, after all numeric fields; an unknown security leaves
				// the name unset and the row is still added.
				if (stockDetail != null) {
					stock.setStockName(stockDetail.secuName);
				}

				stockList.add(stock);

			}
			responseDao.setStockList(stockList);
		}
		return responseDao;
	}

	/**
	 * 该方法用于返回根据持仓编号获取交易记录的逐笔信息
	 * */

	public static ResponseDao parseTradeList(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		// 如果服务器没出错
		if (!responseDao.isMsgErr()) {
			// 返回数据保存StockDao中
			int repeatCount;
			// No paging counters are read; each sequence entry becomes one StockDao describing a
			// single trade, kept in server order.
			int index;
			Sequence contentSequence;
			FieldSet contentFieldSet;
			ArrayList<StockDao> stockList;

			contentSequence = message
					.getSequence(51402);
			repeatCount = contentSequence.size();
			stockList = new ArrayList<StockDao>();
			for (index = 0; index < repeatCount; index++) {
				StockDao stock = new StockDao();

				// The volume below is read with getDecimal, whereas parseTradeRecords reads its
				// volume with getUInt32.
				contentFieldSet = contentSequence.getMessageByIndex(index);

				// 交易时间
				stock.setTradeTime(contentFieldSet
						.getInt64(51403));
				// 买卖方向
				stock.setTradeDirect(contentFieldSet
						.getUInt32(51404));

				// 交易价格
				stock.setTradePrice(contentFieldSet
						.getDecimal(51405));
				// 成交金额
				stock.setTradeAmount(contentFieldSet
						.getDecimal(51406));
				// 成交股数
				stock.setTradeVolume(contentFieldSet
						.getDecimal(51407));
				// 交易费用
				stock.setTradeExpenses(contentFieldSet
						.getDecimal(51408));

				// Logs each trade's time and direction under logTag for debugging; it does not
				// affect the result.
				LogUtil.debug(
						logTag,
						"time = " + stock.getTradeTime() + ",direct="
								+ stock.getTradeDirect());

				stockList.add(stock);

			}
			responseDao.setStockList(stockList);
		}
		return responseDao;
	}

	/**
	 * 判断好友操作的服务器返回
	 * **/
	public static ResponseDao parseResult(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		if (!responseDao.isMsgErr()) {
			// Only the result code is taken for this reply; no message text is read.
			responseDao.setResult(message
					.getUInt32(53802));

		}
		return responseDao;

	}

	/**
	 * 判断行情申请操作的服务器返回
	 * **/
	public static ResponseDao parseResultWithReason(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		if (!responseDao.isMsgErr()) {
			int result = message.getUInt32(505402);
			// The reason is optional and read as ASCII; if its tag is missing, an empty string is
			// stored, so the reason set here is never null.
			String reason = message.isHasField(505403) ? message
					.getAscii(505403) : "";
			responseDao.setResult(result);
			responseDao.setReason(reason);
		}
		return responseDao;
	}

	/**
	 * 解析可卖股数
	 * **/
	public static ResponseDao parseCanSellVolume(Message message) {
		// 返回解析的dao
		ResponseDao responseDao = new ResponseDao();
		// 解析错误和序列号
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		if (!responseDao.isMsgErr()) {
			int userId = message.getUInt32(505601);
			int secuCode = message.getUInt32(505602);
			int marketType = message.getUInt32(505603);
			// The decimal is narrowed to float and then cast to int, which drops any fraction
			// toward zero; for example 150.9 becomes 150.9f and then 150.
			float canSellVolumeFloat = (float) message
					.getDecimal(505604);

			// Logs the float next to the raw decimal, so any change caused by narrowing shows up
			// in the debug output.
			LogUtil.debug(logTag, "cansell = " + canSellVolumeFloat
					+ ",sro = "
					+ message.getDecimal(505604));

			int canSellVolume = (int) canSellVolumeFloat;

			LogUtil.debug(logTag, "canSellvolume = " + canSellVolume);

			// The user id goes on the ResponseDao itself, while the security code, market and
			// sellable volume go on the StockDao it already holds.
			responseDao.setUserId(userId);
			StockDao stockDao = responseDao.getStockDao();

			stockDao.setSecuCode(secuCode);
			stockDao.setMarketType(marketType);
			stockDao.setCanSellVolume(canSellVolume);
		}
		return responseDao;
	}

}

/*
 * Turns server reply messages about investment combinations into ResponseDao objects for the rest
 * of the app to read. Each parser is a static method that takes one Message and builds a fresh
 * ResponseDao. It lets AppCommonUtils.applyErrorAndSeqToDao fill the common error and sequence
 * part, then reads payload fields only when isMsgErr reports no error. Fields are fetched by
 * numeric tag through typed getters on Message and FieldSet. Repeated records arrive as a Sequence
 * that is walked by index, one DAO per entry, and the collected ArrayList is stored on the
 * response; no state is kept between calls, so the methods can run in any order.
 */
package com.torsalio.response;

import com.torsalio.dao.CombinationDao.AssetAllocationDao;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.CombinationDao.CombinationCommentListDao;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.CombinationDao.CommentGradeListDao;
import com.torsalio.dao.CombinationDao.DynamicListDao;
import com.torsalio.dao.CombinationDao.InterchangeListDao;
import com.torsalio.dao.CombinationDao.TransferPositionsListDao;
import com.torsalio.dao.CombinationDao.YieldRateListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * 组合相关结果解析
 */
public class CombinationResponseParser {

	/**
	 * 解析返回结果
	 */
	public static ResponseDao parseResult(Message pMsg) {
		// A new response per call keeps the results of separate messages apart. When the common
		// part reports an error, the caller gets back this object with only that common part
		// filled in.
		ResponseDao responseDao = new ResponseDao();
		/* 处理应答公共部分 */
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// The single result value is read only after the common part showed no error, so an
			// error reply leaves the result at whatever ResponseDao starts with.
			responseDao.setResult(pMsg.getUInt32(40010201));
		}
		return responseDao;
	}

	// 答案拓展（现笔数，总笔数，记录集）
	public static ResponseDao parseCombinationList(Message pMsg) {
		// Paged list parser: the current and total counts go on the response itself, and every
		// sequence entry becomes one CombinationListDao.
		ResponseDao responseDao = new ResponseDao();
		/* 处理应答公共部分 */
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// 获取服务器返回的现笔数，总笔数
			int currnetIndex = pMsg.getUInt32(40010421);
			// Both counts are stored exactly as read; nothing here compares them with the number
			// of entries actually present in the sequence below.
			int totalCount = pMsg.getUInt32(40010422);
			responseDao.setCurrentIndex(currnetIndex);
			responseDao.setTotalCount(totalCount);
			// 获取服务器返回的消息序列
			Sequence combinationListSeq = pMsg.getSequence(40010401);
			// The loop bound is taken once from the sequence size. An empty sequence still
			// produces an empty, non-null list on the response rather than leaving the list unset.
			int listSize = combinationListSeq.size();
			ArrayList<CombinationListDao> combinationList = new ArrayList<CombinationListDao>();
			for (int i = 0; i < listSize; i++) {
				// Each entry is a FieldSet read with the same kind of typed getters as the
				// message, and its tags are looked up inside that entry only.
				FieldSet fieldSet = combinationListSeq.getMessageByIndex(i);
				int serviceID = fieldSet.getUInt32(40010402);
				String serviceName = new String(fieldSet.getUtf8(40010403));
				String headPhotoAddress = new String(
						fieldSet.getUtf8(40010404));
				int combID = fieldSet.getUInt32(40010405);
				int periods = fieldSet.getUInt32(40010406);
				double simulateCash = fieldSet.getDecimal(40010407);
				String combName = new String(fieldSet.getUtf8(40010408));
				// The four time points are 64-bit values passed through unchanged; no unit
				// conversion or formatting happens in this parser.
				long preSellBeginTime = fieldSet.getInt64(40010409);
				long preSellEndTime = fieldSet.getInt64(40010410);
				long runBeginTime = fieldSet.getInt64(40010411);
				long runEndTime = fieldSet.getInt64(40010412);

				double targetYieldRate = fieldSet.getDecimal(40010413);
				double combPrice = fieldSet.getDecimal(40010414);
				double stopLossesPoint = fieldSet.getDecimal(40010415);
				int combstate = fieldSet.getUInt32(40010416);
				double currentYieldRate = fieldSet.getDecimal(40010417);
				double reachStandardRate = fieldSet.getDecimal(40010418);
				int buyCount = fieldSet.getUInt32(40010419);
				String seqExtend = new String(fieldSet.getUtf8(40010420));
				// accountID and realityRunDays are read with the signed 32-bit getter, while the
				// other int fields of this entry use the unsigned getter.
				int accountID = fieldSet.getInt32(40010423);
				int realityRunDays = fieldSet.getInt32(40010424);
				long surplusRunSecCount = fieldSet.getInt64(40010425);
				int waitStartCombID = fieldSet.getUInt32(40010426);
				int waitStartPeriods = fieldSet.getUInt32(40010427);
				double marketValue = fieldSet.getDecimal(40010428);
				double balanceAmount = fieldSet.getDecimal(40010429);
				double totalYieldRate = fieldSet.getDecimal(40010430);

				// The DAO is built only after all fields of the entry have been read, then filled
				// field by field from the locals above.
				CombinationListDao partDao = new CombinationListDao();
				partDao.setServiceID(serviceID);
				partDao.setServiceName(serviceName);
				partDao.setHeadPhotoAddress(headPhotoAddress);
				partDao.setCombID(combID);
				partDao.setPeriods(periods);
				partDao.setSimulateCash(simulateCash);
				partDao.setCombName(combName);
				partDao.setPreSellBeginTime(preSellBeginTime);
				partDao.setPreSellEndTime(preSellEndTime);
				partDao.setRunBeginTime(runBeginTime);
				partDao.setRunEndTime(runEndTime);
				partDao.setTargetYieldRate(targetYieldRate);
				partDao.setCombPrice(combPrice);
				partDao.setStopLossesPoint(stopLossesPoint);
				partDao.setCombState(combstate);
				partDao.setCurrentYieldRate(currentYieldRate);
				partDao.setReachStandardRate(reachStandardRate);
				partDao.setBuyCount(buyCount);
				partDao.setSeqExtend(seqExtend);
				partDao.setAccountID(accountID);
				partDao.setRealityRunDays(realityRunDays);
				partDao.setSurplusRunSecCount(surplusRunSecCount);
				partDao.setWaitStartCombID(waitStartCombID);
				partDao.setWaitStartPeriods(waitStartPeriods);
				partDao.setMarketValue(marketValue);
				partDao.setBalanceAmount(balanceAmount);
				partDao.setTotalYieldRate(totalYieldRate);

				// Entries are appended in sequence order, so list position i matches entry i of
				// the server sequence.
				combinationList.add(partDao);
			}
			// The list is attached once, after the loop ends, replacing whatever list the new
			// response held.
			responseDao.setCombinationList(combinationList);
		}
		return responseDao;
	}

	/**
	 * 组合详情基本信息应答
	 */
	public static ResponseDao parseCombinationBaseInfo(Message pMsg) {
		ResponseDao responseDao = new ResponseDao();
		/* 处理应答公共部分 */
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// Uses the CombinationBaseInfoDao already held by the fresh ResponseDao instead of
			// creating one, so the setters below act on that instance and would fail if the getter
			// returned null. The object is filled in place and set back at the end.
			CombinationBaseInfoDao combinationBaseInfoDao = responseDao.getCombinationBaseInfoDao();

			// Single-record reply: every field is read straight from the message, not from a
			// sequence.
			double simulateCash = pMsg.getDecimal(40010601);
			String combName = new String(pMsg.getUtf8(40010602));
			int periods = pMsg.getUInt32(40010603);
			long preSellBeginTime = pMsg.getInt64(40010604);
			long preSellEndTime = pMsg.getInt64(40010605);
			long runBeginTime = pMsg.getInt64(40010606);
			long runEndTime = pMsg.getInt64(40010607);
			double targetYieldRate = pMsg.getDecimal(40010608);
			double combPrice = pMsg.getDecimal(40010609);
			double stopLossesPoint = pMsg.getDecimal(40010610);
			int combState = pMsg.getUInt32(40010611);
			double currentYieldRate = pMsg.getDecimal(40010612);
			double reachStandardRate = pMsg.getDecimal(40010613);
			int buyCount = pMsg.getUInt32(40010614);
			int buyState = pMsg.getUInt32(40010615);
			String combDescription = new String(pMsg.getUtf8(40010616));
			int accountID = pMsg.getUInt32(40010617);
			String serviceName = new String(pMsg.getUtf8(40010418));
			String headPhotoAddress = new String(
					pMsg.getUtf8(40010419));
			double totalYieldRate = pMsg.getDecimal(40010420);
			int realityRunDays = pMsg.getUInt32(40010421);
			long surplusRunSecCount = pMsg.getUInt64(40010422);
			double hS300YieldRate = pMsg.getDecimal(40010423);
			double marketValue = pMsg.getDecimal(40010424); // 持仓市值
			double balanceAmount = pMsg.getDecimal(40010425); // 可用资金
			double frozenBalance = pMsg.getDecimal(40010426);// 冻结资金
			// The extend string is read from tag 65, a small tag outside the numbered blocks used
			// by the other fields of this reply.
			String seqExtend = new String(pMsg.getUtf8(65));

			// Total assets are the sum of frozen funds, available funds and holding market value;
			// for example 100 + 400 + 500 = 1000.
			double totalAssets = frozenBalance + balanceAmount + marketValue;// 总资产
			combinationBaseInfoDao.setTotalAssest(totalAssets);
			// The position ratio is market value over total assets; with the numbers above, 500 /
			// 1000 = 0.5. The zero check returns 0.0 for an empty account, where 0.0 / 0.0 would
			// otherwise give NaN.
			double marketRatio = totalAssets == 0.0 ? 0.0 : marketValue / totalAssets;
			combinationBaseInfoDao.setTotalPosition(marketRatio);

			combinationBaseInfoDao.setSimulateCash(simulateCash);
			combinationBaseInfoDao.setCombName(combName);
			combinationBaseInfoDao.setPeriods(periods);
			combinationBaseInfoDao.setPreSellBeginTime(preSellBeginTime);
			combinationBaseInfoDao.setPreSellEndTime(preSellEndTime);
			combinationBaseInfoDao.setRunBeginTime(runBeginTime);
			combinationBaseInfoDao.setRunEndTime(runEndTime);
			combinationBaseInfoDao.setTargetYieldRate(targetYieldRate);
			combinationBaseInfoDao.setCombPrice(combPrice);
			combinationBaseInfoDao.setStopLossesPoint(stopLossesPoint);
			combinationBaseInfoDao.setCombState(combState);
			combinationBaseInfoDao.setCurrentYieldRate(currentYieldRate);
			combinationBaseInfoDao.setReachStandardRate(reachStandardRate);
			combinationBaseInfoDao.setBuyCount(buyCount);
			combinationBaseInfoDao.setBuyState(buyState);
			combinationBaseInfoDao.setCombDescription(combDescription);
			combinationBaseInfoDao.setExtend(seqExtend);
			combinationBaseInfoDao.setAccountID(accountID);
			combinationBaseInfoDao.setServiceName(serviceName);
			combinationBaseInfoDao.setHeadPhotoAddress(headPhotoAddress);
			combinationBaseInfoDao.setTotalYieldRate(totalYieldRate);
			combinationBaseInfoDao.setRealityRunDays(realityRunDays);
			combinationBaseInfoDao.setSurplusRunSecCount(surplusRunSecCount);
			combinationBaseInfoDao.sethS300YieldRate(hS300YieldRate);
			combinationBaseInfoDao.setMarketValue(marketValue);
			combinationBaseInfoDao.setBalanceAmount(balanceAmount);
			combinationBaseInfoDao.setFrozenBalance(frozenBalance);
			// This stores back the same instance obtained from the getter above, which already
			// holds every value set in this block.
			responseDao.setCombinationBaseInfoDao(combinationBaseInfoDao);
		}
		return responseDao;
	}

	/**
	 * Parses a paged list of holdings: the current and total counts go on the response, and every
	 * sequence entry becomes one CombinationHoldsDao in the same order.
	 */
	public static ResponseDao parseCombinationHolds(Message pMsg) {
		ResponseDao responseDao = new ResponseDao();
		/* 处理应答公共部分 */
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// 获取服务器返回的现笔数，总笔数
			int currnetIndex = pMsg.getUInt32(40010815);
			int totalCount = pMsg.getUInt32(40010816);
			responseDao.setCurrentIndex(currnetIndex);
			responseDao.setTotalCount(totalCount);
			// 获取服务器返回的消息序列
			Sequence combinationListSeq = pMsg.getSequence(40010801);
			// The loop bound comes from the sequence size; an empty holdings sequence yields an
			// empty list, not a missing one.
			int listSize = combinationListSeq.size();
			ArrayList<CombinationHoldsDao> combinationHoldsList = new ArrayList<CombinationHoldsDao>();
			for (int i = 0; i < listSize; i++) {
				FieldSet fieldSet = combinationListSeq.getMessageByIndex(i);
				int holdingID = fieldSet.getUInt32(40010802);
				int secucode = fieldSet.getUInt32(40010803);
				int market = fieldSet.getUInt32(40010804);
				double holdingCost = fieldSet.getDecimal(40010805);
				double buyAvgPrice = fieldSet.getDecimal(40010806);
				int holdingVolume = fieldSet.getUInt32(40010807);
				double totalProfit = fieldSet.getDecimal(40010808);
				double totalYieldRate = fieldSet.getDecimal(40010809);
				int sellVolume = fieldSet.getUInt32(40010810);
				double nowPrice = fieldSet.getDecimal(40010811);
				double entrustBuyPrice = fieldSet.getDecimal(40010812);
				double entrustSellPrice = fieldSet.getDecimal(40010813);
				double positions = fieldSet.getDecimal(40010817);

				CombinationHoldsDao combHoldsDao = new CombinationHoldsDao();
				combHoldsDao.setHoldingID(holdingID);
				combHoldsDao.setSecucode(secucode);
				combHoldsDao.setMarket(market);
				combHoldsDao.setHoldingCost(holdingCost);
				combHoldsDao.setBuyAvgPrice(buyAvgPrice);
				combHoldsDao.setHoldingVolume(holdingVolume);
				combHoldsDao.setTotalProfit(totalProfit);
				combHoldsDao.setTotalYieldRate(totalYieldRate);
				// The volume read into sellVolume is stored as the DAO's can-sell volume.
				combHoldsDao.setCanSellVolume(sellVolume);
				combHoldsDao.setNowPrice(nowPrice);
				combHoldsDao.setMarketValue(entrustBuyPrice);
				combHoldsDao.setBuyAmount(entrustSellPrice);
				combHoldsDao.setPositions(positions);

				combinationHoldsList.add(combHoldsDao);
			}
			// The holdings list is attached only after every entry has been mapped.
			responseDao.setCombinationHoldsList(combinationHoldsList);
		}
		return responseDao;
	}

	/**
	 * 组合收益走势应答
	 */
	public static ResponseDao parseYieldRateList(Message pMsg) {
		// Parses the yield trend: besides the DAO list, it builds a second list of plain numbers
		// for drawing lines.
		ResponseDao responseDao = new ResponseDao();
		/* 处理应答公共部分 */
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// 获取服务器返回的现笔数，总笔数
			int currnetIndex = pMsg.getUInt32(40011006);
			int totalCount = pMsg.getUInt32(40011007);
			responseDao.setCurrentIndex(currnetIndex);
			responseDao.setTotalCount(totalCount);
			// 获取服务器返回的消息序列
			Sequence yieldRateListSeq = pMsg.getSequence(40011001);
			int listSize = yieldRateListSeq.size();
			ArrayList<YieldRateListDao> yieldRateList = new ArrayList<YieldRateListDao>();
			// linesData is a parallel list that holds only each entry's total yield rate as a
			// float, in the same order and of the same length as yieldRateList, so index i in both
			// lists refers to the same date.
			ArrayList<Float> linesData = new ArrayList<Float>();
			for (int i = 0; i < listSize; i++) {
				FieldSet fieldSet = yieldRateListSeq.getMessageByIndex(i);
				int date = fieldSet.getUInt32(40011002);
				// This log call runs once per entry, so a long trend writes one log line per day.
				LogUtil.log("TAG", "组合日期：" + date);
				int periods = fieldSet.getUInt32(40011003);
				double totalYieldRate = fieldSet.getDecimal(40011004);
				String seqExtend = new String(fieldSet.getUtf8(40011005));

				YieldRateListDao yieldRateDao = new YieldRateListDao();
				yieldRateDao.setDate(date);
				yieldRateDao.setPeriods(periods);
				yieldRateDao.setTotalYieldRate(totalYieldRate);
				yieldRateDao.setSeqExtend(seqExtend);
				yieldRateList.add(yieldRateDao);
				// The cast narrows the double to float; for example 0.123456789 becomes about
				// 0.12345679. The full double value is still kept in the YieldRateListDao.
				linesData.add((float) totalYieldRate);
			}
			responseDao.setYieldRateList(yieldRateList);
			// Both lists are set together, so they stay the same length as long as this method is
			// their only writer.
			responseDao.setLinesData(linesData);
		}
		return responseDao;
	}

	/**
	 * 组合资产分配应答
	 */
	public static ResponseDao parseAssetAllocation(Message pMsg) {
		// Parses the asset allocation: each sequence entry is a name with a proportion, mapped to
		// one AssetAllocationDao.
		ResponseDao responseDao = new ResponseDao();
		/* 处理应答公共部分 */
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// 获取服务器返回的现笔数，总笔数
			int currnetIndex = pMsg.getUInt32(40011205);
			int totalCount = pMsg.getUInt32(40011206);
			responseDao.setCurrentIndex(currnetIndex);
			responseDao.setTotalCount(totalCount);
			// 获取服务器返回的消息序列
			Sequence AssetAllocation = pMsg.getSequence(40011201);
			int listSize = AssetAllocation.size();
			ArrayList<AssetAllocationDao> allOcationList = new ArrayList<AssetAllocationDao>();
			for (int i = 0; i < listSize; i++) {
				FieldSet fieldSet = AssetAllocation.getMessageByIndex(i);
				String assetName = new String(fieldSet.getUtf8(40011202));
				double proportion = fieldSet.getDecimal(40011203);
				// Logged once per entry, after the proportion has been read.
				LogUtil.log("TAG", "proportion:" + proportion);
				AssetAllocationDao assetAllocationDao = new AssetAllocationDao();
				assetAllocationDao.setAssetName(assetName);
				assetAllocationDao.setProportion(proportion);
				allOcationList.add(assetAllocationDao);
			}
			// The allocation list is attached once the loop has finished, empty if the sequence
			// had no entries.
			responseDao.setAllOcationList(allOcationList);
		}
		return responseDao;
	}

	/**
	 * Reads the single result value. parseActionResult and parseOperateResult read the same tag in
	 * the same way, so all three produce identical responses for the same message.
	 */
	public static ResponseDao parseStatusResult(Message pMsg) {
		ResponseDao responseDao = new ResponseDao();
		// 处理应答公共部分
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// 获取服务器返回的结果
			int result = pMsg.getUInt32(40011401);
			responseDao.setResult(result);
		}
		return responseDao;
	}

	/**
	 * 解析组合交流列表
	 */
	public static ResponseDao parseInterchangeList(Message pMsg) {
		// Parses the exchange list, which has two levels: top-level messages, each with its own
		// nested list of replies, plus a grade summary read from top-level fields.
		ResponseDao responseDao = new ResponseDao();
		// 处理应答公共部分
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// 获取服务器返回的现笔数，总笔数
			int switchCurrentIndex = pMsg.getUInt32(400011615);
			int switchTotalCount = pMsg.getUInt32(400011616);

			// 获取服务器返回的用户评级信息
			double scoreValue1 = pMsg.getDecimal(400011621);
			double scoreValue2 = pMsg.getDecimal(400011622);
			double scoreValue3 = pMsg.getDecimal(400011623);
			double gootRate = pMsg.getDecimal(400011624);
			int gradeTotalCount = pMsg.getUInt32(400011625);

			// A new CommentGradeListDao holds the summary; only the three scores, the rate and the
			// grade total are set on it.
			CommentGradeListDao commentGradeListDao = new CommentGradeListDao();
			commentGradeListDao.setScoreValue1(scoreValue1);
			commentGradeListDao.setScoreValue2(scoreValue2);
			commentGradeListDao.setScoreValue3(scoreValue3);
			commentGradeListDao.setGootRate(gootRate);
			commentGradeListDao.setGradeTotalCount(gradeTotalCount);

			responseDao.setCurrentIndex(switchCurrentIndex);
			responseDao.setTotalCount(switchTotalCount);
			responseDao.setCommentGradeListDao(commentGradeListDao);

			// 获取服务器返回的消息序列
			Sequence interchangeListSeq = pMsg.getSequence(400011601);
			int switchListSize = interchangeListSeq.size();

			ArrayList<InterchangeListDao> interchangeListDao = new ArrayList<InterchangeListDao>();
			for (int i = 0; i < switchListSize; i++) {
				FieldSet switchFieldSet = interchangeListSeq.getMessageByIndex(i);

				int userID = switchFieldSet.getUInt32(400011602);
				String userName = new String(switchFieldSet.getUtf8(400011603));
				// Both log calls run once per top-level entry, after the value has been read.
				LogUtil.log("TAG", "userName:" + userName);
				String userPic = new String(switchFieldSet.getUtf8(400011604));
				LogUtil.log("TAG", "userPic:" + userPic);
				int messageID = switchFieldSet.getUInt32(400011617);
				String interchangeContent = new String(switchFieldSet
						.getUtf8(400011605));
				long interchangeTime = switchFieldSet.getInt64(400011606);
				int interchangeIsVisible = switchFieldSet
						.getUInt32(400011619);
				String seqExtend = new String(
						switchFieldSet.getUtf8(400011614));

				// 获取组合评论回复信息
				Sequence combCommentListSeq = switchFieldSet
						.getSequence(400011607);
				int commentListSize = combCommentListSeq.size();

				// A fresh reply list per message keeps replies from mixing between entries.
				ArrayList<CombinationCommentListDao> combCommentListDao = new ArrayList<CombinationCommentListDao>();
				for (int j = 0; j < commentListSize; j++) {
					FieldSet combCommentFieldSet = combCommentListSeq.getMessageByIndex(j);

					int commentUserID = combCommentFieldSet
							.getUInt32(400011608);
					String commentUserName = new String(combCommentFieldSet
							.getUtf8(400011609));
					String commentUserPic = new String(combCommentFieldSet
							.getUtf8(400011610));
					String commentContent = new String(combCommentFieldSet
							.getUtf8(400011611));
					long commentTime = combCommentFieldSet.getInt64(400011612);
					int commentID = combCommentFieldSet.getUInt32(400011618);
					int commentIsVisible = combCommentFieldSet
							.getUInt32(400011620);
					String commentSeqExtend = new String(combCommentFieldSet
							.getUtf8(400011613));

					CombinationCommentListDao combCommentListChild = new CombinationCommentListDao();
					combCommentListChild.setCommentUserID(commentUserID);
					combCommentListChild.setCommentUserName(commentUserName);
					combCommentListChild.setCommentUserPic(commentUserPic);
					combCommentListChild.setCommentContent(commentContent);
					combCommentListChild.setCommentTime(commentTime);
					combCommentListChild.setCommentID(commentID);
					combCommentListChild.setCommentIsVisible(commentIsVisible);
					combCommentListChild.setCommentSeqExtend(commentSeqExtend);

					combCommentListDao.add(combCommentListChild);
				}

				InterchangeListDao interchangeListChildDao = new InterchangeListDao();
				interchangeListChildDao.setUserID(userID);
				interchangeListChildDao.setUserName(userName);
				interchangeListChildDao.setUserPic(userPic);
				interchangeListChildDao.setMseeageID(messageID);
				interchangeListChildDao.setInterchangeContent(interchangeContent);
				interchangeListChildDao.setInterchangeTime(interchangeTime);
				interchangeListChildDao.setInterchangeIsVisible(interchangeIsVisible);
				interchangeListChildDao.setSeqExtend(seqExtend);
				// Each message keeps its own reply list, built in the inner loop just above.
				interchangeListChildDao.setCommentListDaos(combCommentListDao);

				interchangeListDao.add(interchangeListChildDao);
			}
			// The full two-level structure is attached once, after all messages and their replies
			// are mapped.
			responseDao.setInterchangeListDaos(interchangeListDao);
		}
		return responseDao;
	}

	/**
	 * Parses a paged list of trades: page counts go on the response, and each entry's price,
	 * volume, amount, fee parts, time and direction become one TransferPositionsListDao.
	 */
	public static ResponseDao parseTransferPositionsList(Message pMsg) {
		ResponseDao responseDao = new ResponseDao();
		/* 处理应答公共部分 */
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// 获取服务器返回的现笔数，总笔数
			int transferCurrentIndex = pMsg.getUInt32(400011814);
			int transferTotalCount = pMsg.getUInt32(400011815);
			responseDao.setCurrentIndex(transferCurrentIndex);
			responseDao.setTotalCount(transferTotalCount);

			// 获取服务器返回的消息序列
			Sequence transferPositionsListSeq = pMsg
					.getSequence(400011801);
			int transferListSize = transferPositionsListSeq.size();
			ArrayList<TransferPositionsListDao> transferPositionsList = new ArrayList<TransferPositionsListDao>();
			for (int i = 0; i < transferListSize; i++) {
				FieldSet transferFieldSet = transferPositionsListSeq.getMessageByIndex(i);
				int secuCode = transferFieldSet.getUInt32(400011802);
				int marketType = transferFieldSet.getUInt32(400011803);
				double tradePrice = transferFieldSet
						.getDecimal(400011804);
				int tradeVolume = transferFieldSet.getUInt32(400011805);
				double tradeAmount = transferFieldSet
						.getDecimal(400011806);
				double commission = transferFieldSet.getDecimal(400011807);
				double tax = transferFieldSet.getDecimal(400011808);
				double transferfee = transferFieldSet.getDecimal(400011809);
				double dealFees = transferFieldSet.getDecimal(400011810);
				// Trade time is read here with the 64-bit getter; parseDynamicList reads its trade
				// time with a 32-bit getter instead.
				long tradeTime = transferFieldSet.getInt64(400011811);
				int direct = transferFieldSet.getUInt32(400011812);
				String seqExtend = new String(transferFieldSet
						.getUtf8(400011813));
				double positions = transferFieldSet.getDecimal(400011816);

				TransferPositionsListDao postionsListchildDao = new TransferPositionsListDao();
				postionsListchildDao.setSecuCode(secuCode);
				postionsListchildDao.setMarketType(marketType);
				postionsListchildDao.setTradePrice(tradePrice);
				postionsListchildDao.setTradeVolume(tradeVolume);
				postionsListchildDao.setTradeAmount(tradeAmount);
				postionsListchildDao.setCommission(commission);
				postionsListchildDao.setTax(tax);
				postionsListchildDao.setTransferfee(transferfee);
				postionsListchildDao.setDealFees(dealFees);
				postionsListchildDao.setTradeTime(tradeTime);
				postionsListchildDao.setDirect(direct);
				postionsListchildDao.setSeqExtend(seqExtend);
				postionsListchildDao.setPositions(positions);

				transferPositionsList.add(postionsListchildDao);
			}
			// The trade list is attached after the loop, empty if the sequence had no entries.
			responseDao.setTransferPositionsList(transferPositionsList);
		}
		return responseDao;
	}

	/**
	 * Reads the same result tag with the same getter as parseStatusResult and parseOperateResult.
	 */
	public static ResponseDao parseActionResult(Message pMsg) {
		ResponseDao responseDao = new ResponseDao();
		// 处理应答公共部分
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// 获取服务器应答结果
			int result = pMsg.getUInt32(40011401);
			responseDao.setResult(result);
		}
		return responseDao;
	}

	// 组合评价等级列表
	public static ResponseDao parseCommentGradeList(Message pMsg) {
		// Parses the list of judge types with their counts; only a total count is read, no current
		// index.
		ResponseDao responseDao = new ResponseDao();
		// 处理应答公共部分
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// 获取服务器返回的总记录数
			int totalCount = pMsg.getUInt32(400012206);
			// Only the total is set for this reply, so currentIndex on the response stays at
			// whatever ResponseDao starts with.
			responseDao.setTotalCount(totalCount);
			// 获取服务器返回的消息序列
			Sequence commentGradeList = pMsg.getSequence(400012201);
			int gradeListSize = commentGradeList.size();
			ArrayList<CommentGradeListDao> commentGrades = new ArrayList<CommentGradeListDao>();
			for (int i = 0; i < gradeListSize; i++) {
				FieldSet fieldSet = commentGradeList.getMessageByIndex(i);
				int judgeType = fieldSet.getUInt32(400012202);
				String judgename = new String(fieldSet.getUtf8(400012203));
				int judgecount = fieldSet.getUInt32(400012204);
				String seqExtend = new String(fieldSet.getUtf8(400012205));

				// Uses the same DAO type as the grade summary in parseInterchangeList, but fills
				// only the judge type, name, count and extend fields here.
				CommentGradeListDao partDao = new CommentGradeListDao();
				partDao.setJudgeType(judgeType);
				partDao.setJudgename(judgename);
				partDao.setJudgecount(judgecount);
				partDao.setSeqExtend(seqExtend);

				commentGrades.add(partDao);
			}
			responseDao.setCommentGradeList(commentGrades);
		}
		return responseDao;
	}

	/**
	 * Reads the same result tag with the same getter as parseStatusResult and parseActionResult.
	 */
	public static ResponseDao parseOperateResult(Message pMsg) {
		ResponseDao responseDao = new ResponseDao();
		// 处理应答公共部分
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// 获取服务器返回结果
			int result = pMsg.getUInt32(40011401);
			responseDao.setResult(result);
		}
		return responseDao;
	}

	// 动态列表
	public static ResponseDao parseDynamicList(Message pMsg) {
		// Parses the activity list; this reply has no page counts, so currentIndex and totalCount
		// are left unset.
		ResponseDao responseDao = new ResponseDao();
		// 处理应答公共部分
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			// 获取服务器返回的消息序列
			Sequence dynamicList = pMsg.getSequence(40012601);
			int listSize = dynamicList.size();
			ArrayList<DynamicListDao> dynamics = new ArrayList<DynamicListDao>();
			for (int i = 0; i < listSize; i++) {
				FieldSet fieldSet = dynamicList.getMessageByIndex(i);
				int userID = fieldSet.getUInt32(40012602);
				String nikname = new String(fieldSet.getUtf8(40012603));
				String headPhotoAddress = new String(fieldSet.getUtf8(40012607));
				// The 32-bit value is widened to long before it is stored.
				long tradeTime = fieldSet.getUInt32(40012604);
				String combinName = new String(fieldSet.getUtf8(40012605));
				int serviceID = fieldSet.getUInt32(40012608);
				int combID = fieldSet.getUInt32(40012609);
				int periods = fieldSet.getUInt32(40012610);
				String seqExtend = new String(fieldSet.getUtf8(40012606));

				// Logged once per entry, after serviceID has been read.
				LogUtil.log("TAG","serviceID:" + serviceID);

				DynamicListDao partDao = new DynamicListDao();
				partDao.setUserID(userID);
				partDao.setNikname(nikname);
				partDao.setHeadPhotoAddress(headPhotoAddress);
				partDao.setTradeTime(tradeTime);
				partDao.setCombinName(combinName);
				partDao.setServiceID(serviceID);
				partDao.setCombID(combID);
				partDao.setPeriods(periods);
				partDao.setSeqExtend(seqExtend);

				dynamics.add(partDao);
			}
			// The activity list is attached after the loop, empty if the sequence had no entries.
			responseDao.setDynamicListDaos(dynamics);
		}
		return responseDao;
	}

	/**
	 * Reads one decimal into a new CombinationBaseInfoDao that has only monthRate set. Unlike
	 * parseCombinationBaseInfo it does not start from the instance ResponseDao holds, and it
	 * replaces that instance on the response.
	 */
	public static ResponseDao parseMonthRate(Message pMsg) {
		ResponseDao responseDao = new ResponseDao();
		/* 处理应答公共部分 */
		AppCommonUtils.applyErrorAndSeqToDao(pMsg, responseDao);
		// 解析返回数据
		if (!responseDao.isMsgErr()) {
			double monthRate = pMsg.getDecimal(40012801);
			CombinationBaseInfoDao combinationBaseInfoDao = new CombinationBaseInfoDao();
			combinationBaseInfoDao.setMonthRate(monthRate);
			responseDao.setCombinationBaseInfoDao(combinationBaseInfoDao);
		}
		return responseDao;
	}
}

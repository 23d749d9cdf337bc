/*
 * Converts decoded response Message objects into DAO result objects for the investment-advisory
 * screens. Every public static parser follows the same order. It creates the result DAO, lets
 * AppCommonUtils.applyErrorAndSeqToDao copy the error state and sequence data from the message,
 * and reads body fields by numeric field ID only when isMsgErr() is false. List responses read
 * paging values from the top-level message, then walk a Sequence whose FieldSet entries each
 * become one DAO, sometimes with a nested Sequence per entry. Field IDs are method-local
 * constants, so each parser's mapping stands alone. The only shared state is the TAG constant used
 * for logging.
 */
package com.torsalio.response;

import com.torsalio.dao.AccountDao;
import com.torsalio.dao.BindIdentityDao;
import com.torsalio.dao.CombinationDao.AssetAllocationDao;
import com.torsalio.dao.CombinationDao.YieldRateListDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.AccountInfoDao;
import com.torsalio.dao.InvestmentDao.AccountMoneyFlowingWaterDao;
import com.torsalio.dao.InvestmentDao.CustomerListDao;
import com.torsalio.dao.InvestmentDao.FlowWaterDao;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.InvestmentDao.InvesInitMessageDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.InvestmentDao.InvesServiceOperationList;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerReplyListDao;
import com.torsalio.dao.InvestmentProductPrice;
import com.torsalio.dao.QueryUserIdDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static parse methods and one constant, so nothing is kept between calls and no
 * instance is ever needed.
 */
public class ResponseParser3{
    /**
     * Log tag used by LogUtil.i in parseInitMessageList and parseDynamicServiceList;
     * parseLikeResult logs under its own literal tag instead.
     */
    private static final String TAG = ResponseParser3.class.getSimpleName();

    /**
     * 投顾列表信息查询应答
     */
    public static ResponseDao parseConsultingList(Message msg){
        // Element IDs are looked up on each FieldSet of the COUNT sequence, while CURRENT_INDEX
        // and TOTAL_COUNT are looked up on the top-level message. Because these are locals, the
        // same names carry different values in other parsers without clashing.
        final int COUNT = 2000201;
        final int CONSULTING_ID = 2000202;
        final int CONSULTING_NAME = 2000203;
        final int HEAD_PHOTO_ADDRESS = 2000204;
        final int CONSULTING_TYPE = 2000205;
        final int WORK_UNIT = 2000206;
        final int OFFICE = 2000207;
        final int CREATE_TIME = 2000208;
        final int VIEW_COUNT = 2000209;
        final int QUESTION_COUNT = 2000210;
        final int COMBIN_RETURN_RATE = 2000211;
        final int SEQ_EXTEND = 2000212;

        final int CURRENT_INDEX = 2000213;
        final int TOTAL_COUNT = 2000214;

        // The error and sequence data must be applied before the isMsgErr check below, which reads
        // them. On an error the DAO comes back with no paging values and no list, so callers have
        // to check isMsgErr before reading either.
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            // Paging values are set on the ResponseDao itself, not on any row.
            int currentIndex = msg.getUInt32(CURRENT_INDEX);
            int totalCount = msg.getUInt32(TOTAL_COUNT);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);

            // One FieldSet per adviser row. With a size of 0 the loop is skipped, and an empty
            // list, not null, is stored on the DAO.
            Sequence sequence = msg.getSequence(COUNT);
            int size = sequence.size();
            ArrayList<InvesConsultingListDao> list = new ArrayList<InvesConsultingListDao>();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                int  consultingID = ele.getUInt32(CONSULTING_ID);
                String  consultingName = new String(ele.getUtf8(CONSULTING_NAME));
                String  headPhotoAddress = new String(ele.getUtf8(HEAD_PHOTO_ADDRESS));
                int  consultingType = ele.getUInt32(CONSULTING_TYPE);
                String  workUnit = new String(ele.getUtf8(WORK_UNIT));
                String  office = new String(ele.getUtf8(OFFICE));
                // The value read under the CREATE_TIME ID is kept as introduce and passed to
                // setIntroduce below, so no creation-time value reaches the row DAO.
                String  introduce = new String(ele.getUtf8(CREATE_TIME));
                int viewCount = ele.getUInt32(VIEW_COUNT);
                int repliesCount = ele.getUInt32(QUESTION_COUNT); // repliesCount = QUESTION_COUNT
                // Decimal fields arrive as double, so the return rate carries binary
                // floating-point rounding.
                double  combinReturnRate = ele.getDecimal(COMBIN_RETURN_RATE);
                String  seqExtend = new String(ele.getUtf8(SEQ_EXTEND));

                InvesConsultingListDao investmentListDao = new InvesConsultingListDao();
                investmentListDao.setConsultingID(consultingID);
                investmentListDao.setConsultingName(consultingName);
                investmentListDao.setHeadPhotoAddress(headPhotoAddress);
                investmentListDao.setConsultingType(consultingType);
                investmentListDao.setWorkUnit(workUnit);
                investmentListDao.setOffice(office);
                investmentListDao.setIntroduce(introduce);
                investmentListDao.setViewCount(viewCount);
                investmentListDao.setQuestionCount(repliesCount);//repliesCount = QuestionCount
                investmentListDao.setCombinReturnRate(combinReturnRate);
                investmentListDao.setSeqExtend(seqExtend);
                list.add(investmentListDao);
            }
            // Stored through setConsultingLists, the same slot that parseIdentityConsultingList
            // fills with differently populated rows.
            responseDao.setConsultingLists(list);
        }
        return responseDao;
    }

    /**
     * 投顾初始信息查询应答
     */
    public static ResponseDao parseInitMessageList(Message msg){
        // COUNT names the sequence of rows; only the IDs listed here are read from each element,
        // and the two paging IDs are read from the top-level message.
        final int COUNT = 2000401;
        final int PRODUCT_ID = 2000402;
        final int CONSULTING_ID = 2000403;
        final int CONSULTING_NAME = 2000404;
        final int HEAD_PHOTO_ADDRESS = 2000405;
        final int VIEW_TITLE = 2000408;
        final int COVER_ADDRESS = 2000409;
        final int CONTENT = 2000410;
        final int PUBLISH_TIME = 2000411;
        final int TYPE = 2000412;
        final int URL = 2000413;

        final int CURRENT_INDEX = 2000417;
        final int TOTAL_COUNT = 2000418;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            int currentIndex = msg.getUInt32(CURRENT_INDEX);
            int totalCount = msg.getUInt32(TOTAL_COUNT);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);

            Sequence sequence = msg.getSequence(COUNT);
            int size = sequence.size();
            ArrayList<InvesInitMessageDao> list = new ArrayList<InvesInitMessageDao>();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                int  productID = ele.getUInt32(PRODUCT_ID);
                int  consultingID = ele.getUInt32(CONSULTING_ID);
                String  consultingName = new String(ele.getUtf8(CONSULTING_NAME));
                String  headPhotoAddress = new String(ele.getUtf8(HEAD_PHOTO_ADDRESS));

                String  viewTitle = new String(ele.getUtf8(VIEW_TITLE));
                // Logs each title under TAG as it is read, so a page of n rows writes n log lines.
                LogUtil.i(TAG,"回来的数据标题："+viewTitle);
                String  coverAddress = new String(ele.getUtf8(COVER_ADDRESS));
                String  content = new String(ele.getUtf8(CONTENT));
                // publishTime is read as an unsigned 64-bit value into a long, whereas several
                // other parsers here read their times with getInt64.
                long  publishTime = ele.getUInt64(PUBLISH_TIME);
                int  type = ele.getUInt32(TYPE);
                String  url = new String(ele.getUtf8(URL));

                InvesInitMessageDao investmentInitMessageDao = new InvesInitMessageDao();
                investmentInitMessageDao.setProductID(productID);
                investmentInitMessageDao.setConsultingID(consultingID);
                investmentInitMessageDao.setConsultingName(consultingName);
                investmentInitMessageDao.setHeadPhotoAddress(headPhotoAddress);
                investmentInitMessageDao.setViewTitle(viewTitle);
                investmentInitMessageDao.setCoverAddress(coverAddress);
                investmentInitMessageDao.setContent(content);
                investmentInitMessageDao.setPublishTime(publishTime);
                investmentInitMessageDao.setType(type);
                investmentInitMessageDao.setUrl(url);
                list.add(investmentInitMessageDao);
            }
            // An empty sequence leaves an empty list here rather than null.
            responseDao.setInvesInitMessageDaos(list);
        }
        return responseDao;
    }

    /**
     * 热门问答查询应答
     */
    public static ResponseDao parsePopularAnswerList(Message msg){

        // Two groups of IDs: question-level fields are read from each COUNT element, and
        // reply-level fields from the nested REPLY_LIST_COUNT sequence inside that same element.
        final int COUNT = 2000601;
        final int QUESTION_ID = 2000602;
        final int ASK_USER_ID = 2000603;
        final int ASK_USER_NAME = 2000604;
        final int ASK_USER_HEAD_ADDRESS = 2000605;
        final int QUESTIONs = 2000606;
        final int IS_FREE = 2000607;
        final int IS_BUY = 2000608;
        final int IS_SHOW = 2000609;
        final int PUBLISH_TIME = 2000610;

        final int REPLY_LIST_COUNT = 2000611;
        final int REPLY_TYPE = 2000612;
        final int REPLY_QUESTION_ID = 2000613;
        final int USER_ID = 2000614;
        final int USER_NAME = 2000615;
        final int HEAD_ADDRESS = 2000616;
        final int REPLY_QUESTION = 2000617;
        final int ANSWER_TIME = 2000618;
        final int SECU_CODE = 2000619;
        final int MARKET_TYPE = 2000620;
        final int LIKE_COUNT = 2000621;
        final int SEQ_EXTEND = 2000626;

        final int CURRENT_INDEX = 2000627;
        final int TOTAL_COUNT = 2000628;
        final int IS_LIKE  = 2000629;
        final int IS_REPLY  = 2000630;
        final int COST = 2000631;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            int currentIndex = msg.getUInt32(CURRENT_INDEX);
            int totalCount = msg.getUInt32(TOTAL_COUNT);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);

            // The outer loop builds one PopularAnswerListDao per question, and each iteration runs
            // its own inner loop over that question's replies.
            Sequence sequence = msg.getSequence(COUNT);
            ArrayList<PopularAnswerListDao> list = new ArrayList<PopularAnswerListDao>();
            int size = sequence.size();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                int  questionID = ele.getUInt32(QUESTION_ID);
                int  askUserID = ele.getUInt32(ASK_USER_ID);
                String  askUserName = new String(ele.getUtf8(ASK_USER_NAME));
                String  askUserHeadAddress = new String(ele.getUtf8(ASK_USER_HEAD_ADDRESS));
                String  question = new String(ele.getUtf8(QUESTIONs));
                int  isFree = ele.getUInt32(IS_FREE);
                int  isBuy = ele.getUInt32(IS_BUY);
                int  isShow = ele.getUInt32(IS_SHOW);
                // The question's publish time uses getUInt64, while the reply time further down
                // uses getInt64.
                long  publishTime = ele.getUInt64(PUBLISH_TIME);
                int  secuCode = ele.getUInt32(SECU_CODE);
                int  marketType = ele.getUInt32(MARKET_TYPE);
                int  likeCount = ele.getUInt32(LIKE_COUNT);
                int isLike = ele.getUInt32(IS_LIKE);
                int isReply = ele.getUInt32(IS_REPLY);
                // COST is read as a decimal and stored with setCost at the end of the row.
                double cost = ele.getDecimal(COST);

                String  seqExtend = null;
                // The catch covers the whole read, so any exception from getUtf8 or the String
                // constructor leaves null here. Every other read in this loop is unguarded, and an
                // exception from one of them leaves the method.
                try {
                    seqExtend = new String(ele.getUtf8(SEQ_EXTEND));
                } catch (Exception e) {
                    // the extend field may be missing; it stays null then
                }
                // Each question has its own reply sequence. An empty one gives that question an
                // empty reply list, not null.
                Sequence replyListSequence = ele.getSequence(REPLY_LIST_COUNT);
                ArrayList<PopularAnswerReplyListDao> replyLists = new ArrayList<PopularAnswerReplyListDao>();
                int replyListSize = replyListSequence.size();
                for(int j=0;j<replyListSize;j++){
                    FieldSet eleReply = replyListSequence.getMessageByIndex(j);
                    int replyType = eleReply.getUInt32(REPLY_TYPE);
                    // The reply's own question ID is stored through setQuestionID on the reply DAO
                    // and is separate from the outer questionID.
                    int replyQuestionID = eleReply.getUInt32(REPLY_QUESTION_ID);
                    int userID = eleReply.getUInt32(USER_ID);
                    String userName = new String(eleReply.getUtf8(USER_NAME));
                    String headAddress = new String(eleReply.getUtf8(HEAD_ADDRESS));
                    String replyQuestion = new String(eleReply.getUtf8(REPLY_QUESTION));
                    // answerTime uses the signed 64-bit getter, unlike publishTime above.
                    long answerTime = eleReply.getInt64(ANSWER_TIME);

                    PopularAnswerReplyListDao populatLists = new PopularAnswerReplyListDao();
                    populatLists.setReplyType(replyType);
                    populatLists.setQuestionID(replyQuestionID);
                    populatLists.setUserID(userID);
                    populatLists.setUserName(userName);
                    populatLists.setHeadAddress(headAddress);
                    populatLists.setQuestion(replyQuestion);
                    populatLists.setAnswerTime(answerTime);
                    replyLists.add(populatLists);
                }
                // The question DAO is built only after its replies are collected, so
                // setReplyListDaos receives the finished list.
                PopularAnswerListDao investmentInitMessageDao = new PopularAnswerListDao();
                investmentInitMessageDao.setQuestionID(questionID);
                investmentInitMessageDao.setAskUserID(askUserID);
                investmentInitMessageDao.setAskUserName(askUserName);
                investmentInitMessageDao.setAskUserHeadAddress(askUserHeadAddress);
                investmentInitMessageDao.setQuestion(question);
                investmentInitMessageDao.setIsFree(isFree);
                investmentInitMessageDao.setIsBuy(isBuy);
                investmentInitMessageDao.setIsShow(isShow);
                investmentInitMessageDao.setPublishTime(publishTime);
                investmentInitMessageDao.setSecuCode(secuCode);
                investmentInitMessageDao.setMarketType(marketType);
                investmentInitMessageDao.setLikeCount(likeCount);
                investmentInitMessageDao.setIsLike(isLike);
                investmentInitMessageDao.setIsReply(isReply);
                investmentInitMessageDao.setSeqExtend(seqExtend);
                investmentInitMessageDao.setReplyListDaos(replyLists);
                investmentInitMessageDao.setCost(cost);
                list.add(investmentInitMessageDao);
            }
            // The finished list replaces whatever popular-answer list the new ResponseDao held.
            responseDao.setPopularAnswerListDaos(list);
        }
        return responseDao;
    }

    /**
     * 仅返回结果解析
     */
    public static ResponseDao parseResultOnly(Message msg){

        // A single-value response in which only RESULT is read. parseResultCode has the same shape
        // with a different ID, so a result message has to go to the parser whose ID it carries.
        final int RESULT = 2000801;
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            int result = msg.getUInt32(RESULT);
            responseDao.setResult(result);
        }
        return responseDao;
    }

    /**
     * 股票池列表查询（投顾/投研）应答
     */
    public static ResponseDao parseStockPool(Message msg){

        // Each element of the COUNT sequence is one stock row. POOL_TYPE is also looked up on each
        // element, while only CURRENT_INDEX and TOTAL_COUNT come from the top-level message.
        final int COUNT = 2001001;
        final int SECU_CODE = 2001002;
        final int MARKET_TYPE = 2001003;
        final int YIELD_RATE = 2001004;
        final int BE_CHOSEN_TIME = 2001005;
        final int TUNE_OUT_TIME = 2001006;
        final int FIRST_INTERVENE_TIME = 2001007;
        final int SELECTED_PRICE = 2001008;
        final int STOP_LOSS = 2001009;
        final int AVG_COST = 2001010;
        final int TARGET_PRICE = 2001011;
        final int SUPPORT_LEVEL = 2001012;
        final int EXPECT_YIELD_RATE = 2001013;
        final int INVEST_HIGHLIGHTS = 2001014;
        final int NOW_STATE = 2001015;
        final int STOCK_ID = 2001016;
        final int NUMBER = 2001017;
        final int SECU_NAME = 2001018;
        final int SECU_COUNT = 2001019;
        final int CAN_SELL_COUNT = 2001020;
        final int COST_PRICE = 2001021;
        final int NOW_PRICE = 2001022;
        final int MARKET_VALUE = 2001023;
        final int PROFIT = 2001024;
        final int PROFIT_RATE = 2001025;
        final int SEQ_EXTEND = 2001026;

        final int CURRENT_INDEX = 2001027;
        final int TOTAL_COUNT = 2001028;

        final int POOL_TYPE = 2001029;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){

            int currentIndex = msg.getUInt32(CURRENT_INDEX);
            int totalCount = msg.getUInt32(TOTAL_COUNT);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);

            // The same loop fills two lists, one stock-pool row and one allocation row per
            // element.
            Sequence sequence = msg.getSequence(COUNT);
            int size = sequence.size();
            ArrayList<InvesStockPoolDao> list = new ArrayList<InvesStockPoolDao>();
            // list2 grows in step with list, so both end the same length and index i in each
            // refers to the same sequence element.
            ArrayList<AssetAllocationDao> list2 = new ArrayList<AssetAllocationDao>();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                int  secuCode = ele.getUInt32(SECU_CODE);
                int  marketType = ele.getUInt32(MARKET_TYPE);
                double  yieldRate = ele.getDecimal(YIELD_RATE);
                // All three times are read with getInt64.
                long  beChosenTime = ele.getInt64(BE_CHOSEN_TIME);
                long  tuneOutTime = ele.getInt64(TUNE_OUT_TIME);
                long  firstInterveneTime = ele.getInt64(FIRST_INTERVENE_TIME);
                double  selectedPrice = ele.getDecimal(SELECTED_PRICE);
                // Stop loss, target price, support level, expected yield rate, highlights and
                // state arrive as text, not decimals, and are kept as strings.
                String  stopLoss  =  new String(ele.getUtf8(STOP_LOSS));
                double  avgCost = ele.getDecimal(AVG_COST);
                String  targetPrice  =  new String(ele.getUtf8(TARGET_PRICE));
                String  supportLevel  =  new String(ele.getUtf8(SUPPORT_LEVEL));
                String  expectYieldRate  =  new String(ele.getUtf8(EXPECT_YIELD_RATE));
                String  investHighlights  =  new String(ele.getUtf8(INVEST_HIGHLIGHTS));
                String  nowState  =  new String(ele.getUtf8(NOW_STATE));
                int  stockID = ele.getUInt32(STOCK_ID);
                String  number  =  new String(ele.getUtf8(NUMBER));
                String  secuName  =  new String(ele.getUtf8(SECU_NAME));
                int  secuCount = ele.getUInt32(SECU_COUNT);
                int  canSellCount = ele.getUInt32(CAN_SELL_COUNT);
                double  costPrice = ele.getDecimal(COST_PRICE);
                double  nowPrice = ele.getDecimal(NOW_PRICE);
                double  marketValue = ele.getDecimal(MARKET_VALUE);
                double  profit = ele.getDecimal(PROFIT);
                double  profitRate = ele.getDecimal(PROFIT_RATE);
                // Read from the element even though its ID follows the paging IDs.
                int  poolType = ele.getUInt32(POOL_TYPE);
                // seqExtend is stored raw on the row here and parsed again below for the
                // allocation entry.
                String  seqExtend  =  new String(ele.getUtf8(SEQ_EXTEND));

                InvesStockPoolDao investmentStockPoolDao = new InvesStockPoolDao();
                investmentStockPoolDao.setSecuCode(secuCode);
                investmentStockPoolDao.setMarketType(marketType);
                investmentStockPoolDao.setYieldRate(yieldRate);
                investmentStockPoolDao.setBeChosenTime(beChosenTime);
                investmentStockPoolDao.setTuneOutTime(tuneOutTime);
                investmentStockPoolDao.setFirstInterveneTime(firstInterveneTime);
                investmentStockPoolDao.setSelectedPrice(selectedPrice);
                investmentStockPoolDao.setStopLoss(stopLoss);
                investmentStockPoolDao.setAvgCost(avgCost);
                investmentStockPoolDao.setTargetPrice(targetPrice);
                investmentStockPoolDao.setSupportLevel(supportLevel);
                investmentStockPoolDao.setExpectYieldRate(expectYieldRate);
                investmentStockPoolDao.setInvestHighlights(investHighlights);
                investmentStockPoolDao.setNowState(nowState);
                investmentStockPoolDao.setStockId(stockID);
                investmentStockPoolDao.setNumber(number);
                investmentStockPoolDao.setSecuName(secuName);
                investmentStockPoolDao.setSecuCount(secuCount);
                investmentStockPoolDao.setCanSellCount(canSellCount);
                investmentStockPoolDao.setCostPrice(costPrice);
                investmentStockPoolDao.setNowPrice(nowPrice);
                investmentStockPoolDao.setMarketValue(marketValue);
                investmentStockPoolDao.setProfit(profit);
                investmentStockPoolDao.setProfitRate(profitRate);
                investmentStockPoolDao.setPoolType(poolType);
                investmentStockPoolDao.setSeqExtend(seqExtend);

                list.add(investmentStockPoolDao);

                // JsonUtils.parseStockPool parses the same seqExtend string into a second
                // InvesStockPoolDao. Only its getPositions() value is used, as the proportion of
                // the allocation row.
                InvesStockPoolDao investmentStockPoolDao2 = JsonUtils.parseStockPool(seqExtend);
                AssetAllocationDao dao = new AssetAllocationDao();
                // The asset name comes from AppCommonUtils.getSecurityNameByIds using the market
                // type and security code, not from the SECU_NAME field read above.
                dao.setAssetName(AppCommonUtils.getSecurityNameByIds(marketType,secuCode));
                dao.setProportion(investmentStockPoolDao2.getPositions());
                list2.add(dao);

            }
            // Both lists are stored only after the loop finishes, so an exception in any row
            // leaves neither list set.
            responseDao.setStockPoolDaos(list);
            responseDao.setAllOcationList(list2);
        }
        return responseDao;
    }

    /**
     * 高手观点列表查询（投顾/投研）应答
     */
    public static ResponseDao parseOpinionKitsList(Message msg){

        // PIC_COUNT names a nested picture sequence inside each row. CURRENT_INDEX and TOTAL_COUNT
        // are read from the top-level message.
        final int COUNT = 2001401;
        final int VIEW_KITS_ID = 2001402;
        final int PIC_COUNT = 2001403;
        final int PICTURE_ID = 2001404;
        final int PICTURE_ADDRESS = 2001405;
        final int VIEW_KITS_TITLE = 2001406;
        final int NO_PAY_CONTENT = 2001407;
        final int PAY_CONTENT = 2001408;
        final int PRICE = 2001409;
        final int SELL_COUNT = 2001410;
        final int IS_BUY = 2001411;
        final int PUBLISH_TIME = 2001412;

        final int CURRENT_INDEX = 2001413;
        final int TOTAL_COUNT = 2001414;

        final int SKIP_URL = 2001415;
        final int SEQ_EXTEND = 2001416;

        final int SUMMARY = 2001417;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){

            int currentIndex = msg.getUInt32(CURRENT_INDEX);
            int totalCount = msg.getUInt32(TOTAL_COUNT);

            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            Sequence sequence = msg.getSequence(COUNT);
            ArrayList<InvesOpinionKitsListDao> list = new ArrayList<InvesOpinionKitsListDao>();
            int size = sequence.size();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                int  viewKitsID = ele.getUInt32(VIEW_KITS_ID);
                // Both the unpaid and the paid content are read and stored on every row.
                String  viewKitsTitle  =  new String(ele.getUtf8(VIEW_KITS_TITLE));
                String  noPayContent  =  new String(ele.getUtf8(NO_PAY_CONTENT));
                String  payContent  =  new String(ele.getUtf8(PAY_CONTENT));
                double  price = ele.getDecimal(PRICE);
                int  sellCount = ele.getUInt32(SELL_COUNT);
                int  isBuy = ele.getUInt32(IS_BUY);
                // publishTime uses the unsigned 64-bit getter.
                long  publishTime = ele.getUInt64(PUBLISH_TIME);
                String  skipURL  =  new String(ele.getUtf8(SKIP_URL));
                String  seqExtend  =  new String(ele.getUtf8(SEQ_EXTEND));

                String  summary  =  new String(ele.getUtf8(SUMMARY));

                // Each nested FieldSet yields one picture ID and one address, stored as an
                // ImageDao. A row with no pictures gets an empty list.
                Sequence pictureListSequence = ele.getSequence(PIC_COUNT);
                ArrayList<ImageDao> pictureLists = new ArrayList<ImageDao>();
                int sizeReply = pictureListSequence.size();
                for(int j=0;j<sizeReply;j++){
                    FieldSet eleReply = pictureListSequence.getMessageByIndex(j);
                    // Despite the names, replyID and replyAddress hold the picture ID and picture
                    // address read from the picture element.
                    int replyID = eleReply.getUInt32(PICTURE_ID);
                    String  replyAddress  =  new String(eleReply.getUtf8(PICTURE_ADDRESS));
                    ImageDao populatLists = new ImageDao();
                    populatLists.setPicturePath(replyAddress);
                    populatLists.setPictureID(replyID);
                    pictureLists.add(populatLists);
                }
                // This local variable shares its class's name. In this scope a bare
                // InvesOpinionKitsListDao in an expression resolves to the variable, so static
                // members of the class can't be reached by simple name here.
                InvesOpinionKitsListDao  InvesOpinionKitsListDao = new  InvesOpinionKitsListDao();
                InvesOpinionKitsListDao.setViewKitsID(viewKitsID);
                InvesOpinionKitsListDao.setViewKitsTitle(viewKitsTitle);
                InvesOpinionKitsListDao.setNoPayContent(noPayContent);
                InvesOpinionKitsListDao.setPayContent(payContent);
                InvesOpinionKitsListDao.setPrice(price);
                InvesOpinionKitsListDao.setSellCount(sellCount);
                InvesOpinionKitsListDao.setIsBuy(isBuy);
                InvesOpinionKitsListDao.setPublishTime(publishTime);
                InvesOpinionKitsListDao.setPictureList(pictureLists);
                InvesOpinionKitsListDao.setSkipURL(skipURL);
                InvesOpinionKitsListDao.setSummary(summary);
                InvesOpinionKitsListDao.setSeqExtend(seqExtend);
                list.add(InvesOpinionKitsListDao);
            }
            // An empty outer sequence stores an empty list.
            responseDao.setOpinionKitsListDaos(list);
        }
        return responseDao;
    }

    /**
     * 仅返回编码的解析
     */
    public static ResponseDao parseResultCode(Message msg){

        // The same single-result shape as parseResultOnly, keyed by its own RESULT ID.
        final int RESULT = 2002801;
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            int result = msg.getUInt32(RESULT);
            responseDao.setResult(result);

        }
        return responseDao;
    }

    /**
     * 账户信息查询(投顾/投研) 应答
     */
    public static ResponseDao parseAccountInfo(Message msg){

        // A non-list response: four decimal amounts read from the top-level message and written
        // straight into public fields of AccountInfoDao.
        final int TOTAL_AMOUNT = 2003001;
        final int TAKE_CASH_AMOUNT = 2003002;
        final int LOCK_AMOUNT = 2003003;
        final int ALREADY_TAKE_AMOUNT = 2003004;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            AccountInfoDao accountInfoDao = new AccountInfoDao();
            accountInfoDao.totalAmount = msg.getDecimal(TOTAL_AMOUNT);
            accountInfoDao.takeCashAmount = msg.getDecimal(TAKE_CASH_AMOUNT);
            accountInfoDao.lockAmount = msg.getDecimal(LOCK_AMOUNT);
            accountInfoDao.alreadyTakeAmount = msg.getDecimal(ALREADY_TAKE_AMOUNT);
            // The AccountInfoDao is attached only on the success path, so after an error the
            // ResponseDao carries none.
            responseDao.setAccountInfoDao(accountInfoDao);
        }
        return responseDao;
    }

    /**
     * 资金流水查询（投顾/投研） 应答
     */
    public static ResponseDao parseMoneyFlowingWater(Message msg){

        // Each element of the COUNT sequence is one money-flow entry. The paging IDs are read from
        // the top-level message.
        final int COUNT = 2003201;
        final int DATE_TIME = 2003202;
        final int FLOW_TYPE = 2003203;
        final int TOTAL_AMOUNT = 2003204;
        final int PLAY_TOU_AMOUNT = 2003205;
        final int KITS_AMOUNT = 2003206;
        final int PLAN_AMOUNT = 2003207;
        final int SERVICE_AMOUNT = 2003208;

        final int CURRENT_INDEX = 2003209;
        final int TOTAL_COUNT = 2003210;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            AccountMoneyFlowingWaterDao accountMoneyFlowingWaterDao = new AccountMoneyFlowingWaterDao();
            // Unlike the other paged parsers, paging values go into AccountMoneyFlowingWaterDao's
            // own fields and are never set on the ResponseDao, so callers read them from the
            // nested DAO.
            accountMoneyFlowingWaterDao.currentIndex = msg.getUInt32(CURRENT_INDEX);
            accountMoneyFlowingWaterDao.totalCount = msg.getUInt32(TOTAL_COUNT);
            // Declared as List rather than ArrayList because it is assigned to the flowwaterList
            // field.
            List<FlowWaterDao> flowList = new ArrayList<FlowWaterDao>();
            Sequence sequence = msg.getSequence(COUNT);
            int size = sequence.size();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);

                // The date/time is read with getInt64, and each amount is a separate decimal.
                long  dateTime = ele.getInt64(DATE_TIME);
                int  flowType = ele.getUInt32(FLOW_TYPE);
                double  totalAmount = ele.getDecimal(TOTAL_AMOUNT);
                double  playTouAmount = ele.getDecimal(PLAY_TOU_AMOUNT);
                double  kitsAmount = ele.getDecimal(KITS_AMOUNT);
                double  planAmount = ele.getDecimal(PLAN_AMOUNT);
                double  serviceAmount = ele.getDecimal(SERVICE_AMOUNT);

                FlowWaterDao flowWaterDao = new  FlowWaterDao();
                flowWaterDao.dateTime = dateTime;
                flowWaterDao.flowType = flowType;
                flowWaterDao.totalAmount = totalAmount;
                flowWaterDao.playTouAmount = playTouAmount;
                flowWaterDao.kitsAmount = kitsAmount;
                flowWaterDao.planAmount = planAmount;
                flowWaterDao.serviceAmount = serviceAmount;
                flowList.add(flowWaterDao);
            }
            // The list is attached to the nested DAO, which is then attached to the ResponseDao.
            // An empty sequence leaves an empty list.
            accountMoneyFlowingWaterDao.flowwaterList = flowList;
            responseDao.setAccountMoneyFlowingWaterDao(accountMoneyFlowingWaterDao);
        }
        return responseDao;
    }

    /**
     * 个人动态服务列表查询  成交日志(投研)/运行界面/调仓计划   应答
     */
    public static ResponseDao parseDynamicServiceList(Message msg){
        // Element IDs are read from each COUNT entry, and the two paging IDs from the top-level
        // message.
        final int COUNT = 20003801;
        final int CONSULTING_ID = 20003802;
        final int CONSULTING_NAME = 20003803;
        final int HEAD_PHOTO_ADDRESS = 20003804;
        final int DYNAMIC_TYPE = 20003805;
        final int POOL_TYPE = 20003806;
        final int PRODUCT_ID = 20003807;
        final int VIEW_TITLE = 20003808;
        final int COVER_ADDRESS = 20003809;
        final int CONTENT = 20003810;
        final int PUBLISH_TIME = 20003811;
        final int CURRENT_INDEX = 20003813;
        final int TOTAL_COUNT = 20003814;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            int currentIndex = msg.getUInt32(CURRENT_INDEX);
            int totalCount = msg.getUInt32(TOTAL_COUNT);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            Sequence sequence = msg.getSequence(COUNT);
            // Rows are appended to the list returned by responseDao.getServiceListDaos() instead
            // of a new list, and no setter follows the loop. The rows reach the result only
            // through whatever list that getter hands back on a fresh ResponseDao.
            ArrayList<InvestServiceListDao> list = responseDao.getServiceListDaos();

            int size = sequence.size();
            // Logs the number of rows in the sequence under TAG before parsing them.
            LogUtil.i(TAG,"动态源数据："+size);
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                int  consultingID = ele.getUInt32(CONSULTING_ID);
                String  consultingName  =  new String(ele.getUtf8(CONSULTING_NAME));
                String  headPhotoAddress  =  new String(ele.getUtf8(HEAD_PHOTO_ADDRESS));
                int dynamicType = ele.getUInt32(DYNAMIC_TYPE);
                int poolType = ele.getUInt32(POOL_TYPE);
                int productID = ele.getUInt32(PRODUCT_ID);
                String  viewTitle  =  new String(ele.getUtf8(VIEW_TITLE));
                String  coverAddress  =  new String(ele.getUtf8(COVER_ADDRESS));
                String  content  =  new String(ele.getUtf8(CONTENT));
                // PUBLISH_TIME is read with getInt64 and passed to setPublishTime.
                long time = ele.getInt64(PUBLISH_TIME);

                InvestServiceListDao investServiceListDao = new  InvestServiceListDao();
                investServiceListDao.setConsultingID(consultingID);
                investServiceListDao.setConsultingName(consultingName);
                investServiceListDao.setHeadPhotoAddress(headPhotoAddress);
                investServiceListDao.setDynamicType(dynamicType);
                investServiceListDao.setPoolType(poolType);
                investServiceListDao.setProductID(productID);
                investServiceListDao.setViewTitle(viewTitle);
                investServiceListDao.setCoverAddress(coverAddress);
                investServiceListDao.setContent(content);
                investServiceListDao.setPublishTime(time);
                list.add(investServiceListDao);
            }
        }
        return responseDao;
    }

    /**
     * 点赞应答
     */
    public static ResponseDao parseLikeResult(Message msg){

        // The same single-result shape as parseResultOnly, plus a log line with the code.
        final int RESULT = 2004001;
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            int result = msg.getUInt32(RESULT);
            responseDao.setResult(result);
            // Logs under a literal tag rather than TAG.
            LogUtil.i("点赞", "状态(0-成功，1-失败) = "+result);

        }
        return responseDao;
    }

    /**
     * 服务列表查询(投顾/投研)
     */
    public static ResponseDao parseServiceList(Message msg){

        // VERSIONS_ID and WORK_ROOM_ID are element fields even though declared before the paging
        // IDs. Declaration order has no effect, because each field is looked up by its value.
        final int COUNT = 2004201;
        final int PRODUCT_ID = 2004202;
        final int CONSULTING_ID = 2004203;
        final int CONSULTING_NAME = 2004204;
        final int HEAD_PHOTO_ADDRESS = 2004205;
        final int VIEW_TITLE = 2004206;
        final int COVER_ADDRESS = 2004207;
        final int VIEW_CONTENT = 2004208;
        final int BUY_COUNT = 2004209;
        final int PRICE = 2004210;
        final int END_TIME = 2004211;
        final int RESIDUE_DAYS = 2004212;
        final int SEQ_EXTEND = 2004213;
        final int VERSIONS_ID = 2004216;
        final int WORK_ROOM_ID = 2004217;


        final int CURRENT_INDEX = 2004214;
        final int TOTAL_COUNT = 2004215;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            int currentIndex = msg.getUInt32(CURRENT_INDEX);
            int totalCount = msg.getUInt32(TOTAL_COUNT);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);

            // Each element becomes one InvestServiceListDao, and the finished list is set on the
            // ResponseDao after the loop.
            Sequence sequence = msg.getSequence(COUNT);
            ArrayList<InvestServiceListDao> list = new ArrayList<InvestServiceListDao>();
            int size = sequence.size();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                int  productID = ele.getUInt32(PRODUCT_ID);
                int  consultingID = ele.getUInt32(CONSULTING_ID);
                String  consultingName  =  new String(ele.getUtf8(CONSULTING_NAME));
                String  headPhotoAddress  =  new String(ele.getUtf8(HEAD_PHOTO_ADDRESS));

                String  viewTitle  =  new String(ele.getUtf8(VIEW_TITLE));
                String  coverAddress  =  new String(ele.getUtf8(COVER_ADDRESS));
                String  viewContent  =  new String(ele.getUtf8(VIEW_CONTENT));

                int  buyCount = ele.getUInt32(BUY_COUNT);
                double price = ele.getDecimal(PRICE);
                // endTime is read with getInt64, while residueDays and buyCount are unsigned
                // 32-bit values.
                long endTime = ele.getInt64(END_TIME);
                int  residueDays = ele.getUInt32(RESIDUE_DAYS);

                int versionsID = ele.getUInt32(VERSIONS_ID);
                int workRoomID = ele.getUInt32(WORK_ROOM_ID);

                // Read last among the element fields, but stored raw and also parsed below.
                String  seqExtend  =  new String(ele.getUtf8(SEQ_EXTEND));

                InvestServiceListDao investmentServiceListDao = new InvestServiceListDao();
                investmentServiceListDao.setProductID(productID);
                investmentServiceListDao.setConsultingID(consultingID);
                investmentServiceListDao.setHeadPhotoAddress(headPhotoAddress);
                investmentServiceListDao.setConsultingName(consultingName);
                investmentServiceListDao.setViewTitle(viewTitle);
                investmentServiceListDao.setCoverAddress(coverAddress);
                investmentServiceListDao.setViewContent(viewContent);
                investmentServiceListDao.setBuyCount(buyCount);
                investmentServiceListDao.setPrice(price);
                investmentServiceListDao.setEndTime(endTime);
                investmentServiceListDao.setResidueDays(residueDays);
                investmentServiceListDao.setVersionsID(versionsID);
                investmentServiceListDao.setWorkRoomID(workRoomID);
                investmentServiceListDao.setSeqExtend(seqExtend);
                // The same seqExtend string is kept on the row and handed to
                // JsonUtils.parseTelPhoto, whose result becomes the row's tel DAO.
                investmentServiceListDao.setTelDao(JsonUtils.parseTelPhoto(seqExtend));
                list.add(investmentServiceListDao);
            }

            // Sets the list outright, unlike parseDynamicServiceList, which appends to the list
            // returned by the getter.
            responseDao.setServiceListDaos(list);
        }
        return responseDao;
    }

    /**
     *  返回结果带原因的应答
     */
    public static ResponseDao parseResultWithReason(Message msg){

        // Reads result and reason, plus the extend text under ID 65, which parseStockPoolDetail,
        // parseAccountDao, parsePublicPlatform and parseQueryUserId also read for their extend
        // field.
        final int RESULT = 2004801;
        final int REASON = 2004802;
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            int result = msg.getUInt32(RESULT);
            String reason = new String(msg.getUtf8(REASON));
            // Extend is read and set before reason and result, so an exception while reading it
            // leaves result and reason unset.
            responseDao.setExtend(new String(msg.getUtf8(65)));
            responseDao.setReason(reason);
            responseDao.setResult(result);

        }
        return responseDao;
    }

    /**
     * 指定股票池产品查询(投顾/投研 成交日志) 应答
     */
    public static ResponseDao parseStockPoolDetail(Message msg){

        // A single-product version of the stock pool row. Every field is read directly from the
        // top-level message rather than from a sequence, and no paging values are read.
        final int PRODUCT_ID = 2005201;
        final int PRODUCT_TYPE = 2005202;
        final int SECU_CODE = 2005203;
        final int MARKET_TYPE = 2005204;
        final int BE_CHOSEN_TIME = 2005205;
        final int TUNE_OUT_TIME = 2005206;
        final int FIRST_INTERVENE_TIME = 2005207;
        final int SELECTED_PRICE = 2005208;
        final int STOP_LOSS = 2005209;
        final int AVG_COST = 2005210;
        final int TARGET_PRICE = 2005211;
        final int SUPPORT_LEVEL = 2005212;
        final int EXPECT_YIELD_RATE = 2005213;
        final int INVEST_HIGHLIGHTS = 2005214;
        final int NOW_STATE = 2005215;
        final int NUMBER = 2005217;
        final int STOCK_ID = 2005218;
        final int SECU_NAME = 2005219;
        final int SECU_COUNT = 2005220;
        final int CAN_SELL_COUNT = 2005221;
        final int COST_PRICE = 2005222;
        final int NOW_PRICE = 2005223;
        final int MARKET_VALUE = 2005224;
        final int PROFIT = 2005225;
        final int PROFIT_RATE = 2005226;
        // SEQ_EXTEND here is ID 65, the shared extend ID, whereas parseStockPool reads its
        // seqExtend from a response-specific element ID.
        final int SEQ_EXTEND = 65;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            // Product ID and product type are read here but not in parseStockPool, while pool type
            // is read there but not here.
            int productID = msg.getUInt32(PRODUCT_ID);
            int productType = msg.getUInt32(PRODUCT_TYPE);
            int  secuCode = msg.getUInt32(SECU_CODE);
            int  marketType = msg.getUInt32(MARKET_TYPE);
            long  beChosenTime = msg.getInt64(BE_CHOSEN_TIME);
            long  tuneOutTime = msg.getInt64(TUNE_OUT_TIME);
            long  firstInterveneTime = msg.getInt64(FIRST_INTERVENE_TIME);
            double  selectedPrice = msg.getDecimal(SELECTED_PRICE);
            String  stopLoss  =  new String(msg.getUtf8(STOP_LOSS));
            double  avgCost = msg.getDecimal(AVG_COST);
            String  targetPrice  =  new String(msg.getUtf8(TARGET_PRICE));
            String  supportLevel  =  new String(msg.getUtf8(SUPPORT_LEVEL));
            String  expectYieldRate  =  new String(msg.getUtf8(EXPECT_YIELD_RATE));
            String  investHighlights  =  new String(msg.getUtf8(INVEST_HIGHLIGHTS));
            String  nowState  =  new String(msg.getUtf8(NOW_STATE));
            String  number  =  new String(msg.getUtf8(NUMBER));
            int  stockID = msg.getUInt32(STOCK_ID);
            String  secuName  =  new String(msg.getUtf8(SECU_NAME));
            int  secuCount = msg.getUInt32(SECU_COUNT);
            int  canSellCount = msg.getUInt32(CAN_SELL_COUNT);
            double  costPrice = msg.getDecimal(COST_PRICE);
            double  nowPrice = msg.getDecimal(NOW_PRICE);
            double  marketValue = msg.getDecimal(MARKET_VALUE);
            double  profit = msg.getDecimal(PROFIT);
            double  profitRate = msg.getDecimal(PROFIT_RATE);
            String  seqExtend  =  new String(msg.getUtf8(SEQ_EXTEND));

            InvesStockPoolDao investmentStockPoolDao = new InvesStockPoolDao();
            investmentStockPoolDao.setProductID(productID);
            investmentStockPoolDao.setProductType(productType);
            investmentStockPoolDao.setSecuCode(secuCode);
            investmentStockPoolDao.setMarketType(marketType);
            investmentStockPoolDao.setBeChosenTime(beChosenTime);
            investmentStockPoolDao.setTuneOutTime(tuneOutTime);
            investmentStockPoolDao.setFirstInterveneTime(firstInterveneTime);
            investmentStockPoolDao.setSelectedPrice(selectedPrice);
            investmentStockPoolDao.setStopLoss(stopLoss);
            investmentStockPoolDao.setAvgCost(avgCost);
            investmentStockPoolDao.setTargetPrice(targetPrice);
            investmentStockPoolDao.setSupportLevel(supportLevel);
            investmentStockPoolDao.setExpectYieldRate(expectYieldRate);
            investmentStockPoolDao.setInvestHighlights(investHighlights);
            investmentStockPoolDao.setNowState(nowState);
            investmentStockPoolDao.setStockId(stockID);
            investmentStockPoolDao.setNumber(number);
            investmentStockPoolDao.setSecuName(secuName);
            investmentStockPoolDao.setSecuCount(secuCount);
            investmentStockPoolDao.setCanSellCount(canSellCount);
            investmentStockPoolDao.setCostPrice(costPrice);
            investmentStockPoolDao.setNowPrice(nowPrice);
            investmentStockPoolDao.setMarketValue(marketValue);
            investmentStockPoolDao.setProfit(profit);
            investmentStockPoolDao.setProfitRate(profitRate);
            investmentStockPoolDao.setSeqExtend(seqExtend);

            // The single DAO goes through setInvesStockPoolDao; no list is filled.
            responseDao.setInvesStockPoolDao(investmentStockPoolDao);

        }
        return responseDao;
    }

    /**
     * 查询问股UserId应答
     */
    public static ResponseDao parseAccountId(Message msg){

        // One unsigned 32-bit value, stored as the account ID.
        final int ACCOUNT_ID = 2005301;
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            int result = msg.getUInt32(ACCOUNT_ID);
            responseDao.setAccountId(result);
        }
        return responseDao;
    }

    /**
     * 从服务端获取的文本内容
     */
    public static ResponseDao parseContent(Message msg){
        // One text field, stored as the response content.
        final int TAG_CONTENT = 2005501;
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            responseDao.setContent(new String(msg.getUtf8(TAG_CONTENT)));
        }
        return responseDao;
    }

    /**
     * 查询账户总资产、持仓等信息
     */
    public static ResponseDao parseAccountDao(Message msg){
        // A non-list response: five decimals and one extend string from the top-level message,
        // gathered into an AccountDao.
        final int TATOL_ASSETS = 2005801;
        final int PROFIT = 2005802;
        final int PROFIT_RATE = 2005803;
        final int MARKET_VALUE = 2005804;
        final int POSITIONS = 2005805;
        final int CASH = 2005806;
        final int EXTEND = 65;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            double  tatolAssets = msg.getDecimal(TATOL_ASSETS);
            double  profit = msg.getDecimal(PROFIT);
            double  profitRate = msg.getDecimal(PROFIT_RATE);
            double  marketValue = msg.getDecimal(MARKET_VALUE);
            double  positions = msg.getDecimal(POSITIONS);
            double  cash = msg.getDecimal(CASH);
            // extend is read through AppCommonUtils.readUtf8Field rather than new
            // String(msg.getUtf8(...)). The helper accepts the Message here and a FieldSet element
            // in parseAssetAllocationList and parseOperationList.
            String extend = AppCommonUtils.readUtf8Field(msg,EXTEND);

            AccountDao accountDao = new AccountDao();
            accountDao.setTatolAssets(tatolAssets);
            accountDao.setProfit(profit);
            accountDao.setProfitRate(profitRate);
            accountDao.setMarketValue(marketValue);
            accountDao.setPositions(positions);
            accountDao.setCash(cash);
            accountDao.setExtend(extend);
            responseDao.setAccountDao(accountDao);
        }
        return responseDao;
    }

    /**
     *  返回结果带原因的应答
     */
    public static ResponseDao parseReasonResult(Message msg){
        // The same result-and-reason shape as parseResultWithReason, with its own IDs and without
        // the extend field.
        final int RESULT = 2006001;
        final int REASON = 2006002;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            int result = msg.getUInt32(RESULT);
            String str = new String(msg.getUtf8(REASON));
            responseDao.setResult(result);
            responseDao.setReason(str);
        }
        return responseDao;
    }

    /**
     * 带序号的结果应答
     */
    public static ResponseDao parseSeqResult(Message msg){
        // ID 54 is read as the message sequence ID on top of what applyErrorAndSeqToDao sets.
        // parsePublicPlatform reads the same ID as a type, and parseCustomerList reads it as its
        // seq ID.
        final int SEQ_ID = 54;
        final int RESULT = 2006401;
        final int REASON = 2006402;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            int msgSeqId = msg.getUInt32(SEQ_ID);
            int result = msg.getUInt32(RESULT);
            String str = new String(msg.getUtf8(REASON));
            // All three values are set only after all three reads succeed.
            responseDao.setMsgSeqId(msgSeqId);
            responseDao.setResult(result);
            responseDao.setReason(str);
        }
        return responseDao;
    }

    /**
     * 获取投顾/投研姓名、头像
     */
    public static ResponseDao parsePublicPlatform(Message msg){
        // ID 54 is named SEQ_ID but is used below only to choose which ID setter receives id.
        final int SEQ_ID = 54;
        final int ID = 2006601;
        final int NICK = 2006602;
        final int FACE_ADDRESS = 2006603;
        final int EXTEND = 65;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            // type picks the setter for id in the branch below.
            int type = msg.getUInt32(SEQ_ID);
            int id = msg.getUInt32(ID);
            String nick = new String(msg.getUtf8(NICK));
            String faceAddress = new String(msg.getUtf8(FACE_ADDRESS));
            String extend = new String(msg.getUtf8(EXTEND));

            PublicPlamDao publicPlamDao = new PublicPlamDao();
            // Type 1 stores id as the service ID and type 3 as the salesman ID. Any other type
            // stores it in neither. For example, type 2 with id 57 gives a PublicPlamDao with both
            // IDs unset and only nick, face address and extend filled.
            if(type==1){ //投顾
                publicPlamDao.setServiceId(id);
            }else if(type==3){
                publicPlamDao.setSalesmanId(id);
            }
            publicPlamDao.setNick(nick);
            publicPlamDao.setFaceAdress(faceAddress);

            responseDao.setPublicPlamDao(publicPlamDao);
            // Extend is set after the DAO has been attached to the ResponseDao.
            publicPlamDao.setExtend(extend);
        }
        return responseDao;
    }

    /**
     * 身份认证的投顾列表信息
     */
    public static ResponseDao parseIdentityConsultingList(Message msg){

        // Identity-verification rows reuse InvesConsultingListDao and the setConsultingLists slot
        // of parseConsultingList, so both responses fill the same list on ResponseDao but populate
        // different fields of each row.
        final int COUNT = 2008201;
        final int ID = 2008202;
        final int USER_ID = 2008203;
        final int TRUE_NAME = 2008204;
        final int CONSULT_TYPE = 2008205;
        final int CERTIFICATE_NO = 2008206;
        final int CHECK_STATE = 2008207;
        final int WORK_DESC = 2008208;
        final int ID_CARD_NO = 2008209;
        final int ID_CARDF_PIC = 2008210;
        final int ID_CARDB_PIC = 2008211;
        final int ID_CARDG_PIC = 2008212;
        final int SEQ_EXTEND_ID = 2008213;

        final int CURRENT_INDEX = 2008214;
        final int TOTALCOUNT = 2008215;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            // The paging IDs are top-level fields, read before the rows.
            int currentIndex = msg.getUInt32(CURRENT_INDEX);
            int totalCount = msg.getUInt32(TOTALCOUNT);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);

            Sequence sequence = msg.getSequence(COUNT);
            int size = sequence.size();
            ArrayList<InvesConsultingListDao> list = new ArrayList<InvesConsultingListDao>();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                // Integer fields here use the signed getInt32, unlike the getUInt32 reads in most
                // other parsers.
                int  recordID = ele.getInt32(ID);
                int  userID = ele.getInt32(USER_ID);
                String  trueName  =  new String(ele.getUtf8(TRUE_NAME));
                int  consultType = ele.getInt32(CONSULT_TYPE);
                String  certificateNO  =  new String(ele.getUtf8(CERTIFICATE_NO));
                int  checkState = ele.getInt32(CHECK_STATE);
                String  workDesc  =  new String(ele.getUtf8(WORK_DESC));
                String  iDCardNO  =  new String(ele.getUtf8(ID_CARD_NO));

                // The three picture fields and the extend ID are read as strings and stored
                // unchanged.
                String  iDCardFpic  =  new String(ele.getUtf8(ID_CARDF_PIC));
                String  iDCardBpic  =  new String(ele.getUtf8(ID_CARDB_PIC));
                String  iDCardGpic  =  new String(ele.getUtf8(ID_CARDG_PIC));
                String  seqExtendID  =  new String(ele.getUtf8(SEQ_EXTEND_ID));
                InvesConsultingListDao investmentListDao = new InvesConsultingListDao();
                investmentListDao.setRecordID(recordID);
                investmentListDao.setUserID(userID);
                investmentListDao.setTrueName(trueName);
                investmentListDao.setConsultType(consultType);
                investmentListDao.setCertificateNO(certificateNO);
                investmentListDao.setCheckState(checkState);
                investmentListDao.setWorkDesc(workDesc);
                investmentListDao.setiDCardNO(iDCardNO);
                investmentListDao.setiDCardFpic(iDCardFpic);
                investmentListDao.setiDCardBpic(iDCardBpic);
                investmentListDao.setiDCardGpic(iDCardGpic);
                investmentListDao.setSeqExtendID(seqExtendID);
                list.add(investmentListDao);
            }
            responseDao.setConsultingLists(list);
        }
        return responseDao;
    }

    /**
     * 根据用户ID查客户群组应答
     */
    public static ResponseDao parseCustomerList(Message msg){

        // The group rows sit in the sequence under COUNT. COUNT_ARRAY, CURRENT_INDEX and
        // TOTLACOUNT are top-level scalars.
        final int COUNT = 600404;
        final int COUNT_ARRAY = 600401;
        final int GROUP_ID = 600405;
        final int GROUP_NAME = 600406;
        final int SEQ_ID = 54;
        final int CURRENT_INDEX = 600402;
        final int TOTLACOUNT = 600403;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            // The value under ID 54 is stored with setMsgSeqId next to the paging values.
            int seqID = msg.getUInt32(SEQ_ID);

            int countSize = msg.getUInt32(COUNT_ARRAY);
            int currentIndex = msg.getUInt32(CURRENT_INDEX);
            int totalCount = msg.getUInt32(TOTLACOUNT);

            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            responseDao.setMsgSeqId(seqID);

            Sequence sequence = msg.getSequence(COUNT);
            int size = sequence.size();
            ArrayList<CustomerListDao> list = new ArrayList<CustomerListDao>();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                // Group IDs use the signed getInt32.
                int  groupID = ele.getInt32(GROUP_ID);
                String  groupName  =  new String(ele.getUtf8(GROUP_NAME));

                CustomerListDao investmentListDao = new CustomerListDao();
                investmentListDao.setGroupID(groupID);
                investmentListDao.setGroupName(groupName);
                list.add(investmentListDao);
            }
            // An empty group sequence stores an empty list.
            responseDao.setCustomerListDaos(list);
        }
        return responseDao;
    }

    /**
     * 投顾管家信息查询
     */
    public static ResponseDao parseManageInfo(Message msg){
        // One text field, stored via setInvestmentManageInfo.
        final int COVER_ADDRESS = 20011401;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            String  coverAddress  =  new String(msg.getUtf8(COVER_ADDRESS));
            responseDao.setInvestmentManageInfo(coverAddress);
        }
        return responseDao;
    }

    /**
     * 查询套餐(投顾 产品总价)
     */
    public static ResponseDao parseProductPriceList(Message msg){

        // The IDs overlap parseAssetAllocationList. Both read the sequence under 20011601, but
        // there 20011602 and 20011603 are read as an ID and an asset name. The message does not
        // say which layout it holds, so the parser the caller picks decides how these IDs are
        // read.
        final int COUNT = 20011601;
        final int LIMIT = 20011602;
        final int PRODUCT_PRICE = 20011603;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            Sequence  sequence = msg.getSequence(COUNT);
            int size = sequence.size();
            ArrayList<InvestmentProductPrice> list = new ArrayList<InvestmentProductPrice>();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                // limit is an unsigned 32-bit value and productPrice a decimal, one pair per
                // element.
                int  limit = ele.getUInt32(LIMIT);
                double  productPrice  = ele.getDecimal(PRODUCT_PRICE);
                InvestmentProductPrice investmentServiceListDao = new InvestmentProductPrice();
                investmentServiceListDao.setLimit(limit);
                investmentServiceListDao.setProductPrice(productPrice);
                list.add(investmentServiceListDao);
            }
            responseDao.setInvestmentProductPriceList(list);
        }
        return responseDao;
    }

    /**
     * 查询用户UserId
     */
    public static QueryUserIdDao parseQueryUserId(Message msg){

        // Returns a QueryUserIdDao rather than a ResponseDao, but the same error-application and
        // isMsgErr gate guard the body reads.
        final int BIND_STATE = 20012001;
        final int CERTIFICATE_NO = 20012002;
        final int NAME = 20012003;

        QueryUserIdDao responseDao = new QueryUserIdDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            // Each value is read and set in one step, so a failing read leaves the later fields
            // unset.
            responseDao.setBindState(msg.getUInt32(BIND_STATE));
            responseDao.setCertificateNO(new String(msg.getUtf8(CERTIFICATE_NO)));
            responseDao.setName(new String(msg.getUtf8(NAME)));
            // Extend again comes from the shared ID 65.
            responseDao.setExtend(new String(msg.getUtf8(65)));
        }
        return responseDao;
    }

    /**
     * 绑定身份应答
     */
    public static BindIdentityDao parseBindIdentity(Message msg){
        // Returns a BindIdentityDao carrying a result code and a reason text, both read only on
        // success.
        final int RESULT = 20011801;
        final int REASON = 20011802;

        BindIdentityDao responseDao = new BindIdentityDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){
            responseDao.setResult(msg.getUInt32(RESULT));
            responseDao.setReason(new String(msg.getUtf8(REASON)));
        }
        return responseDao;
    }

    /**
     * 查询资产配置
     */
    public static ResponseDao parseAssetAllocationList(Message msg){

        // Same COUNT ID as parseProductPriceList, with a different meaning for the element IDs.
        // Each element gives an ID, an asset name and a proportion.
        final int COUNT = 20011601;
        final int ID = 20011602;
        final int ASSET_NAME = 20011603;
        final int PROPORTION = 20011604;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){

            Sequence sequence = msg.getSequence(COUNT);
            int size = sequence.size();
            ArrayList<AssetAllocationDao> list = new ArrayList<AssetAllocationDao>();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                int id = ele.getUInt32(ID);
                // The asset name is read through readUtf8Field on the element rather than new
                // String(getUtf8(...)).
                String assetName = AppCommonUtils.readUtf8Field(ele,ASSET_NAME);
                double proportion = ele.getDecimal(PROPORTION);
                AssetAllocationDao investmentListDao = new AssetAllocationDao();
                investmentListDao.setId(id);
                investmentListDao.setAssetName(assetName);
                investmentListDao.setProportion(proportion);
                list.add(investmentListDao);
            }
            // This fills the same allocation slot that parseStockPool fills with rows derived from
            // stock positions.
            responseDao.setAllOcationList(list);
        }
        return responseDao;
    }

    /**
     * 查询总收益率
     */
    public static ResponseDao parseYieldRateList(Message msg){

        // Besides the COUNT sequence of date and rate pairs, the top-level message holds paging
        // plus the minimum and maximum yield rate.
        final int COUNT = 20012401;
        final int DATE = 20012402;
        final int YIELD_RATE = 20012403;

        final int CURRENT_INDEX = 20012405;
        final int TOTAL_COUNT = 20012406;
        final int MINI_YIELD_RATE = 20012407;
        final int HIGH_YIELD_RATE = 20012408;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()){

            int currentIndex = msg.getUInt32(CURRENT_INDEX);
            int totalCount = msg.getUInt32(TOTAL_COUNT);
            // The lowest and highest yield rate are set on the ResponseDao next to the paging
            // values.
            double minYieldRate = msg.getDecimal(MINI_YIELD_RATE);
            double highYieldRate = msg.getDecimal(HIGH_YIELD_RATE);

            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            responseDao.setMiniYieldRate(minYieldRate);
            responseDao.setHighYieldRate(highYieldRate);

            Sequence sequence = msg.getSequence(COUNT);
            int size = sequence.size();
            ArrayList<YieldRateListDao> list = new ArrayList<YieldRateListDao>();
            // linesData is a float copy of the yield rates, in the same order as list. The cast
            // narrows each double, so 0.123456789 becomes about 0.12345679.
            ArrayList<Float> linesData = new ArrayList<Float>();
            for(int i=0;i<size;i++){
                FieldSet ele = sequence.getMessageByIndex(i);
                long date = ele.getUInt64(DATE);
                double yieldRate = ele.getDecimal(YIELD_RATE);
                // The unsigned 64-bit date goes through DateTimeUtils.parseDateNumber, and only
                // its int result is kept on the row.
                int day = DateTimeUtils.parseDateNumber(date);

                YieldRateListDao yieldRateListDao = new YieldRateListDao();
                yieldRateListDao.setDate(day);
                yieldRateListDao.setTotalYieldRate(yieldRate);
                list.add(yieldRateListDao);
                linesData.add((float) yieldRate);
            }
            // Both lists are set only after the loop, so they always have the same length.
            responseDao.setYieldRateList(list);
            responseDao.setLinesData(linesData);
        }
        return responseDao;
    }

    /**
     * 成交明细查询（投顾/投研 动态源）
     */
    public static ResponseDao parseOperationList(Message msg) {

        // Each element of the COUNT sequence is one trade record. CURRENT_INDEX and TOTAL_COUNT
        // are top-level fields.
        final int COUNT = 2005101;
        final int SECU_CODE = 2005102;
        final int OPERATION_TIME = 2005103;
        final int OPERATION_TYPE = 2005104;
        final int OPERATION_PRICE = 2005105;
        final int SECU_NAME = 2005106;
        final int BEFORE_POSITION = 2005107;
        final int AFTER_POSITION = 2005108;
        final int MAREKET_TYPE = 2005109;
        final int SEQ_EXTEND = 2005110;
        final int CURRENT_INDEX = 2005111;
        final int TOTAL_COUNT = 2005112;
        final int STOCK_TYPE = 2005113;
        final int HOLD_STATE = 2005114;

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(msg,responseDao);
        if(!responseDao.isMsgErr()) {
            int currentIndex = msg.getUInt32(CURRENT_INDEX);
            int totalCount = msg.getUInt32(TOTAL_COUNT);

            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);

            Sequence sequence = msg.getSequence(COUNT);
            int size = sequence.size();
            ArrayList<InvesServiceOperationList> list = new ArrayList<InvesServiceOperationList>();

            for (int i = 0; i < size; i++) {
                FieldSet ele = sequence.getMessageByIndex(i);
                int secuCode = ele.getUInt32(SECU_CODE);
                // OPERATION_TIME is read with the unsigned 64-bit getter.
                long time = ele.getUInt64(OPERATION_TIME);
                // The value under OPERATION_TYPE is held as bsFlag and stored with
                // setOperationType.
                int bsFlag = ele.getUInt32(OPERATION_TYPE);
                double operationPrice = ele.getDecimal(OPERATION_PRICE);
                // Both text fields of this response, secuName and seqExtend, go through
                // readUtf8Field on the element.
                String secuName = AppCommonUtils.readUtf8Field(ele, SECU_NAME);
                int beforePosition = ele.getUInt32(BEFORE_POSITION);
                int afterPosition = ele.getUInt32(AFTER_POSITION);
                int marketType = ele.getUInt32(MAREKET_TYPE);
                int stockType = ele.getUInt32(STOCK_TYPE);
                int holdState = ele.getUInt32(HOLD_STATE);
                String seqExtend = AppCommonUtils.readUtf8Field(ele, SEQ_EXTEND);

                InvesServiceOperationList investmentServiceOperationList = new InvesServiceOperationList();
                investmentServiceOperationList.setSecuCode(secuCode);
                investmentServiceOperationList.setOperationTime(time);
                investmentServiceOperationList.setOperationType(bsFlag);
                investmentServiceOperationList.setOperationPrice(operationPrice);
                investmentServiceOperationList.setSecuName(secuName);
                investmentServiceOperationList.setBeforePosition(beforePosition);
                investmentServiceOperationList.setAfterPosition(afterPosition);
                investmentServiceOperationList.setMarketType(marketType);
                investmentServiceOperationList.setSeqExtend(seqExtend);
                investmentServiceOperationList.setStockType(stockType);
                investmentServiceOperationList.setHoldState(holdState);
                list.add(investmentServiceOperationList);
            }
            // An empty sequence stores an empty list, not null.
            responseDao.setInvesOperationList(list);
        }
        return responseDao;
    }
}

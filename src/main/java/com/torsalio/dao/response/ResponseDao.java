/*
 * Gathers in one mutable object the values a reply can carry: a return code and flags, paging
 * counters, ids and strings, and one slot for each kind of list or single record. Code that fills
 * it either calls the setters or adds to the collections and objects that the getters hand back,
 * and later callers read the same slots. Most getters replace a null slot with a new empty list or
 * default object on first call, so callers can add or set fields without a null check; a few
 * return the stored reference as it is and may give null. The class extends EsbDataDao and
 * overrides its message sequence id accessors with a field of its own.
 */
package com.torsalio.dao.response;

import com.torsalio.model.QuoteSnapshot;
import com.torsalio.model.StockDataRecord;
import com.torsalio.model.StockSummary;
import com.torsalio.dao.AccountDao;
import com.torsalio.dao.ActivityDao;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.BankCardDao;
import com.torsalio.dao.BigContestDao;
import com.torsalio.dao.BonusDao;
import com.torsalio.dao.BuySellDao;
import com.torsalio.dao.ChattingDao;
import com.torsalio.dao.CombinationDao.AssetAllocationDao;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.CombinationDao.CommentGradeListDao;
import com.torsalio.dao.CombinationDao.DynamicListDao;
import com.torsalio.dao.CombinationDao.InterchangeListDao;
import com.torsalio.dao.CombinationDao.TransferPositionsListDao;
import com.torsalio.dao.CombinationDao.YieldRateListDao;
import com.torsalio.dao.ConsultingMembersDao;
import com.torsalio.dao.CustomerGroupListDao;
import com.torsalio.dao.EsbDataDao;
import com.torsalio.dao.FundListDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.GoodsDao;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.HotInteractDao;
import com.torsalio.dao.InvestmentDao.AccountInfoDao;
import com.torsalio.dao.InvestmentDao.AccountMoneyFlowingWaterDao;
import com.torsalio.dao.InvestmentDao.CustomerListDao;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.InvestmentDao.InvesInitMessageDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.InvestmentDao.InvesServiceOperationList;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentProductPrice;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.dao.MenuDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.PublicArticleDao;
import com.torsalio.dao.QuestionAnswerDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.TaoCoinDao;
import com.torsalio.dao.TaoStockCircleCommenDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.quoteDao.BlockQuoteListDao;
import com.torsalio.dao.quoteDao.InfomationListDao;
import com.torsalio.dao.request.ReqDynamicDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;

/**
 * Every slot here is independent: setting one list or id leaves all others untouched, and no
 * method clears them, so an instance reused for a second reply keeps whatever the first left in
 * slots the second does not set.
 */
public class ResponseDao extends EsbDataDao {

	/**
	 * 响应成功/失败
	 */
	private int tradeflag = 2;
	/**
	 * 交易账户id
	 */
	private int accountId=0;
	// 分页信息
	private int currentIndex=0, totalCount=0;
	
	//接口返回码
	private int result=0;

	/**
	 * Starts at 0 and is stored and returned unchanged; no setter here checks the range or sign of
	 * any int it receives.
	 */
	private int userId=0;
	/**
	 * Held as a String, not a boolean, starting at "1"; setIsInterest stores whatever string it
	 * gets, null included.
	 */
	private String isInterest="1";//是否关注

	/**
	 * orderID is a String defaulting to "1", while orderIntID below is a separate int defaulting
	 * to -1; setting one never updates the other.
	 */
	private String orderID = "1";

	//如果修改未成功，返回失败原因
	private String reason = "";

	//注冊成功登陸的用户标识ID
	private String token = "";
	//邀请码
	private String invitationCode = "";
	
	/**
	 * Starts at 0; the setter takes any int, negative values included.
	 */
	private int unReadCount = 0;

	/**
	 * Starts as an empty string rather than null, so string calls on getNick() need no null check
	 * unless setNick was given null.
	 */
	private String nick = "";
	//用户是否存在
	private int exist = -1;

	/**
	 * Defaults to -1 and keeps it until setOrderIntID runs.
	 */
	private int orderIntID = -1;

	/**
	 * Defaults to -1, and getGroupId returns that until a setter call stores another value.
	 */
	private int groupId = -1;
	
	/**
	 * Both extend and content start as empty strings and are returned exactly as last set.
	 */
	private String extend = "";

	private String content = "";

	/**
	 * Defaults to -1; its accessors are named getKLineType and setKLineType with a capital K.
	 */
	private int kLineType = -1;

	/**
	 * Defaults to 0, unlike the ids above that start at -1.
	 */
	private int serviceId = 0;//投资服务号
	/**
	 * 列表类型
	 */
	private ArrayList<StockDao> stockList = null;
	/**
	 * 交易账户列表类型
	 */
	private ArrayList<StockSummary> tradeChangeList = null;
	/**
	 * 多条分时线
	 */
	private ArrayList<Float> linesData = null;

	/**
	 * These list slots start null; each matching getter below creates an empty ArrayList on first
	 * call and stores it, so repeated calls return the same list. Example: getUsersList() on a
	 * fresh object returns a list of size 0; after adding two entries, a second call returns that
	 * same list with size 2.
	 */
	private ArrayList<UserInfoDao> usersList = null;
	private ArrayList<BuySellDao> buySellList = null;
	private ArrayList<FundListDao> fundList = null;
	private ArrayList<BankCardDao> bankCardList = null;

	private ArrayList<HotInteractDao> hotInteractDaos = null;//热点互动列表
	private ArrayList<QuestionAnswerDao> questionAnswerDaos = null;//问答列表

	private ArrayList<GiftDao> giftDaos = null;//礼物列表
	private ArrayList<TaoCoinDao> taoCoinDaos = null;//充淘币

	/**
	 * articleDaos is a list slot kept apart from the single articleDao slot further down; each has
	 * its own lazy getter.
	 */
	private ArrayList<ArticleDao> articleDaos = null ;
	/**
	 * Holds TaoStockCircleCommenDao entries; getRelevantMeList creates the list on first call.
	 */
	private ArrayList<TaoStockCircleCommenDao> relevantMeList = null ;
	
	private ArrayList<BigContestDao> bigContestList = null ;
	private ArrayList<BonusDao> bonusList = null;//盈利榜

	/**
	 * Three separate chart slots exist: klineList of KLineChartDao, mLineList of StockDataRecord
	 * and dataKLineList of QuoteSnapshot. Filling one leaves the other two as they were.
	 */
	private ArrayList<KLineChartDao> klineList = null;
	private ArrayList<StockDataRecord> mLineList = null;
	private ArrayList<MenuDao> menuList = null;
	private ArrayList<PublicArticleDao> publicArticleList = null;
	private ArrayList<ChattingDao> chattingList = null;
	/**
	 * messageList and publicList hold the same element type but are distinct lists; getMessageList
	 * and getPublicList each create their own empty list.
	 */
	private ArrayList<PublicPlamDao> messageList = null;
	private ArrayList<PublicPlamDao> publicList = null;
	/**
	 * playRoomList is independent of the single playRoomDao slot below.
	 */
	private ArrayList<PlayRoomDao> playRoomList = null;

	/**
	 * 交易中心
	 */
	private ArrayList<BlockQuoteListDao> blockQuoteList  = null;
	/**
	 * The combination lists from here down each get an empty ArrayList from their getter on first
	 * call.
	 */
	private ArrayList<CombinationListDao> combinationList = null;
	private ArrayList<CombinationHoldsDao> combinationHoldsList = null;
	private ArrayList<YieldRateListDao> yieldRateList = null;
	/**
	 * Holds AssetAllocationDao entries despite the field name; getAllOcationList returns it.
	 */
	private ArrayList<AssetAllocationDao> allOcationList = null;
	private ArrayList<CommentGradeListDao> commentGradeList = null;
	private ArrayList<TransferPositionsListDao> transferPositionsList = null;
	private ArrayList<InterchangeListDao> interchangeListDaos = null;

	/**最小年化収益率**/
	private double miniYieldRate ;

	/**
	 * Returns 0.0 until set, since the double field has no initializer; nothing ties it to
	 * highYieldRate or checks that it is the smaller of the two.
	 */
	public double getMiniYieldRate() {
		return miniYieldRate;
	}

	public void setMiniYieldRate(double miniYieldRate) {
		this.miniYieldRate = miniYieldRate;
	}

	/**
	 * Reads highYieldRate, declared after these accessors; field placement in the class body has
	 * no effect on access from methods. Returns 0.0 until set.
	 */
	public double getHighYieldRate() {
		return highYieldRate;
	}

	public void setHighYieldRate(double highYieldRate) {
		this.highYieldRate = highYieldRate;
	}

	/**最大年化収益率**/
	private double highYieldRate  ;
	//美丽金券列表
	private ArrayList<OrderListDao> orderListDaos = null;

	//操盘记录
	private ArrayList<DynamicListDao> dynamicListDaos = null;

	//K线图
	private ArrayList<QuoteSnapshot> dataKLineList = null;


	/**
	 * Created empty by getGroupList on first call.
	 */
	private ArrayList<GroupDao> groupList = null;//群聊

	//投资咨询列表
	private ArrayList<InvesConsultingListDao> consultingLists = null;
	//股票池列表
	private ArrayList<InvesStockPoolDao> stockPoolDaos = null;
	//热门问答
	private ArrayList<PopularAnswerListDao> popularAnswerListDaos = null;

	private ArrayList<InvesOpinionKitsListDao> opinionKitsListDaos = null;//观点列表
	private ArrayList<MessgeDao> msgPushServiceList = null;//消息列表
	private ArrayList<InvesInitMessageDao> invesInitMessageDaos = null;//消息和尚未读取消息
	private ArrayList<InfomationListDao> infomationListDaos = null;//快讯资讯
	/**
	 * The only list created when the object is built rather than on first getter call; its getter
	 * still checks for null because setInvesOperationList can store null.
	 */
	private ArrayList<InvesServiceOperationList> invesOperationList =  new ArrayList<InvesServiceOperationList>();//投资服务点击操作

	/**
	 * Created empty by getServiceListDaos when still null.
	 */
	private ArrayList<InvestServiceListDao> serviceListDaos= null;//投资服务列表

	/**
	 * These three fields start null, and their getters return them directly without creating a
	 * list, so callers must check for null until a setter runs.
	 */
	private ArrayList<CustomerListDao> CustomerListDaos = null;
	private ArrayList<CustomerGroupListDao> CustomerListItemList = null;
	private ArrayList<ConsultingMembersDao> AssistantList = null;

	/**
	 * getInvestmentProductPriceList also returns this field directly, so it is null until
	 * setInvestmentProductPriceList is called.
	 */
	private  ArrayList<InvestmentProductPrice> investmentProductPriceList = null;//产品价格


	/**
	 * Single-record slots: most getters below build a default instance with its no-argument
	 * constructor when the slot is null; a few return null until set.
	 */
	private StockDao stockDao = null;
	private UserInfoDao userInfoDao = null;
	private BuySellDao buySellDao = null;

	private BankCardDao bankCardDao = null;
	private HotInteractDao hotInteractDao = null;
	private TaoCoinDao taoCoinDao = null ;
	private GiftDao giftDao = null ;
	private ArticleDao articleDao = null ;
	/**
	 * ReqDynamicDao comes from the request package but is stored here like any other slot and
	 * created on first getReqDynamicDao call.
	 */
	private ReqDynamicDao reqDynamicDao = null;
	private BigContestDao bigContestDao = null ;

	private PublicPlamDao publicPlamDao = null ;
	private PlayRoomDao playRoomDao = null ;

	private GoodsDao goodsDao = null ;
	/**
	 * Holds a PayReq from the imported pay SDK; getWXPayDao creates an empty one, with fields
	 * unset, on first call.
	 */
	private PayReq WXPayDao = null ;

	private CombinationBaseInfoDao combinationBaseInfoDao = null;

	private CommentGradeListDao commentGradeListDao = null;

	private OrderListDao orderListDao = null;

	/**
	 * Starts as an empty string; the setter assigns this capitalized field directly.
	 */
	private String InvestmentManageInfo = "";

	private AmountDao amountDao=null;//持仓与采撷资金

	/**
	 * getAccountInfoDao returns this field without creating one, so it stays null until set.
	 */
	private AccountInfoDao  accountInfoDao = null;//账户信息

	/**
	 * Like accountInfoDao, this slot has no lazy creation in its getter.
	 */
	private AccountMoneyFlowingWaterDao accountMoneyFlowingWaterDao = null;

	private ActivityDao activityDao = null;

	private AccountDao accountDao =null;

	private InvesStockPoolDao invesStockPoolDao = null;


	/**
	 * Returns the stored list itself, not a copy, so entries a caller adds are part of this
	 * object's state.
	 */
	public ArrayList<InvesServiceOperationList> getInvesOperationList() {
		if (invesOperationList == null) {
			invesOperationList = new ArrayList<>();
		}
		return invesOperationList;
	}

	/**
	 * Stores the given reference as is; passing null is allowed, and the next getter call then
	 * replaces it with a new empty list.
	 */
	public void setInvesOperationList(ArrayList<InvesServiceOperationList> invesOperationList) {
		this.invesOperationList = invesOperationList;
	}

	/**
	 * Single stock pool record, separate from the stockPoolDaos list; created with its no-argument
	 * constructor on first call.
	 */
	public InvesStockPoolDao getInvesStockPoolDao() {
		if (invesStockPoolDao==null) {
			invesStockPoolDao = new InvesStockPoolDao();
		}
		return invesStockPoolDao;
	}

	public void setInvesStockPoolDao(InvesStockPoolDao invesStockPoolDao) {
		this.invesStockPoolDao = invesStockPoolDao;
	}

	/**
	 * Creates an AccountDao when the slot is null and keeps returning that same instance
	 * afterwards.
	 */
	public AccountDao getAccountDao() {
		if (accountDao==null) {
			accountDao = new AccountDao();
		}
		return accountDao;
	}

	public void setAccountDao(AccountDao accountDao) {
		this.accountDao = accountDao;
	}

	/**
	 * Returns the empty string until setInvestmentManageInfo stores something else.
	 */
	public String getInvestmentManageInfo() {
		return InvestmentManageInfo;
	}

	public void setInvestmentManageInfo(String investmentManageInfo) {
		InvestmentManageInfo = investmentManageInfo;
	}

	/**返回結果，具体数值和含义请见各个接口结果说明**/
	private int CombinationResult = 0 ;

	/**
	 * Kept apart from result: setCombinationResult leaves result as it was, and setResult leaves
	 * this one untouched.
	 */
	public int getCombinationResult() {
		return CombinationResult;
	}

	public void setCombinationResult(int combinationResult) {
		CombinationResult = combinationResult;
	}

	/**
	 * Creates an ActivityDao on first call when the slot is null.
	 */
	public ActivityDao getActivityDao() {
		if (activityDao==null) {
			activityDao = new ActivityDao();
		}
		return activityDao;
	}

	public void setActivityDao(ActivityDao activityDao) {
		this.activityDao = activityDao;
	}

	/**
	 * Returns the field directly; it is null until setAccountMoneyFlowingWaterDao runs.
	 */
	public AccountMoneyFlowingWaterDao getAccountMoneyFlowingWaterDao() {
		return accountMoneyFlowingWaterDao;
	}

	public void setAccountMoneyFlowingWaterDao(
			AccountMoneyFlowingWaterDao accountMoneyFlowingWaterDao) {
		this.accountMoneyFlowingWaterDao = accountMoneyFlowingWaterDao;
	}

	
	/**
	 * 持仓与采撷资金
	 */
	public AmountDao getAmountDao() {

		// Lazily creates the AmountDao, so the first caller gets a default instance it can fill in
		// place.
		if (amountDao==null) {
			amountDao = new AmountDao();
		}

		return amountDao;
	}

	public void setAmountDao(AmountDao amountDao) {
		this.amountDao = amountDao;
	}

	/**
	 * Returns the empty string until setExtend is called.
	 */
	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Single OrderListDao, independent of the orderListDaos list below; created on first call.
	 */
	public OrderListDao getOrderListDao() {
		if (orderListDao == null) {
			orderListDao = new OrderListDao();
		}
		return orderListDao;
	}

	public void setOrderListDao(OrderListDao orderListDao) {
		this.orderListDao = orderListDao;
	}

	/**
	 * Creates and stores an empty list when the slot is null, then returns the stored list.
	 */
	public ArrayList<InvestServiceListDao> getServiceListDaos() {
		if (serviceListDaos == null) {
			serviceListDaos = new ArrayList<>();
		}
		return serviceListDaos;
	}

	public void setServiceListDaos(ArrayList<InvestServiceListDao> serviceListDaos) {
		this.serviceListDaos = serviceListDaos;
	}

	public ArrayList<InfomationListDao> getInfomationListDaos() {
		if (infomationListDaos == null) {
			infomationListDaos = new ArrayList<>();
		}
		return infomationListDaos;
	}

	public void setInfomationListDaos(ArrayList<InfomationListDao> infomationListDaos) {
		this.infomationListDaos = infomationListDaos;
	}

	public ArrayList<InvesInitMessageDao> getInvesInitMessageDaos() {
		if (invesInitMessageDaos == null) {
			invesInitMessageDaos = new ArrayList<>();
		}
		return invesInitMessageDaos;
	}

	public void setInvesInitMessageDaos(ArrayList<InvesInitMessageDao> invesInitMessageDaos) {
		this.invesInitMessageDaos = invesInitMessageDaos;
	}

	/**
	 * Same lazy pattern: a null slot becomes an empty list, so the result is never null.
	 */
	public ArrayList<MessgeDao> getMsgPushServiceList() {
		if (msgPushServiceList == null) {
			msgPushServiceList = new ArrayList<>();
		}
		return msgPushServiceList;
	}

	public void setMsgPushServiceList(ArrayList<MessgeDao> msgPushServiceList) {
		this.msgPushServiceList = msgPushServiceList;
	}	
	

	/**
	 * Returns -1 until setGroupId stores another value.
	 */
	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	
	public ArrayList<InvesOpinionKitsListDao> getOpinionKitsListDaos() {
		if (opinionKitsListDaos == null) {
			opinionKitsListDaos = new ArrayList<InvesOpinionKitsListDao>();
		}
		return opinionKitsListDaos;
	}

	public void setOpinionKitsListDaos(
			ArrayList<InvesOpinionKitsListDao> opinionKitsListDaos) {
		this.opinionKitsListDaos = opinionKitsListDaos;
	}

	
	public ArrayList<PopularAnswerListDao> getPopularAnswerListDaos() {
		if (popularAnswerListDaos == null) {
			popularAnswerListDaos = new ArrayList<PopularAnswerListDao>();
		}
		return popularAnswerListDaos;
	}

	public void setPopularAnswerListDaos(
			ArrayList<PopularAnswerListDao> popularAnswerListDaos) {
		this.popularAnswerListDaos = popularAnswerListDaos;
	}

	

	public ArrayList<InvesStockPoolDao> getStockPoolDaos() {
		if (stockPoolDaos == null) {
			stockPoolDaos = new ArrayList<InvesStockPoolDao>();
		}
		return stockPoolDaos;
	}

	public void setStockPoolDaos(ArrayList<InvesStockPoolDao> stockPoolDaos) {
		this.stockPoolDaos = stockPoolDaos;
	}

	
	public ArrayList<InvesConsultingListDao> getConsultingLists() {
		if (consultingLists == null) {
			consultingLists = new ArrayList<InvesConsultingListDao>();
		}
		return consultingLists;
	}

	public void setConsultingLists(
			ArrayList<InvesConsultingListDao> consultingLists) {
		this.consultingLists = consultingLists;
	}

	public ArrayList<GroupDao> getGroupList() {
		if (groupList == null) {
			groupList = new ArrayList<GroupDao>();
		}
		return groupList;
	}

	public void setGroupList(ArrayList<GroupDao> groupList) {
		this.groupList = groupList;
	}

	/**
	 * Lazily creates the QuoteSnapshot list used as the dataKLineList slot.
	 */
	public ArrayList<QuoteSnapshot> getDataKLineList() {
		if (dataKLineList == null) {
			dataKLineList = new ArrayList<QuoteSnapshot>();
		}
		return dataKLineList;
	}

	public void setDataKLineList(ArrayList<QuoteSnapshot> dataKLineList) {
		this.dataKLineList = dataKLineList;
	}

	/**
	 * The single CommentGradeListDao, kept apart from the commentGradeList list; each getter
	 * creates its own object.
	 */
	public CommentGradeListDao getCommentGradeListDao() {
		if (commentGradeListDao == null) {
			commentGradeListDao = new CommentGradeListDao();
		}
		return commentGradeListDao;
	}

	public void setCommentGradeListDao(CommentGradeListDao commentGradeListDao) {
		this.commentGradeListDao = commentGradeListDao;
	}

	/**
	 * Returns -1 until set; unrelated to the String orderID.
	 */
	public int getOrderIntID() {
		return orderIntID;
	}

	public void setOrderIntID(int orderIntID) {
		this.orderIntID = orderIntID;
	}

	public ArrayList<DynamicListDao> getDynamicListDaos() {
		if (dynamicListDaos == null) {
			dynamicListDaos = new ArrayList<DynamicListDao>();
		}
		return dynamicListDaos;
	}

	public void setDynamicListDaos(ArrayList<DynamicListDao> dynamicListDaos) {
		this.dynamicListDaos = dynamicListDaos;
	}

	/**
	 * Lazily creates the OrderListDao list; adding here has no effect on the single orderListDao.
	 */
	public ArrayList<OrderListDao> getOrderListDaos() {
		if (orderListDaos == null) {
			orderListDaos = new ArrayList<OrderListDao>();
		}
		return orderListDaos;
	}

	public void setOrderListDaos(ArrayList<OrderListDao> orderListDaos) {
		this.orderListDaos = orderListDaos;
	}
	
	

	public ArrayList<InterchangeListDao> getInterchangeListDaos() {
		if (interchangeListDaos == null) {
			interchangeListDaos = new ArrayList<InterchangeListDao>();
		}
		return interchangeListDaos;
	}

	public void setInterchangeListDaos(
			ArrayList<InterchangeListDao> interchangeListDaos) {
		this.interchangeListDaos = interchangeListDaos;
	}


	public ArrayList<TransferPositionsListDao> getTransferPositionsList() {
		if (transferPositionsList == null) {
			transferPositionsList = new ArrayList<TransferPositionsListDao>();
		}
		return transferPositionsList;
	}

	public void setTransferPositionsList(
			ArrayList<TransferPositionsListDao> transferPositionsList) {
		this.transferPositionsList = transferPositionsList;
	}


	public ArrayList<CommentGradeListDao> getCommentGradeList() {
		if (commentGradeList == null) {
			commentGradeList = new ArrayList<CommentGradeListDao>();
		}
		return commentGradeList;
	}

	public void setCommentGradeList(
			ArrayList<CommentGradeListDao> commentGradeList) {
		this.commentGradeList = commentGradeList;
	}


	/**
	 * Returns the AssetAllocationDao list, creating it empty when null.
	 */
	public ArrayList<AssetAllocationDao> getAllOcationList() {
		if (allOcationList == null) {
			allOcationList = new ArrayList<AssetAllocationDao>();
		}
		return allOcationList;
	}

	public void setAllOcationList(ArrayList<AssetAllocationDao> allOcationList) {
		this.allOcationList = allOcationList;
	}

	public ArrayList<YieldRateListDao> getYieldRateList() {
		if (yieldRateList == null) {
			yieldRateList = new ArrayList<YieldRateListDao>();
		}
		return yieldRateList;
	}

	public void setYieldRateList(ArrayList<YieldRateListDao> yieldRateList) {
		this.yieldRateList = yieldRateList;
	}

	public ArrayList<CombinationHoldsDao> getCombinationHoldsList() {
		if (combinationHoldsList == null) {
			combinationHoldsList = new ArrayList<CombinationHoldsDao>();
		}
		return combinationHoldsList;
	}

	public void setCombinationHoldsList(
			ArrayList<CombinationHoldsDao> combinationHoldsList) {
		this.combinationHoldsList = combinationHoldsList;
	}

	public CombinationBaseInfoDao getCombinationBaseInfoDao() {
		if (combinationBaseInfoDao == null) {
			combinationBaseInfoDao = new CombinationBaseInfoDao();
		}
		return combinationBaseInfoDao;
	}

	public void setCombinationBaseInfoDao(
			CombinationBaseInfoDao combinationBaseInfoDao) {
		this.combinationBaseInfoDao = combinationBaseInfoDao;
	}

	public ArrayList<CombinationListDao> getCombinationList() {
		if (combinationList == null) {
			combinationList = new ArrayList<CombinationListDao>();
		}
		return combinationList;
	}

	public void setCombinationList(ArrayList<CombinationListDao> combinationList) {
		this.combinationList = combinationList;
	}

	/**
	 * Returns the field directly and can be null; unlike the combination list getters above, it
	 * creates no empty list.
	 */
	public ArrayList<BlockQuoteListDao> getBlockQuoteList() {
		return blockQuoteList;
	}

	public void setBlockQuoteList(ArrayList<BlockQuoteListDao> blockQuoteList) {
		this.blockQuoteList = blockQuoteList;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * Returns -1 until setExist stores another value.
	 */
	public int getExist() {
		return exist;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}

	/**
	 * Creates a new PayReq with no fields set when the slot is null, so callers fill its fields on
	 * the returned instance.
	 */
	public PayReq getWXPayDao() {
		if (WXPayDao==null) {
			WXPayDao = new PayReq();
		}
		return WXPayDao;
	}

	public void setWXPayDao(PayReq wXPayDao) {
		WXPayDao = wXPayDao;
	}

	public GoodsDao getGoodsDao() {
		if (goodsDao==null) {
			goodsDao = new GoodsDao();
		}
		return goodsDao;
	}

	public void setGoodsDao(GoodsDao goodsDao) {
		this.goodsDao = goodsDao;
	}

	/**
	 * Backs the overridden getMsgSeqId and setMsgSeqId below; starts at 0.
	 */
	private int msgSeqId = 0;

	/**
	 * Lazily creates the single PlayRoomDao, independent of playRoomList.
	 */
	public PlayRoomDao getPlayRoomDao() {
		if (playRoomDao==null) {
			playRoomDao = new PlayRoomDao();
		}
		return playRoomDao;
	}

	public void setPlayRoomDao(PlayRoomDao playRoomDao) {
		this.playRoomDao = playRoomDao;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
	
	public ArrayList<PlayRoomDao> getPlayRoomList() {
		if (playRoomList==null) {
			playRoomList = new ArrayList<PlayRoomDao>();
		}
		return playRoomList;
	}

	public void setPlayRoomList(ArrayList<PlayRoomDao> playRoomList) {
		this.playRoomList = playRoomList;
	}

	/**
	 * Creates an empty list for publicList only; messageList has its own slot.
	 */
	public ArrayList<PublicPlamDao> getPublicList() {
		if (publicList==null) {
			publicList = new ArrayList<PublicPlamDao>();
		} 
		return publicList;
	}

	public void setPublicList(ArrayList<PublicPlamDao> publicList) {
		this.publicList = publicList;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}	
	
	/**
	 * Creates the single PublicPlamDao on first call; it is not an element of messageList or
	 * publicList.
	 */
	public PublicPlamDao getPublicPlamDao() {
		if(publicPlamDao==null){
			publicPlamDao = new PublicPlamDao();
		}
		return publicPlamDao;
	}

	public void setPublicPlamDao(PublicPlamDao publicPlamDao) {
		this.publicPlamDao = publicPlamDao;
	}

	/**
	 * Lazily creates messageList, separate from publicList although both hold PublicPlamDao.
	 */
	public ArrayList<PublicPlamDao> getMessageList() {
		if (messageList==null) {
			messageList = new ArrayList<PublicPlamDao>();
		}
		return messageList;
	}

	public void setMessageList(ArrayList<PublicPlamDao> messageList) {
		this.messageList = messageList;
	}

	public ArrayList<ChattingDao> getChattingList() {
		if (chattingList==null) {
			chattingList = new ArrayList<ChattingDao>();
		}
		return chattingList;
	}

	public void setChattingList(ArrayList<ChattingDao> chattingList) {
		this.chattingList = chattingList;
	}

	/**
	 * Returns the field directly; it is null until setPublicArticleList runs.
	 */
	public ArrayList<PublicArticleDao> getPublicArticleList() {
		return publicArticleList;
	}

	public void setPublicArticleList(
			ArrayList<PublicArticleDao> publicArticleList) {
		this.publicArticleList = publicArticleList;
	}

	public ArrayList<MenuDao> getMenuList() {
		if (menuList==null) {
			menuList = new ArrayList<MenuDao>();
		}
		return menuList;
	}

	public void setMenuList(ArrayList<MenuDao> menuList) {
		this.menuList = menuList;
	}

	/**
	 * Lower-case m in getmLineList and setmLineList; creates the StockDataRecord list when null.
	 */
	public ArrayList<StockDataRecord> getmLineList() {
		if (mLineList==null) {
			mLineList = new ArrayList<StockDataRecord>();
		}
		return mLineList;
	}

	public void setmLineList(ArrayList<StockDataRecord> mLineList) {
		this.mLineList = mLineList;
	}

	/**
	 * Creates the KLineChartDao list when null; mLineList and dataKLineList are not touched.
	 */
	public ArrayList<KLineChartDao> getKlineList() {
		if (klineList == null) {
			klineList = new ArrayList<KLineChartDao>();
		}
		return klineList;
	}

	public void setKlineList(ArrayList<KLineChartDao> klineList) {
		this.klineList = klineList;
	}

	public ArrayList<BonusDao> getBonusList() {
		if (bonusList==null) {
			bonusList = new ArrayList<BonusDao>();
		}
		return bonusList;
	}

	public void setBonusList(ArrayList<BonusDao> bonusList) {
		this.bonusList = bonusList;
	}

	/**
	 * Creates the single BigContestDao on first call, separate from bigContestList.
	 */
	public BigContestDao getBigContestDao() {
		if(bigContestDao==null){
			bigContestDao = new BigContestDao();
		}
		return bigContestDao;
	}

	public void setBigContestDao(BigContestDao bigContestDao) {
		this.bigContestDao = bigContestDao;
	}

	public ArrayList<BigContestDao> getBigContestList() {
		if(bigContestList==null){
			bigContestList = new ArrayList<BigContestDao>();
		}
		return bigContestList;
	}

	public void setBigContestList(ArrayList<BigContestDao> bigContestList) {
		this.bigContestList = bigContestList;
	}

	public ArrayList<TaoStockCircleCommenDao> getRelevantMeList() {
		if (relevantMeList == null) {
			relevantMeList = new ArrayList<TaoStockCircleCommenDao>();
		}
		return relevantMeList;
	}

	public void setRelevantMeList(ArrayList<TaoStockCircleCommenDao> relevantMeList) {
		this.relevantMeList = relevantMeList;
	}

	/**
	 * Returns the empty string until setReason stores another value.
	 */
	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * No lazy creation here, so callers get null until setInvestmentProductPriceList is called.
	 */
	public ArrayList<InvestmentProductPrice> getInvestmentProductPriceList() {
		return investmentProductPriceList;
	}

	public void setInvestmentProductPriceList(ArrayList<InvestmentProductPrice> investmentProductPriceList) {
		this.investmentProductPriceList = investmentProductPriceList;
	}

	/**
	 * Creates a ReqDynamicDao with its no-argument constructor when the slot is null.
	 */
	public ReqDynamicDao getReqDynamicDao() {
		if (reqDynamicDao == null) {
			reqDynamicDao = new ReqDynamicDao();
		}
		return reqDynamicDao;
	}

	public void setReqDynamicDao(ReqDynamicDao reqDynamicDao) {
		this.reqDynamicDao = reqDynamicDao;
	}

	public ArrayList<ArticleDao> getArticleDaos() {
		if (articleDaos == null) {
			articleDaos = new ArrayList<ArticleDao>();
		}
		return articleDaos;
	}

	public void setArticleDaos(ArrayList<ArticleDao> articleDaos) {
		this.articleDaos = articleDaos;
	}

	/**
	 * Single ArticleDao, created on first call and independent of articleDaos.
	 */
	public ArticleDao getArticleDao() {
		if (articleDao == null) {
			articleDao = new ArticleDao();
		}
		return articleDao;
	}

	public void setArticleDao(ArticleDao articleDao) {
		this.articleDao = articleDao;
	}

	/**
	 * Returns 0 until setUnReadCount runs; the count is not derived from any list here.
	 */
	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public ArrayList<TaoCoinDao> getTaoCoinDaos() {
		if(taoCoinDaos == null){
			taoCoinDaos = new ArrayList<TaoCoinDao>();
		}
		return taoCoinDaos;
	}

	public void setTaoCoinDaos(ArrayList<TaoCoinDao> taoCoinDaos) {
		this.taoCoinDaos = taoCoinDaos;
	}

	public ArrayList<GiftDao> getGiftDaos() {
		if(giftDaos == null){
			giftDaos = new ArrayList<GiftDao>();
		}
		return giftDaos;
	}

	public void setGiftDaos(ArrayList<GiftDao> giftDaos) {
		this.giftDaos = giftDaos;
	}

	/**
	 * Creates the single GiftDao on first call, separate from giftDaos.
	 */
	public GiftDao getGiftDao() {
		if(giftDao == null){
			giftDao = new GiftDao();
		}
		return giftDao;
	}

	public void setGiftDao(GiftDao giftDao) {
		this.giftDao = giftDao;
	}

	public TaoCoinDao getTaoCoinDao() {
		if(taoCoinDao == null){
			taoCoinDao = new TaoCoinDao();
		}
		return taoCoinDao;
	}

	public void setTaoCoinDao(TaoCoinDao taoCoinDao) {
		this.taoCoinDao = taoCoinDao;
	}

	/**
	 * Lazily creates the hot interaction list; its setter comes further down.
	 */
	public ArrayList<HotInteractDao> getHotInteractDaos() {

		if(hotInteractDaos == null){
			hotInteractDaos = new ArrayList<HotInteractDao>();
		}
		return hotInteractDaos;
	}

	public ArrayList<BuySellDao> getBuySellList() {

		if(buySellList == null){
			buySellList = new ArrayList<BuySellDao>();
		}
		return buySellList;
	}

	public ArrayList<QuestionAnswerDao> getQuestionAnswerDaos() {
		if(questionAnswerDaos == null){
			questionAnswerDaos = new ArrayList<QuestionAnswerDao>();
		}
		return questionAnswerDaos;
	}

	public void setQuestionAnswerDaos(ArrayList<QuestionAnswerDao> questionAnswerDaos) {
		this.questionAnswerDaos = questionAnswerDaos;
	}

	/**
	 * Stores the reference as is; a null argument makes the next getHotInteractDaos call create a
	 * fresh empty list.
	 */
	public void setHotInteractDaos(ArrayList<HotInteractDao> hotInteractDaos) {

		this.hotInteractDaos = hotInteractDaos;
	}

	public HotInteractDao getHotInteractDao() {
		if(hotInteractDao == null){
			hotInteractDao = new HotInteractDao();
		}
		return hotInteractDao;
	}

	public void setHotInteractDao(HotInteractDao hotInteractDao) {
		this.hotInteractDao = hotInteractDao;
	}

	public void setBuySellList(ArrayList<BuySellDao> buySellList) {

		this.buySellList = buySellList;
	}

	/**
	 * Creates the single BuySellDao on first call; it is not added to buySellList.
	 */
	public BuySellDao getBuySellDao() {

		if(buySellDao == null){
			buySellDao = new BuySellDao();
		}
		return buySellDao;
	}

	public void setBuySellDao(BuySellDao buySellDao) {
		this.buySellDao = buySellDao;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Returns "1" until setOrderID is called.
	 */
	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public ArrayList<BankCardDao> getBankCardList() {
		if(bankCardList == null){
			bankCardList = new ArrayList<BankCardDao>();
		}

		return bankCardList;
	}

	public void setBankCardList(ArrayList<BankCardDao> bankCardList) {

		this.bankCardList = bankCardList;
	}

	/**
	 * Single BankCardDao, created when the slot is null and independent of bankCardList.
	 */
	public BankCardDao getBankCardDao() {

		if(bankCardDao == null){
			bankCardDao = new BankCardDao();
		}
		return bankCardDao;
	}

	public void setBankCardDao(BankCardDao bankCardDao) {
		this.bankCardDao = bankCardDao;
	}

	public ArrayList<FundListDao> getFundList() {
		if(fundList == null){
			fundList = new ArrayList<FundListDao>();
		}
		return fundList;
	}

	/**
	 * Overrides the superclass accessor to return this class's own msgSeqId field instead of
	 * calling super.
	 */
	@Override
	public int getMsgSeqId() {
		return msgSeqId;
	}

	/**
	 * Writes only this class's field; the superclass setter is not called.
	 */
	@Override
	public void setMsgSeqId(int msgSeqId) {
		this.msgSeqId = msgSeqId;
	}

	public void setFundList(ArrayList<FundListDao> fundList) {
		this.fundList = fundList;
	}

	public String getIsInterest() {
		return isInterest;
	}

	public void setIsInterest(String isInterest) {
		this.isInterest = isInterest;
	}

	public UserInfoDao getUserInfoDao() {
		if(userInfoDao == null){
			userInfoDao = new UserInfoDao();
		}
		return userInfoDao;
	}

	public void setUserInfoDao(UserInfoDao userInfoDao) {
		this.userInfoDao = userInfoDao;
	}

	public StockDao getStockDao() {
		if(stockDao == null){
			stockDao = new StockDao();
		}
		return stockDao;
	}

	public void setStockDao(StockDao stockDao) {
		this.stockDao = stockDao;
	}

	public ArrayList<UserInfoDao> getUsersList() {
		if(usersList == null){
			usersList = new ArrayList<UserInfoDao>();
		}
		return usersList;
	}

	public void setUsersList(ArrayList<UserInfoDao> usersList) {
		this.usersList = usersList;
	}

	/**
	 * Holds boxed Float values, so each float added is autoboxed and each read unboxed.
	 */
	public ArrayList<Float> getLinesData() {
		if (linesData == null) {
			linesData = new ArrayList<Float>();
		}
		return linesData;
	}

	public void setLinesData(ArrayList<Float> linesData) {
		this.linesData = linesData;
	}

	/**
	 * Returns 0 until setResult runs; CombinationResult is a separate code.
	 */
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Returns 2 until setTradeflag stores another value.
	 */
	public int getTradeflag() {
		return tradeflag;
	}

	public void setTradeflag(int tradeflag) {
		this.tradeflag = tradeflag;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	/**
	 * currentIndex and totalCount both start at 0, and nothing checks that the index stays below
	 * the total.
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Lazily creates the StockDao list, independent of the single stockDao slot.
	 */
	public ArrayList<StockDao> getStockList() {
		if(stockList == null){
			stockList = new ArrayList<StockDao>();
		}
		return stockList;
	}

	public void setStockList(ArrayList<StockDao> stockList) {
		this.stockList = stockList;
	}

	public ArrayList<StockSummary> getTradeChangeList() {
		if(tradeChangeList == null){
			tradeChangeList = new ArrayList<StockSummary>();
		}
		return tradeChangeList;
	}

	public void setTradeChangeList(ArrayList<StockSummary> tradeChangeList) {
		this.tradeChangeList = tradeChangeList;
	}

	/**
	 * Returns -1 until setKLineType runs.
	 */
	public int getKLineType() {
		return kLineType;
	}

	public void setKLineType(int kLineType) {
		this.kLineType = kLineType;
	}		

	/**
	 * Returns the field as is, null until setAccountInfoDao is called.
	 */
	public AccountInfoDao getAccountInfoDao() {
		return accountInfoDao;
	}

	public void setAccountInfoDao(AccountInfoDao accountInfoDao) {
		this.accountInfoDao = accountInfoDao;
	}


	/**
	 * Returns the capitalized field directly, null until setCustomerListDaos runs.
	 */
	public ArrayList<CustomerListDao> getCustomerListDaos() {
		return CustomerListDaos;
	}

	public void setCustomerListDaos(ArrayList<CustomerListDao> customerListDaos) {
		CustomerListDaos = customerListDaos;
	}

	public ArrayList<CustomerGroupListDao> getCustomerListItemList() {
		return CustomerListItemList;
	}

	public void setCustomerListItemList(ArrayList<CustomerGroupListDao> customerListItemList) {
		CustomerListItemList = customerListItemList;
	}

	/**
	 * Returns AssistantList as is, so callers must handle null before the setter is used.
	 */
	public ArrayList<ConsultingMembersDao> getAssistantList() {
		return AssistantList;
	}

	public void setAssistantList(ArrayList<ConsultingMembersDao> assistantList) {
		AssistantList = assistantList;
	}

	/**
	 * Returns 0 until setServiceId stores another value.
	 */
	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

}

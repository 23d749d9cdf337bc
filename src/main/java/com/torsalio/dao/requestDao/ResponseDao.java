/*
 * Carries the decoded result of one server call in a single holder object. It combines plain
 * status values, such as the success flag, error reason, paging counters, ids and tokens, with
 * many typed lists and single detail objects, each used by a different kind of response. Parsing
 * code stores values through the setters or appends to the lists the getters hand out, and screens
 * later read the same fields back. Most object and list getters create an empty instance the first
 * time they find null and keep it, so later calls return that same shared, mutable instance, while
 * a handful return null until their setter has run.
 */
package com.torsalio.dao.requestDao;

import com.torsalio.model.QuoteSnapshot;
import com.torsalio.model.StockDataRecord;
import com.torsalio.model.StockSummary;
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
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentProductPrice;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.dao.MenuDao;
import com.torsalio.dao.MessgeDao;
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
import com.torsalio.dao.response.OrderListDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;

/**
 * Holds no parsing or business logic of its own: every member is a field with a getter and a
 * setter. The only inherited behaviour it replaces is the msgSeqId getter and setter pair.
 */
public class ResponseDao extends EsbDataDao {


	/**
	 * Starts at 2, so a response whose parser never sets it reads as the simulated account under
	 * the note beside it. Only 1 and 2 are described, and the setter stores any int without
	 * checking it.
	 */
	private int tradeflag = 2;//交易账户1,模拟账户2
	private int accountId = 0;//交流id
	/**
	 * currentIndex and totalCount are independent numbers, and nothing here keeps one below the
	 * other. A pager comparing them, for example index 20 against a total of 20, must make its own
	 * end-of-data decision.
	 */
	private int currentIndex = 0;//当前所有请求数据的下标
	private int totalCount = 0;//数据的总数 多用于分页加载
	/**
	 * Defaults to 0, so a response whose parser never calls setResult reads as unsuccessful under
	 * the 1/0 rule noted beside it.
	 */
	private int result = 0;//结果 1，成功；0，不成功 多用于详情的判断
	private int userId = 0;//用户id
	/**
	 * Kept as a String and defaulting to "1", so a detail response that never sets it reads as
	 * already followed. Callers should compare it with equals, because == on strings compares
	 * references.
	 */
	private String isInterest = "1";//是否关注，0 未关注，1 已关注 用于多详情类的使用
	/**
	 * orderID is a String defaulting to "1", and orderIntID below is a separate int defaulting to
	 * -1. Setting one never updates the other, so a caller must read the one its response actually
	 * filled.
	 */
	private String orderID = "1";//订单编号
	private int unReadCount = 0;//未读消息数
	private String reason = "";//错误原因
	private String token = "";//token
	private String invitationCode = "";//邀请码
	private String nick = "";//省过的昵称课不存在
	/**
	 * Defaults to -1, a third state next to whatever flag values a parser stores. A caller that
	 * tests only for 0 or 1 cannot tell an unset answer from either of them.
	 */
	private int exist = -1;//是否存在
	private int orderIntID = -1;//当前订单id
	/**
	 * Defaults to -1 rather than 0, so reading it before any setter runs gives -1.
	 */
	private int groupId = -1;//聊天分组id
	/**
	 * The overridden getMsgSeqId and setMsgSeqId read and write only this field, starting at 0.
	 */
	private int msgSeqId = 0;//消息的实际条数
	/**
	 * Defaults to an empty string rather than null, so callers can call string methods on it
	 * before it is set.
	 */
	private String content = "";//html信息
	/**
	 * Defaults to -1 until setKLineType stores a chart type.
	 */
	private int kLineType = -1;//当前k线的类型
	/**
	 * Defaults to an empty string, never null, until setExtend runs.
	 */
	private String extend="";//多用于返回极光推送的id

	//组合管理实体数据
	private String InvestmentManageInfo = "";
	//接口业务id
	private int serviceId = 0; //接口业务id
	//model集合 仅私有 返回
	private ArrayList<StockDao> stockList = null;//股市信息，多用于散户和投顾的选股列表
	/**
	 * Filled lazily through getTradeChangeList. Elements are StockSummary objects, not the
	 * StockDao type used by stockList.
	 */
	private ArrayList<StockSummary> tradeChangeList = null;//股票盘口信息 多次用于交易与 散户的
	/**
	 * Holds boxed Float values. An ArrayList accepts null entries, and unboxing such an entry into
	 * a float throws NullPointerException.
	 */
	private ArrayList<Float> linesData=null;//多用于k线 mline 的数据
	private ArrayList<UserInfoDao> usersList = null;//投顾列表
	private ArrayList<BuySellDao> buySellList = null;//交易记录列表 多用于偶交易分析 信息
	private ArrayList<FundListDao> fundList = null;//基金
	private ArrayList<BankCardDao> bankCardList = null;//银行卡信息
	private ArrayList<HotInteractDao> hotInteractDaos = null;//热门交流列表
	private ArrayList<QuestionAnswerDao>  questionAnswerDaos= null;//热门/其他家咖问答列表
	private ArrayList<GiftDao> giftDaos = null;//淘赠列表
	private ArrayList<TaoCoinDao> taoCoinDaos = null;//今日金币列表
	private ArrayList<ArticleDao> articleDaos = null;//我的-课程，转发的文章信息
	private ArrayList<TaoStockCircleCommenDao> relevantMeList = null;//与我相关
	private ArrayList<BigContestDao> bigContestList=null;//大赛
	private ArrayList<BonusDao> bonusList = null;//分红列表
	/**
	 * klineList, mLineList and dataKLineList are three independent lists with different element
	 * types: KLineChartDao, StockDataRecord and QuoteSnapshot. Filling one leaves the other two
	 * empty or null.
	 */
	private ArrayList<KLineChartDao> klineList = null;//k线
	private ArrayList<StockDataRecord> mLineList = null;//m线


	//首页滚动页列表
	private ArrayList<MenuDao> menuList =null;//菜单列表
	/**
	 * Unlike most lists here, getPublicArticleList never creates this list, so it stays null until
	 * setPublicArticleList stores one.
	 */
	private ArrayList<PublicArticleDao> publicArticleList=null;//公开文章列表

	//公共模块
	private ArrayList<ChattingDao> chattingList= null;//消息
	/**
	 * messageList and publicList both hold PublicPlamDao elements but are separate lists. Adding
	 * through one getter never shows up in the other.
	 */
	private ArrayList<PublicPlamDao> messageList= null;//消息
	private ArrayList<PublicPlamDao> publicList = null;//公开课程 微股能
	private ArrayList<PlayRoomDao> playRoomList=null;//多个 玩家信息
	/**
	 * getBlockQuoteList does not create this list, so it is null until a setter stores one.
	 */
	private ArrayList<BlockQuoteListDao> blockQuoteList=null;//板块

	//组合
	private ArrayList<CombinationListDao> combinationList=null;//组合列表
	/**
	 * The combination lists below are all created empty on first access by their getters. Each
	 * getter returns the stored list itself, so elements appended by the parser are what later
	 * readers see.
	 */
	private ArrayList<CombinationHoldsDao> combinationHoldsList = null;//组合持仓列表
	private ArrayList<YieldRateListDao> yieldRateList = null;//收益列表
	private ArrayList<AssetAllocationDao> allOcationList=null;//资产配置列表
	private ArrayList<CommentGradeListDao> commentGradeList=null;//投顾评分列表

	//组合调仓
	private ArrayList<TransferPositionsListDao> transferPositionsList=null;//调仓列表

	//组合调仓日志记录
	private ArrayList<InterchangeListDao> interchangeListDaos=null;//调仓日志列表
	/**
	 * orderListDaos holds many OrderListDao entries, while the orderListDao field further down
	 * holds a single one. The two are filled and read independently.
	 */
	private ArrayList<OrderListDao> orderListDaos=null;//调仓详情
	private ArrayList<DynamicListDao> dynamicListDaos=null;//评论动态信息


	/**
	 * Created lazily by getDataKLineList and unrelated to the klineList and mLineList fields
	 * above.
	 */
	private ArrayList<QuoteSnapshot> dataKLineList=null;//K线数据

	//分享微信返回群组
	private ArrayList<GroupDao> groupList=null;

	//投资管理
	private ArrayList<InvesConsultingListDao> consultingLists=null;
	/**
	 * The investment-management lists here are each created empty by their getter on first access.
	 */
	private ArrayList<InvesStockPoolDao> stockPoolDaos=null;//股票池列表
	private ArrayList<PopularAnswerListDao> popularAnswerListDaos=null;//常见问题回答列表
	private ArrayList<InvesOpinionKitsListDao> opinionKitsListDaos=null;//观点工具列表

	//接口服务
	private ArrayList<MessgeDao> msgPushServiceList = null;
	/**
	 * Created empty by getInvesInitMessageDaos on first access.
	 */
	private ArrayList<InvesInitMessageDao> invesInitMessageDaos=null;

	//投顾相关
	private ArrayList<InfomationListDao> infomationListDaos=null;
	/**
	 * Created empty by getServiceListDaos on first access.
	 */
	private ArrayList<InvestServiceListDao> serviceListDaos=null;//服务器列表

	/**
	 * These three fields start with a capital letter, and their setters assign them without this.
	 * That works only because each parameter name differs by the case of its first letter.
	 */
	private ArrayList<CustomerListDao> CustomerListDaos = null;//客户群列表
	private ArrayList<CustomerGroupListDao> CustomerListItemList = null;//客户群列表项
	private ArrayList<ConsultingMembersDao> AssistantList= null;//投資顧問成員列表
	/**
	 * getInvestmentProductPriceList returns this field directly with no creation, so it is null
	 * until setInvestmentProductPriceList runs.
	 */
	private ArrayList<InvestmentProductPrice> investmentProductPriceList = null;


	//dao类 集合dao只用于解析
	private StockDao stockDao=null;//股票信息
	/**
	 * For most single-object fields from here on, the getter builds a default instance on first
	 * access. Parsing code can therefore fill that object's fields straight away without calling a
	 * setter first.
	 */
	private UserInfoDao userInfoDao=null;//用户信息
	private BuySellDao buySellDao = null;
	private BankCardDao bankCardDao = null;//银行卡
	private HotInteractDao hotInteractDao = null;//热门交流
	private TaoCoinDao taoCoinDao = null;//今日金币
	private GiftDao giftDao = null;//淘赠
	private ArticleDao articleDao = null;//推荐的文章信息
	private ReqDynamicDao reqDynamicDao = null;//推荐股友动态 请求给后台的参数
	private BigContestDao bigContestDao = null;//大赛
	/**
	 * getPublicPlamDao does not create an instance, so this stays null until setPublicPlamDao
	 * stores one.
	 */
	private PublicPlamDao publicPlamDao = null;//多次用于 课程详情
	private PlayRoomDao playRoomDao = null;//群组详情
	private GoodsDao goodsDao = null;//商品信息
	/**
	 * Holds a PayReq from the WeChat open SDK. getWXPayDao creates a blank PayReq on first access,
	 * and callers fill its fields on that shared instance.
	 */
	private PayReq WXPayDao=null;//微信支付信息，多用于保存

	private CombinationBaseInfoDao combinationBaseInfoDao =null;//组合详情
	private CommentGradeListDao commentGradeListDao = null ;//投顾评分详情


	private OrderListDao orderListDao = null ;//历史调仓详情
	private AmountDao amountDao = null;//金币收到总数
	/**
	 * accountInfoDao and accountMoneyFlowingWaterDao are not created by their getters and read as
	 * null until set.
	 */
	private AccountInfoDao accountInfoDao=null;//联运接口,资金总数，盈利，股票总数

	private AccountMoneyFlowingWaterDao accountMoneyFlowingWaterDao=null;//联运资金流水

	private ActivityDao activityDao = null;//活动详情
	/**
	 * Uses 1 and -1 as outcomes, unlike result, which uses 1 and 0. Its default of 0 matches
	 * neither outcome, so an unset value is distinguishable from both.
	 */
	private int CombinationResult = 0;//结果 1，成功；-1，不成功 多用于组合填写投顾评分

	/**
	 * Returns an empty string, never null, until the setter stores something else.
	 */
	public String getInvestmentManageInfo() {
		return InvestmentManageInfo;
	}

	/**
	 * Assigns the capitalised field without this. Java names are case-sensitive, so
	 * investmentManageInfo and InvestmentManageInfo are different variables. If the parameter were
	 * renamed to match the field exactly, this line would assign the parameter to itself and leave
	 * the field unchanged.
	 */
	public void setInvestmentManageInfo(String investmentManageInfo) {
		InvestmentManageInfo = investmentManageInfo;
	}

	public int getCombinationResult() {
		return CombinationResult;
	}

	/**
	 * Relies on the same case difference between parameter and field as setInvestmentManageInfo.
	 */
	public void setCombinationResult(int combinationResult) {
		CombinationResult = combinationResult;
	}

	/**
	 * On a fresh response, the first call creates an ActivityDao and stores it, and a second call
	 * returns that same object. Values written through the first reference are therefore visible
	 * through the second.
	 */
	public ActivityDao getActivityDao() {

		if(activityDao==null){activityDao=new ActivityDao();}

		return activityDao;
	}

	/**
	 * Passing null here makes the next getActivityDao call create a new instance, distinct from
	 * any reference a caller already holds.
	 */
	public void setActivityDao(ActivityDao activityDao) {
		this.activityDao = activityDao;
	}

	/**
	 * Does not create an instance and returns null until setAccountMoneyFlowingWaterDao has run.
	 */
	public AccountMoneyFlowingWaterDao getAccountMoneyFlowingWaterDao() {
		return accountMoneyFlowingWaterDao;
	}

	public void setAccountMoneyFlowingWaterDao(AccountMoneyFlowingWaterDao accountMoneyFlowingWaterDao) {
		this.accountMoneyFlowingWaterDao = accountMoneyFlowingWaterDao;
	}

	/**
	 * Creates an AmountDao on first access and returns the same object afterwards.
	 */
	public AmountDao getAmountDao() {
		if(amountDao==null){amountDao=new AmountDao();}
		return amountDao;
	}

	public void setAmountDao(AmountDao amountDao) {
		this.amountDao = amountDao;
	}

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
	 * Returns the single historical OrderListDao, created on first access. It is separate from any
	 * element of the orderListDaos list.
	 */
	public OrderListDao getOrderListDao() {

		if(orderListDao==null){orderListDao=new OrderListDao();}

		return orderListDao;
	}

	/**
	 * Stores the reference as given. A null argument makes the next getOrderListDao call build a
	 * fresh default object.
	 */
	public void setOrderListDao(OrderListDao orderListDao) {
		this.orderListDao = orderListDao;
	}

	/**
	 * Returns the stored list itself, not a copy, so elements a caller appends become part of this
	 * response for every later reader.
	 */
	public ArrayList<InvestServiceListDao> getServiceListDaos() {

		if(serviceListDaos==null){serviceListDaos=new ArrayList<>();}

		return serviceListDaos;
	}

	/**
	 * Keeps the caller's list reference. Later changes the caller makes to that list are seen
	 * through getServiceListDaos, and passing null leads the getter to create a new empty list.
	 */
	public void setServiceListDaos(ArrayList<InvestServiceListDao> serviceListDaos) {
		this.serviceListDaos = serviceListDaos;
	}

	public ArrayList<InfomationListDao> getInfomationListDaos() {

		if(infomationListDaos==null){infomationListDaos=new ArrayList<>();}

		return infomationListDaos;
	}

	public void setInfomationListDaos(ArrayList<InfomationListDao> infomationListDaos) {
		this.infomationListDaos = infomationListDaos;
	}

	public ArrayList<InvesInitMessageDao> getInvesInitMessageDaos() {
		if(invesInitMessageDaos==null){invesInitMessageDaos=new ArrayList<>();}
		return invesInitMessageDaos;
	}

	public void setInvesInitMessageDaos(ArrayList<InvesInitMessageDao> invesInitMessageDaos) {
		this.invesInitMessageDaos = invesInitMessageDaos;
	}

	/**
	 * Creates the message push list empty on first access and returns that same list afterwards.
	 */
	public ArrayList<MessgeDao> getMsgPushServiceList() {
		if(msgPushServiceList==null){msgPushServiceList=new ArrayList<>();}
		return msgPushServiceList;
	}

	public void setMsgPushServiceList(ArrayList<MessgeDao> msgPushServiceList) {
		this.msgPushServiceList = msgPushServiceList;
	}

	/**
	 * Returns -1 unless setGroupId has been called.
	 */
	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public ArrayList<InvesOpinionKitsListDao> getOpinionKitsListDaos() {
		if(opinionKitsListDaos==null){opinionKitsListDaos=new ArrayList<>();}

		return opinionKitsListDaos;
	}

	public void setOpinionKitsListDaos(ArrayList<InvesOpinionKitsListDao> opinionKitsListDaos) {
		this.opinionKitsListDaos = opinionKitsListDaos;
	}

	public ArrayList<PopularAnswerListDao> getPopularAnswerListDaos() {

		if(popularAnswerListDaos==null){popularAnswerListDaos=new ArrayList<>();}

		return popularAnswerListDaos;
	}

	public void setPopularAnswerListDaos(ArrayList<PopularAnswerListDao> popularAnswerListDaos) {
		this.popularAnswerListDaos = popularAnswerListDaos;
	}

	public ArrayList<InvesStockPoolDao> getStockPoolDaos() {

		if(stockPoolDaos==null){stockPoolDaos=new ArrayList<>();}

		return stockPoolDaos;
	}

	public void setStockPoolDaos(ArrayList<InvesStockPoolDao> stockPoolDaos) {
		this.stockPoolDaos = stockPoolDaos;
	}

	public ArrayList<InvesConsultingListDao> getConsultingLists() {

		if(consultingLists==null){consultingLists=new ArrayList<>();}

		return consultingLists;
	}

	public void setConsultingLists(ArrayList<InvesConsultingListDao> consultingLists) {
		this.consultingLists = consultingLists;
	}

	public ArrayList<GroupDao> getGroupList() {

		if(groupList==null){groupList=new ArrayList<>();}

		return groupList;
	}

	public void setGroupList(ArrayList<GroupDao> groupList) {
		this.groupList = groupList;
	}

	/**
	 * Returns a list that is created empty on first access and shared across calls.
	 */
	public ArrayList<QuoteSnapshot> getDataKLineList() {
		if(dataKLineList==null){dataKLineList=new ArrayList<>();}
		return dataKLineList;
	}

	public void setDataKLineList(ArrayList<QuoteSnapshot> dataKLineList) {
		this.dataKLineList = dataKLineList;
	}

	public CommentGradeListDao getCommentGradeListDao() {
		if(commentGradeListDao==null){commentGradeListDao=new CommentGradeListDao();}
		return commentGradeListDao;
	}

	public void setCommentGradeListDao(CommentGradeListDao commentGradeListDao) {
		this.commentGradeListDao = commentGradeListDao;
	}

	public int getOrderIntID() {
		return orderIntID;
	}

	public void setOrderIntID(int orderIntID) {
		this.orderIntID = orderIntID;
	}

	public ArrayList<DynamicListDao> getDynamicListDaos() {

		if(dynamicListDaos==null){dynamicListDaos=new ArrayList<>();}

		return dynamicListDaos;
	}

	public void setDynamicListDaos(ArrayList<DynamicListDao> dynamicListDaos) {
		this.dynamicListDaos = dynamicListDaos;
	}

	/**
	 * Lazily creates the list of OrderListDao entries. Appending to it does not touch the single
	 * orderListDao field.
	 */
	public ArrayList<OrderListDao> getOrderListDaos() {

		if(orderListDaos==null){orderListDaos=new ArrayList<>();}

		return orderListDaos;
	}

	/**
	 * Replaces the stored list reference without copying it.
	 */
	public void setOrderListDaos(ArrayList<OrderListDao> orderListDaos) {
		this.orderListDaos =orderListDaos;
	}


	public ArrayList<InterchangeListDao> getInterchangeListDaos() {

		if(interchangeListDaos==null){interchangeListDaos=new ArrayList<>();}

		return interchangeListDaos;
	}

	public void setInterchangeListDaos(ArrayList<InterchangeListDao> interchangeListDaos) {
		this.interchangeListDaos = interchangeListDaos;
	}

	public ArrayList<TransferPositionsListDao> getTransferPositionsList() {

		if(transferPositionsList==null){transferPositionsList=new ArrayList<>();}

		return transferPositionsList;
	}

	public void setTransferPositionsList(ArrayList<TransferPositionsListDao> transferPositionsList) {
		this.transferPositionsList = transferPositionsList;
	}

	public ArrayList<CommentGradeListDao> getCommentGradeList() {

		if(commentGradeList==null){commentGradeList=new ArrayList<>();}

		return commentGradeList;
	}

	public void setCommentGradeList(ArrayList<CommentGradeListDao> commentGradeList) {
		this.commentGradeList = commentGradeList;
	}

	public ArrayList<AssetAllocationDao> getAllOcationList() {

		if(allOcationList==null){allOcationList=new ArrayList<>();}

		return allOcationList;
	}

	public void setAllOcationList(ArrayList<AssetAllocationDao> allOcationList) {
		this.allOcationList = allOcationList;
	}

	public ArrayList<YieldRateListDao> getYieldRateList() {

		if(yieldRateList==null){yieldRateList=new ArrayList<>();}

		return yieldRateList;
	}

	public void setYieldRateList(ArrayList<YieldRateListDao> yieldRateList) {
		this.yieldRateList = yieldRateList;
	}

	public ArrayList<CombinationHoldsDao> getCombinationHoldsList() {

		if(combinationHoldsList==null){combinationHoldsList=new ArrayList<>();}

		return combinationHoldsList;
	}

	public void setCombinationHoldsList(ArrayList<CombinationHoldsDao> combinationHoldsList) {
		this.combinationHoldsList = combinationHoldsList;
	}

	/**
	 * Creates a default CombinationBaseInfoDao on first access, so a combination detail response
	 * can be filled field by field.
	 */
	public CombinationBaseInfoDao getCombinationBaseInfoDao() {

		if(combinationBaseInfoDao==null){combinationBaseInfoDao=new CombinationBaseInfoDao();}

		return combinationBaseInfoDao;
	}

	public void setCombinationBaseInfoDao(CombinationBaseInfoDao combinationBaseInfoDao) {
		this.combinationBaseInfoDao = combinationBaseInfoDao;
	}

	public ArrayList<CombinationListDao> getCombinationList() {

		if(combinationList==null){combinationList=new ArrayList<>();}

		return combinationList;
	}

	public void setCombinationList(ArrayList<CombinationListDao> combinationList) {
		this.combinationList = combinationList;
	}

	/**
	 * Returns the field directly with no creation, so callers iterating it must handle null when
	 * no block list was set.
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
	 * Returns -1 until setExist is called.
	 */
	public int getExist() {
		return exist;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}

	/**
	 * Creates an empty PayReq on first access, so a caller can set payment fields on it before any
	 * setter call.
	 */
	public PayReq getWXPayDao() {

		if(WXPayDao==null){WXPayDao=new PayReq();}

		return WXPayDao;
	}

	public void setWXPayDao(PayReq WXPayDao) {
		this.WXPayDao = WXPayDao;
	}

	public GoodsDao getGoodsDao() {

		if(goodsDao==null){goodsDao=new GoodsDao();}

		return goodsDao;
	}

	public void setGoodsDao(GoodsDao goodsDao) {
		this.goodsDao = goodsDao;
	}

	public PlayRoomDao getPlayRoomDao() {

		if(playRoomDao==null){playRoomDao=new PlayRoomDao();}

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

	/**
	 * Creates the room list with an explicit type argument. Behaviour matches the other lazy
	 * getters: one shared list per response until a setter replaces it.
	 */
	public ArrayList<PlayRoomDao> getPlayRoomList() {

		if(playRoomList==null){this.playRoomList = new ArrayList<PlayRoomDao>();}

		return playRoomList;
	}

	public void setPlayRoomList(ArrayList<PlayRoomDao> playRoomList) {
		this.playRoomList = playRoomList;
	}

	public ArrayList<PublicPlamDao> getPublicList() {

		if(publicList==null){this.publicList = new ArrayList<PublicPlamDao>();}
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
	 * Returns null unless setPublicPlamDao has stored an object, unlike most single-object getters
	 * here.
	 */
	public PublicPlamDao getPublicPlamDao() {
		return publicPlamDao;
	}

	public void setPublicPlamDao(PublicPlamDao publicPlamDao) {
		this.publicPlamDao = publicPlamDao;
	}

	/**
	 * Returns a lazily created list of PublicPlamDao that is separate from publicList.
	 */
	public ArrayList<PublicPlamDao> getMessageList() {

		if(messageList==null){messageList=new ArrayList<>();}

		return messageList;
	}

	public void setMessageList(ArrayList<PublicPlamDao> messageList) {
		this.messageList = messageList;
	}

	public ArrayList<ChattingDao> getChattingList() {

		if(chattingList==null){chattingList=new ArrayList<>();}

		return chattingList;
	}

	public void setChattingList(ArrayList<ChattingDao> chattingList) {
		this.chattingList = chattingList;
	}

	/**
	 * Returns null until setPublicArticleList runs, since no empty list is created here.
	 */
	public ArrayList<PublicArticleDao> getPublicArticleList() {
		return publicArticleList;
	}

	public void setPublicArticleList(ArrayList<PublicArticleDao> publicArticleList) {
		this.publicArticleList = publicArticleList;
	}

	public ArrayList<MenuDao> getMenuList() {
		if(menuList==null){menuList=new ArrayList<>();}

		return menuList;
	}

	public void setMenuList(ArrayList<MenuDao> menuList) {
		this.menuList = menuList;
	}

	/**
	 * The getter and setter spell the property with a lowercase m after get and set. Renaming one
	 * without the other breaks callers that pair them by name.
	 */
	public ArrayList<StockDataRecord> getmLineList() {

		if(mLineList==null){mLineList=new ArrayList<>();}

		return mLineList;
	}

	public void setmLineList(ArrayList<StockDataRecord> mLineList) {
		this.mLineList = mLineList;
	}

	/**
	 * Lazily creates the KLineChartDao list used for K-line entries.
	 */
	public ArrayList<KLineChartDao> getKlineList() {
		if(klineList==null){klineList=new ArrayList<>();}
		return klineList;
	}

	public void setKlineList(ArrayList<KLineChartDao> klineList) {
		this.klineList = klineList;
	}

	/**
	 * Creates the dividend list empty on first access.
	 */
	public ArrayList<BonusDao> getBonusList() {
		if(bonusList==null){bonusList = new ArrayList<BonusDao>();}
		return bonusList;
	}

	public void setBonusList(ArrayList<BonusDao> bonusList) {
		this.bonusList = bonusList;
	}

	public BigContestDao getBigContestDao() {
		if(bigContestDao==null){bigContestDao = new BigContestDao();}
		return bigContestDao;
	}

	public void setBigContestDao(BigContestDao bigContestDao) {
		this.bigContestDao = bigContestDao;
	}

	public ArrayList<BigContestDao> getBigContestList() {
		if(bigContestList==null){bigContestList = new ArrayList<BigContestDao>();}
		return bigContestList;
	}

	public void setBigContestList(ArrayList<BigContestDao> bigContestList) {
		this.bigContestList = bigContestList;
	}

	public ArrayList<TaoStockCircleCommenDao> getRelevantMeList() {
		if(relevantMeList==null){relevantMeList = new ArrayList<>();}
		return relevantMeList;
	}

	public void setRelevantMeList(ArrayList<TaoStockCircleCommenDao> relevantMeList) {
		this.relevantMeList = relevantMeList;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Returns the stored list or null, with no lazy creation.
	 */
	public ArrayList<InvestmentProductPrice> getInvestmentProductPriceList() {
		return investmentProductPriceList;
	}

	public void setInvestmentProductPriceList(ArrayList<InvestmentProductPrice> investmentProductPriceList) {
		this.investmentProductPriceList = investmentProductPriceList;
	}

	/**
	 * Creates a default ReqDynamicDao on first access, even though this object is described as
	 * parameters sent in a request.
	 */
	public ReqDynamicDao getReqDynamicDao() {
		if(reqDynamicDao==null){reqDynamicDao = new ReqDynamicDao();}
		return reqDynamicDao;
	}

	public void setReqDynamicDao(ReqDynamicDao reqDynamicDao) {
		this.reqDynamicDao = reqDynamicDao;
	}

	/**
	 * articleDaos and articleDao below are independent. Adding to the list does not change the
	 * single article object, and the reverse holds as well.
	 */
	public ArrayList<ArticleDao> getArticleDaos() {
		if(articleDaos==null){articleDaos = new ArrayList<>();}
		return articleDaos;
	}

	public void setArticleDaos(ArrayList<ArticleDao> articleDaos) {
		this.articleDaos = articleDaos;
	}

	public ArticleDao getArticleDao() {
		if(articleDao==null){articleDao = new ArticleDao();}
		return articleDao;
	}

	public void setArticleDao(ArticleDao articleDao) {
		this.articleDao = articleDao;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	/**
	 * Lazily creates the coin list. The single-entry taoCoinDao is kept apart from it.
	 */
	public ArrayList<TaoCoinDao> getTaoCoinDaos() {
		if(taoCoinDaos==null){taoCoinDaos = new ArrayList<TaoCoinDao>();}
		return taoCoinDaos;
	}

	public void setTaoCoinDaos(ArrayList<TaoCoinDao> taoCoinDaos) {
		this.taoCoinDaos = taoCoinDaos;
	}

	public ArrayList<GiftDao> getGiftDaos() {
		if(giftDaos==null){giftDaos = new ArrayList<GiftDao>();}
		return giftDaos;
	}

	public void setGiftDaos(ArrayList<GiftDao> giftDaos) {
		this.giftDaos = giftDaos;
	}

	/**
	 * Creates a GiftDao on first access and returns that same object afterwards.
	 */
	public GiftDao getGiftDao() {
		if(giftDao==null){giftDao = new GiftDao();}
		return giftDao;
	}

	public void setGiftDao(GiftDao giftDao) {
		this.giftDao = giftDao;
	}

	public TaoCoinDao getTaoCoinDao() {
		if(taoCoinDao==null){taoCoinDao = new TaoCoinDao();}
		return taoCoinDao;
	}

	public void setTaoCoinDao(TaoCoinDao taoCoinDao) {
		this.taoCoinDao = taoCoinDao;
	}

	/**
	 * The setters for hotInteractDaos and buySellList appear further down, and their order in the
	 * class has no effect.
	 */
	public ArrayList<HotInteractDao> getHotInteractDaos() {
		if(hotInteractDaos==null){hotInteractDaos = new ArrayList<HotInteractDao>();}
		return hotInteractDaos;
	}

	/**
	 * Creates the trade record list on first access and returns it without copying.
	 */
	public ArrayList<BuySellDao> getBuySellList() {
		if(buySellList==null){buySellList=new ArrayList<BuySellDao>();}
		return buySellList;
	}

	public ArrayList<QuestionAnswerDao> getQuestionAnswerDaos() {

		if(questionAnswerDaos==null){questionAnswerDaos=new ArrayList<>();}

		return questionAnswerDaos;
	}

	public void setQuestionAnswerDaos(ArrayList<QuestionAnswerDao> questionAnswerDaos) {
		this.questionAnswerDaos = questionAnswerDaos;
	}

	/**
	 * Replaces the hot-interaction list reference. Passing null makes the next getter call create
	 * an empty list.
	 */
	public void setHotInteractDaos(ArrayList<HotInteractDao> hotInteractDaos) {
		this.hotInteractDaos = hotInteractDaos;
	}

	public HotInteractDao getHotInteractDao() {
		if(hotInteractDao==null){hotInteractDao = new HotInteractDao();}
		return hotInteractDao;
	}

	public void setHotInteractDao(HotInteractDao hotInteractDao) {
		this.hotInteractDao = hotInteractDao;
	}

	public void setBuySellList(ArrayList<BuySellDao> buySellList) {
		this.buySellList = buySellList;
	}

	/**
	 * Creates a default BuySellDao on first access, the same pattern as the other single-object
	 * getters.
	 */
	public BuySellDao getBuySellDao() {

		if(this.buySellDao==null){this.buySellDao = new BuySellDao();}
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

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	/**
	 * Creates the bank card list on first access. Each card the parser appends lands in this
	 * shared list.
	 */
	public ArrayList<BankCardDao> getBankCardList() {
		if(bankCardList==null){this.bankCardList = new ArrayList<BankCardDao>();}
		return bankCardList;
	}

	public void setBankCardList(ArrayList<BankCardDao> bankCardList) {
		this.bankCardList = bankCardList;
	}

	public BankCardDao getBankCardDao() {
		if(this.bankCardDao==null){this.bankCardDao = new BankCardDao();}
		return bankCardDao;
	}

	public void setBankCardDao(BankCardDao bankCardDao) {
		this.bankCardDao = bankCardDao;
	}

	public ArrayList<FundListDao> getFundList() {
		if(this.fundList==null){this.fundList = new ArrayList<FundListDao>();}
		return fundList;
	}

	/**
	 * Overrides the inherited getter. A call made through an EsbDataDao reference on a ResponseDao
	 * still runs this method and returns this class's field.
	 */
	@Override
	public int getMsgSeqId() {
		return msgSeqId;
	}

	/**
	 * Writes only this class's msgSeqId field, which the overridden getter above reads back.
	 */
	@Override
	public void setMsgSeqId(int msgSeqId) {
		this.msgSeqId = msgSeqId;
	}

	public void setFundList(ArrayList<FundListDao> fundList) {
		this.fundList = fundList;
	}

	/**
	 * Returns the String flag, which is "1" unless a setter changed it.
	 */
	public String getIsInterest() {
		return isInterest;
	}

	public void setIsInterest(String isInterest) {
		this.isInterest = isInterest;
	}

	/**
	 * Creates a default UserInfoDao on first access, so parsers can fill user details without a
	 * prior setter call.
	 */
	public UserInfoDao getUserInfoDao() {

		if(userInfoDao==null){
			this.userInfoDao = new UserInfoDao();
		}

		return userInfoDao;
	}

	public void setUserInfoDao(UserInfoDao userInfoDao) {
		this.userInfoDao = userInfoDao;
	}

	public StockDao getStockDao() {
		if(this.stockDao==null){
			this.stockDao=new StockDao();
		}
		return stockDao;
	}

	public void setStockDao(StockDao stockDao) {
		this.stockDao = stockDao;
	}

	/**
	 * Returns the shared adviser list, creating it empty the first time.
	 */
	public ArrayList<UserInfoDao> getUsersList() {
		if(this.usersList==null){
			this.usersList = new ArrayList<UserInfoDao>();
		}
		return usersList;
	}

	public void setUsersList(ArrayList<UserInfoDao> usersList) {
		this.usersList = usersList;
	}

	/**
	 * Creates the Float list on first access. Callers unboxing entries must guard against null
	 * elements.
	 */
	public ArrayList<Float> getLinesData() {
		if(this.linesData==null){
			this.linesData = new ArrayList<Float>();
		}
		return linesData;
	}

	public void setLinesData(ArrayList<Float> linesData) {
		this.linesData = linesData;
	}

	/**
	 * Returns 0 until setResult stores the outcome.
	 */
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Returns 2 unless setTradeflag stored another value.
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
	 * Returns the index as last stored, and nothing here changes it automatically as lists grow.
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

	public ArrayList<StockDao> getStockList() {
		if(this.stockList==null){
			this.stockList = new ArrayList<StockDao>();
		}
		return stockList;
	}

	public void setStockList(ArrayList<StockDao> stockList) {
		this.stockList = stockList;
	}

	public ArrayList<StockSummary> getTradeChangeList() {
		if(this.tradeChangeList==null){
			this.tradeChangeList = new ArrayList<StockSummary>();
		}
		return tradeChangeList;
	}

	public void setTradeChangeList(ArrayList<StockSummary> tradeChangeList) {
		this.tradeChangeList = tradeChangeList;
	}

	/**
	 * The accessor name capitalises the K, while the field it returns is kLineType.
	 */
	public int getKLineType() {
		return kLineType;
	}

	public void setKLineType(int kLineType) {
		this.kLineType = kLineType;
	}

	/**
	 * Returns null until setAccountInfoDao has run, since no default instance is created.
	 */
	public AccountInfoDao getAccountInfoDao() {
		return accountInfoDao;
	}

	public void setAccountInfoDao(AccountInfoDao accountInfoDao) {
		this.accountInfoDao = accountInfoDao;
	}

	/**
	 * Returns the capitalised field directly, which is null until the setter runs.
	 */
	public ArrayList<CustomerListDao> getCustomerListDaos() {
		return CustomerListDaos;
	}

	/**
	 * Assigns without this, relying on the parameter's lowercase first letter to tell it apart
	 * from the field.
	 */
	public void setCustomerListDaos(ArrayList<CustomerListDao> customerListDaos) {
		CustomerListDaos = customerListDaos;
	}

	public ArrayList<CustomerGroupListDao> getCustomerListItemList() {
		return CustomerListItemList;
	}

	/**
	 * Same case-based assignment as setCustomerListDaos, with no copying of the list.
	 */
	public void setCustomerListItemList(ArrayList<CustomerGroupListDao> customerListItemList) {
		CustomerListItemList = customerListItemList;
	}

	/**
	 * Returns null until setAssistantList stores a list.
	 */
	public ArrayList<ConsultingMembersDao> getAssistantList() {
		return AssistantList;
	}

	public void setAssistantList(ArrayList<ConsultingMembersDao> assistantList) {
		AssistantList = assistantList;
	}

	/**
	 * Returns 0 unless setServiceId stored a value.
	 */
	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}
}

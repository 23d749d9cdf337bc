/*
 * Declares the Retrofit endpoints of the app backend, grouped by path prefix: moments and topics
 * (TaoShar), investment advice and rooms, courses, quantitative strategies, stock pool, ads, app
 * config, invites and news. Every method takes its arguments through @QueryMap, so parameters go
 * into the URL query string even for POST. Each returns a Call that sends nothing until it is
 * executed or enqueued. Typed results are parsed by the configured converter, while Call<String>
 * methods leave parsing to the caller. Paths without a leading slash resolve under the base URL's
 * path, and paths with one resolve from the host root.
 */
package com.torsalio.api.service;

import com.torsalio.api.result.HttpResult;
import com.torsalio.dao.FragmentOpenTelDao;
import com.torsalio.dao.InvestmentDao.InvestClassRoomDao;
import com.torsalio.dao.InvestmentDao.InvestGeyanDao;
import com.torsalio.dao.InvestmentDao.InvestmentStudioDao;
import com.torsalio.dao.InvestmentDao.LiveRoomPassDao;
import com.torsalio.dao.InvestmentDao.OperationSuggestDao;
import com.torsalio.dao.InvestmentDao.ServiceTeamMembersDao;
import com.torsalio.dao.InvestmentDao.TGPoolStockInfoResponDao;
import com.torsalio.dao.InvestmentDao.tabRecommend.RecommendDao;
import com.torsalio.dao.ReportTypeResultDao;
import com.torsalio.dao.TeachCourseChapterDao;
import com.torsalio.dao.TeachCourseDetailsDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.ZhuanshuCourseDao;
import com.torsalio.dao.ad.ADInfoDao;
import com.torsalio.dao.customerservice.CustomerServiceInfoDao;
import com.torsalio.dao.investmentworkroom.InvestmentMainWorkRoomDao;
import com.torsalio.dao.investmentworkroom.InvestmentWorkRoomDao;
import com.torsalio.dao.investmentworkroom.MainNewsDao;
import com.torsalio.dao.investmentworkroom.VirtualIdDao;
import com.torsalio.dao.lianghua.LHCommentResultDao;
import com.torsalio.dao.lianghua.LiangHuaCommentResultDao;
import com.torsalio.dao.lianghua.ProductBean;
import com.torsalio.dao.lianghua.ProfitTrendBean;
import com.torsalio.dao.lianghua.StockReturnResultBaseInDao;
import com.torsalio.dao.lianghua.StrategyListDao;
import com.torsalio.dao.lianghua.TradeListDao;
import com.torsalio.dao.moment.AddShareCountResult;
import com.torsalio.dao.moment.DeleteMomentResult;
import com.torsalio.dao.moment.comment.CommentDataDao;
import com.torsalio.dao.moment.comment.MomentPraiseInfoDao;
import com.torsalio.dao.moment.comment.ReplyCommentResult;
import com.torsalio.dao.moment.momentItem.MomentDataDao;
import com.torsalio.dao.moment.momentItem.PublishMomentResultDao;
import com.torsalio.dao.moment.recommend.NeedRecommendRsultDao;
import com.torsalio.dao.moment.recommend.RecommendInvestDataDao;
import com.torsalio.dao.moment.report.ReportResult;
import com.torsalio.dao.moment.topic.SearchTopicListResultDao;
import com.torsalio.dao.moment.topic.TopicDetailsListDataDao;
import com.torsalio.dao.moment.topic.TopicFollowResultDao;
import com.torsalio.dao.news.SearchNewsResult;
import com.torsalio.dao.tim.UserSigDao;
import com.torsalio.dao.userInfo.BindUserResultDao;
import com.torsalio.dao.userInfo.InviteCodeOrUserIdInfo;
import com.torsalio.dao.userInfo.IssuedGiftResultDao;
import com.torsalio.dao.userInfo.QueryBinderResultDao;
import com.torsalio.dao.userInfo.QueryRecommendRankListResultDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * 投顾网业务相关的API
 */
public interface TgwMainApi {

    /**
     * Posts to TaoShar getFocusTopic. The map holds String values, so callers must turn numbers
     * into text before adding them.
     */
    @POST("tgwapi/myapp/TaoShar/getFocusTopic")
    Call<NeedRecommendRsultDao> queryItemInInfoInGroup(@QueryMap Map<String, String> params);

    /**
     * The report's target and reason are whatever keys the caller supplies, because no parameter
     * is fixed in the declaration.
     */
    @POST("tgwapi/myapp/TaoShar/userReport")
    Call<ReportResult> reportUser(@QueryMap Map<String, String> params);

    /**
     * Adds to the share count through AddSharCount. Only executing the returned Call sends the
     * request, so creating it alone changes nothing.
     */
    @POST("tgwapi/myapp/TaoShar/AddSharCount")
    Call<AddShareCountResult> forwardServerInfo(@QueryMap Map<String, String> params);

    /**
     * The Investment calls take Map<String, Object>, and Retrofit turns each value into query text
     * with its string conversion, which is toString by default. A null key or value makes Retrofit
     * throw when the request is built.
     */
    @POST("tgwapi/myapp/Investment/getOperationSuggestion")
    Call<OperationSuggestDao> fetchOperationSuggestions(@QueryMap Map<String, Object> params);

    /**
     * Consultation videos come back parsed into InvestClassRoomDao.
     */
    @POST("tgwapi/myapp/Investment/selectConsultVideo")
    Call<InvestClassRoomDao> fetchConsultVideos(@QueryMap Map<String, Object> params);

    /**
     * Fetches the motto via getMotto and parses it into InvestGeyanDao.
     */
    @POST("tgwapi/myapp/Investment/getMotto")
    Call<InvestGeyanDao> fetchMotto(@QueryMap Map<String, Object> params);

    /**
     * Unlike the tgwapi paths, ExecuteServiceForJson sits directly under the base URL and uses
     * GET, and its result is parsed into UserSigDao.
     */
    @GET("ExecuteServiceForJson")
    Call<UserSigDao> executeServiceForJson(@QueryMap Map<String, Object> params);

    /**
     * Maps the RecommendTeacherList path to RecommendDao and takes only String values.
     */
    @POST("tgwapi/myapp/Investment/RecommendTeacherList")
    Call<RecommendDao> queryChoice(@QueryMap Map<String, String> params);

    /**
     * Sends the room password check to livePWCheck, with the password in the query parameters, and
     * parses the reply into LiveRoomPassDao.
     */
    @POST("tgwapi/myapp/Live/livePWCheck")
    Call<LiveRoomPassDao> checkLivePassword(@QueryMap Map<String, Object> params);

    /**
     * getNewsContentList below uses the same path. This one parses the body into SearchNewsResult, and
     * the other keeps it as a String.
     */
    @POST("tgwapi/myapp/News/searchNews")
    Call<SearchNewsResult> searchInfo(@QueryMap Map<String, Object> params);

    /**
     * Static configuration from getStaticConfData is parsed into FragmentOpenTelDao.
     */
    @POST("tgwapi/myapp/Other/getStaticConfData")
    Call<FragmentOpenTelDao> fetchStaticConfig(@QueryMap Map<String, Object> params);

    /**
     * Maps SelectReportTypeList to ReportTypeResultDao as a query-only POST with String values.
     */
    @POST("tgwapi/myapp/Investment/SelectReportTypeList")
    Call<ReportTypeResultDao> submitRiskFile(@QueryMap Map<String, String> params);
    /* 量化交易相关
     * Quantitative/
     */
    // 产品列表
    @POST("tgwapi/myapp/Quantitative/getProductList")
    Call<HttpResult<List<ProductBean>>> queryStrategies(@QueryMap Map<String, Object> params);
    // 收益曲线
    @POST("tgwapi/myapp/Quantitative/getProfitTrend")
    Call<HttpResult<List<ProfitTrendBean>>> queryUserStrategyRecords(@QueryMap Map<String, Object> params);
    // 评论列表
    @POST("tgwapi/myapp/Quantitative/commedList")
    Call<LHCommentResultDao> queryCombMessages(@QueryMap Map<String, Object> params);
    // 评论
    @POST("tgwapi/myapp/Quantitative/commed")
    Call<LiangHuaCommentResultDao> publishMessage(@QueryMap Map<String, Object> params);

    /*
     * 投学堂
     * */
    //字段学堂列表
    @POST("tgwapi/myapp/Course/SelectLessonList_new")
    Call<TeachListDao> fetchLessonList(@QueryMap Map<String, Object> params);
    //字段学堂课程讲述详情
    @POST("tgwapi/myapp/Course/SelectLessonInfo")
    Call<TeachCourseDetailsDao> fetchLessonInfo(@QueryMap Map<String, Object> params);
    //字段学堂列表课程章节列表
    @POST("tgwapi/myapp/Course/SelectLessonChapterList")
    Call<TeachCourseChapterDao> fetchLessonChapters(@QueryMap Map<String, Object> params);
    //获取与课程相关的课程列表
    @POST("tgwapi/myapp/Course/selectLessonListbylessonsid")
    Call<TeachListDao> fetchLessonsByLessonIds(@QueryMap Map<String, Object> params);
    //获取专属课程
    @POST("tgwapi/myapp/Course/getUserCourse")
    Call<ZhuanshuCourseDao> fetchUserCourses(@QueryMap Map<String, Object> params);
    //添加课程浏览次数
    @POST("tgwapi/myapp/Course/AddLessonWatchCount")
    Call<String> addLessonWatchCount(@QueryMap Map<String, Object> params);

    /*
     * 量化交易-我的策略
     * */
    //我的策略列表
    @POST("tgwapi/myapp/Quantitative/MyTactics")
    Call<StrategyListDao> getStrategyListByStat(@QueryMap Map<String, Object> params);
    //我的策略回测数据
    @POST("tgwapi/myapp/Quantitative/getBackData")
    Call<StockReturnResultBaseInDao> getStockReturns(@QueryMap Map<String, Object> params);
    //我的策略回测交易数据
    @POST("tgwapi/myapp/Quantitative/getBackData")
    Call<TradeListDao> getTradeList(@QueryMap Map<String, Object> params);

    /*
     * 金池
     * */
    //获取投顾网金池
    @POST("tgwapi/myapp/StockPool/getGoldStockPoolList")
    Call<TGPoolStockInfoResponDao> fetchGoldStockPool(@QueryMap Map<String, Object> params);

    /*广告
     * */
    @POST("tgwapi/myapp/Admanage/SelectADinfolist")
    Call<ADInfoDao> searchAds(@QueryMap Map<String, String> params);

    /*
     * 获取APP配置
     * */
    @POST("tgwapi/myapp/Other/getAppConfig")
    Call<String> fetchAppConfigRaw(@QueryMap Map<String, Object> params);

    /**
     * Uses the same getAppConfig path as fetchAppConfigRaw, but here the body is parsed as an
     * HttpResult wrapping a list of strings. Use this method when the caller wants the parsed
     * list, and the raw one when it parses the body itself.
     */
    @POST("tgwapi/myapp/Other/getAppConfig")
    Call<HttpResult<List<String>>> fetchAppConfigList(@QueryMap Map<String, Object> params);

    /*
     * 投顾网客户相关
     * */
    //获取与用户关联的投顾
    @POST("tgwapi/myapp/Investment/getUserService")
    Call<HttpResult<List<CustomerServiceInfoDao>>> reportRoomEntry(@QueryMap Map<String, Object> params);
    //查询理财工作室列表
    @POST("tgwapi/myapp/Investment/selectConsultRoomList")
    Call<HttpResult<List<InvestmentStudioDao>>> getRoomDetail(@QueryMap Map<String, String> params);
    //查询工作室成员
    @POST("tgwapi/myapp/Investment/selectConsultRoomMember")
    Call<HttpResult<List<ServiceTeamMembersDao>>> fetchConsultRoomMembers(@QueryMap Map<String, Object> params);
    /**
     * The getInviteCode and bindUser calls carry @GET, while the other Other calls carry @POST. Keep each
     * annotation with its path if they move.
     */
    @GET("tgwapi/myapp/Other/getInviteCode")
    Call<HttpResult<List<InviteCodeOrUserIdInfo>>> queryInvite(@QueryMap Map<String, Object> params);

    /**
     * Like getInviteCode, this is a GET, so Retrofit appends the URL-encoded parameters to the
     * request line and sends no body.
     */
    @GET("tgwapi/myapp/Other/bindUser")
    Call<HttpResult<List<BindUserResultDao>>> bindInvitePhone(@QueryMap Map<String, Object> params);
    /**
     * The selectUsersRecommend response is parsed as an HttpResult list of QueryBinderResultDao.
     */
    @POST("tgwapi/myapp/Other/selectUsersRecommend")
    Call<HttpResult<List<QueryBinderResultDao>>> bindUserPhone(@QueryMap Map<String, Object> params);
    /**
     * The getUserGift response is parsed as an HttpResult list of IssuedGiftResultDao.
     */
    @POST("tgwapi/myapp/Other/getUserGift")
    Call<HttpResult<List<IssuedGiftResultDao>>> bindPromoter(@QueryMap Map<String, Object> params);
    /**
     * Only this call uses the Htgw prefix, and it reads the recommend ranking list into
     * QueryRecommendRankListResultDao items.
     */
    @POST("tgwapi/myapp/Htgw/selectRecommendRankingList")
    Call<HttpResult<List<QueryRecommendRankListResultDao>>> queryUserEvents(@QueryMap Map<String, Object> params);

    /*
     * 直播间
     * */
    // 直播间列表
    @POST("tgwapi/myapp/Room/selectRoomLiveList")
    Call<HttpResult<List<InvestmentWorkRoomDao>>> queryRoomList(@QueryMap Map<String, String> params);

    // 请求虚拟主播
    @POST("tgwapi/myapp/Room/selectRoomFictitious")
    Call<HttpResult<List<VirtualIdDao>>>  getRoomMembers(@QueryMap Map<String, String> params);

    // 直播间  推荐资讯
    @POST("/tgwapi/myapp/News/NewsRecommendList")
    Call<MainNewsDao> getInfoPage(@QueryMap Map<String, Object> params);

    // 直播间  话题列表
    @POST("tgwapi/myapp/Room/selectRoomLiveTopiclist")
    Call<InvestmentMainWorkRoomDao> getInfoDefault(@QueryMap Map<String, Object> params);

    /**
     * The SelectPhoneList body stays a String for the caller to parse.
     */
    @POST("tgwapi/myapp/Other/SelectPhoneList")
    Call<String> fetchPhoneList(@QueryMap Map<String, Object> params);

    @POST("tgwapi/myapp/Other/WriteUserPhonelist")
    Call<String> uploadPhoneList(@QueryMap Map<String, Object> params);

    /**
     * The keyword list comes back unparsed as a String.
     */
    @POST("tgwapi/myapp/Keyword/SelectKeyWordList")
    Call<String> queryKeyWords(@QueryMap Map<String, Object> params);

    // 选赛
    @POST("tgwapi/myapp/SelectStockMatch/selectCompetitionList")
    Call<String> getCompetitionList(@QueryMap Map<String, Object> params);


    /*
     * 资讯
     * */
    @POST("tgwapi/myapp/News/Recommend_list")
    Call<String> getColumnNews(@QueryMap Map<String, Object> params);
    //资讯列表属性管理
    @POST("tgwapi/myapp/News/Usercolumn_management")
    Call<String> setColumn(@QueryMap Map<String, Object> params);
    //Search 资讯搜索
    @POST("tgwapi/myapp/News/searchNews")
    Call<String> getNewsContentList(@QueryMap Map<String, Object> params);
    //资讯评论
    @POST("tgwapi/myapp/News/Comment")
    Call<String> submitNewsComment(@QueryMap Map<String, Object> params);

    /*
     * 时刻
     * */
    //动态列表
    @POST("tgwapi/myapp/TaoShar/InfoList")
    Call<MomentDataDao> getMessageList(@QueryMap Map<String, String> params);

    //时刻的发布
    @POST("/tgwapi/myapp/TaoShar/AddInfo")
    Call<PublishMomentResultDao> msgPublish(@QueryMap Map<String, String> params);

    //时刻的删除
    @POST("/tgwapi/myapp/TaoShar/DeleteInfo")
    Call<DeleteMomentResult> shoucang(@QueryMap Map<String, String> params);

    //回复评论
    @POST("/tgwapi/myapp/TaoShar/Comment")
    Call<ReplyCommentResult> postComment(@QueryMap Map<String, String> params);

    //对某个状态的点赞
    @POST("/tgwapi/myapp/TaoShar/Praise")
    Call<MomentPraiseInfoDao> praise(@QueryMap Map<String, String> params);

    /**
     * The leading slash makes this path resolve from the host root instead of the base URL's path.
     * For example, with a base URL whose path is /api/, the request goes to
     * /tgwapi/myapp/TaoShar/Concern, not /api/tgwapi/myapp/TaoShar/Concern. The follow result is
     * parsed into TopicFollowResultDao.
     */
    @POST("/tgwapi/myapp/TaoShar/Concern")
    Call<TopicFollowResultDao> topicList(@QueryMap Map<String, String> params);

    /**
     * Reads the session title list as a raw String, taking String-valued parameters.
     */
    @POST("/tgwapi/myapp/TaoShar/getSessTitleList")
    Call<String> getSessionList(@QueryMap Map<String, String> params);

    /**
     * Adding a session title takes Object values, while the get and update calls take String
     * values, because each method declares its own map type.
     */
    @POST("/tgwapi/myapp/TaoShar/addSessTitle")
    Call<String> addSessionTitle(@QueryMap Map<String, Object> params);

    /**
     * Deleting a session title returns the raw response body as a String.
     */
    @POST("/tgwapi/myapp/TaoShar/delSessTitle")
    Call<String> deleteSessionTitle(@QueryMap Map<String, Object> params);

    /**
     * Updates a session title through updateSessTitle, with String-valued parameters and a raw
     * String result.
     */
    @POST("/tgwapi/myapp/TaoShar/updateSessTitle")
    Call<String> editUpdateTopic(@QueryMap Map<String, String> params);


    /**
     * The comment list from getCommentList is parsed into CommentDataDao.
     */
    @POST("/tgwapi/myapp/TaoShar/getCommentList")
    Call<CommentDataDao> queryMessageList(@QueryMap Map<String, String> params);

    /**
     * The like on a comment goes to commentFabulous, and the result stays a raw String.
     */
    @POST("/tgwapi/myapp/TaoShar/commentFabulous")
    Call<String> likeComment(@QueryMap Map<String, Object> params);

    /**
     * getSessInfo also backs getTopicInfo below, and this method parses the body into
     * TopicDetailsListDataDao.
     */
    @POST("/tgwapi/myapp/TaoShar/getSessInfo")
    Call<TopicDetailsListDataDao> getUserSessionList(@QueryMap Map<String, String> params);

    /**
     * Sends the same request as getUserSessionList but leaves the body as a String for the caller
     * to parse.
     */
    @POST("/tgwapi/myapp/TaoShar/getSessInfo")
    Call<String> getTopicInfo(@QueryMap Map<String, String> params);

    /**
     * getSessDetails parses into the same TopicDetailsListDataDao type that getSessInfo uses.
     */
    @POST("/tgwapi/myapp/TaoShar/getSessDetails")
    Call<TopicDetailsListDataDao> getSession(@QueryMap Map<String, String> params);

    /**
     * The keyword search over session titles is parsed into SearchTopicListResultDao.
     */
    @POST("/tgwapi/myapp/TaoShar/searchSessTitle")
    Call<SearchTopicListResultDao> searchSessionByKeyWord(@QueryMap Map<String, String> params);

    /**
     * Sends the comment deletion to DeleteComment and returns the body as a raw String.
     */
    @POST("/tgwapi/myapp/TaoShar/DeleteComment")
    Call<String> operateComment(@QueryMap Map<String, String> params);

    /**
     * Unlike the slash-prefixed TaoShar calls above it, this path has no leading slash, so it
     * resolves under the base URL's path.
     */
    @POST("tgwapi/myapp/TaoShar/getRecommend")
    Call<RecommendInvestDataDao> getGroup(@QueryMap Map<String, String> params);
}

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

import d.b.f_2;
import d.b.o;
import d.b.u;

import java.util.List;
import java.util.Map;

/**
 * 投顾网业务相关的API
 */
public interface TgwMainApi {

    /**
     * Every method here takes its parameters as one map, so key names and value types are not
     * checked at compile time. Each endpoint defines the keys it reads.
     */
    @o(a = "tgwapi/myapp/TaoShar/getFocusTopic")
    d.b_2<NeedRecommendRsultDao> fetchFocusTopics(@u Map<String, Object> params);

    /**
     * reportUser and addShareCount sit under TaoShar, like the moment calls further down.
     */
    @o(a = "tgwapi/myapp/TaoShar/userReport")
    d.b_2<ReportResult> reportUser(@u Map<String, Object> params);

    @o(a = "tgwapi/myapp/TaoShar/AddSharCount")
    d.b_2<AddShareCountResult> addShareCount(@u Map<String, Object> params);

    @o(a = "tgwapi/myapp/Investment/getOperationSuggestion")
    d.b_2<OperationSuggestDao> fetchOperationSuggestions(@u Map<String,Object> params);

    @o(a = "tgwapi/myapp/Investment/selectConsultVideo")
    d.b_2<InvestClassRoomDao> fetchConsultVideos(@u Map<String,Object> params);

    @o(a = "tgwapi/myapp/Investment/getMotto")
    d.b_2<InvestGeyanDao> fetchMotto(@u Map<String,Object> params);

    /**
     * Unlike the rest of this interface, this path has no tgwapi/myapp prefix.
     */
    @f_2(a = "ExecuteServiceForJson")
    d.b_2<UserSigDao> executeServiceForJson(@u Map<String,Object> params);

    @o(a = "tgwapi/myapp/Investment/RecommendTeacherList")
    d.b_2<RecommendDao> fetchRecommendedTeachers(@u Map<String,Object> params);

    @o(a = "tgwapi/myapp/Live/livePWCheck")
    d.b_2<LiveRoomPassDao> checkLivePassword(@u Map<String,Object> params);

    /**
     * searchNewsRaw below uses the same path. This one parses the body into SearchNewsResult, and
     * the other keeps it as a String.
     */
    @o(a = "tgwapi/myapp/News/searchNews")
    d.b_2<SearchNewsResult> searchNews(@u Map<String,Object> params);

    /**
     * Static config data comes from getStaticConfData, which is a different path from getAppConfig
     * further down.
     */
    @o(a = "tgwapi/myapp/Other/getStaticConfData")
    d.b_2<FragmentOpenTelDao> fetchStaticConfig(@u Map<String,Object> params);

    @o(a = "tgwapi/myapp/Investment/SelectReportTypeList")
    d.b_2<ReportTypeResultDao> fetchReportTypes(@u Map<String,Object> params);
    /* 量化交易相关
     * Quantitative/
     */
    // 产品列表
    @o(a = "tgwapi/myapp/Quantitative/getProductList")
    d.b_2<HttpResult<List<ProductBean>>> fetchQuantProducts(@u Map<String,Object> params);
    // 收益曲线
    @o(a = "tgwapi/myapp/Quantitative/getProfitTrend")
    d.b_2<HttpResult<List<ProfitTrendBean>>> fetchProfitTrend(@u Map<String,Object> params);
    // 评论列表
    @o(a = "tgwapi/myapp/Quantitative/commedList")
    d.b_2<LHCommentResultDao> fetchQuantCommentList(@u Map<String,Object> params);
    // 评论
    @o(a = "tgwapi/myapp/Quantitative/commed")
    d.b_2<LiangHuaCommentResultDao> submitQuantComment(@u Map<String,Object> params);

    /*
     * 投学堂
     * */
    //字段学堂列表
    @o(a = "tgwapi/myapp/Course/SelectLessonList_new")
    d.b_2<TeachListDao> fetchLessonList(@u Map<String,Object> params);
    //字段学堂课程讲述详情
    @o(a = "tgwapi/myapp/Course/SelectLessonInfo")
    d.b_2<TeachCourseDetailsDao> fetchLessonInfo(@u Map<String,Object> params);
    //字段学堂列表课程章节列表
    @o(a = "tgwapi/myapp/Course/SelectLessonChapterList")
    d.b_2<TeachCourseChapterDao> fetchLessonChapters(@u Map<String,Object> params);
    //获取与课程相关的课程列表
    @o(a = "tgwapi/myapp/Course/selectLessonListbylessonsid")
    d.b_2<TeachListDao> fetchLessonsByLessonIds(@u Map<String,Object> params);
    //获取专属课程
    @o(a = "tgwapi/myapp/Course/getUserCourse")
    d.b_2<ZhuanshuCourseDao> fetchUserCourses(@u Map<String,Object> params);
    //添加课程浏览次数
    @o(a = "tgwapi/myapp/Course/AddLessonWatchCount")
    d.b_2<String> addLessonWatchCount(@u Map<String,Object> params);

    /*
     * 量化交易-我的策略
     * */
    //我的策略列表
    @o(a = "tgwapi/myapp/Quantitative/MyTactics")
    d.b_2<StrategyListDao> fetchMyTactics(@u Map<String,Object> params);
    //我的策略回测数据
    @o(a = "tgwapi/myapp/Quantitative/getBackData")
    d.b_2<StockReturnResultBaseInDao> fetchStockBackData(@u Map<String,Object> params);
    //我的策略回测交易数据
    @o(a = "tgwapi/myapp/Quantitative/getBackData")
    d.b_2<TradeListDao> fetchTradeBackData(@u Map<String,Object> params);

    /*
     * 金池
     * */
    //获取投顾网金池
    @o(a = "tgwapi/myapp/StockPool/getGoldStockPoolList")
    d.b_2<TGPoolStockInfoResponDao> fetchGoldStockPool(@u Map<String,Object> params);

    /*广告
     * */
    @o(a = "tgwapi/myapp/Admanage/SelectADinfolist")
    d.b_2<ADInfoDao> fetchAdList(@u Map<String,Object> params);

    /*
     * 获取APP配置
     * */
    @o(a = "tgwapi/myapp/Other/getAppConfig")
    d.b_2<String> fetchAppConfigRaw(@u Map<String,Object> params);

    /**
     * This is the same getAppConfig path as fetchAppConfigRaw just above. Use this one to parse
     * the body as an HttpResult holding a list of strings, and the other to get the raw text.
     */
    @o(a = "tgwapi/myapp/Other/getAppConfig")
    d.b_2<HttpResult<List<String>>> fetchAppConfigList(@u Map<String,Object> params);

    /*
     * 投顾网客户相关
     * */
    //获取与用户关联的投顾
    @o(a = "tgwapi/myapp/Investment/getUserService")
    d.b_2<HttpResult<List<CustomerServiceInfoDao>>> fetchUserServices(@u Map<String,Object> params);
    //查询理财工作室列表
    @o(a = "tgwapi/myapp/Investment/selectConsultRoomList")
    d.b_2<HttpResult<List<InvestmentStudioDao>>> fetchConsultRooms(@u Map<String,Object> params);
    //查询工作室成员
    @o(a = "tgwapi/myapp/Investment/selectConsultRoomMember")
    d.b_2<HttpResult<List<ServiceTeamMembersDao>>> fetchConsultRoomMembers(@u Map<String,Object> params);
    /**
     * fetchInviteCode and bindUser carry f_2, while the other Other calls carry o. Keep each
     * annotation with its path if they move.
     */
    @f_2(a = "tgwapi/myapp/Other/getInviteCode")
    d.b_2<HttpResult<List<InviteCodeOrUserIdInfo>>> fetchInviteCode(@u Map<String,Object> params);

    @f_2(a = "tgwapi/myapp/Other/bindUser")
    d.b_2<HttpResult<List<BindUserResultDao>>> bindUser(@u Map<String,Object> params);
    /**
     * The binder, gift and ranking calls all return an HttpResult that wraps a list.
     */
    @o(a = "tgwapi/myapp/Other/selectUsersRecommend")
    d.b_2<HttpResult<List<QueryBinderResultDao>>> fetchRecommendedUsers(@u Map<String,Object> params);
    @o(a = "tgwapi/myapp/Other/getUserGift")
    d.b_2<HttpResult<List<IssuedGiftResultDao>>> fetchUserGifts(@u Map<String,Object> params);
    /**
     * This path uses the Htgw group, not Other, though it sits with the invite and gift calls.
     */
    @o(a = "tgwapi/myapp/Htgw/selectRecommendRankingList")
    d.b_2<HttpResult<List<QueryRecommendRankListResultDao>>> fetchRecommendRankingList(@u Map<String,Object> params);

    /*
     * 直播间
     * */
    // 直播间列表
    @o(a = "tgwapi/myapp/Room/selectRoomLiveList")
    d.b_2<HttpResult<List<InvestmentWorkRoomDao>>> fetchLiveRoomList(@u Map<String,Object> params);

    // 请求虚拟主播
    @o(a = "tgwapi/myapp/Room/selectRoomFictitious")
    d.b_2<HttpResult<List<VirtualIdDao>>>  fetchVirtualRooms(@u Map<String,Object> params);

    // 直播间  推荐资讯
    @o(a = "/tgwapi/myapp/News/NewsRecommendList")
    d.b_2<MainNewsDao> fetchRecommendNews(@u Map<String,Object> params);

    // 直播间  话题列表
    @o(a = "tgwapi/myapp/Room/selectRoomLiveTopiclist")
    d.b_2<InvestmentMainWorkRoomDao> fetchLiveRoomTopics(@u Map<String,Object> params);

    /**
     * SelectPhoneList reads the list and WriteUserPhonelist writes it. Their paths differ in case
     * (PhoneList and Phonelist), so keep each exactly as written.
     */
    @o(a = "tgwapi/myapp/Other/SelectPhoneList")
    d.b_2<String> fetchPhoneList(@u Map<String,Object> params);

    @o(a = "tgwapi/myapp/Other/WriteUserPhonelist")
    d.b_2<String> uploadPhoneList(@u Map<String,Object> params);

    /**
     * The body comes back as a String, so any parsing happens outside this interface.
     */
    @o(a = "tgwapi/myapp/Keyword/SelectKeyWordList")
    d.b_2<String> fetchKeywordList(@u Map<String,Object> params);

    // 选赛
    @o(a = "tgwapi/myapp/SelectStockMatch/selectCompetitionList")
    d.b_2<String> fetchCompetitionList(@u Map<String,Object> params);


    /*
     * 资讯
     * */
    @o(a = "tgwapi/myapp/News/Recommend_list")
    d.b_2<String> fetchNewsRecommendList(@u Map<String,Object> params);
    //资讯列表属性管理
    @o(a = "tgwapi/myapp/News/Usercolumn_management")
    d.b_2<String> manageUserColumns(@u Map<String,Object> params);
    //Search 资讯搜索
    @o(a = "tgwapi/myapp/News/searchNews")
    d.b_2<String> searchNewsRaw(@u Map<String,Object> params);
    //资讯评论
    @o(a = "tgwapi/myapp/News/Comment")
    d.b_2<String> submitNewsComment(@u Map<String,Object> params);

    /*
     * 时刻
     * */
    //动态列表
    @o(a = "tgwapi/myapp/TaoShar/InfoList")
    d.b_2<MomentDataDao> fetchMomentList(@u Map<String,Object> params);

    //时刻的发布
    @o(a = "/tgwapi/myapp/TaoShar/AddInfo")
    d.b_2<PublishMomentResultDao> publishMoment(@u Map<String,Object> params);

    //时刻的删除
    @o(a = "/tgwapi/myapp/TaoShar/DeleteInfo")
    d.b_2<DeleteMomentResult> deleteMoment(@u Map<String,Object> params);

    //回复评论
    @o(a = "/tgwapi/myapp/TaoShar/Comment")
    d.b_2<ReplyCommentResult> replyToComment(@u Map<String,Object> params);

    //对某个状态的点赞
    @o(a = "/tgwapi/myapp/TaoShar/Praise")
    d.b_2<MomentPraiseInfoDao> praiseMoment(@u Map<String,Object> params);

    /**
     * From here on most TaoShar paths start with a slash, while the earlier ones do not. Keep each
     * path as written.
     */
    @o(a = "/tgwapi/myapp/TaoShar/Concern")
    d.b_2<TopicFollowResultDao> followTopic(@u Map<String,Object> params);

    /**
     * getSessTitleList, addSessTitle, delSessTitle and updateSessTitle form one group. All four
     * return the raw String body.
     */
    @o(a = "/tgwapi/myapp/TaoShar/getSessTitleList")
    d.b_2<String> fetchSessionTitles(@u Map<String,Object> params);

    @o(a = "/tgwapi/myapp/TaoShar/addSessTitle")
    d.b_2<String> addSessionTitle(@u Map<String,Object> params);

    @o(a = "/tgwapi/myapp/TaoShar/delSessTitle")
    d.b_2<String> deleteSessionTitle(@u Map<String,Object> params);

    @o(a = "/tgwapi/myapp/TaoShar/updateSessTitle")
    d.b_2<String> updateSessionTitle(@u Map<String,Object> params);


    /**
     * The comment list is parsed into CommentDataDao. Replying goes through TaoShar/Comment above.
     */
    @o(a = "/tgwapi/myapp/TaoShar/getCommentList")
    d.b_2<CommentDataDao> fetchCommentList(@u Map<String,Object> params);

    /**
     * Liking a comment returns the raw body, while praising a moment has its own
     * MomentPraiseInfoDao result.
     */
    @o(a = "/tgwapi/myapp/TaoShar/commentFabulous")
    d.b_2<String> likeComment(@u Map<String,Object> params);

    /**
     * getSessInfo and getSessDetails both parse into TopicDetailsListDataDao, so that type has to
     * fit both responses.
     */
    @o(a = "/tgwapi/myapp/TaoShar/getSessInfo")
    d.b_2<TopicDetailsListDataDao> fetchSessionInfo(@u Map<String,Object> params);

    @o(a = "/tgwapi/myapp/TaoShar/getSessDetails")
    d.b_2<TopicDetailsListDataDao> fetchSessionDetails(@u Map<String,Object> params);

    @o(a = "/tgwapi/myapp/TaoShar/searchSessTitle")
    d.b_2<SearchTopicListResultDao> searchSessionTitles(@u Map<String,Object> params);

    /**
     * DeleteComment returns the raw String, while deleteMoment has its own DeleteMomentResult
     * type.
     */
    @o(a = "/tgwapi/myapp/TaoShar/DeleteComment")
    d.b_2<String> deleteComment(@u Map<String,Object> params);

    /**
     * getRecommend has no leading slash, unlike the TaoShar calls just above. It is a separate
     * path from getFocusTopic at the top.
     */
    @o(a = "tgwapi/myapp/TaoShar/getRecommend")
    d.b_2<RecommendInvestDataDao> fetchRecommendInvestData(@u Map<String,Object> params);
}

/*
 * Turns chat text containing [tgw...]label[/tgw] markers into clickable labels, and routes custom
 * command strings to app screens. addCommandSpans replaces each marker with its label. A click on
 * a label strips the opening tag with extractLeadingTag and parses it with parseExtendedCommand
 * into an action plus a parameter map. The result goes to dispatchCommand, which branches on the
 * action name, reads parameters, checks login flags and preferences in PreferenceCache, and opens
 * the matching screen through ActivityNavigator. substringSafe is the shared cutting helper behind
 * every parser, and it returns the whole source instead of throwing on bad bounds.
 */
package com.torsalio.navigation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torsalio.app.App;
import com.torsalio.app.AppChannel;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.StockDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.db.dbpublic.PublicPlamDaoExtend;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityLivePlayerBuffer;
import com.torsalio.ui.ActivityShare;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmdLinkHelper {

    /**
     * Log tag used by dispatchCommand for unknown actions and by openTradeByType for the web trade
     * address.
     */
    private static final String TAG = CmdLinkHelper.class.getSimpleName();

    /**
     * 转化特殊指令
     * @param messageText 消息内容
     */
    public static SpannableStringBuilder addCommandSpans(final BaseActivity activity,
                                                         SpannableStringBuilder messageText) {
        String messageString = String.valueOf(messageText);
        final Pattern pattern = Pattern.compile("\\[tgw.*?].*?\\[\\/tgw]");
        final Matcher matcher = pattern.matcher(messageString);
        // Matching runs on the unchanged string while edits go to this copy, which also carries
        // over any spans already on messageText.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(messageText);
        while (matcher.find()) {
            final String command = matcher.group();
            // Match offsets from the original text stop lining up once earlier markers are
            // shortened, so the position is found again in the edited builder. Earlier matches are
            // already replaced, so indexOf lands on the current one even when the same marker
            // repeats.
            int start = stringBuilder.toString().toString().indexOf(command);
            int end = start + command.length();
            final String replaceText = extractTagContent(command);
            stringBuilder.replace(start, end, replaceText);
            // The span covers the label only, e.g. replacing a marker at index 5 with "ABC" gives
            // a span from 5 to 8.
            end = start + replaceText.length();
            // 为新加的字符串添加点击事件链接
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PublicPlamDaoExtend cmdDao = parseExtendedCommand(extractLeadingTag(command));
                    dispatchCommand(activity, cmdDao);
                }

                // 设置链接文字颜色,不添加下划线
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(App.getApp().getResources().getColor(R.color.circle_name));
                    ds.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        return stringBuilder;
    }

    /**
     * 提取标签中的显示文案
     * @param sourceString  源字符串
     * @return              显示文案
     */
    public static String extractTagContent(String sourceString) {
        String featureText = "";
        // Null or empty input, or text with no "]...[" pair, yields an empty string.
        if (sourceString != null && !sourceString.equals("")) {
            Matcher stringMatcher = Pattern.compile("\\](.*?)\\[").matcher(sourceString);
            while (stringMatcher.find()) {
                featureText = stringMatcher.group(0);
                // group(0) includes both brackets, e.g. "]ABC[", so cutting from 1 to length-1
                // leaves "ABC"; the break keeps only the first pair, the label right after the
                // opening tag.
                featureText = substringSafe(1, featureText.length() - 1, featureText);
                break;
            }
        }
        return featureText;
    }

    /**
     * 提取最前面的标签
     * @param sourceString  源字符串
     * @return              提取后的字符串
     */
    public static String extractLeadingTag(String sourceString) {
        int start = 0;
        // Keeps index 1 up to the first "]", dropping the leading "[" along with the label and
        // closing tag; without a "]" the input comes back unchanged.
        int end = sourceString.indexOf("]");
        if (end >= 0) {
            sourceString = substringSafe(start + 1, end, sourceString);
        }
        return sourceString;
    }

    /**
     * 解析自定义协议
     */
    public static PublicPlamDao parseCommand(String cmd) {
        PublicPlamDao cmdDao = new PublicPlamDao();
        // Handles the single-slash form such as "tgw/stock?code=1"; the double-slash form does not
        // contain "tgw/" and falls to the second branch.
        if (cmd.contains("tgw/")) {
            int end = cmd.length();
            int columnStart = cmd.indexOf("/");
            substringSafe(("tgw/").length(), end, cmd);
            // Drops everything up to and including the first slash, so "tgw/stock?code=1&market=2"
            // becomes "stock?code=1&market=2".
            cmd = substringSafe(columnStart + 1, cmd.length(), cmd);
            String action;
            String paramsGroup;
            int queryStart = cmd.indexOf("?");
            // Without a "?" queryStart is -1, and substringSafe returns the whole remainder for
            // both action and paramsGroup, because an end of -1 does not exceed the start.
            action = substringSafe(0, queryStart, cmd);
            paramsGroup = substringSafe(queryStart + 1, cmd.length(), cmd);

            String array3[] = cmd.split("\\?");
            cmdDao.setCmdAction("" + array3[0]);

            HashMap<String, String> queryMap = new HashMap<>();

            // Ordinary actions parse "k=v&k=v" pairs. An action with no query, or a pair lacking a
            // value, returns before the map is attached, so the dao then holds only the action.
            if (!"web".equals(action)) {
                if (array3.length < 2) {
                    return cmdDao;
                }
                String array4[] = array3[1].split("&");
                for (int j = 0; j < array4.length; j++) {
                    String array5[] = array4[j].split("=");
                    if (array5.length < 2) {
                        return cmdDao;
                    }
                    queryMap.put(array5[0], array5[1]);
                }
            } else {
                // For web the split is at the first "=" only, and the rest of paramsGroup is the
                // value, so a url parameter that itself contains "?", "&" or "=" stays whole.
                int equalChar = paramsGroup.indexOf("=");
                queryMap.put(substringSafe(0, equalChar, paramsGroup), substringSafe(equalChar + 1, paramsGroup.length(), paramsGroup));
            }


            cmdDao.setCmdHashMap(queryMap);

        } else if(cmd.contains("tgw://")) {
            cmdDao = parseExtendedCommand(cmd);
        }
        return cmdDao;
    }

    /**
     * 解析新的协议
     * @param command 完整的指令字符串
     */
    public static PublicPlamDaoExtend parseExtendedCommand(String command) {

        PublicPlamDaoExtend cmdDao = new PublicPlamDaoExtend();

        // Empty input gives a dao with no action and no parameters.
        if (AppCommonUtils.isEmptyString(command)) {
            return cmdDao;
        }

        // 不应该超过此字符的长度
        int endlength = command.length();
        int start = command.indexOf("//") + 2;
        String action;
        String paramsGroup;
        command = substringSafe(start, endlength, command);
        int queryStart = command.indexOf("?");

        if (queryStart >= 0) {
            action = substringSafe(0, queryStart, command);
            paramsGroup = substringSafe(queryStart + 1, command.length(), command);
        } else {
            action = command;
            paramsGroup = "";
        }

        // 根据问号将字符串分割为action和参数
        String array3[] = command.split("\\?");
        cmdDao.setCmdAction("" + array3[0]);

        if (array3.length < 2) {
            // 没有参数,这种情况是 tgw://action
            return cmdDao;
        }


        HashMap<String, String> queryMap = new HashMap<>();

        // Non-web actions read "&"-separated "key=value" pairs from the split. String.split keeps
        // only the text up to a second "?", so the web branch uses paramsGroup instead, which
        // holds all text after the first "?".
        if (!"web".equals(action)) {
            String array4[] = array3[1].split("&");
            for (int j = 0; j < array4.length; j++) {
                String array5[] = array4[j].split("=");
                // A pair without "=" or with an empty value ends parsing before setCmdHashMap, so
                // pairs already read are dropped and the dao has no map.
                if (array5.length < 2) {
                    return cmdDao;
                }
                queryMap.put(array5[0], array5[1]);
            }
        } else {
            // The key is the text before the first "=" and the value is everything after it, e.g.
            // "url=a?b=1&c=2" gives key "url" and value "a?b=1&c=2".
            int equalChar = paramsGroup.indexOf("=");
            queryMap.put(substringSafe(0, equalChar, paramsGroup), substringSafe(equalChar + 1, paramsGroup.length(), paramsGroup));
        }

        cmdDao.setCmdHashMap(queryMap);

        return cmdDao;
    }


    /**
     * 根据自定义协议跳转
     */
    public static void dispatchCommand(BaseActivity activity, PublicPlamDao cmdDao) {
        // Actions are checked in order. Most numeric parameters go through isInteger or
        // parseIntSafe first. The official_activity, consult_service and live_online branches
        // parse directly and throw NumberFormatException on a missing or non-numeric value.
        String action = cmdDao.getCmdAction();
        HashMap<String, String> params = cmdDao.getCmdHashMap();
        if (action.equals("match")) {
            int matchId = AppCommonUtils.parseIntSafe(params.get("matchid"));
            // A matchid that parses to zero or less opens the contest list instead of one
            // contest's detail.
            if (matchId <= 0) {
                ActivityNavigator.startBigContest(activity);
            } else {
                ActivityNavigator.startBigContestDetail((Activity) activity, matchId);
            }
        } else if (action.equals("user_Info")) {
            // A missing or non-numeric id makes these profile branches do nothing.
            if (AppCommonUtils.isInteger(params.get("userId"))) {
                ActivityNavigator.startHeniusHome((Activity) activity, Integer.parseInt(params.get("userId")));
            }
        } else if (action.equals("svc_Info")) {
            if (AppCommonUtils.isInteger(params.get("svcId"))) {
                ActivityNavigator.startConsultantHomePage((Activity) activity, Integer.parseInt(params.get("svcId")));
            }
        } else if (action.equals("deal_details")) {
            //交易明细
            if (AppCommonUtils.isInteger(params.get("userId")) &&
                    AppCommonUtils.isInteger(params.get("holdId")))
                ActivityNavigator.startHeniusDealList((Activity) activity, Integer.parseInt(params.get("userId")),
                        Integer.parseInt(params.get("holdId")), -1);
        } else if (action.equals("web")) {
            // Only the url parameter is forwarded; for a web command it is everything after
            // "url=", as parsed above.
            String url = params.get("url");
            PublicPlamDao publicPlamDao = new PublicPlamDao();
            publicPlamDao.setUrl(url);
            ActivityNavigator.startWeb(activity,publicPlamDao);
        } else if(action.equals("stock")){
            String catecode = params.get("market");
            ActivityNavigator.startStockInfoWithUser(activity, "", params.get("code"), catecode, new StockDao());
        }else if(action.equals("to_buy")){
            String catecode =params.get("market");
            String code =  params.get("code");
            String followid = params.get("followId");

            // Both market and code must be integers; to_buy passes trade type 1 and to_sell passes
            // 2. When isAutoEnabled is true, openTradeByType picks native or web trading from the
            // saved preference; otherwise the native buy/sell screen opens directly.
            if(AppCommonUtils.isInteger(catecode)&&AppCommonUtils.isInteger(code)){
                if(AppCommonUtils.isAutoEnabled()){
                    openTradeByType(activity,Integer.parseInt(catecode),Integer.parseInt(code),1);
                }else {
                    StockDao stockDao = new StockDao();
                    stockDao.setSecuCode(Integer.parseInt(code));
                    stockDao.setMarketType(Integer.parseInt(catecode));
                    ActivityNavigator.startBuyOrSell(activity, stockDao, 1, 0);
                }

            }
        } else if(action.equals("to_sell")){
            String catecode =params.get("market");
            String code =  params.get("code");
            String followid = params.get("followId");

            if(AppCommonUtils.isInteger(catecode)&&AppCommonUtils.isInteger(code)){
                if(AppCommonUtils.isAutoEnabled()){
                    openTradeByType(activity,Integer.parseInt(catecode),Integer.parseInt(code),2);
                }else {
                    StockDao stockDao = new StockDao();
                    stockDao.setSecuCode(Integer.parseInt(code));
                    stockDao.setMarketType(Integer.parseInt(catecode));
                    ActivityNavigator.startBuyOrSell(activity, stockDao, 2, 0);
                }

            }

        }else if(action.equals("live_list")){//直播“直播中”列表
            ActivityNavigator.startLivingList(activity);
        }else if(action.equals("live_apply")){ //申请直播室
            String liveApplyUrl = AppCommonUtils.getApplyUrlFromPlayRoom();
            // An empty apply URL leaves the tap without effect; otherwise the URL opens as web
            // page type 2.
            if (!AppCommonUtils.isEmptyString(liveApplyUrl)) {
                PublicPlamDao dao = new PublicPlamDao();
                dao.setUrl(liveApplyUrl);
                dao.setType(2);
                ActivityNavigator.startWeb(activity, dao);
            }
        }else if(action.equals("live_detail")){
            String liveid = params.get("serviceid");
            // Opens the room by service id, passing zeros for the next four arguments and 1 for
            // the last.
            if(AppCommonUtils.isInteger(liveid)){
                ActivityNavigator.startPlayRoomWithoutDao(activity,Integer.parseInt(liveid),0,0,0,0,1);
            }

        }else if(action.equals("public_login")){ // 跳转到我的公众号


            int publicId = PreferenceCache.getInstance().getInt2("SHARE_PUBLIC_ID", 0);
            boolean isPublicLogin = PreferenceCache.getInstance().getBoolean2("SHARE_PUBLIC_IS_LOGIN",false);
            // The user's own room opens only when a positive public id is stored and the
            // public-account login flag is set; otherwise the public login screen opens.
            if(publicId>0&&isPublicLogin){
                ActivityNavigator.startMyPlayRoom(activity,publicId);
            }else {
                ActivityNavigator.startPublicLogin(activity);
            }

        }else if(action.equals("trade_open")){ //跳转到 东莞证券的开户页面
            boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
            if(!isLogin){
                // When not logged in, login opens for a result with request code 4097, and account
                // opening is not started here.
                ActivityNavigator.startLoginForResultFromActivity(activity, 4097);
            }else {
                openAccount(activity);
            }
        }else if(action.equals("rank")){ //跳转到 牛人排行榜
            ActivityNavigator.startRanking(activity);
        }else if(action.equals("trade")){ //跳转到 交易动态
            ActivityNavigator.startDealDynamics(activity);
        }else if(action.equals("combination")){
            int comId = AppCommonUtils.parseIntSafe(params.get("comid"));// 组合id
            int servId = AppCommonUtils.parseIntSafe(params.get("serviceid"));// 投顾id
            int perId = AppCommonUtils.parseIntSafe(params.get("period"));// 周期id
            // All three ids zero opens the combination list; any non-zero id opens plan detail
            // with the three ids.
            if (comId == 0 && servId == 0 && perId == 0){
                ActivityNavigator.startCombination(activity);
            }else {
                ActivityNavigator.launchPlanDetail((Activity) activity, comId, servId, perId);// 前往组合产品详情页
            }
        } else if (action.equals("opinion_web")){
            int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            // The current user's id is appended to the url parameter, e.g. a url ending "uid="
            // with user 42 becomes one ending "uid=42".
            String url = params.get("url") + userId;
            PublicPlamDao publicPlamDao = new PublicPlamDao();
            publicPlamDao.setUrl(url);
            ActivityNavigator.startWeb(activity,publicPlamDao);
        } else if (action.equals("official_activity")){
            // Only type 1 does anything. The cast needs cmdDao to be a PublicPlamDaoExtend, as
            // parseExtendedCommand returns, and onCheck runs only when a callback is set.
            int flag = Integer.parseInt(params.get("type"));
            if (flag == 1){
                PublicPlamDaoExtend cmdDaoExtend = (PublicPlamDaoExtend)cmdDao;
                if (cmdDaoExtend.getPublicPlamDaoCallBack() != null) {
                    cmdDaoExtend.getPublicPlamDaoCallBack().onCheck();
                }
            }
        } else if (action.equals("consult_service")){
            int consultid = Integer.parseInt(params.get("consultid"));
            int productid = Integer.parseInt(params.get("productid"));
            int versionid = Integer.parseInt(params.get("versionid"));
            // Versions 13, 3 and 100 to 103 pass silently here; any other version shows a
            // refresh-and-retry toast.
            if (versionid != 13 && versionid != 3 &&
                    (versionid < 100 || versionid > 103)) {
                LogUtil.showToast((FragmentActivity) activity, "请刷新重试");
            }
        } else if (action.equals("consult_service_buy")) {
            //购买高级投顾服务
            int consultId = AppCommonUtils.parseIntSafe(params.get("consultid"));
            int productId = AppCommonUtils.parseIntSafe(params.get("productid"));
            int versionId = AppCommonUtils.parseIntSafe(params.get("versionid"));

            // Version 13 opens the professional investment screen with the consult and product
            // ids. Versions 3 and 100 to 103 open the service product screen with the consult and
            // version ids. Other versions do nothing.
            if (versionId == 13) {
                ActivityNavigator.launchProfessionalInvestment(activity,consultId,productId);// 前往高级理财顾问
            } else if (versionId == 3 ||
                    (versionId >= 100
                            && versionId <=103)) {
                ActivityNavigator.startInvestmentServiceProduct((Activity) activity,consultId,versionId);
            }
        } else if (action.equals("group_home")){
            ActivityNavigator.startGroupRecommendList(activity);// 前往创意组合
        } else if (action.equals("opinion_home")){
            ActivityNavigator.startInvestmentViewpoint(activity);// 前往有声视点
        } else if (action.equals("share_home")){
            boolean isLogin;
            isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN",false);
            if (!isLogin){
                //未登录,需要进行登录/注册操作.
                ActivityNavigator.startLoginAndRegister((Activity) activity);
            } else {
                //已登录
                Intent intent = new Intent(activity, ActivityShare.class);
                String shareContentHenius = activity.getString(R.string.share_content);// 分享链接内容
                String shareContentHeniusTitle = App.getApp().getUserHelper().getUserInfoDao().getNick();//  分享链接标题
                // The share title is the user's nick plus a suffix chosen by comparing the running
                // flavor's package name with the known channels; any other flavor shares the bare
                // nick.
                if (AppCommonUtils.getAppFlavor().packageName.equals(AppChannel.TGW.packageName)) {
                    shareContentHeniusTitle = shareContentHeniusTitle + activity.getString(R.string.share_title_tgw);
                } else if (AppCommonUtils.getAppFlavor().packageName.equals(AppChannel.MRYG.packageName)) {
                    shareContentHeniusTitle = shareContentHeniusTitle + activity.getString(R.string.share_title_mryg);
                } else if (AppCommonUtils.getAppFlavor().packageName.equals(AppChannel.HGCJ.packageName)) {
                    shareContentHeniusTitle = shareContentHeniusTitle + activity.getString(R.string.share_title_hgcj);
                }
                intent.putExtra("SHARE_CONTENT_HENIUS",shareContentHenius);// 分享链接内容
                intent.putExtra("SHARE_CONTENT_HENIUS_TITLE",shareContentHeniusTitle);//  分享链接标题
                activity.startActivity(intent);// 前往分享页面
            }
        } else if (action.equals("tgq_public")){//投顾圈发布帖子
            // This branch checks login with isLoggedInFlag rather than the IS_LOGIN preference
            // used by share_home and trade_open.
            if (!AppCommonUtils.isLoggedInFlag()) {
                //未登录,需要进行登录/注册操作.
                ActivityNavigator.startLoginAndRegister((Activity) activity);
            } else {
                //已登录
                ActivityNavigator.startReleaseContentWithArticle((FragmentActivity) activity,new ArticleDao());
            }
        } else if (action.equals("to_ask")){//去提问,直接跳转到提问详情的发表回复页面
            if (AppCommonUtils.isInteger(params.get("questionid"))) {
                ActivityNavigator.startAskDeal((Activity) activity, Integer.parseInt(params.get("questionid")));//前往提问发表回复页面
            }
        } else if (action.equals("combination")){
            Integer serviceId = Integer.valueOf(params.get("serviceid"));  //投顾id
            Integer comId = Integer.valueOf(params.get("comid")); // 组合id
            Integer period = Integer.valueOf(params.get("period")); //  周期id（组合类产品必填）
            ActivityNavigator.launchPlanDetail((Activity) activity, comId, serviceId, period);// 前往组合详情页
        } else if (action.equals("live_detail")) {//前往直播房间
            Integer serviceId = Integer.valueOf(params.get("serviceid"));  //投顾id
            PlayRoomDao f =new PlayRoomDao();
            f.setServiceId(serviceId);
            f.setStartTime(0);          //开始时间
            f.setEndTime(0);            //结束时间
            f.setState(0);              //直播间状态
            ActivityNavigator.startPlayRoomWithDao( activity, f, 0 , 0 );
        } else if (action.equals("live_online")) {
            // Builds a room dao with only the service and live ids set, and starts the buffering
            // player with it.
            Integer consultId = Integer.valueOf(params.get("consultingid"));     //投顾id
            Integer liveID    = Integer.valueOf(params.get("liveid"));           //直播id
            PlayRoomDao f =new PlayRoomDao();
            f.setServiceId(consultId);
            f.setLiveID(liveID);
            ActivityLivePlayerBuffer.launch(activity, f);
        }  else if (action.equals("opinion_web")){
            String urlxx = params.get("url");            //链接
            String finalUrl =  AppCommonUtils.replaceLastSegmentWithUserId(String.valueOf(urlxx));
            PublicPlamDao publicPlamDao = new PublicPlamDao();
            publicPlamDao.setUrl(finalUrl);
            publicPlamDao.setType(2);
            ActivityNavigator.startWeb(activity,publicPlamDao);
        }  else {
            // Unknown actions are only logged.
            LogUtil.log(TAG, "不存在");
        }
    }

    /**
     * 按当前交易方式打开交易页面
     */
    public static void openTradeByType(final BaseActivity activity,int catecode,int code,int typ) {
        // FILTER_LAST_DEAL_TYPE chooses the path. 0, the default, opens the native screen. 1 opens
        // a web page of type 4 whose URL is built from the security's name and the trade type. Any
        // other value does nothing.
        int currentDealType = PreferenceCache.getInstance().getInt2(
                "FILTER_LAST_DEAL_TYPE", 0);
        if (currentDealType == 0) { // 原生交易
            //打开原生交易页面
            StockDao stockDao = new StockDao();
            stockDao.setSecuCode(code);
            stockDao.setMarketType(catecode);
            ActivityNavigator.startBuyOrSell(activity, stockDao, typ, 0);
        } else if (currentDealType == 1) { // 跳webview交易
            PublicPlamDao publicPlamDao = new PublicPlamDao();
            publicPlamDao.setType(4);
            publicPlamDao.setDealType(typ);
            String stockName = AppCommonUtils.getSecurityNameOrCode(code, catecode);
            String url = AppCommonUtils.buildStockTradeUrl(stockName, typ);
            publicPlamDao.setUrl(url);
            LogUtil.log(TAG, "交易地址：" + url);
            StockDao stockDao = new StockDao();
            stockDao.setSecuCode(code);
            stockDao.setMarketType(catecode);
            publicPlamDao.setStockDao(stockDao);
            ActivityNavigator.startWeb(activity,publicPlamDao);
        }
    }

    /**
     * 东莞证券线上开户
     */
    public static void openAccount(final BaseActivity activity){
        PublicPlamDao publicPlamDao = new PublicPlamDao();
        publicPlamDao.setType(3);
        // The URL comes from the open_accounts_url entry of the securities configuration map; the
        // page opens as web type 3 with a fixed account-opening title.
        String openUrl = AppCommonUtils.getMapValue(AppCommonUtils.findSecuritiesEntryOne(), "open_accounts_url");
        publicPlamDao.setUrl(openUrl);
        publicPlamDao.setTitle("东莞证券开户");
        ActivityNavigator.startWeb(activity,publicPlamDao);
    }

    /**
     * 安全的字符串截取方法，可以避免因截取范围超过源字符串长度而出现的越界异常
     * @param start 截取的起始点
     * @param end 截取结束点
     * @param sourceString 源字符串
     * @return 截取后的字符串
     */
    public static String substringSafe(int start, int end, String sourceString) {
        String result = "";

        // Input that isEmptyString accepts gives an empty string.
        if (AppCommonUtils.isEmptyString(sourceString)) {
            result = "";
            return result;
        }

        // Bad bounds return the whole source rather than throwing or clamping, e.g. (2, 2, "abc")
        // and (0, 10, "abc") both give "abc"; the parsers rely on this when indexOf returns -1.
        if (end <= start) {
            result = sourceString;
            return result;
        }

        if (end > sourceString.length()) {
            result = sourceString;
            return result;
        } else {
            // The normal case, e.g. (1, 4, "abcdef") gives "bcd".
            result = sourceString.substring(start, end);
        }

        return result;
    }
}

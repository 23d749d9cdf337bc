/*
 * Turns link strings into screen navigation. Scheme-like command strings go through parseCmdUrl,
 * which builds a PublicPlamDao holding an action name and a parameter map. dispatchCmd then maps
 * that action to an ActivityNavigator call or a direct activity launch. Plain http links go to the
 * web screen after their last path segment is trimmed and rewritten. handleBundle and handleUrl
 * are the two entry points. linkifyText turns matched tags in text into clickable spans whose
 * click runs the same parse-and-dispatch path. Other helpers build command strings, join
 * parameters, trim substrings and choose between native and web trading.
 */
package com.torsalio.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torsalio.app.App;
import com.torsalio.app.AppChannel;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityLivePlayerBuffer;
import com.torsalio.ui.ActivityShare;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.ui.investment_counselor.investmentworkroom.ActivityInvestmentWorkroom;
import com.torsalio.ui.web.ActivityWebCommon;
import com.torsalio.ui.web.WebViewFragment;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.MoneyFormatter;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.AppCommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles URL/Cmd scheme parsing and routing to the matching pages.
 */
public class DeepLinkRouter {

    /**
     * Bundle key for the incoming link. It is also the query key that parseCmdUrl keeps whole, and
     * the key read back by the "web" and "web_game" actions.
     */
    public static final String URL_KEY = "url";
    public static final String EMPTY_VALUE = "";
    /**
     * Log tag passed to LogUtil.log in dispatchCmd and openDealPage.
     */
    private static final String TAG = DeepLinkRouter.class.getSimpleName();

    /**
     * Entry point: handle a bundle carrying a url.
     */
    public static void handleBundle(final BaseActivity activity, Bundle bundle) {
        // Everything below depends on this value; an empty or missing link leaves the method
        // without doing anything.
        String url = bundle.getString(URL_KEY);

        if (!TextUtils.isEmpty(url)) {
            // The bundle's "type" int, defaulting to 6 when absent, becomes the web page type of
            // the http branch; handleUrl uses the fixed type 2 instead.
            int pushId = bundle.getInt("type", 6);

            // AppCommonUtils.isSchemeLike decides the route first. A string is treated as a web
            // link only when that check fails and it starts with "http".
            if (AppCommonUtils.isSchemeLike(url)) {
                PublicPlamDao cmdDao = parseCmdUrl(url);
                final String action = cmdDao.getCmdAction();
                dispatchCmd(activity, action, cmdDao);
            } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                if (!TextUtils.isEmpty(url)) {
                    int length = url.length();
                    if (length >= 1) {
                        // 截取 / 左边的一串
                        if (!url.substring(length - 1, length).equals("/")) {
                            // Drops the last path segment so the url ends at its final "/". For
                            // "a/b/page" the last token "page" has length 4, so 4 characters are
                            // cut and "a/b/" remains. A url that already ends in "/" skips this
                            // cut.
                            String[] mUrlToken = url.split("/");
                            int length_Token = mUrlToken[mUrlToken.length - 1].length();
                            url = url.substring(0, url.length() - length_Token);
                        }

                        // The trimmed url, which now ends in "/", is handed to
                        // AppCommonUtils.replaceLastSegmentWithUserId, and its result is the
                        // address the web screen opens.
                        String newUrl = AppCommonUtils.replaceLastSegmentWithUserId(url);

                        PublicPlamDao dao = new PublicPlamDao();
                        dao.setUrl(newUrl);
                        dao.setType(pushId);
                        // The dao carries both the rewritten url and the page type, and startWeb
                        // opens the web screen from it.
                        ActivityNavigator.startWeb(activity, dao);
                    }
                }
            }
        }
    }

    /**
     * Entry point: handle a URL directly.
     */
    public static void handleUrl(final BaseActivity activity, String url) {
        // Same routing as handleBundle, but for a bare string: command-like strings are parsed and
        // dispatched, http strings go to the web screen.
        if (AppCommonUtils.isSchemeLike(url)) {
            PublicPlamDao cmdDao = parseCmdUrl(url);
            final String action = cmdDao.getCmdAction();
            dispatchCmd(activity, action, cmdDao);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (!TextUtils.isEmpty(url)) {
                int length = url.length();
                if (length >= 1) {
                    // 截取 / 左边的一串
                    if (!url.substring(length - 1, length).equals("/")) {
                        // Same trimming as in handleBundle: the length of the final token after
                        // splitting on "/" is cut from the end, so "a/b/page" becomes "a/b/".
                        String[] mUrlToken = url.split("/");
                        int length_Token = mUrlToken[mUrlToken.length - 1].length();
                        url = url.substring(0, url.length() - length_Token);
                    }

                    String newUrl = AppCommonUtils.replaceLastSegmentWithUserId(url);

                    PublicPlamDao dao = new PublicPlamDao();
                    dao.setUrl(newUrl);
                    // Web links opened through this entry point always use page type 2, the same
                    // type the live_apply and opinion_web actions set.
                    dao.setType(2);
                    ActivityNavigator.startWeb(activity, dao);
                }
            }
        }
    }

    public static PublicPlamDao parseCmdUrl(String url) {
        String remainStr = "";
        String preUrl = "";
        PublicPlamDao cmdDao = new PublicPlamDao();
        if (!AppCommonUtils.isEmptyString(url)) {
            int totalLength = url.length();
            // Everything up to and including the first "//" is cut, so only the action and the
            // query remain.
            int position = url.indexOf("//");
            if (totalLength > position + 2) {
                remainStr = url.substring(position + 2, totalLength);
                url = remainStr;
            }

            // preUrl is set only when a "?" exists after position 0; it stays empty otherwise and
            // is compared with "web" below.
            position = url.indexOf("?");
            if (position > 0) {
                preUrl = url.substring(0, position);
            }
            // With a "?", remainStr becomes everything after the first one. Without one, position
            // is -1 and remainStr becomes the whole string.
            if (url.length() > position + 1) {
                remainStr = url.substring(position + 1, url.length());
            }

            // split takes a regex, so "?" must be escaped. Element 0 is the action, and a second
            // element exists only when a query is present.
            String[] aUrl = url.split("\\?");
            cmdDao.setCmdAction("" + aUrl[0]);
            if (aUrl.length >= 2) {
                HashMap<String, String> dataParams = new HashMap<String, String>();
                position = remainStr.indexOf("=");
                // The first key is the text before the first "="; with no "=" at all, the whole
                // query is taken as the key.
                String key = position < 0 ? remainStr : remainStr.substring(0, position);
                if (TextUtils.isEmpty(key)) return null;
                // A "url" key keeps everything after its first "=" as one value, so nested "?",
                // "&" and "=" survive. "web?url=p?a=1&b=2" maps url to "p?a=1&b=2". If nothing
                // follows the "=", no entry is stored.
                if (key.equals(URL_KEY)) {
                    if (remainStr.length() > position + 1) {
                        dataParams.put(key, remainStr.substring(position + 1, remainStr.length()));
                    }
                } else if (!preUrl.equals("web")) {
                    // Pairs are split on "&" and then on "=". Only the first two tokens are kept,
                    // so "a=b=c" stores a=b. Splitting stops at the first "?" inside the query,
                    // because aUrl[1] holds only the text up to the next "?".
                    String[] tmpParams = aUrl[1].split("&");
                    for (int index = 0; index < tmpParams.length; index++) {
                        String tmpParamsItem = tmpParams[index];
                        String[] tmpItems = tmpParamsItem.split("=");
                        if (tmpItems.length < 2) {
                            return cmdDao;
                        }
                        String paramKey = tmpItems[0];
                        String paramValue = tmpItems[1];
                        dataParams.put(paramKey, paramValue);
                    }
                } else {
                    // For a "web" action whose first key is not "url", the whole query is stored
                    // as one pair: the text before the first "=" and everything after it.
                    position = remainStr.indexOf("=");
                    String paramKey = "";
                    if (position > 0) {
                        paramKey = remainStr.substring(0, position);
                    }
                    String paramValue = "";
                    if (remainStr.length() > position + 1) {
                        paramValue = remainStr.substring(position + 1, remainStr.length());
                    }

                    dataParams.put(paramKey, paramValue);
                }
                // A map is attached only when the string had a query. A query-less action leaves
                // the dao's map as PublicPlamDao sets it by default.
                cmdDao.setCmdHashMap(dataParams);
            }
        }
        return cmdDao;
    }

    /**
     * 构建cmd 协议的URL链接
     *
     * @return
     */
    public static String buildCmdUrl(String cmdAction, HashMap<String, String> params) {
        // Only the "match" action produces output: "match?" followed by the joined parameters, and
        // only when "matchid" is non-empty. {matchid=12} gives "match?matchid=12" with no scheme
        // prefix. Every other action returns an empty string.
        String appendUrl = "";
        String paramStr = "";

        if (cmdAction.equals("match")) {
            String matchId = params.get("matchid");
            paramStr = joinParams(params);// 构建动态链接
            if (!AppCommonUtils.isEmptyString(matchId)) {
                appendUrl = appendUrl + cmdAction + "?" + paramStr.trim();
            } else {
                appendUrl = "";
            }

        } else if (cmdAction.equals("user_Info")) {
            String consultId = params.get("userId");

        } else if (cmdAction.equals("")) {

            String sectionId = params.get("");

        }

        return appendUrl;
    }

    /**
     * Appends "key=value&" for each entry, then removes the last "&". {a=1,b=2} gives "a=1&b=2",
     * with pairs in HashMap iteration order rather than insertion order. An empty map gives "",
     * and a null value is written as "null" by string concatenation.
     */
    public static String joinParams(HashMap<String, String> params) {
        String tmp = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            tmp += entry.getKey() + "=";
            tmp += entry.getValue() + "&";
        }
        if (tmp.lastIndexOf("&") > 0)
            tmp = tmp.substring(0, tmp.lastIndexOf("&"));
        return tmp;
    }

    public static String extractBracketed(String str) {
        // Returns the text between the first "[" and the first "]" when at least one character
        // lies between them. "x[ab]y" gives "ab". "[]" comes back unchanged. With no "[" the start
        // is -1, so "ab]" gives "ab".
        int start = str.indexOf("[");
        int end = str.indexOf("]");
        if (end > start + 1) {
            str = str.substring(start + 1, end);
        }
        return str;
    }

    public static void dispatchCmd(BaseActivity activity, String cmdAction, PublicPlamDao cmdDao) {
        // Every action is compared with equals in one if/else chain, so the first matching branch
        // wins. Many actions send logged-out users to the login screen instead of the target page.
        final String action = cmdAction;
        HashMap<String, String> dataParams = cmdDao.getCmdHashMap();
        // Logs the action and its parameters before branching, which makes unmatched actions
        // visible in the log.
        LogUtil.log(TAG, "cmd action is :" + action + "   cmd dataParams is :" + dataParams.toString());

        if (action.equals("match")) {
            String matchidValid = dataParams.get("matchid");
            // A non-positive parsed id opens the contest list; a positive id opens the detail page
            // for that match.
            int matchid = AppCommonUtils.parseIntSafe(matchidValid);
            //入参 直接跳转到比赛详情
            if (matchid <= 0) {
                ActivityNavigator.startBigContest(activity);
            } else {
                ActivityNavigator.startBigContestDetail(((Activity) activity), matchid);
            }

        } else if (action.equals("new_match")) {
            String matchidValid = dataParams.get("matchtype");
            int matchtype = AppCommonUtils.parseIntSafe(matchidValid);
            // Match types 0 to 4 each open the contest screen with that same type value; any other
            // value opens nothing.
            switch (matchtype) {
                case 0:
                    ActivityNavigator.startBigContestPlus(activity, matchtype);
                    break;
                case 1:
                    ActivityNavigator.startBigContestPlus(activity, matchtype);

                    break;
                case 2:
                    ActivityNavigator.startBigContestPlus(activity, matchtype);

                    break;
                case 3:
                    ActivityNavigator.startBigContestPlus(activity, matchtype);
                    break;
                case 4:
                    ActivityNavigator.startBigContestPlus(activity, matchtype);

                    break;

                default:
                    break;
            }


        } else if (action.equals("login")) {
            String type = dataParams.get("type");
            int loginType = AppCommonUtils.parseIntSafe(type);

            // Only login type 1 leads anywhere: the contest screen with type 5. Every other type
            // is ignored.
            switch (loginType) {
                case 1:
                    ActivityNavigator.startBigContestPlus(activity, 5);
                    break;

                default:
                    break;
            }

        } else if (action.equals("user_Info")) {
            String userId = dataParams.get("userId");
            // The id must pass isInteger before it is parsed, so non-numeric ids open nothing.
            if (AppCommonUtils.isInteger(userId)) {
                ActivityNavigator.startHeniusHome(((Activity) activity), AppCommonUtils.parseIntSafe(userId));
            }
        } else if (action.equals("")) {
            String consultId = dataParams.get("");
            if (AppCommonUtils.isInteger(consultId)) {
                ActivityNavigator.startConsultantHomePage(((Activity) activity), AppCommonUtils.parseIntSafe(consultId));
            }
        } else if (action.equals("deal_details")) {
            String userId = dataParams.get("userId");
            String holdId = dataParams.get("holdId");
            // Both ids must be integers; the last argument passed to the list screen is always -1.
            if (AppCommonUtils.isInteger(userId) && AppCommonUtils.isInteger(holdId)) {
                ActivityNavigator.startHeniusDealList(((Activity) activity), AppCommonUtils.parseIntSafe(userId), AppCommonUtils.parseIntSafe(holdId), -1);
            }

        } else if (action.equals("web")) {
            // The value comes from parseCmdUrl's "url" branch, so it holds the whole rest of the
            // query. This dao gets no page type, unlike the other web launches in this method.
            String url = dataParams.get(URL_KEY);
            PublicPlamDao publicPlamDao = new PublicPlamDao();
            publicPlamDao.setUrl(url);
            ActivityNavigator.startWeb(activity, publicPlamDao);
        } else if (action.equals("stock")) {
            String market = dataParams.get("market");
            String stockCode = dataParams.get("code");//600109
            // The stock screen gets an empty name, the raw code and market strings, and a new
            // StockDao.
            ActivityNavigator.startStockInfoWithUser(activity, "", stockCode, market, new StockDao());
        } else if (action.equals("to_buy")) {
            // to_buy and to_sell differ only in the deal type they pass: 1 for buy, 2 for sell. A
            // non-integer market or code makes the method return without any feedback, and
            // followId falls back to 0.
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister((Activity) activity);
            } else {
                String market = dataParams.get("market");
                String stockCode = dataParams.get("code");//600109
                String followId = dataParams.get("followId");
                if (!AppCommonUtils.isInteger(market) || !AppCommonUtils.isInteger(stockCode)) return;
                int followIdValid = 0;
                if (AppCommonUtils.isInteger(followId)) {
                    followIdValid = AppCommonUtils.parseIntSafe(followId);
                }
                // When isAutoEnabled is true, openDealPage picks native or web trading from the
                // stored preference. That path always passes followId 0, so the parsed followId
                // reaches only the direct startBuyOrSell call.
                if (AppCommonUtils.isAutoEnabled()) {
                    openDealPage(activity, AppCommonUtils.parseIntSafe(stockCode), AppCommonUtils.parseIntSafe(market), 1);
                } else {
                    StockDao stockDao = new StockDao();
                    stockDao.setSecuCode(AppCommonUtils.parseIntSafe(stockCode));
                    stockDao.setMarketType(AppCommonUtils.parseIntSafe(market));
                    ActivityNavigator.startBuyOrSell(activity, stockDao, 1, followIdValid);
                }
            }
        } else if (action.equals("to_sell")) {
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister((Activity) activity);
            } else {


                String market = dataParams.get("market");
                String stockCode = dataParams.get("code");//600109
                String followId = dataParams.get("followId");
                if (!AppCommonUtils.isInteger(market) || !AppCommonUtils.isInteger(stockCode)) return;
                int followIdValid = 0;
                if (AppCommonUtils.isInteger(followId)) {
                    followIdValid = AppCommonUtils.parseIntSafe(followId);
                }
                if (AppCommonUtils.isAutoEnabled()) {
                    openDealPage(activity, AppCommonUtils.parseIntSafe(stockCode), AppCommonUtils.parseIntSafe(market), 2);
                } else {
                    StockDao stockDao = new StockDao();
                    stockDao.setSecuCode(AppCommonUtils.parseIntSafe(stockCode));
                    stockDao.setMarketType(AppCommonUtils.parseIntSafe(market));
                    ActivityNavigator.startBuyOrSell(activity, stockDao, 2, followIdValid);
                }
            }
        } else if (action.equals("live_list")) {
            ActivityNavigator.startLivingList(activity);
        } else if (action.equals("live_apply")) {
            // The apply page opens as a type 2 web page, and only when AppCommonUtils supplies a
            // non-empty url.
            String url = AppCommonUtils.getApplyUrlFromPlayRoom();
            if (!AppCommonUtils.isEmptyString(url)) {
                PublicPlamDao publicPlamDao = new PublicPlamDao();
                publicPlamDao.setUrl(url);
                publicPlamDao.setType(2);
                ActivityNavigator.startWeb(activity, publicPlamDao);
            }
        } else if (action.equals("public_login")) {
            // The stored public-account id must be positive and its login flag set; if either
            // check fails, the public login screen opens instead.
            int userId = PreferenceCache.getInstance().getInt2("SHARE_PUBLIC_ID", 0);
            boolean isLogin = PreferenceCache.getInstance().getBoolean2("SHARE_PUBLIC_IS_LOGIN", false);
            if (userId > 0 && isLogin) {
                ActivityNavigator.startMyPlayRoom(activity, userId);
            } else {
                ActivityNavigator.startPublicLogin(activity);
            }
        } else if (action.equals("trade_open")) {
            // This check reads the "IS_LOGIN" preference rather than AppCommonUtils.isLoggedIn.
            // Login is started for a result with request code 4097, so the calling activity can
            // react when it returns.
            if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                ActivityNavigator.startLoginForResultFromActivity(activity, 4097);
            } else {
                openAccount(activity);
            }
        } else if (action.equals("rank")) {
            ActivityNavigator.startRanking(activity);
        } else if (action.equals("trade")) {
            ActivityNavigator.startDealDynamics(activity);
        } else if (action.equals("combination")) {
            int comId = AppCommonUtils.parseIntSafe(dataParams.get("comid"));
            int serviceIdNum = AppCommonUtils.parseIntSafe(dataParams.get("serviceid"));
            int periodId = AppCommonUtils.parseIntSafe(dataParams.get("period"));
            // If comid, serviceid and period all parse to 0, the combination list opens; any
            // non-zero value opens the plan detail with all three.
            if (comId == 0 && serviceIdNum == 0 && periodId == 0) {
                ActivityNavigator.startCombination(activity);
            } else {
                ActivityNavigator.launchPlanDetail((Activity) activity, comId, ((serviceIdNum)), periodId);
            }
        } else if (action.equals("officaial_activity")) {
            int jump = AppCommonUtils.parseIntSafe(dataParams.get("type"));
            // Only type 1 triggers anything, and only when the dao carries a callback; onCheck is
            // then run on that callback.
            if (jump == 1 && cmdDao.getPublicPlamDaoCallBack() != null) {
                cmdDao.getPublicPlamDaoCallBack().onCheck();
            }
        } else if (action.equals("consult_service")) {
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister((Activity) activity);
            } else {

                int consultid = AppCommonUtils.parseIntSafe(dataParams.get("consultid"));
                int productid = AppCommonUtils.parseIntSafe(dataParams.get("productid"));
                int versionid = AppCommonUtils.parseIntSafe(dataParams.get("versionid"));
                // A positive versionid is required, but only consultid and productid are
                // forwarded. Otherwise a toast is shown.
                if (versionid > 0) {
                    ActivityNavigator.startInvestManagerFromActivity(activity, consultid, productid);
                } else {
                    LogUtil.toast((FragmentActivity) activity, "");
                }
            }
        } else if (action.equals("consult_service_buy")) {
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister((Activity) activity);
            } else {

                int consult_id = AppCommonUtils.parseIntSafe(dataParams.get("consultid"));
                int product_id = AppCommonUtils.parseIntSafe(dataParams.get("productid"));
                int version_id = AppCommonUtils.parseIntSafe(dataParams.get("versionid"));
                // All three ids must be positive before the purchase screen opens; otherwise a
                // toast is shown.
                if (consult_id > 0 && product_id > 0 && version_id > 0) {
                    ActivityNavigator.launchProfessionalInvestmentWithType(activity, consult_id, product_id, version_id);
                } else {
                    LogUtil.toast((FragmentActivity) activity, "");
                }
            }
        } else if (action.equals("group_home")) {
            ActivityNavigator.startGroupRecommendList(activity);
        } else if (action.equals("opinion_home")) {
            ActivityNavigator.startInvestmentViewpoint(activity);
        } else if (action.equals("share_home")) {
            if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                ActivityNavigator.startLoginAndRegister((Activity) activity);
            } else {
                Intent intent = new Intent(activity, ActivityShare.class);
                // The share text comes from a string resource. The title is the user's nickname
                // plus a channel-specific suffix, chosen by comparing the flavor's package name
                // with three known channels; any other channel gets the nickname alone.
                String nick = activity.getString(R.string.share_content);

                String shareTitle = App.getApp().getUserHelper().getUserInfoDao().getNick();
                if (AppCommonUtils.getAppFlavor().packageName.equals(AppChannel.TGW.packageName)) {
                    shareTitle = shareTitle + activity.getString(R.string.share_title_tgw);
                } else if (AppCommonUtils.getAppFlavor().packageName.equals(AppChannel.MRYG.packageName)) {
                    shareTitle = shareTitle + activity.getString(R.string.share_title_mryg);
                } else if (AppCommonUtils.getAppFlavor().packageName.equals(AppChannel.HGCJ.packageName)) {
                    shareTitle = shareTitle + activity.getString(R.string.share_title_hgcj);
                }
                intent.putExtra("SHARE_CONTENT_HENIUS", nick);
                intent.putExtra("SHARE_CONTENT_HENIUS_TITLE", shareTitle);
                activity.startActivity(intent);
            }
        } else if (action.equals("tgq_public")) {
            // This branch uses isLoggedInFlag, a different check from the isLoggedIn used by most
            // other branches.
            if (!AppCommonUtils.isLoggedInFlag()) {
                ActivityNavigator.startLoginAndRegister((Activity) activity);
            } else {
                ActivityNavigator.startReleaseContentWithArticle(((FragmentActivity) activity), new ArticleDao());
            }


        } else if (action.equals("")) {
            int questionid = AppCommonUtils.parseIntSafe(dataParams.get("questionid"));
            if (questionid == 0) {
                ActivityNavigator.startAskStockBase((Activity) activity);
            } else {
                ActivityNavigator.startAskDeal((Activity) activity, questionid);
            }
        } else if (action.equals("combination")) {

            int serviceid = AppCommonUtils.parseIntSafe(dataParams.get("serviceid"));
            ActivityNavigator.launchPlanDetail(((Activity) activity), AppCommonUtils.parseIntSafe(dataParams.get("comid")), serviceid, AppCommonUtils.parseIntSafe(dataParams.get("period")));

        }
        //--------------------------------------------------live-------------------------------------------------------------------
        else if (action.equals("live_playlive")) {
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister((Activity) activity);
            } else {

                // Only the live id is set here. live_online below also sets the service id and
                // live type 2 before the player opens.
                final int liveID = AppCommonUtils.parseIntSafe(dataParams.get("liveid"));
                PlayRoomDao playRoomDao = new PlayRoomDao();
                playRoomDao.setLiveID(liveID);
                ActivityLivePlayerBuffer.launch(activity, playRoomDao);

            }
        } else if (action.equals("live_online")) {
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister((Activity) activity);
            } else {

                int ConsultingID = AppCommonUtils.parseIntSafe(dataParams.get("consultingid"));
                final int liveID = AppCommonUtils.parseIntSafe(dataParams.get("liveid"));
                PlayRoomDao playRoomDao = new PlayRoomDao();
                playRoomDao.setServiceId(ConsultingID);
                playRoomDao.setLiveID(liveID);
                playRoomDao.setLiveType(2);
                ActivityLivePlayerBuffer.launch(activity, playRoomDao);

            }
        } else if (action.equals("opinion_web")) {
            String opinionviewUrl = String.valueOf(dataParams.get("url"));
            if (!TextUtils.isEmpty(opinionviewUrl) && opinionviewUrl.length() >= 1) {
                // Only http urls without a "?" have their last segment rewritten; urls that carry
                // a query are opened as given. Either way, the page opens with type 2.
                if (opinionviewUrl.startsWith("http")) {
                    if (!opinionviewUrl.contains("?")) {
                        opinionviewUrl = AppCommonUtils.replaceLastSegmentWithUserId(opinionviewUrl);
                    }
                }
                PublicPlamDao publicPlamDao = new PublicPlamDao();
                publicPlamDao.setUrl(opinionviewUrl);
                publicPlamDao.setType(2);
                ActivityNavigator.startWeb(activity, publicPlamDao);
            }

        } else if (action.equals("live_course")) {
            String courseid = String.valueOf(dataParams.get("courseid"));
            String serviceid = String.valueOf(dataParams.get("serviceid"));

            try {
                // Only the parsed course id is passed to startTeachBuffer. Any exception during
                // parsing or launch is caught and logged.
                int courseId = AppCommonUtils.parseIntSafe(courseid);
                int serviceId = AppCommonUtils.parseIntSafe(serviceid);
                ActivityNavigator.startTeachBuffer(activity, courseId);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.log(TAG, "courseId  serviceId  解析出错");
            }


        } else if (action.equals("web_game")) {
            if (!AppCommonUtils.isLoggedInFlag()) {
                ActivityNavigator.startLoginAndRegister((Activity) activity);
            } else {


                String gameUrl = dataParams.get(URL_KEY);
                int userId = AppCommonUtils.getLoginUserId();
                String token = AppCommonUtils.getUserToken();
                Map<String, String> params = new HashMap<>();
                params.put("userid", String.valueOf(userId));
                params.put("token", token);
                // The user id and token are added to the game url only when
                // WebViewFragment.isAppHost accepts its host; other hosts receive the url
                // unchanged.
                if (WebViewFragment.isAppHost(gameUrl)) {
                    gameUrl = AppCommonUtils.buildUrlWithParams(gameUrl, params);
                }
                WebEnterConfig webEnterConfig = new WebEnterConfig();
                webEnterConfig.setWebUrl(gameUrl);
                webEnterConfig.setWeb_type(WEB_TYPE.DEFAULT);
                ActivityWebCommon.launch(activity, webEnterConfig);
            }


        } else if (action.equals("history_living_list")) {
            int consultid = AppCommonUtils.parseIntSafe(dataParams.get("consultId"));
            // The consultant id is forwarded exactly as parsed, with no range check.
            ActivityNavigator.launchHistoricalBroadcast(activity, consultid);
        } else if (action.equals("course_list")) {
            int consultId = AppCommonUtils.parseIntSafe(dataParams.get("consultId"));
            // An id of 0 opens the course area; any other id opens the recommended course list
            // with type 10001. In both cases launchMyCourse is called afterwards, so two screens
            // are started one after the other.
            if (consultId == 0) {
                ActivityNavigator.startCourseArea(activity);
            } else {
                ActivityNavigator.startRecommendAndInvestCourseWithType(activity, 10001, consultId, 0);
            }
            ActivityNavigator.launchMyCourse(activity, consultId, 2);
        } else if (action.equals("tgq_topic")) {
            String topicStr = dataParams.get("topicStr");
            // The topic string is passed on raw, and may be null when the key is absent.
            ActivityNavigator.startTopicDetails(activity, topicStr);
        } else if (action.equals("news")) {
            int newsid = AppCommonUtils.parseIntSafe(dataParams.get("newsid"));
            PublicPlamDao publicPlamDao = new PublicPlamDao();
            // The article url is the base url plus "/m/article/5/<id>/0/2", so news id 42 gives
            // "/m/article/5/42/0/2". Page type 2000 and the "NewsID" and "startNews" extras are
            // set on the intent.
            publicPlamDao.setUrl(AppCommonUtils.getBaseUrl() + "/m/article/5/" + newsid + "/0/2");
            publicPlamDao.setTitle("");
            publicPlamDao.setType(2000);

            Intent intent = new Intent(activity, ActivityWeb.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_WEB_DAO", publicPlamDao);
            intent.putExtras(bundle);
            intent.putExtra("NewsID", newsid + "");
            intent.putExtra("startNews", "startNews");
            activity.startActivity(intent);

        } else if (action.equals("tactics")) {
            String comId = dataParams.get("comid");
            String serviceId = dataParams.get("serviceid");
            // comid and serviceid are parsed safely, and the last argument is always 1.
            ActivityNavigator.startLiangHuaPreLoad(activity, AppCommonUtils.parseIntSafe(comId), AppCommonUtils.parseIntSafe(serviceId), 1);
        } else if (action.equals("buy_consult_service")) {

            String dealerid = dataParams.get("consultid");
            String productid = dataParams.get("productid");
            String versionid = dataParams.get("versionid");

            // Opens the purchase screen only when all three keys are present; the values are
            // parsed with Integer.parseInt.
            if (dealerid != null && productid != null && versionid != null) {

                ActivityNavigator.launchProfessionalInvestmentWithType(activity, Integer.parseInt(dealerid), Integer.parseInt(productid), Integer.parseInt(versionid));
            }

        } else if (action.equals("new_stock")) {
            String market = dataParams.get("market");
            String stockCode = dataParams.get("code");//600109
            int markettype = MoneyFormatter.parseInt(dataParams.get("type"));
            // The market string and the "type" index are combined into a single market code. That
            // code, as a string, is passed with the stock name looked up from code, market and
            // type.
            int re_markettype = AppCommonUtils.getMarketCodeWithIndex(market, markettype);

            String stockName = AppCommonUtils.getSecurityNameByCode(stockCode, market, markettype);

            ActivityNavigator.startStockInfo(activity, stockName, stockCode, re_markettype + "");

        } else if (action.equals("to_workroom")) {
            String workroomid = dataParams.get("workroomid");
            String subtype = dataParams.get("subtype");
            int subtypeInt = 0;
            // Integer.valueOf runs only on non-empty text; a NumberFormatException leaves the
            // subtype at 0.
            if (!TextUtils.isEmpty(subtype)) {
                try {
                    subtypeInt = Integer.valueOf(subtype);
                } catch (NumberFormatException e) {
                }
            }

            // When already inside the workroom activity, only its tab changes and workroomid is
            // not used; otherwise the workroom is started with both values.
            if (activity instanceof ActivityInvestmentWorkroom) {
                ((ActivityInvestmentWorkroom) activity).setCurrentTabIndex(subtypeInt);
            } else {
                ActivityNavigator.startInvestmentWorkroomWithType(activity, workroomid, subtypeInt);
            }

        } else if (action.equals("service_help")) {
            int customerId = App.getApp().getUserHelper().getUserInfoDao().getCustomerId();
            // A customer id of 0 or less shows a toast. Otherwise a group chat opens with type 207
            // and the id encoded by AppCommonUtils with argument 4.
            if (customerId <= 0) {
                LogUtil.toast((FragmentActivity) activity, "未找到客服,请稍后重试");
            } else {
                ActivityNavigator.startGroupChat(activity, customerId, 207, AppCommonUtils.getEncodedUserId(customerId, 4), "", "");
            }
        } else if (action.equals("product_detail")) {
            String productid = dataParams.get("productid");
            String productType = dataParams.get("producttype");
            int productidValid = MoneyFormatter.parseInt(productid);
            int productTypeValid = MoneyFormatter.parseInt(productType);
            WebEnterConfig config = new WebEnterConfig();
            config.setWeb_type(WEB_TYPE.STOCK_PICKING);
            // The stock-picking web page url is built from the product type, the product id and
            // the logged-in user's id; both numbers are parsed with MoneyFormatter.parseInt.
            config.setWebUrl(AppCommonUtils.buildNewsPath(productTypeValid, productidValid, App.getApp().getUserHelper().getUserInfoDao().getUserId()));
            ActivityNavigator.startWebCommon(activity, config);

        } else {
            // Actions that match no branch only write to the log; no screen opens.
            LogUtil.log(TAG, "");
        }
    }

    /**
     * 开户
     *
     * @param activity
     */
    public static void openAccount(BaseActivity activity) {

        // Opens a type 3 web page. Its url is the "open_accounts_url" value of the first
        // securities entry, and its title is fixed.
        PublicPlamDao publicDao = new PublicPlamDao();
        publicDao.setType(3);
        publicDao.setUrl(AppCommonUtils.getMapValue(AppCommonUtils.findSecuritiesEntryOne(), "open_accounts_url"));
        publicDao.setTitle("示例券商开户");
        ActivityNavigator.startWeb(activity, publicDao);
    }

    /**
     * @param text 输入字符串
     * @return
     * @function 将文本中匹配到的标记替换为可点击的链接并返回
     */
    public static SpannableStringBuilder linkifyText(final BaseActivity activity, SpannableStringBuilder text) {
        // For each match in the text, the tag is searched for in the builder rather than at the
        // match offset. Earlier replacements shorten the builder and shift positions, and after a
        // tag is replaced, a repeated tag is found at its next remaining occurrence.
        String result = String.valueOf(text);
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(result);
        SpannableStringBuilder ztext = new SpannableStringBuilder(text);
        while (m.find()) {
            final String tag = m.group();
            int start = ztext.toString().toString().indexOf(tag);
            int last = start + tag.length();
            // The visible text is the tag with its first and last characters removed; the span
            // covers exactly that replacement, from start to start plus its length.
            final String abs = extractLinkText(tag);
            ztext.replace(start, last, abs);
            int absSize = start + abs.length();
            ztext.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // On click, the text between the first character and the first "]" of the
                    // original tag is parsed as a command and dispatched, just like handleUrl.
                    PublicPlamDao  cmdDao=parseCmdUrl(extractTag(tag));
                    String action = cmdDao.getCmdAction();
                    dispatchCmd(activity, action, cmdDao);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn in the circle_name colour with no underline, overriding
                    // the default ClickableSpan look.
                    ds.setColor(App.getApp().getResources().getColor(
                            R.color.circle_name));
                    ds.setUnderlineText(false);
                }
            }, start, absSize, 0);
        }
        return ztext;
    }

    /**
     * 取出匹配到的标记去掉首尾字符后的内容
     *
     * @param str
     * @return
     */
    public static String extractLinkText(String str) {
        String newStr = "";
        String patternTag = "";
        // Null or empty input returns "" at once.
        if (str == null || str.equals("")) {
            return newStr;
        }
        Pattern p = Pattern.compile(patternTag);
        Matcher m = p.matcher(str);
        if (m.find()) {
            String tagSt = m.group(0);
            // The first match has its first and last characters removed through safeSubstring, so
            // "[abc]" (length 5) becomes "abc". A match shorter than 3 characters comes back
            // unchanged.
            newStr = safeSubstring(1, tagSt.length() - 1, tagSt);
        }
        return newStr;
    }

    /**
     * 截取第一个字符之后、"]" 之前的内容
     *
     * @param str
     * @return
     */
    public static String extractTag(String str) {
        // Takes the text from index 1 up to the first "]". "[web?url=x]tail" gives "web?url=x".
        // When "]" sits at index 0 or 1 the range is invalid and the string is returned whole, and
        // with no "]" it is also unchanged.
        int i = str.indexOf("]");
        if (i >= 0) {
            str = safeSubstring(1, i, str);
        }

        return str;
    }

    // 截取字符串，范围无效时原样返回
    public static String safeSubstring(final int start, final int end, final String value) {
        // Empty input gives "". The substring is taken only when end is greater than start and end
        // is no more than the length; otherwise the input comes back unchanged, so (2, 10, "abc")
        // returns "abc".
        if (AppCommonUtils.isEmptyString(value)) return "";
        if (end > start && end <= value.length()) {
            return value.substring(start, end);
        }
        return value;
    }

    /**
     * 用来解析url 和cmd 混合的url
     *
     * @param url
     * @return
     */
    public static PublicPlamDao parsePathUrl(String url) {
        String remainStr = "";
        String preUrl = "";
        PublicPlamDao cmdDao = new PublicPlamDao();
        if (url.contains("")) {
            remainStr = safeSubstring("".length(), url.length(), url);
            // Drops everything through the first "/", leaving the action and the query.
            url = safeSubstring(url.indexOf("/") + 1, url.length(), url);

            int position = url.indexOf("?");
            // With no "?" the position is -1, the range is invalid, and preUrl becomes the whole
            // string. remainStr then also becomes the whole string.
            preUrl = safeSubstring(0, position, url);
            remainStr = safeSubstring(position + 1, url.length(), url);
            String[] aUrl = url.split("\\?");//注意此处分割符是个正则表达式，应该是转移字符
            cmdDao.setCmdAction("" + aUrl[0]);
            HashMap<String, String> dataParams = new HashMap<String, String>();
            if (!preUrl.equals("web")) {
                // Non-web actions without a query, or with any pair lacking a value, return before
                // a map is attached to the dao.
                if (aUrl.length < 2) return cmdDao;
                String[] tmpParams = aUrl[1].split("&");
                for (int index = 0; index < tmpParams.length; index++) {
                    String tmpParamsItem = tmpParams[index];
                    String[] tmpItems = tmpParamsItem.split("=");
                    if (tmpItems.length < 2) {
                        return cmdDao;
                    }
                    String paramKey = tmpItems[0];
                    String paramValue = tmpItems[1];
                    dataParams.put(paramKey, paramValue);
                }
            } else {
                // For "web" the remainder is split once at its first "=": "web?url=a=b" gives key
                // "url" and value "a=b".
                position = remainStr.indexOf("=");
                String paramKey = safeSubstring(0, position, remainStr);
                String paramValue = safeSubstring(position + 1, remainStr.length(), remainStr);

                dataParams.put(paramKey, paramValue);
            }
            cmdDao.setCmdHashMap(dataParams);
        } else if (url.contains("")) {
            //解析cmd url
            cmdDao = parseCmdUrl(url);
        }

        return cmdDao;
    }

    // 按上次选择的交易方式打开买卖页或网页交易
    public static void openDealPage(BaseActivity activity, int stockCode, int marketType, int dealType) {

        // The stored last deal type chooses the route. 0 opens the native buy/sell screen with
        // followId 0. 1 opens a type 4 web trading page built from the security's name or code and
        // the deal type. Any other value opens nothing.
        int type = PreferenceCache.getInstance().getInt2("FILTER_LAST_DEAL_TYPE", 0);

        if (type == 0) {
            StockDao stockDao = new StockDao();
            stockDao.setSecuCode(stockCode);
            stockDao.setMarketType(marketType);
            ActivityNavigator.startBuyOrSell(activity, stockDao, dealType, 0);

        } else if (type == 1) {
            PublicPlamDao publicPlamDao = new PublicPlamDao();
            publicPlamDao.setType(4);
            publicPlamDao.setDealType(dealType);
            // The trading url comes from AppCommonUtils using the security's name or code and the
            // deal type, and a StockDao with the same code and market is attached to the page.
            String url = AppCommonUtils.buildStockTradeUrl(AppCommonUtils.getSecurityNameOrCode(marketType, stockCode), dealType);
            publicPlamDao.setUrl(url);
            LogUtil.log(TAG, "" + url);
            StockDao stockDao = new StockDao();
            stockDao.setSecuCode(stockCode);
            stockDao.setMarketType(marketType);
            publicPlamDao.setStockDao(stockDao);
            ActivityNavigator.startWeb(activity, publicPlamDao);
        }
    }
}

/*
 * Converts between JSON text and DAO objects through static methods sharing no state beyond the
 * key-name strings at the top. Many parsers share one pattern. They return a default object on
 * empty input, tokenize the text into a JSONObject and walk a fixed key array. Each present key is
 * copied through a typed getter into a setter, and any exception is caught, so the caller keeps
 * whatever was filled first. Builders put a few values into a new JSONObject and return its text.
 * Some builders and parsers mirror each other, such as imageToJson and parseImageListWithSize, so
 * their key spellings must change together; a few methods bind through Gson or fastjson.
 */
package com.torsalio.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.torsalio.app.App;
import com.torsalio.dao.AccountDao;
import com.torsalio.dao.AllConfig.InitConfig;
import com.torsalio.dao.BigContestDao;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.ConsultationDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.IdentityExtendDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentLinkDao;
import com.torsalio.dao.LiveRoomRewardDao;
import com.torsalio.dao.ManagedBackMsgDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.MsgCenterCourseDao;
import com.torsalio.dao.NewLiveRoomMessageDao;
import com.torsalio.dao.NewLiveRoomMsgPushDao;
import com.torsalio.dao.Notify.NotifyMessageBoxDao;
import com.torsalio.dao.OderDetailsDao;
import com.torsalio.dao.OperateStrategyDao;
import com.torsalio.dao.QueryLiveNewsSonDao;
import com.torsalio.dao.QueryLiveNewsSonForcommentDao;
import com.torsalio.dao.RecorderDao;
import com.torsalio.dao.StockPickingInfoDao;
import com.torsalio.dao.StudioAdditionalDao;
import com.torsalio.dao.TelPhotoDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.analyMessageBoxJsonDao.OverdueCouponsMessageDao;
import com.torsalio.dao.analyMessageBoxJsonDao.PushCouponsMessageDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.specialdata.TGQDealExtendDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All methods are static, and the key fields below are assigned once at class initialization; no
 * code in this class reassigns them, so they act as constants.
 */
public class JsonUtils {

	/**
	 * Tag passed to LogUtil.log by the catch blocks; it resolves to the simple class name,
	 * JsonUtils.
	 */
	private static final String logTag = JsonUtils.class.getSimpleName();
	/**
	 * Key names read by parseTgqDealExtend and compared again in fillTgqDealExtend, so changing a
	 * value here keeps both in step. Matching is case-sensitive: TradeFlag and AccountID are
	 * capitalized while the rest are lowercase, and the incoming object must spell them the same
	 * way.
	 */
	private static String tradeFlagKey = "TradeFlag";
	private static String accountIdKey = "AccountID";
	private static String tradeTypeKey = "tradetype";
	private static String secuCodeKey = "secucode";
	private static String marketTypeKey = "markettype";
	private static String userIdKey = "userid";
	private static String holdIdKey = "holdid";
	private static String secuNameKey = "secuname";
	private static String priceKey = "price";
	private static String nickNameKey = "nikname";
	private static String timeKey = "time";
	private static String articleTypeKey = "articletype";
	/**
	 * Contest keys consumed by parseBigContest. The theme key is spelled MegagmeTheme and is
	 * matched exactly as written, so an object carrying any other spelling leaves the contest
	 * stage at its default.
	 */
	private static String megagameTitleKey = "MegagameTitle";
	private static String megagameThemeKey = "MegagmeTheme";
	private static String enrollTimeKey = "EnrollTime";
	private static String megagameRuleKey = "MegagameRule";
	private static String megagameHotlineKey = "MegagameHotline";
	private static String rewardDescribeKey = "RewardDescribe";
	/**
	 * Article keys read by parsePublicPlam; fillPublicPlam maps photoAddress and explanation onto
	 * differently named setters.
	 */
	private static String titleKey = "title";
	private static String writerKey = "writer";
	private static String contentKey = "content";
	private static String photoAddressKey = "photoAddress";
	private static String explanationKey = "explanation";
	private static String messageTimeKey = "messageTime";
	private static String urlKey = "url";
	/**
	 * Share keys written by publicPlamToShareJson and read back by parseShareJson, so both sides
	 * change together when one of these values changes.
	 */
	private static String publishContentKey = "publish_content";
	private static String shareTitleKey = "share_title";
	private static String shareIconKey = "share_icon";
	private static String shareUrlKey = "share_url";
	private static String shareTypeKey = "share_type";
	/**
	 * Service keys read by parseServiceJson, which parses the id and action type from their text
	 * form.
	 */
	private static String serviceIdKey = "service_id";
	private static String actionTypeKey = "action_type";
	private static String serviceNameKey = "service_name";
	/**
	 * Written by imageSizeToJson; parseImageSize reads the literal names width and height, which
	 * equal these values.
	 */
	private static String widthKey = "width";
	private static String heightKey = "height";
	/**
	 * Gift keys shared by parseGift, fillGift and parseGiftWithAmount; amountKey is read only by
	 * parseGiftWithAmount.
	 */
	private static String getUserIdKey = "getUserID";
	private static String getUserNameKey = "getUserName";
	private static String giveUserIdKey = "giveUserID";
	private static String giveUserNameKey = "giveUserName";
	private static String giftIdKey = "giftID";
	private static String giftCountKey = "giftCount";
	private static String adviceMsgKey = "adviceMsg";
	private static String giftPathKey = "giftPath";
	private static String giftNameKey = "giftName";
	private static String amountKey = "Amount";
	/**
	 * Live-service keys read by parseLiveService and dispatched in fillLiveService.
	 */
	private static String serviceTypeKey = "serviceType";
	private static String liveStateKey = "liveState";
	private static String consultTypeKey = "consultType";
	private static String certificateNoKey = "certificateNO";
	private static String vitServiceIdKey = "VitServiceID";
	/**
	 * Per-picture keys inside the picture_info array, read by parsePictureInfoList and
	 * parsePictureInfoAddress.
	 */
	private static String pictureIdKey = "picture_id";
	private static String pictureAddressKey = "picture_address";
	/**
	 * Capitalized keys read by parseMessage, and contentFieldKey also by parseImageGroups. They
	 * hold the same text as contentCapKey and urlCapKey, which the managed-message parsers use, so
	 * editing one of these does not change the other.
	 */
	private static String contentFieldKey = "Content";
	private static String urlFieldKey = "Url";
	/**
	 * Capitalized plan and service keys shared by the parseCombination methods; they hold the same
	 * text as the Cap and Upper variants further down, so both parser families expect identical
	 * spellings in the incoming object.
	 */
	private static String upperServiceIdKey = "ServiceID";
	private static String upperServiceNameKey = "ServiceName";
	private static String planIdKey = "PlanID";
	private static String numberKey = "Number";
	private static String planNameKey = "PlanName";
	private static String poolNameKey = "PoolName";
	private static String showContextKey = "ShowContext";

	/**
	 * Extra product, version, pool-type and trade-type keys read by parseCombinationFull,
	 * alongside the shared combination keys above.
	 */
	private static String productIdKey = "Productid";
	private static String versionIdKey = "Versionid";
	private static String poolTypeKey = "PoolType";
	private static String tradeTypeUpperKey = "TradeType";
	private static String secucodeUpperKey = "Secucode";
	private static String marketTypeUpperKey = "MarketType";
	private static String priceUpperKey = "Price";
	private static String directKey = "Direct";
	private static String positionKey = "Position";
	private static String factYieldRateKey = "FactYieldRate";
	private static String targetYieldRateKey = "TargetYieldRate";
	private static String stopLossValueKey = "StopLossValue";
	private static String poolIdKey = "PoolID";
	private static String questionIdKey = "QuestionID";
	private static String questionTypeKey = "QuestionType";
	private static String viewNameKey = "ViewName";
	private static String viewUrlKey = "ViewUrl";
	private static String pictureKey = "Picture";
	private static String filePathKey = "FilePath";
	private static String contentsKey = "Contents";
	private static String pictureArrayKey = "picture";
	private static String serviceIconKey = "ServiceIcon";

	/**
	 * Read by parseCombinationLive; typeKey holds the same text as typeUpperKey, which
	 * parseManagedMsgType uses.
	 */
	private static String typeKey = "Type";
	private static String liveIdKey = "LiveID";

	/**
	 * Stock-pool keys dispatched in fillStockPool, followed by the success, end and run-day
	 * counters read by parseCombinationStats.
	 */
	private static String outPriceKey = "out_price";
	private static String showProfitRateKey = "show_profit_rate";
	private static String positionRateKey = "PositionRate";
	private static String optionTypeKey = "OptionType";
	private static String holdingIdKey = "HoldingID";
	private static String researchReportUrlKey = "ResearchReportUrl";
	private static String holdCircleKey = "HoldCircle";
	private static String successCountKey = "success_count";
	private static String endCountKey = "end_count";
	private static String lastRunDaysKey = "last_run_days";

	/**
	 * Keys for the parseManagedMsg family and parseCourse. Several duplicate earlier values; for
	 * example contentCapKey and contentFieldKey are both Content, so changing one of them does not
	 * change the other.
	 */
	private static String contentCapKey = "Content";
	private static String urlCapKey = "Url";
	private static String resultKey = "Result";
	private static String reasonKey = "Reason";
	private static String typeUpperKey = "Type";
	private static String productTypeKey = "ProductType";
	private static String productNameKey = "ProductName";
	private static String userIdCapKey = "UserID";
	private static String userNameUpperKey = "UserName";
	private static String priceCapKey = "Price";
	private static String questionIdUpperKey = "QuestionID";
	private static String serviceIdCapKey = "ServiceID";
	private static String serviceNameCapKey = "ServiceName";
	private static String viewKitsIdKey = "ViewKitsID";
	private static String viewKitsNameKey = "ViewKitsName";
	private static String checkStateKey = "CheckState";
	private static String checkReasonKey = "CheckReason";
	private static String planIdUpperKey = "PlanID";
	private static String numberUpperKey = "Number";
	private static String planNameUpperKey = "PlanName";
	private static String kitIdKey = "KitID";
	private static String kitNameKey = "KitName";
	private static String viewIdKey = "ViewID";
	private static String viewNameUpperKey = "ViewName";
	private static String amountUpperKey = "Amount";
	private static String questionKey = "Question";
	private static String questionTypeUpperKey = "QuestionType";
	/**
	 * Course keys read by parseCourse, matched exactly as spelled, including conrsesubtype.
	 */
	private static String courseIdKey = "courseid";
	private static String publicerNameKey = "publicerName";
	private static String publicerIdKey = "publicerid";
	private static String courseNameKey = "courseName";
	private static String courseTypeKey = "coursetype";
	private static String conrseSubTypeKey = "conrsesubtype";
	private static String courseDescKey = "coursedesc";
	/**
	 * Studio contact and room keys read by parseTelPhoto; sustomerRiskTypeKey is also compared in
	 * parseSustomerRiskType, whose literal key array must keep the same text.
	 */
	private static String workRoomTelphoneKey = "WorkRoomTelphone";
	private static String cooperationTypeKey = "CooperationType";
	private static String fatherIdKey = "FatherID";
	private static String sustomerRiskTypeKey = "SustomerRiskType";
	private static String roomNameKey = "roomName";
	private static String roomIconKey = "roomIcon";
	private static String orderIdKey = "OrderID";
	private static String changeStateKey = "ChangeState";
	private static String hotTelphoneKey = "HotTelphone";
	private static String complaintTeleNoKey = "ComplaintTeleNO";
	private static String isValidKey = "is_valid";
	/**
	 * Order-detail keys read by parseOrderDetails; versionIdLowerKey is the lowercase counterpart
	 * of versionIdKey.
	 */
	private static String serviceTimeKey = "ServiceTime";
	private static String couponPriceKey = "CouponPrice";
	private static String contractAddressKey = "Contract_Address";
	private static String stateKey = "State";
	private static String telKey = "tel";
	private static String idcardKey = "idcard";
	private static String nameKey = "name";
	private static String copiesKey = "copies";
	private static String orderTypeKey = "ordertype";
	private static String timeUnitKey = "timeunit";
	private static String versionIdLowerKey = "versionid";

	/**
	 * Reads one top-level key as text. Empty text or an empty key returns the empty string before
	 * any parsing. A value of another JSON type comes back in its text form, so 42 becomes "42".
	 * An absent key also yields the empty string, so callers cannot tell absence from an empty
	 * value.
	 */
	public static String extractJsonString(String jsonText, String targetKey) {
		String result = "";
		try {
			if (AppCommonUtils.isEmptyString(jsonText)
					|| AppCommonUtils.isEmptyString(targetKey)) {
				return result;
			}
			// nextValue returns whatever the text starts with; the cast to JSONObject throws
			// ClassCastException for an array or a bare value, which the second catch logs before
			// the empty result is returned.
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonText)
					.nextValue();
			if (josnObject.has(targetKey)) {
				result = josnObject.getString(targetKey);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return result;
	}

	/**
	 * Integer counterpart of extractJsonString, with 0 as the fallback for empty input, an absent
	 * key, a failed parse or a non-object root. A stored 0 and a missing key therefore look the
	 * same. A decimal is truncated by getInt, so 2.9 gives 2.
	 */
	public static int extractJsonInt(String jsonText, String targetKey) {
		int result = 0;
		try {
			if (AppCommonUtils.isEmptyString(jsonText)
					|| AppCommonUtils.isEmptyString(targetKey)) {
				return result;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonText)
					.nextValue();
			if (josnObject.has(targetKey)) {
				result = josnObject.getInt(targetKey);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return result;
	}

	/**
	 * @param inviteCode
	 *            invite code to be put in the json
	 * @return Return an empty string ("") if the inviteCode is empty.
	 *         Otherwise return the json text.
	 */
	public static String buildInviteCodeJson(String inviteCode) {
		String result = "";
		if (AppCommonUtils.isEmptyString(inviteCode)) {
			return result;
		}
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("inviteCode", inviteCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		result = josnObject.toString();
		return result;
	}

	/**
	 * @param userid
	 *            user id to be put in the json
	 * @return Return an empty string ("") if the userid is not positive.
	 *         Otherwise return the json text.
	 */
	public static String buildCorreUserIdJson(int userid) {
		String result = "";
		if (userid <= 0) {
			return result;
		}
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("corre_user_id", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		result = josnObject.toString();
		return result;
	}

	/**
	 * Returns the empty string for ids of zero or below, as buildCorreUserIdJson does; 15 gives
	 * {"serviceid":15}.
	 */
	public static String buildServiceIdJson(int serviceId) {
		String result = "";
		if (serviceId <= 0) {
			return result;
		}
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("serviceid", serviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		result = josnObject.toString();
		return result;
	}
	
	/**
	 * Builds a TGQDealExtendDao by checking each key in targetKeys and passing the copy to
	 * fillTgqDealExtend. Empty input returns an untouched object. Any exception stops the loop,
	 * but the partly filled object is still returned, so order decides what survives. For
	 * {"TradeFlag":1,"secucode":"x","price":"9.8"} the flag is set, getInt on x throws, and price
	 * is never reached.
	 */
	public static TGQDealExtendDao parseTgqDealExtend(String jsonStr){
		TGQDealExtendDao tgqDealExtendDao = new TGQDealExtendDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return tgqDealExtendDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			// Order matters: fields earlier in this array are filled before any later key can
			// abort the loop.
			String[] targetKeys = new String[]{tradeFlagKey,accountIdKey,tradeTypeKey,secuCodeKey,marketTypeKey,userIdKey,holdIdKey,secuNameKey,priceKey,nickNameKey,timeKey,articleTypeKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					fillTgqDealExtend(key, tgqDealExtendDao, josnObject);
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return tgqDealExtendDao;
	}

	/**
	 * Copies the single value named by key into the DAO, using getInt or getString to match the
	 * target field's type. Both key and DAO must be non-null, since both are dereferenced
	 * directly. A key outside the chain does nothing. A value that does not fit its getter throws
	 * JSONException back to the caller, which in parseTgqDealExtend ends the whole fill.
	 */
	public static void fillTgqDealExtend(String key,
			TGQDealExtendDao tgqDealExtendDao, JSONObject josnObject)
			throws JSONException {
		if(!AppCommonUtils.isEmptyString(key) && tgqDealExtendDao == null){
			
		}
		if(key.equals(tradeFlagKey)){
			tgqDealExtendDao.setTradeFlag(josnObject.getInt(tradeFlagKey));
		}else if(key.equals(accountIdKey)){
			tgqDealExtendDao.setAccountID(josnObject.getInt(accountIdKey));
		}else if(key.equals(tradeTypeKey)){
			tgqDealExtendDao.setTradetyp(josnObject.getInt(tradeTypeKey));
		}else if(key.equals(secuCodeKey)){
			tgqDealExtendDao.setSecucode(josnObject.getInt(secuCodeKey));
		}else if(key.equals(marketTypeKey)){
			tgqDealExtendDao.setMarkettype(josnObject.getInt(marketTypeKey));
		}else if(key.equals(userIdKey)){
			tgqDealExtendDao.setUserid(josnObject.getInt(userIdKey));
		}else if(key.equals(holdIdKey)){
			tgqDealExtendDao.setHoldid(josnObject.getInt(holdIdKey));
		}else if(key.equals(secuNameKey)){
			tgqDealExtendDao.setSecuname(josnObject.getString(secuNameKey));
		}else if(key.equals(priceKey)){
			tgqDealExtendDao.setPrice(josnObject.getString(priceKey));
		}else if(key.equals(nickNameKey)){
			tgqDealExtendDao.setNikname(josnObject.getString(nickNameKey));
		}else if(key.equals(timeKey)){
			tgqDealExtendDao.setTime(josnObject.getString(timeKey));
		}else if(key.equals(articleTypeKey)){
			tgqDealExtendDao.setArticleType(josnObject.getInt(articleTypeKey));
		}
	}
	
	/**
	 * Same pattern as parseTgqDealExtend, passing each present contest key to fillBigContest; a
	 * failure ends the loop and the partly filled object is returned.
	 */
	public static BigContestDao parseBigContest(String contestJson){
		BigContestDao bigContestDao = new BigContestDao();
		try {
			if(AppCommonUtils.isEmptyString(contestJson)){
				return bigContestDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(contestJson)
					.nextValue();
			String[] targetKeys = new String[]{megagameTitleKey,megagameThemeKey,enrollTimeKey,megagameRuleKey,megagameHotlineKey,rewardDescribeKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					fillBigContest(key, bigContestDao, josnObject);
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return bigContestDao;
	}

	/**
	 * Rule, hotline and title are stored as text through differently named setters. The theme
	 * value is read as text and converted with Integer.parseInt, so {"MegagmeTheme":2} gives stage
	 * 2. A value of "2a" or 2.5 throws NumberFormatException, which only the caller's generic
	 * catch absorbs.
	 */
	public static void fillBigContest(String key,
			BigContestDao bigContestDao, JSONObject jsonObject) throws JSONException {
		if(key.equals(megagameRuleKey)){
			bigContestDao.setContestRule(jsonObject.getString(megagameRuleKey));
		}else if(key.equals(megagameHotlineKey)){
			bigContestDao.setContestHelp(jsonObject.getString(megagameHotlineKey));
		}else if(key.equals(megagameTitleKey)){
			bigContestDao.setContestName(jsonObject.getString(megagameTitleKey));
		}else if(key.equals(megagameThemeKey)){
			bigContestDao.setContestStage(Integer.parseInt(jsonObject.getString(megagameThemeKey)));
		}else if(key.equals(rewardDescribeKey)){
			bigContestDao.setRewardDescribe(jsonObject.getString(rewardDescribeKey));
		}
	}
	
	/**
	 * Fills an article PublicPlamDao by handing each present key to fillPublicPlam, returning the
	 * object as filled up to any failure.
	 */
	public static PublicPlamDao parsePublicPlam(String json){
		PublicPlamDao publicPlamDao = new PublicPlamDao();
		try {
			if(AppCommonUtils.isEmptyString(json)){
				return publicPlamDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(json)
					.nextValue();
			String[] targetKeys = new String[]{titleKey,writerKey,contentKey,photoAddressKey,explanationKey,messageTimeKey,urlKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					fillPublicPlam(key, publicPlamDao, josnObject);
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return publicPlamDao;
	}

	/**
	 * photoAddress is stored through setFaceAdress and explanation through setExtend. messageTime
	 * is read as text and turned into a long, so 12345 and "12345" both work, while a decimal
	 * string throws.
	 */
	public static void fillPublicPlam(String key,
			PublicPlamDao publicPlamDao, JSONObject jsonObject) throws JSONException {
		if(key.equals(titleKey)){
			publicPlamDao.setTitle(jsonObject.getString(titleKey));
		}else if (key.equals(writerKey)) {
			publicPlamDao.setWriter(jsonObject.getString(writerKey));
		}else if (key.equals(contentKey)) {
			publicPlamDao.setContent(jsonObject.getString(contentKey));
		}else if (key.equals(photoAddressKey)) {
			publicPlamDao.setFaceAdress(jsonObject.getString(photoAddressKey));
		}else if (key.equals(explanationKey)) {
			publicPlamDao.setExtend(jsonObject.getString(explanationKey));
		}else if (key.equals(messageTimeKey)) {
			publicPlamDao.setTime(Long.parseLong(jsonObject.getString(messageTimeKey)));
		}else if (key.equals(urlKey)) {
			publicPlamDao.setUrl(jsonObject.getString(urlKey));
		}
	}
	
	/**
	 * Serializes a list of articles as {"Arraylist":[{...}]} with seven keys per entry, the shape
	 * parsePublicPlamList reads. plamDaos must not be null, because size() is called directly and
	 * only JSONException is caught. A null String field makes put drop that key, and
	 * parsePublicPlamList then fails on it, so every field must be set for the round trip. An
	 * empty list gives {"Arraylist":[]}.
	 */
	public static String publicPlamListToJson(ArrayList<PublicPlamDao> plamDaos){
		String json = null;
		try{
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonOBJ = new JSONObject();
			int size = plamDaos.size();
			for(int i = 0;i < size;i++){
				PublicPlamDao pp = plamDaos.get(i);
				int article_id = pp.getArticleid();
				String title = pp.getTitle();
				String writer = pp.getWriter();
				String content = pp.getContent();
				// photo_address comes from the icon field, which parsePublicPlamList writes back
				// through setIcon, not from the face address that fillPublicPlam sets.
				String photo_address=pp.getIcon();
				String extend=pp.getExtend();
				String url = pp.getUrl();
				
				JSONObject ppJSONobj = new JSONObject();
				ppJSONobj.put("article_id", article_id);
				ppJSONobj.put("title", title);
				ppJSONobj.put("writer", writer);
				ppJSONobj.put("content", content);
				ppJSONobj.put("photo_address", photo_address);
				ppJSONobj.put("extend", extend);
				ppJSONobj.put("url", url);
				
				jsonArray.put(ppJSONobj);
			}
			
		    jsonOBJ.put("Arraylist", jsonArray);
		    json = jsonOBJ.toString();
		}catch (JSONException e){
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Inverse of publicPlamListToJson. Returns null when the text is not a JSON object with an
	 * Arraylist array, or when any entry lacks one of the seven keys. An element that is not an
	 * object raises ClassCastException, which neither catch handles. An empty array gives an empty
	 * list.
	 */
	public static ArrayList<PublicPlamDao> parsePublicPlamList(String ppjson){
		
		ArrayList<PublicPlamDao> pps = null;
		try{
			ArrayList<PublicPlamDao> parsedList = new ArrayList<PublicPlamDao>();
			
			JSONArray jsonArray = null;
			try {
				JSONObject object = new JSONObject(ppjson);  
				jsonArray = object.getJSONArray("Arraylist");
			} catch (JSONException e1) {
				e1.printStackTrace();
				// pps is still null here, so text without an Arraylist array returns null rather
				// than an empty list.
				return pps;
			}
			
		    for(int i = 0 ; i < jsonArray.length() ; i++){
		    	JSONObject dataJsonObject = (JSONObject) jsonArray.get(i);
		    	
		    	int article_id = dataJsonObject.getInt("article_id");
		    	String title = dataJsonObject.getString("title");
		    	String writer = dataJsonObject.getString("writer");
			    String content = dataJsonObject.getString("content");
			    String photo_address = dataJsonObject.getString("photo_address");
			    String extend = dataJsonObject.getString("extend");
			    String url = dataJsonObject.getString("url");
			    
			    PublicPlamDao pp = new PublicPlamDao();
			    pp.setArticleid(article_id);
			    pp.setTitle(title);
			    pp.setWriter(writer);
			    pp.setContent(content);
			    pp.setIcon(photo_address);
			    pp.setExtend(extend);
			    pp.setUrl(url);
			    
			    parsedList.add(pp);
		    }
		    // The result is published only after every entry parsed, so a failure part-way returns
		    // null rather than a partial list.
		    pps = parsedList;
		}catch (JSONException e){
			e.printStackTrace();
		}
	    return pps;
	}

	/**
	 * Writes the share payload that parseShareJson reads back, with content under publish_content
	 * and the icon path under share_icon. plamDao must not be null; null fields are left out of
	 * the text because put drops null values.
	 */
	public static String publicPlamToShareJson(PublicPlamDao plamDao) {
		String json = null;
		try {
			plamDao.getNick();
			String title = plamDao.getTitle();
			String content = plamDao.getContent();
			String iconPath = plamDao.getIcon();
			String webUrl = plamDao.getUrl();
			String shareType = plamDao.getShare_type();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(publishContentKey, content);
			jsonObject.put(shareTitleKey, title);
			jsonObject.put(shareIconKey, iconPath);
			jsonObject.put(shareUrlKey, webUrl);
			jsonObject.put(shareTypeKey, shareType);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Reads the keys written by publicPlamToShareJson back into a new PublicPlamDao through
	 * fillShareFields. The catch swallows failures without logging, so a malformed payload yields
	 * a partly filled or empty object with no trace.
	 */
	public static PublicPlamDao parseShareJson(String jsonText) {
		PublicPlamDao plamDao = new PublicPlamDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonText)){
				return plamDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonText)
					.nextValue();
			String[] targetKeys = new String[]{publishContentKey,shareTitleKey,shareIconKey,shareUrlKey,shareTypeKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					fillShareFields(key, plamDao, josnObject);
				}
			}
		} catch (Exception e) {
		
		}
		return plamDao;
	}

	/**
	 * Dispatches one share key to its setter; all five values are read as text, so a numeric
	 * share_type arrives in its string form.
	 */
	public static void fillShareFields(String key, PublicPlamDao plamDao, JSONObject josnObject) throws JSONException {
		if(key.equals(publishContentKey)){
			plamDao.setContent(josnObject.getString(publishContentKey));
		}else if(key.equals(shareTitleKey)){
			plamDao.setTitle(josnObject.getString(shareTitleKey));
		}else if(key.equals(shareIconKey)){
			plamDao.setIcon(josnObject.getString(shareIconKey));
		}else if(key.equals(shareUrlKey)){
			plamDao.setUrl(josnObject.getString(shareUrlKey));
		}else if(key.equals(shareTypeKey)){
			plamDao.setShare_type(josnObject.getString(shareTypeKey));
		}
	}
	
	/**
	 * Reads service id, action type and name. Unlike the other parsers it marks failure on the
	 * result: any exception calls setResultSuccess(false), so callers can check that flag. For
	 * {"service_id":"12","action_type":"x"}, serviceId becomes 12, then parseInt("x") throws and
	 * the flag is set to false.
	 */
	public static PublicPlamDao parseServiceJson(String jsonText) {
		PublicPlamDao plamDao = new PublicPlamDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonText)){
				return plamDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonText)
					.nextValue();
			String[] targetKeys = new String[]{serviceIdKey,actionTypeKey,serviceNameKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					fillServiceFields(key, plamDao, josnObject);
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
			plamDao.setResultSuccess(false);
		}
		return plamDao;
	}

	/**
	 * service_id and action_type are parsed from their text form with Integer.parseInt;
	 * service_name is stored as the nick.
	 */
	public static void fillServiceFields(String key, PublicPlamDao plamDao, JSONObject josnObject) throws JSONException {
		if(key.equals(serviceIdKey)){
			plamDao.setServiceId(Integer.parseInt(josnObject.getString(serviceIdKey)));
		}else if(key.equals(actionTypeKey)){
			plamDao.setType(Integer.parseInt(josnObject.getString(actionTypeKey)));
		}else if(key.equals(serviceNameKey)){
			plamDao.setNick(josnObject.getString(serviceNameKey));
		}
	}
	
	/**
	 * Produces {"width":w,"height":h} from an ImageDao, the text parseImageSize reads; the image
	 * must not be null because its getters are called directly.
	 */
	public static String imageSizeToJson(ImageDao image){
		String json = null;
		try {
			int width = image.getPictureWidth();
			int height = image.getPictureHeight();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(widthKey, width);
			jsonObject.put(heightKey, height);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Returns the checkUrl value or the empty string. Only JSONException is caught here, so any
	 * other exception reaches the caller, such as a ClassCastException when the text is a JSON
	 * array.
	 */
	public static String parseCheckUrl(String jsonStr){
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			if(jsonObject.has("checkUrl")){
				return jsonObject.getString("checkUrl");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Reads width and height by turning each value into text and then into a float, so 320, 320.7
	 * and "320" are all accepted; the float is truncated, making 320.7 a width of 320. A missing
	 * key or non-numeric text is caught. Both setters run only after both values parse, so a
	 * failure leaves both at their defaults.
	 */
	public static ImageDao parseImageSize(String jsonStr){
		ImageDao imageDao = new ImageDao();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String widthStr = String.valueOf(jsonObject.get("width"));
			String heightStr = String.valueOf(jsonObject.get("height"));
			float width =Float.parseFloat(widthStr);
			float height =Float.parseFloat(heightStr);
			imageDao.setPictureWidth((int)width);
			imageDao.setPictureHeight((int)height);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		return imageDao;
	}
	
	/**
	 * Builds a GiftDao by handing each present key to fillGift, returning whatever was filled
	 * before any failure.
	 */
	public static GiftDao parseGift(String jsonStr){
		GiftDao gift = new GiftDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return gift;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{getUserIdKey,getUserNameKey,giveUserIdKey,giveUserNameKey,
					giftIdKey,giftCountKey,adviceMsgKey,giftPathKey,giftNameKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					fillGift(key, gift, josnObject);
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return gift;
	}

	/**
	 * User ids, gift id and count go through Integer.parseInt on their text form, so a number or a
	 * digit string both work. Names, the advice message, image path and gift name are stored as
	 * text.
	 */
	public static void fillGift(String key, GiftDao gift,
			JSONObject josnObject) throws JSONException {
		if(key.equals(getUserIdKey)){
			gift.setGetUserID(Integer.parseInt(josnObject.getString(getUserIdKey)));
		}else if(key.equals(getUserNameKey)){
			gift.setGetName(josnObject.getString(getUserNameKey));
		}else if(key.equals(giveUserIdKey)){
			gift.setGiveUserId(Integer.parseInt(josnObject.getString(giveUserIdKey)));
		}else if(key.equals(giveUserNameKey)){
			gift.setGiveUserName(josnObject.getString(giveUserNameKey));
		}else if(key.equals(giftIdKey)){
			gift.setGiftId(Integer.parseInt(josnObject.getString(giftIdKey)));
		}else if(key.equals(giftCountKey)){
			gift.setGiveCount(Integer.parseInt(josnObject.getString(giftCountKey)));
		}else if(key.equals(adviceMsgKey)){
			gift.setAdviceMsg(josnObject.getString(adviceMsgKey));
		}else if(key.equals(giftPathKey)){
			gift.setGiftImagePath(josnObject.getString(giftPathKey));
		}else if(key.equals(giftNameKey)){
			gift.setGiftName(josnObject.getString(giftNameKey));
		}
	}
	
	/**
	 * Same key mapping as fillGift, written inline, plus Amount stored as text through setAmout.
	 * Amount is last in the key order, so a bad value in any earlier key leaves it unset.
	 */
	public static GiftDao parseGiftWithAmount(String jsonStr){
		GiftDao gift = new GiftDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return gift;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{getUserIdKey,getUserNameKey,giveUserIdKey,giveUserNameKey,
					giftIdKey,giftCountKey,adviceMsgKey,giftPathKey,giftNameKey,amountKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(getUserIdKey)){
						gift.setGetUserID(Integer.parseInt(josnObject.getString(getUserIdKey)));
					}else if(key.equals(getUserNameKey)){
						gift.setGetName(josnObject.getString(getUserNameKey));
					}else if(key.equals(giveUserIdKey)){
						gift.setGiveUserId(Integer.parseInt(josnObject.getString(giveUserIdKey)));
					}else if(key.equals(giveUserNameKey)){
						gift.setGiveUserName(josnObject.getString(giveUserNameKey));
					}else if(key.equals(giftIdKey)){
						gift.setGiftId(Integer.parseInt(josnObject.getString(giftIdKey)));
					}else if(key.equals(giftCountKey)){
						gift.setGiveCount(Integer.parseInt(josnObject.getString(giftCountKey)));
					}else if(key.equals(adviceMsgKey)){
						gift.setAdviceMsg(josnObject.getString(adviceMsgKey));
					}else if(key.equals(giftPathKey)){
						gift.setGiftImagePath(josnObject.getString(giftPathKey));
					}else if(key.equals(giftNameKey)){
						gift.setGiftName(josnObject.getString(giftNameKey));
					}else if(key.equals(amountKey)){
						gift.setAmout(josnObject.getString(amountKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return gift;
	}
	
	/**
	 * Reads service type, live state, consult type and certificate number as text and VitServiceID
	 * as an int, through fillLiveService.
	 */
	public static PublicPlamDao parseLiveService(String msgJson){
		PublicPlamDao liveServiceDao = new PublicPlamDao();
		try {
			if(AppCommonUtils.isEmptyString(msgJson)){
				return liveServiceDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(msgJson)
					.nextValue();
			String[] targetKeys = new String[]{serviceTypeKey,liveStateKey,consultTypeKey,certificateNoKey,vitServiceIdKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					fillLiveService(key, liveServiceDao, josnObject);
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return liveServiceDao;
	}

	public static void fillLiveService(String key,
			PublicPlamDao liveServiceDao, JSONObject josnObject) throws JSONException {
		if(key.equals(serviceTypeKey)){
			liveServiceDao.setServiceType(josnObject.getString(serviceTypeKey));
		}else if(key.equals(liveStateKey)){
			liveServiceDao.setLiveState(josnObject.getString(liveStateKey));
		}else if(key.equals(consultTypeKey)){
			liveServiceDao.setConsultType(josnObject.getString(consultTypeKey));
		}else if(key.equals(certificateNoKey)){
			liveServiceDao.setCertificateNO(josnObject.getString(certificateNoKey));
		}else if(key.equals(vitServiceIdKey)){
			liveServiceDao.setVitServiceID(josnObject.getInt(vitServiceIdKey));
		}
	}
	
	/**
	 * Collects the picture_info array into ImageDaos holding path and id. There is no empty check:
	 * empty or non-JSON text throws JSONException and yields an empty list. Each element must
	 * carry both picture_address and picture_id. The first element missing either ends the loop,
	 * but items already added are kept. parsePictureInfoAddress reads the same array while
	 * tolerating absent keys.
	 */
	public static ArrayList<ImageDao> parsePictureInfoList(String jsonStr){
		ArrayList<ImageDao> pictures = new ArrayList<ImageDao>();
		try {
			JSONObject josnObject = new JSONObject(jsonStr);
			JSONArray pictureArray = josnObject.getJSONArray("picture_info");
			for(int i = 0 ; i < pictureArray.length();i++){
				JSONObject pictureObject = pictureArray.getJSONObject(i);
				ImageDao moment = new ImageDao();
				String picture_address = pictureObject.getString(pictureAddressKey);
				int picture_id = pictureObject.getInt(pictureIdKey);
				moment.setPicturePath(picture_address);
				moment.setPictureID(picture_id);
				pictures.add(moment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pictures;
	}
	
	/**
	 * Reads the capitalized Content and Url keys into a MessgeDao; absent keys leave those fields
	 * untouched.
	 */
	public static MessgeDao parseMessage(String jsonStr){
		MessgeDao msg = new MessgeDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return msg;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{contentFieldKey,urlFieldKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(contentFieldKey)){
						msg.setMsgContent(josnObject.getString(contentFieldKey));
					}else if (key.equals(urlFieldKey)) {
						msg.setUrl(josnObject.getString(urlFieldKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return msg;
	}
	
	/**
	 * Fills plan basics. ServiceID, PlanID and Number are parsed from their text form into service
	 * id, combination id and periods; PlanName becomes the name and ShowContext the content. A
	 * Number of "3.5" throws and stops the remaining keys.
	 */
	public static CombinationListDao parseCombinationBasic(String jsonStr){
		CombinationListDao list = new CombinationListDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return list;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{upperServiceIdKey,planIdKey,numberKey,planNameKey,showContextKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(upperServiceIdKey)){
						list.setServiceID(Integer.parseInt(josnObject.getString(upperServiceIdKey)));
					}else if (key.equals(planIdKey)) {
						list.setCombID(Integer.parseInt(josnObject.getString(planIdKey)));
					}else if (key.equals(numberKey)) {
						list.setPeriods(Integer.parseInt(josnObject.getString(numberKey)));
					}else if (key.equals(planNameKey)) {
						list.setCombName(josnObject.getString(planNameKey));
					}else if (key.equals(showContextKey)) {
						list.setContent(josnObject.getString(showContextKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return list;
	}

	
/**
 * Trade variant of parseCombinationBasic. Secucode and MarketType go through getInt, Price and
 * Position are parsed from text as doubles, and Direct is parsed as an int. The price is stored
 * with setCombPrice, whereas parseCombinationFull stores the same key with setPrice.
 */
public static CombinationListDao parseCombinationTrade(String jsonStr){
		CombinationListDao list = new CombinationListDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return list;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{upperServiceIdKey,planIdKey,numberKey,planNameKey,secucodeUpperKey,
					marketTypeUpperKey,priceUpperKey,directKey,positionKey,showContextKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(upperServiceIdKey)){
						list.setServiceID(Integer.parseInt(josnObject.getString(upperServiceIdKey)));
					}else if (key.equals(planIdKey)) {
						list.setCombID(Integer.parseInt(josnObject.getString(planIdKey)));
					}else if (key.equals(numberKey)) {
						list.setPeriods(Integer.parseInt(josnObject.getString(numberKey)));
					}else if (key.equals(planNameKey)) {
						list.setCombName(josnObject.getString(planNameKey));
					}else if (key.equals(secucodeUpperKey)) {
						list.setCode(josnObject.getInt(secucodeUpperKey));
					}else if (key.equals(marketTypeUpperKey)) {
						list.setMarket(josnObject.getInt(marketTypeUpperKey));
					}else if (key.equals(priceUpperKey)) {
						list.setCombPrice(Double.parseDouble(josnObject.getString(priceUpperKey)));
					}else if (key.equals(directKey)) {
						list.setDirect(Integer.parseInt(josnObject.getString(directKey)));
					}else if (key.equals(positionKey)) {
						list.setPositions(Double.parseDouble(josnObject.getString(positionKey)));
					}else if (key.equals(showContextKey)) {
						list.setContent(josnObject.getString(showContextKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return list;
	}

	/**
	 * Yield variant. FactYieldRate, TargetYieldRate and StopLossValue are parsed from text as
	 * doubles into the current yield, target yield and stop-loss point. The four basic plan keys
	 * come first in the order.
	 */
	public static CombinationListDao parseCombinationYield(String jsonStr){
		CombinationListDao list = new CombinationListDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return list;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{upperServiceIdKey,planIdKey,numberKey,planNameKey,factYieldRateKey,
					targetYieldRateKey,stopLossValueKey,showContextKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(upperServiceIdKey)){
						list.setServiceID(Integer.parseInt(josnObject.getString(upperServiceIdKey)));
					}else if (key.equals(planIdKey)) {
						list.setCombID(Integer.parseInt(josnObject.getString(planIdKey)));
					}else if (key.equals(numberKey)) {
						list.setPeriods(Integer.parseInt(josnObject.getString(numberKey)));
					}else if (key.equals(planNameKey)) {
						list.setCombName(josnObject.getString(planNameKey));
					}else if (key.equals(factYieldRateKey)) {
						list.setCurrentYieldRate(Double.parseDouble(josnObject.getString(factYieldRateKey)));
					}else if (key.equals(targetYieldRateKey)) {
						list.setTargetYieldRate(Double.parseDouble(josnObject.getString(targetYieldRateKey)));
					}else if (key.equals(stopLossValueKey)) {
						list.setStopLossesPoint(Double.parseDouble(josnObject.getString(stopLossValueKey)));
					}else if (key.equals(showContextKey)) {
						list.setContent(josnObject.getString(showContextKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return list;
	}
	
	/**
	 * Widest combination reader, covering service, pool, security, trade and product keys. Most
	 * numbers are parsed from their text form, while Secucode, MarketType and TradeType use getInt
	 * directly. Reading stops at the first failing key in array order, so a bad PoolID leaves
	 * every later key, from PoolName on, unread.
	 */
	public static CombinationListDao parseCombinationFull(String jsonStr){
		CombinationListDao list = new CombinationListDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return list;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{upperServiceIdKey,upperServiceNameKey,poolIdKey,poolNameKey,secucodeUpperKey,
					marketTypeUpperKey,priceUpperKey,directKey,positionKey,showContextKey,productIdKey,versionIdKey,
					poolTypeKey,tradeTypeUpperKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(upperServiceIdKey)){
						list.setServiceID(Integer.parseInt(josnObject.getString(upperServiceIdKey)));
					}else if (key.equals(upperServiceNameKey)) {
						list.setServiceName(josnObject.getString(upperServiceNameKey));
					}else if (key.equals(poolIdKey)) {
						list.setPoolId(Integer.parseInt(josnObject.getString(poolIdKey)));
					}else if (key.equals(poolNameKey)) {
						list.setPoolName(josnObject.getString(poolNameKey));
					}else if (key.equals(secucodeUpperKey)) {
						list.setCode(josnObject.getInt(secucodeUpperKey));
					}else if (key.equals(marketTypeUpperKey)) {
						list.setMarket(josnObject.getInt(marketTypeUpperKey));
					}else if (key.equals(priceUpperKey)) {
						list.setPrice(Double.parseDouble(josnObject.getString(priceUpperKey)));
					}else if (key.equals(directKey)) {
						list.setDirect(Integer.parseInt(josnObject.getString(directKey)));
					}else if (key.equals(positionKey)) {
						list.setPositions(Double.parseDouble(josnObject.getString(positionKey)));
					}else if (key.equals(showContextKey)) {
						list.setContent(josnObject.getString(showContextKey));
					}else if (key.equals(productIdKey)) {
						list.setProductid(Integer.parseInt(josnObject.getString(productIdKey)));
					}else if (key.equals(versionIdKey)) {
						list.setVersionid(Integer.parseInt(josnObject.getString(versionIdKey)));
					}else if (key.equals(poolTypeKey)) {
						list.setPoolType(Integer.parseInt(josnObject.getString(poolTypeKey)));
					}else if (key.equals(tradeTypeUpperKey)) {
						list.setTradeType(josnObject.getInt(tradeTypeUpperKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return list;
	}
	
	/**
	 * Question variant: reads service id and name, QuestionID parsed from text into the question
	 * id, and ShowContext into the content.
	 */
	public static CombinationListDao parseCombinationQuestion(String jsonStr){
		CombinationListDao list = new CombinationListDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return list;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{upperServiceIdKey,upperServiceNameKey,questionIdKey,questionTypeKey,showContextKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(upperServiceIdKey)){
						list.setServiceID(Integer.parseInt(josnObject.getString(upperServiceIdKey)));
					}else if (key.equals(upperServiceNameKey)) {
						list.setServiceName(josnObject.getString(upperServiceNameKey));
					}else if (key.equals(questionIdKey)) {
						list.setQuestionID(Integer.parseInt(josnObject.getString(questionIdKey)));
					}else if (key.equals(showContextKey)) {
						list.setContent(josnObject.getString(showContextKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return list;
	}
	
	/**
	 * Live variant: Type and LiveID are read with getInt into the direct-seeding type and id, and
	 * ServiceIcon as text, alongside the service id, name and content.
	 */
	public static CombinationListDao parseCombinationLive(String jsonStr){
		CombinationListDao list = new CombinationListDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return list;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{upperServiceIdKey,upperServiceNameKey,showContextKey,serviceIconKey,typeKey,liveIdKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(upperServiceIdKey)){
						list.setServiceID(Integer.parseInt(josnObject.getString(upperServiceIdKey)));
					}else if (key.equals(upperServiceNameKey)) {
						list.setServiceName(josnObject.getString(upperServiceNameKey));
					}else if (key.equals(showContextKey)) {
						list.setContent(josnObject.getString(showContextKey));
					}else if(key.equals(serviceIconKey)){
						list.setServiceIcon(josnObject.getString(serviceIconKey));
					}else if(key.equals(typeKey)){
						list.setDirectSeedingType(josnObject.getInt(typeKey));
					}else if(key.equals(liveIdKey)){
						list.setDirectSeedingID(josnObject.getInt(liveIdKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return list;
	}
	
	/**
	 * View variant: reads service id and name plus ViewName, ViewUrl and ShowContext as text.
	 */
	public static CombinationListDao parseCombinationView(String jsonStr){
		CombinationListDao list = new CombinationListDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return list;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{upperServiceIdKey,upperServiceNameKey,viewNameKey,viewUrlKey,showContextKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(upperServiceIdKey)){
						list.setServiceID(Integer.parseInt(josnObject.getString(upperServiceIdKey)));
					}else if (key.equals(upperServiceNameKey)) {
						list.setServiceName(josnObject.getString(upperServiceNameKey));
					}else if (key.equals(viewNameKey)) {
						list.setViewName(josnObject.getString(viewNameKey));
					}else if (key.equals(viewUrlKey)) {
						list.setViewUrl(josnObject.getString(viewUrlKey));
					}else if (key.equals(showContextKey)) {
						list.setContent(josnObject.getString(showContextKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return list;
	}

	/**
	 * Reads the Picture array written by imageToJson, so its entry keys use the same spellings,
	 * With and Heigh. A failure inside the loop keeps the entries already added.
	 */
	public static ArrayList<ImageDao> parseImageListWithSize(String jsonStr){
		ArrayList<ImageDao> pictures = new ArrayList<ImageDao>();
		if(AppCommonUtils.isEmptyString(jsonStr)){
			// Empty input is reported as null rather than an empty list, so callers must check for
			// it before iterating.
			pictures = null;
			return pictures;
		}
		try {
			JSONObject josnObject = new JSONObject(jsonStr);
			JSONArray pictureArray = josnObject.getJSONArray(pictureKey);
			for(int i = 0 ; i < pictureArray.length();i++){
				JSONObject pictureObject = pictureArray.getJSONObject(i);
				String picturePath = pictureObject.getString(filePathKey);
				// The value is discarded, but getInt still throws when Size is missing or not
				// numeric, which ends the loop at that entry.
				pictureObject.getInt("Size");
				int with = pictureObject.getInt("With");
				int height = pictureObject.getInt("Heigh");
				ImageDao moment = new ImageDao();
				moment.setPicturePath(picturePath);
				moment.setPictureWidth(with);
				moment.setPictureHeight(height);
				pictures.add(moment);
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return pictures;
	}

	/**
	 * Like parseImageListWithSize, but for an image array whose entries use lowercase path, width
	 * and height; empty input also returns null.
	 */
	public static ArrayList<ImageDao> parseImageList(String jsonStr){
		ArrayList<ImageDao> pictures = new ArrayList<ImageDao>();
		if(AppCommonUtils.isEmptyString(jsonStr)){
			pictures = null;
			return pictures;
		}
		try {
			JSONObject josnObject = new JSONObject(jsonStr);
			JSONArray pictureArray = josnObject.getJSONArray("image");
			for(int i = 0 ; i < pictureArray.length();i++){
				JSONObject pictureObject = pictureArray.getJSONObject(i);
				String picturePath = pictureObject.getString("path");
				int with = pictureObject.getInt("width");
				int height = pictureObject.getInt("height");
				ImageDao moment = new ImageDao();
				moment.setPicturePath(picturePath);
				moment.setPictureWidth(with);
				moment.setPictureHeight(height);
				pictures.add(moment);
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return pictures;
	}
	
	/**
	 * Reads a Contents array of groups, each with Content text and a picture array. Every group
	 * becomes one ImageDao holding the text and a child list. The children carry only width and
	 * height, taken from With and Heigh, with no path. Empty input returns an empty list.
	 */
	public static ArrayList<ImageDao> parseImageGroups(String jsonStr){
		ArrayList<ImageDao> pictures = new ArrayList<ImageDao>();
		if(AppCommonUtils.isEmptyString(jsonStr)){
			return pictures;
		}
		try {
			JSONObject josnObject = new JSONObject(jsonStr);
			JSONArray contentsArray = josnObject.getJSONArray(contentsKey);
			for(int i = 0 ; i < contentsArray.length();i++){
				ImageDao imageDao = new ImageDao();
				JSONObject contentObject = contentsArray.getJSONObject(i);
				String content = contentObject.getString(contentFieldKey);
				JSONArray imageArray = contentObject.getJSONArray(pictureArrayKey);
				imageDao.setContent(content);
				ArrayList<ImageDao> imageList = new ArrayList<ImageDao>();
				for(int j = 0 ; j < imageArray.length();j++){
					JSONObject pictureObject = imageArray.getJSONObject(j);
					pictureObject.getInt("Size");
					int with = pictureObject.getInt("With");
					int height = pictureObject.getInt("Heigh");
					ImageDao image = new ImageDao();
					image.setPictureWidth(with);
					image.setPictureHeight(height);
					imageList.add(image);
				}
				// The group is added only after all its pictures parse, so a failure drops that
				// group and keeps the earlier ones.
				imageDao.setImageDaos(imageList);
				pictures.add(imageDao);
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return pictures;
		
	}

	/**
	 * Reads id, name and headaddr. The id goes through Integer.parseInt on its text form, so a
	 * non-integer id stops name and headaddr from being read.
	 */
	public static GroupDao parseGroup(String jsonStr){
		GroupDao group = new GroupDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return group;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"id","name","headaddr"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("id")){
						group.setGroupId(Integer.parseInt(josnObject.getString("id")));
					}else if (key.equals("name")) {
						group.setGroupNick(josnObject.getString("name"));
					}else if (key.equals("headaddr")) {
						group.setGroupAdress(josnObject.getString("headaddr"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return group;
	}
	
	/**
	 * Wraps one image as {"Picture":[{"FilePath":p,"Size":s,"With":w,"Heigh":h}]}, the form
	 * parseImageListWithSize reads back. A null path is dropped by put, and parseImageListWithSize
	 * then fails on that entry.
	 */
	public static String imageToJson(ImageDao image){
		String json = null;
		try {
			String fileName = image.getPicturePath();
			image.getPictureDescriber();
			int width = image.getPictureWidth();
			int height = image.getPictureHeight();
			int size = image.getPictureSize();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("FilePath", fileName);
			jsonObject.put("Size", size);
			jsonObject.put("With", width);
			jsonObject.put("Heigh", height);
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObject);
			JSONObject pictureObject = new JSONObject();
			pictureObject.put(pictureKey, jsonArray);
			json = pictureObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Returns null, not an empty string, for an empty order id. ("A1", 2) gives
	 * {"order_id":"A1","serviceTimeType":2}.
	 */
	public static String buildOrderJson(String orderId,final int serviceTimeType){
		
		String json = null;
		if(AppCommonUtils.isEmptyString(orderId)){
			return json;
		}else{
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("order_id", orderId);
				// Zero means no service time type, so ("A1", 0) gives just {"order_id":"A1"}.
				if(serviceTimeType != 0){
					jsonObject.put("serviceTimeType", serviceTimeType);
				}
				json = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
	
	/**
	 * Serializes a recording as path, time and fileSize, the keys parseRecorder reads; a null
	 * recorder returns null.
	 */
	public static String recorderToJson(RecorderDao recorder){
		String json = null;
		if(recorder != null){
			try {
				String filePath = recorder.getFilePath();
				int time = recorder.getTime();
				int size = recorder.getSize();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("path", filePath);
				jsonObject.put("time", time);
				jsonObject.put("fileSize", size);
				json = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
	
	/**
	 * Inverse of recorderToJson: path as text, time and fileSize as ints.
	 */
	public static RecorderDao parseRecorder(String jsonStr){
		RecorderDao recorder = new RecorderDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return recorder;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"path","time","fileSize"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("path")){
						recorder.setFilePath(josnObject.getString("path"));
					}else if (key.equals("time")) {
						recorder.setTime(josnObject.getInt("time"));
					}else if (key.equals("fileSize")) {
						recorder.setSize(josnObject.getInt("fileSize"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return recorder;
	}
	
	/**
	 * Fills sender id, name, head address and session id. sess_id is read as text and parsed as a
	 * long, so ids beyond the int range survive. It is also first in the key order, so a bad
	 * session id leaves the sender fields empty.
	 */
	public static MessgeDao parseSessionMessage(String jsonStr){
		MessgeDao msg = new MessgeDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return msg;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"sess_id","sender_id","sender_name","sender_headaddr"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("sender_id")){
						msg.setPublishID(josnObject.getInt("sender_id"));
					}else if (key.equals("sender_name")) {
						msg.setPublisher(josnObject.getString("sender_name"));
					}
					else if (key.equals("sender_headaddr")) {
						msg.setPublisherIcon(josnObject.getString("sender_headaddr"));
					}else if (key.equals("sess_id")) {
						msg.setSessId(Long.parseLong(josnObject.getString("sess_id")));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return msg;
	}

	/**
	 * Reads an investment link: three ids with getInt, and title, introduce and productIcon as
	 * text.
	 */
	public static InvestmentLinkDao parseInvestmentLink(String jsonStr){
		InvestmentLinkDao investmentLinkDao = new InvestmentLinkDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return investmentLinkDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"serviceid","productid","versionid","title","introduce","productIcon"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("serviceid")){
						investmentLinkDao.setServiceid(josnObject.getInt("serviceid"));
					}else if (key.equals("productid")) {
						investmentLinkDao.setProductid(josnObject.getInt("productid"));
					}
					else if (key.equals("versionid")) {
						investmentLinkDao.setVersionid(josnObject.getInt("versionid"));
					}else if (key.equals("title")) {
						investmentLinkDao.setTitle(josnObject.getString("title"));
					}else if (key.equals("introduce")) {
						investmentLinkDao.setIntroduce(josnObject.getString("introduce"));
					}else if (key.equals("productIcon")) {
						investmentLinkDao.setProductIcon(josnObject.getString("productIcon"));
					}
					
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return investmentLinkDao;
	}
	
	/**
	 * Reads dynamic_count and question_count with getInt into the user's dynamic and question
	 * numbers.
	 */
	public static UserInfoDao parseUserInfoCounts(String jsonStr){
		UserInfoDao userInfo = new UserInfoDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return userInfo;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"dynamic_count","question_count"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("dynamic_count")){
						userInfo.setDynamicNumber(josnObject.getInt("dynamic_count"));
					}else if (key.equals("question_count")) {
						userInfo.setQuestionNumber(josnObject.getInt("question_count"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return userInfo;
	}
	
	/**
	 * Tolerant reader of the picture_info array. Each key is checked before reading, so every
	 * object element produces an ImageDao even when it has neither id nor address. Empty input
	 * returns an empty list.
	 */
	public static ArrayList<ImageDao> parsePictureInfoAddress(String jsonStr){
		ArrayList<ImageDao> pictures = new ArrayList<ImageDao>();
		if(AppCommonUtils.isEmptyString(jsonStr)){
			return pictures;
		}
		try {
			JSONObject josnObject = new JSONObject(jsonStr);
			JSONArray pictureArray = josnObject.getJSONArray("picture_info");
			for(int i = 0 ; i < pictureArray.length();i++){
				ImageDao imageDao = new ImageDao();
				JSONObject pictureObject = pictureArray.getJSONObject(i);
				if(pictureObject.has(pictureIdKey)){
					int pictureid = pictureObject.getInt(pictureIdKey);
					imageDao.setPictureID(pictureid);
				}
				if(pictureObject.has(pictureAddressKey)){
					String picturaAddress = pictureObject.getString(pictureAddressKey);
					imageDao.setPicturePath(picturaAddress);
				}
				pictures.add(imageDao);
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return pictures;
		
	}

	/**
	 * Reads reporttype into the file type. There is no empty check, so empty text fails in the
	 * tokenizer and the default object is returned after logging.
	 */
	public static OperateStrategyDao parseOperateStrategy(String jsonStr){
		OperateStrategyDao operationStrategyDao = new OperateStrategyDao();
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"reporttype"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("reporttype")){
						operationStrategyDao.setFiletype(josnObject.getInt("reporttype"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return operationStrategyDao;
	}

	/**
	 * 获取用户类型
	 */
	public static UserInfoDao parseUserInfoType(String jsonStr){
		UserInfoDao userInfo = new UserInfoDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return userInfo;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			// Both values are parsed from their text form with Integer.parseInt, so
			// {"people_type":"2"} and {"people_type":2} both give 2.
			String[] targetKeys = new String[]{"people_type","consulting_type"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("people_type")){
						userInfo.setPeople_type(Integer.parseInt(josnObject.getString("people_type")));
					}else if (key.equals("consulting_type")) {
						userInfo.setConsulting_type(Integer.parseInt(josnObject.getString("consulting_type")));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return userInfo;
	}

	/**
	 * Returns skipUrl or the empty string. It builds the JSONObject directly rather than through
	 * the tokenizer, so array text fails with JSONException; either way the generic catch returns
	 * the empty string.
	 */
	public static String parseSkipUrl(String jsonStr){
		String skiUrl = "" ;
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return skiUrl;
			}
			JSONObject josnObject = new JSONObject(jsonStr);
			String[] targetKeys = new String[]{"skipUrl"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("skipUrl")){
						skiUrl = josnObject.getString("skipUrl");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return skiUrl;
	}
	
	/**
	 * 获取投顾列表
	 */
	public static InvesConsultingListDao parseConsultingList(String jsonStr){
		InvesConsultingListDao consultingListDao = new InvesConsultingListDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return consultingListDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			// publish_user_id becomes the consulting id; read_count and consulting_type are parsed
			// from text as ints; the name, head address and StudioName are stored as text.
			String[] targetKeys = new String[]{"read_count","publish_user_id","consulting_type","publish_user_name","publish_head_address","StudioName"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("read_count")){
						consultingListDao.setRead_count(Integer.parseInt(josnObject.getString("read_count")));
					}else if (key.equals("publish_user_id")) {
						consultingListDao.setConsultingID(Integer.parseInt(josnObject.getString("publish_user_id")));
					}else if (key.equals("consulting_type")) {
						consultingListDao.setConsultingType(Integer.parseInt(josnObject.getString("consulting_type")));
					}else if (key.equals("publish_user_name")) {
						consultingListDao.setConsultingName(josnObject.getString("publish_user_name"));
					}else if (key.equals("publish_head_address")) {
						consultingListDao.setHeadPhotoAddress(josnObject.getString("publish_head_address"));
					}else if (key.equals("StudioName")) {
						consultingListDao.setStudioName(josnObject.getString("StudioName"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return consultingListDao;
	}
	
	/**
	 * Reads the answer payload that recorderToContentJson writes: type, content, audio path, the
	 * duration from time, and fileSize.
	 */
	public static PopularAnswerListDao parsePopularAnswer(String jsonStr){
		PopularAnswerListDao popularAnswerListDao = new PopularAnswerListDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return popularAnswerListDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"type","content","path","time","fileSize"};
			
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("type")){
						popularAnswerListDao.setType(josnObject.getInt("type"));
					}else if (key.equals("content")) {
						popularAnswerListDao.setContent(josnObject.getString("content"));
					}else if (key.equals("path")) {
						popularAnswerListDao.setPath(josnObject.getString("path"));
					}else if (key.equals("time")) {
						popularAnswerListDao.setAudioTime(josnObject.getInt("time"));
					}else if (key.equals("fileSize")) {
						popularAnswerListDao.setFileSize(josnObject.getInt("fileSize"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return popularAnswerListDao;
	}
	/**
	 * Returns msgid as text, or the empty string when the input is empty or the key is absent.
	 */
	public static String parseMsgId(String jsonStr){
		String msgId = "";
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return msgId;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"msgid"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("msgid")){
						msgId = josnObject.getString("msgid");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return msgId;
	}

	/**
	 * Reads a stock-pool combination with typed getters directly, whereas parseCombinationFull
	 * parses PoolType and Direct from text; Price goes through getDouble.
	 */
	public static CombinationListDao parseStockPoolCombination(String jsonStr){
		CombinationListDao combinationListDao = new CombinationListDao();
		try{
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return combinationListDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"PoolType","Secucode","MarketType","Price","Direct","ShowContext"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("PoolType")){
						combinationListDao.setPoolType(josnObject.getInt("PoolType"));
					}else if (key.equals("Secucode")) {
						combinationListDao.setCode(josnObject.getInt("Secucode"));
					}else if (key.equals("MarketType")) {
						combinationListDao.setMarket(josnObject.getInt("MarketType"));
					}else if (key.equals("Price")) {
						combinationListDao.setPrice(josnObject.getDouble("Price"));
					}else if (key.equals("Direct")) {
						combinationListDao.setDirect(josnObject.getInt("Direct"));
					}else if (key.equals("ShowContext")) {
						combinationListDao.setContent(josnObject.getString("ShowContext"));
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return combinationListDao;

	}

	/**
	 * Builds the answer payload read back by parsePopularAnswer. Unlike recorderToJson there is no
	 * null check, so recorder must not be null, and the resulting NullPointerException is not
	 * caught. A null content drops that key.
	 */
	public static String recorderToContentJson(RecorderDao recorder,String content,int type){
		String json = null;

			try {
				String filePath = recorder.getFilePath();
				int time = recorder.getTime();
				int size = recorder.getSize();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("type", type);
				jsonObject.put("path", filePath);
				jsonObject.put("time", time);
				jsonObject.put("fileSize", size);
				jsonObject.put("content", content);
				json = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		return json;
	}
	/**
	 * Returns CustomerSID as an int, 0 when the input is empty, the key is absent or the value is
	 * not numeric.
	 */
	public static int parseCustomerSid(String jsonStr){
		int CustomerSid = 0;
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return CustomerSid;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"CustomerSID"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("CustomerSID")){
						CustomerSid = josnObject.getInt("CustomerSID");
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return CustomerSid;

	}

	/**
	 * Like buildOrderJson, with order_state always included; an empty order id returns null and a
	 * zero serviceTimeType is omitted.
	 */
	public static String buildOrderStateJson(String orderId,int orderState,final int serviceTimeType){
		String json = null;
		if(AppCommonUtils.isEmptyString(orderId)){
			return json;
		}else{
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("order_id", orderId);
				jsonObject.put("order_state", orderState);
				if(serviceTimeType != 0){
					jsonObject.put("serviceTimeType", serviceTimeType);
				}
				json = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * Always writes serviceTimeType, including 0, unlike the order builders that omit it.
	 */
	public static String buildServiceTimeTypeJson(final int serviceTimeType){
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("serviceTimeType", serviceTimeType);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Fills an InvesStockPoolDao through fillStockPool, keeping what was filled before any
	 * failure.
	 */
	public static InvesStockPoolDao parseStockPool(String jsonStr){
		InvesStockPoolDao invesStockPool = new InvesStockPoolDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return invesStockPool;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{outPriceKey,showProfitRateKey,positionRateKey,optionTypeKey,holdingIdKey,holdCircleKey,researchReportUrlKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					fillStockPool(key, invesStockPool, josnObject);
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return invesStockPool;
	}

	/**
	 * Prices and rates are read with getDouble, types and ids with getInt, and the report URL as
	 * text; PositionRate is stored through setPositions.
	 */
	public static void fillStockPool(String key,
			InvesStockPoolDao invesStockPool, JSONObject josnObject) throws JSONException {
		if(key.equals(outPriceKey)){
			invesStockPool.setOut_price(josnObject.getDouble(outPriceKey));
		}else if (key.equals(showProfitRateKey)) {
			invesStockPool.setShow_profit_rate(josnObject.getDouble(showProfitRateKey));
		}else if (key.equals(positionRateKey)) {
			invesStockPool.setPositions(josnObject.getDouble(positionRateKey));
		}else if (key.equals(optionTypeKey)) {
			invesStockPool.setOptionType(josnObject.getInt(optionTypeKey));
		}else if (key.equals(holdingIdKey)) {
			invesStockPool.setHoldingID(josnObject.getInt(holdingIdKey));
		}else if (key.equals(holdCircleKey)) {
			invesStockPool.setHoldCircle(josnObject.getInt(holdCircleKey));
		}else if (key.equals(researchReportUrlKey)) {
			invesStockPool.setResearchReportUrl(josnObject.getString(researchReportUrlKey));
		}
	}

	/**
	 * Reads success_count, end_count and last_run_days with getInt into a CombinationListDao.
	 */
	public static CombinationListDao parseCombinationStats(String jsonStr){
		CombinationListDao invesCombination = new CombinationListDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return invesCombination;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{successCountKey,endCountKey,lastRunDaysKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(successCountKey)){
						invesCombination.setSuccess_count(josnObject.getInt(successCountKey));
					}else if (key.equals(endCountKey)) {
						invesCombination.setEnd_count(josnObject.getInt(endCountKey));
					}else if (key.equals(lastRunDaysKey)) {
						invesCombination.setLast_run_days(josnObject.getInt(lastRunDaysKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return invesCombination;
	}


	/**
	 * Returns start_positoin as a double, matched with that exact spelling; 0 when empty, absent
	 * or unparseable.
	 */
	public static double parseStartPosition(String jsonStr){
		double start_positoin = 0;
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return start_positoin;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"start_positoin"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("start_positoin")){
						start_positoin = josnObject.getDouble("start_positoin");
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return start_positoin;

	}

	/**
	 * Reads the operation payload, using the same keys consultationToJson writes. code, market and
	 * position stay text, optType becomes the direction, and price, eprice and cycle use typed
	 * getters. getDouble also converts the text price that consultationToJson writes, so "10.5"
	 * becomes 10.5.
	 */
	public static CombinationListDao parseCombinationOpt(String jsonStr){
		CombinationListDao combinationListDao = new CombinationListDao();
		try{
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return combinationListDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"code","market","name","optType","price","position","reason","eprice","cycle"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("code")){
						combinationListDao.setCodeStr(josnObject.getString("code"));
					}else if (key.equals("market")) {
						combinationListDao.setMarketStr(josnObject.getString("market"));
					}else if (key.equals("price")) {
						combinationListDao.setPrice(josnObject.getDouble("price"));
					}else if (key.equals("position")) {
						combinationListDao.setPositionStr(josnObject.getString("position"));
					}else if (key.equals("optType")) {
						combinationListDao.setDirect(josnObject.getInt("optType"));
					}else if (key.equals("reason")) {
						combinationListDao.setReason(josnObject.getString("reason"));
					}else if (key.equals("eprice")) {
						combinationListDao.setEprice(josnObject.getDouble("eprice"));
					}else if (key.equals("cycle")) {
						combinationListDao.setCycle(josnObject.getInt("cycle"));
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return combinationListDao;
	}


	/**
	 * Writes operation_type and bind_type; the empty-string start value is returned only if put
	 * fails.
	 */
	public static String buildBindTypeJson(int bind_type,int operation_type){
		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("operation_type", operation_type);
			jsonObject.put("bind_type", bind_type);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * BindPhone is read as an int bind state and MobilePhone as the text number.
	 */
	public static UserInfoDao parseBindPhone(String jsonStr){
		UserInfoDao userInfoDao = new UserInfoDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return userInfoDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"BindPhone","MobilePhone"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("BindPhone")){
						userInfoDao.setBindPhoneState(josnObject.getInt("BindPhone"));
					}else if (key.equals("MobilePhone")) {
						userInfoDao.setBindPhone(josnObject.getString("MobilePhone"));
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return userInfoDao;
	}

	/**
	 * Returns user_id as an int, 0 for empty, absent or failed input.
	 */
	public static int parseUserId(String jsonStr){
		int userId = 0;
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return userId;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"user_id"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("user_id")){
						userId = josnObject.getInt("user_id");
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return userId;
	}

	/**
	 * Returns the token text, or the empty string for empty, absent or failed input.
	 */
	public static String parseToken(String jsonStr){
		String token = "";
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return token;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"token"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("token")){
						token = josnObject.getString("token");
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return token;
	}

	/**
	 * Writes mobile_phone; a null number makes put drop the key, giving {}.
	 */
	public static String buildMobilePhoneJson(String mobilePhone){
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile_phone", mobilePhone);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Returns the text under chenck_reason, matched with that exact spelling, or the empty string.
	 */
	public static String parseCheckReason(String jsonStr){
		String checkReason = "";
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return checkReason;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"chenck_reason"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("chenck_reason")){
						checkReason = josnObject.getString("chenck_reason");
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return checkReason;
	}

	/**
	 * Reads msgid as text and converts it through AppCommonUtils.parseIntSafe, and reads
	 * cancel_type with getInt.
	 */
	public static MessgeDao parseCancelMsg(String jsonStr){
		MessgeDao msg = new MessgeDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return msg;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"msgid","cancel_type"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("msgid")){
						msg.setMsgID(AppCommonUtils.parseIntSafe(josnObject.getString("msgid")));
					}else if (key.equals("cancel_type")) {
						msg.setCancelType(josnObject.getInt("cancel_type"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return msg;
	}

	/**
	 * Same lookup as parseMsgId, with the value converted through AppCommonUtils.parseIntSafe. Returns 0
	 * when the key is absent or the input is empty.
	 */
	public static int parseMsgIdInt(String jsonStr){
		int msgId = 0;
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return msgId;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"msgid"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("msgid")){
						msgId = AppCommonUtils.parseIntSafe(josnObject.getString("msgid"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return msgId;
	}

	/**
	 * Returns no_disturb as an int; 0 is returned when the input is empty, the key is absent or
	 * the value is unparseable, so 0 also stands for the missing case.
	 */
	public static int parseNoDisturb(String jsonStr){
		int noDisturb = 0;
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return noDisturb;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"no_disturb"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("no_disturb")){
						noDisturb = josnObject.getInt("no_disturb");
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return noDisturb;
	}

	/**
	 * Logs the raw input before the empty check, so even empty input is recorded. sessId is parsed
	 * from text as a long and comes first, so a bad session id leaves objId, nick, face path and
	 * subtype unset.
	 */
	public static MessgeDao parseChatMessage(String jsonStr){
		MessgeDao msg = new MessgeDao();
		LogUtil.log(logTag, "PPT 进入"+jsonStr);
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return msg;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"sessId","objId","nick","objFacePath","subType"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("sessId")){
						msg.setSessId(Long.parseLong(josnObject.getString("sessId")));
					}else if (key.equals("objId")) {
						msg.setObjId(josnObject.getInt("objId"));
					}
					else if (key.equals("nick")) {
						msg.setChatName(josnObject.getString("nick"));
					}else if (key.equals("objFacePath")) {
						msg.setChatIcon(josnObject.getString("objFacePath"));
					}else if (key.equals("subType")) {
						msg.setMsgSubType(josnObject.getInt("subType"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return msg;
	}

	/**
	 * Returns the sender text, or the empty string.
	 */
	public static String parseSender(String jsonStr){
		String sender = "";
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return sender;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"sender"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("sender")){
						sender = josnObject.getString("sender");
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return sender;
	}

	/**
	 * Each present section is re-serialized and passed to parseInitConfig with its key as the
	 * name. Sections appear in the order config_template, config_ad_img, config_start_page,
	 * whatever the input order. A section whose value is not an object throws in getJSONObject, so
	 * it and every later section are missing.
	 */
	public static List<InitConfig> parseInitConfigs(String jsonStr){
		List<InitConfig> list = new ArrayList<>();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return list;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"config_template","config_ad_img","config_start_page"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("config_template")){
						// The nested object is turned back into text because parseInitConfig takes
						// a string; the key doubles as the config name.
						list.add(parseInitConfig(josnObject.getJSONObject("config_template").toString(),"config_template"));
					}else if (key.equals("config_ad_img")) {
						list.add(parseInitConfig(josnObject.getJSONObject("config_ad_img").toString(),"config_ad_img"));
					}else if (key.equals("config_start_page")) {
						list.add(parseInitConfig(josnObject.getJSONObject("config_start_page").toString(),"config_start_page"));
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return list;
	}

	/**
	 * The name is set before the empty check, so even empty input returns a config that carries
	 * it; version and file_url follow if present.
	 */
	public static InitConfig parseInitConfig(String jsonStr,String config_name){
		InitConfig config = new InitConfig();
		config.setConfig_name(config_name);
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return config;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"version","file_url"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("version")){
						config.setVersion(josnObject.getInt("version"));
					}else if (key.equals("file_url")) {
						config.setFile_url(josnObject.getString("file_url"));
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return config;
	}

	/**
	 * Parses each config_info element with parseInitConfigDetail and tags every result with
	 * config_name.
	 */
	public static List<InitConfig> parseInitConfigList(String jsonStr,String config_name){
		List<InitConfig> list = new ArrayList<>();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return list;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"config_info"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("config_info")){
						JSONArray jsonArray = josnObject.getJSONArray("config_info");
						for(int i = 0;i < jsonArray.length();i++){
							// opt returns the raw element, so an element that is not an object
							// fails the cast and ends the loop, keeping the configs already added.
							list.add(parseInitConfigDetail(((JSONObject)jsonArray.opt(i)).toString(),config_name));
						}
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return list;
	}

	/**
	 * After tagging with config_name, reads file name, countdown time and its show flag as ints,
	 * and file URL and action command as text.
	 */
	public static InitConfig parseInitConfigDetail(String jsonStr,String config_name){
		InitConfig config = new InitConfig();
		config.setConfig_name(config_name);
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return config;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"file_name","count_down_time","is_show_count_down_time","file_url","action_cmd"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("file_name")){
						config.setFile_name(josnObject.getString("file_name"));
					}else if (key.equals("count_down_time")) {
						config.setCount_down_time(josnObject.getInt("count_down_time"));
					}else if (key.equals("is_show_count_down_time")) {
						config.setIs_show_count_down_time(josnObject.getInt("is_show_count_down_time"));
					}else if (key.equals("file_url")) {
						config.setFile_url(josnObject.getString("file_url"));
					}else if (key.equals("action_cmd")) {
						config.setAction_cmd(josnObject.getString("action_cmd"));
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return config;
	}

	/**
	 * Returns the array stored under ad_img_name when it is one of the three known names, else
	 * null. With ad_img_name set to point_page_ad_img and both main and point arrays present, only
	 * the point array is returned. A null ad_img_name throws once any known key is present, and
	 * the catch returns null.
	 */
	public static JSONArray extractAdImgArray(String jsonStr,String ad_img_name){
		JSONArray jsonArray = null;
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return jsonArray;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"main_page_ad_img","point_page_ad_img","combination_page_ad_img"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("main_page_ad_img")){
						if(ad_img_name.equals("main_page_ad_img")){
							jsonArray = josnObject.getJSONArray("main_page_ad_img");
						}
					}else if (key.equals("point_page_ad_img")) {
						if(ad_img_name.equals("point_page_ad_img")){
							jsonArray = josnObject.getJSONArray("point_page_ad_img");
						}
					}else if (key.equals("combination_page_ad_img")) {
						if(ad_img_name.equals("combination_page_ad_img")){
							jsonArray = josnObject.getJSONArray("combination_page_ad_img");
						}
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return jsonArray;
	}

	/**
	 * Turns each element of an array into an InitConfig with title, image URL and action command.
	 * Null or empty input gives an empty list. Every object element yields a config even without
	 * these keys. An element that is not an object ends the loop and keeps the earlier configs.
	 */
	public static List<InitConfig> parseTitleConfigs(JSONArray jsonArray){
		List<InitConfig> list = new ArrayList<>();
		try {
			if(jsonArray == null || jsonArray.length() <= 0){
				return list;
			}

			for(int i = 0;i < jsonArray.length();i++){
				InitConfig config = new InitConfig();
				JSONObject josnObject = (JSONObject)jsonArray.opt(i);
				String[] targetKeys = new String[]{"title","img_url","action_cmd"};

				for(String key : targetKeys){
					if(josnObject.has(key)){
						if(key.equals("title")){
							config.setTitle(josnObject.getString("title"));
						}else if (key.equals("img_url")) {
							config.setImg_url(josnObject.getString("img_url"));
						}else if (key.equals("action_cmd")) {
							config.setAction_cmd(josnObject.getString("action_cmd"));
						}
					}
				}
				list.add(config);
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return list;
	}

	/**
	 * Like parseInitConfigList, but goes through parseConfigFile, which sets no config name.
	 */
	public static List<InitConfig> parseConfigInfoList(String jsonStr){
		List<InitConfig> list = new ArrayList<>();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return list;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"config_info"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("config_info")){
						JSONArray jsonArray = josnObject.getJSONArray("config_info");
						for(int i = 0;i < jsonArray.length();i++){
							list.add(parseConfigFile(((JSONObject)jsonArray.opt(i)).toString()));
						}
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return list;
	}

	/**
	 * Reads file_name, version and file_url into an unnamed InitConfig.
	 */
	public static InitConfig parseConfigFile(String jsonStr){
		InitConfig config = new InitConfig();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return config;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"file_name","version","file_url"};

			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("file_name")){
						config.setFile_name(josnObject.getString("file_name"));
					}else if (key.equals("version")) {
						config.setVersion(josnObject.getInt("version"));
					}else if (key.equals("file_url")) {
						config.setFile_url(josnObject.getString("file_url"));
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return config;
	}

	/**
	 * Writes a single BroadCastType value.
	 */
	public static String buildBroadCastTypeJson(int broadCastType){
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("BroadCastType", broadCastType);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Reads a message detail into the play fields: type as an int; publishUserid, name, icon and
	 * content as text.
	 */
	public static MessgeDao parseMessageDetail(String jsonStr){
		MessgeDao messgeDao = new MessgeDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return messgeDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"type","publishName","publishUserid","publishIcon","content"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("type")){
						messgeDao.setPlayType(josnObject.getInt("type"));
					}else if (key.equals("publishName")) {
						messgeDao.setPlaypublishName(josnObject.getString("publishName"));
					}else if (key.equals("publishUserid")) {
						messgeDao.setPlaypublishUserid(josnObject.getString("publishUserid"));
					}else if (key.equals("publishIcon")) {
						messgeDao.setPlaypublishIcon(josnObject.getString("publishIcon"));
					}else if (key.equals("content")) {
						messgeDao.setPlaycontent(josnObject.getString("content"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return messgeDao;
	}

	/**
	 * Reads Content and Url into a ManagedBackMsgDao. Failures are logged with the parse-error
	 * suffix and the partial object is returned.
	 */
	public static ManagedBackMsgDao parseManagedMsgContent(String jsonStr){

		ManagedBackMsgDao managedBackMsgDao = new ManagedBackMsgDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return managedBackMsgDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{contentCapKey,urlCapKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(contentCapKey)){
						managedBackMsgDao.setContent(josnObject.getString(contentCapKey));
					}else if (key.equals(urlCapKey)) {
						managedBackMsgDao.setUrl(josnObject.getString(urlCapKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return managedBackMsgDao;
	}

	/**
	 * Reads Result as an int and Reason as text.
	 */
	public static ManagedBackMsgDao parseManagedMsgResult(String jsonStr){

		ManagedBackMsgDao managedBackMsgDao = new ManagedBackMsgDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return managedBackMsgDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{resultKey,reasonKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(resultKey)){
						managedBackMsgDao.setResult(josnObject.getInt(resultKey));
					}else if (key.equals(reasonKey)) {
						managedBackMsgDao.setReason(josnObject.getString(reasonKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return managedBackMsgDao;
	}

	/**
	 * Reads only the Type value, with getInt.
	 */
	public static ManagedBackMsgDao parseManagedMsgType(String jsonStr){

		ManagedBackMsgDao managedBackMsgDao = new ManagedBackMsgDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return managedBackMsgDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{typeUpperKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(typeUpperKey)){
						managedBackMsgDao.setType(josnObject.getInt(typeUpperKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return managedBackMsgDao;
	}

	/**
	 * Reads the service-review payload: ids, product type and check state with getInt; names and
	 * check reason as text.
	 */
	public static ManagedBackMsgDao parseManagedMsgService(String jsonStr){

		ManagedBackMsgDao managedBackMsgDao = new ManagedBackMsgDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return managedBackMsgDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{serviceIdCapKey,serviceNameCapKey,productTypeKey,viewKitsIdKey,viewKitsNameKey,checkStateKey,checkReasonKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(serviceIdCapKey)){
						managedBackMsgDao.setServiceID(josnObject.getInt(serviceIdCapKey));
					}else if (key.equals(serviceNameCapKey)) {
						managedBackMsgDao.setServiceName(josnObject.getString(serviceNameCapKey));
					}else if (key.equals(productTypeKey)) {
						managedBackMsgDao.setProductType(josnObject.getInt(productTypeKey));
					}else if (key.equals(viewKitsIdKey)) {
						managedBackMsgDao.setViewKitsID(josnObject.getInt(viewKitsIdKey));
					}else if (key.equals(viewKitsNameKey)) {
						managedBackMsgDao.setViewKitsName(josnObject.getString(viewKitsNameKey));
					}else if (key.equals(checkStateKey)) {
						managedBackMsgDao.setCheckState(josnObject.getInt(checkStateKey));
					}else if (key.equals(checkReasonKey)) {
						managedBackMsgDao.setCheckReason(josnObject.getString(checkReasonKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return managedBackMsgDao;
	}

	/**
	 * Reads the plan-review payload: service, plan and number with getInt; plan name and check
	 * reason as text.
	 */
	public static ManagedBackMsgDao parseManagedMsgPlan(String jsonStr){

		ManagedBackMsgDao managedBackMsgDao = new ManagedBackMsgDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return managedBackMsgDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{serviceIdCapKey,planIdUpperKey,numberUpperKey,planNameUpperKey,checkStateKey,checkReasonKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(serviceIdCapKey)){
						managedBackMsgDao.setServiceID(josnObject.getInt(serviceIdCapKey));
					}else if (key.equals(planIdUpperKey)) {
						managedBackMsgDao.setPlanID(josnObject.getInt(planIdUpperKey));
					}else if (key.equals(numberUpperKey)) {
						managedBackMsgDao.setNumber(josnObject.getInt(numberUpperKey));
					}else if (key.equals(planNameUpperKey)) {
						managedBackMsgDao.setPlanName(josnObject.getString(planNameUpperKey));
					}else if (key.equals(checkStateKey)) {
						managedBackMsgDao.setCheckState(josnObject.getInt(checkStateKey));
					}else if (key.equals(checkReasonKey)) {
						managedBackMsgDao.setCheckReason(josnObject.getString(checkReasonKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return managedBackMsgDao;
	}

	/**
	 * Reads the kit purchase payload. Price is read with getInt, so 9.9 is truncated to 9.
	 */
	public static ManagedBackMsgDao parseManagedMsgKit(String jsonStr){

		ManagedBackMsgDao managedBackMsgDao = new ManagedBackMsgDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return managedBackMsgDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{userIdCapKey,userNameUpperKey,kitIdKey,kitNameKey,priceCapKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(userIdCapKey)){
						managedBackMsgDao.setUserId(josnObject.getInt(userIdCapKey));
					}else if (key.equals(userNameUpperKey)) {
						managedBackMsgDao.setUserName(josnObject.getString(userNameUpperKey));
					}else if (key.equals(kitIdKey)) {
						managedBackMsgDao.setKitID(josnObject.getInt(kitIdKey));
					}else if (key.equals(kitNameKey)) {
						managedBackMsgDao.setKitName(josnObject.getString(kitNameKey));
					}else if (key.equals(priceCapKey)) {
						managedBackMsgDao.setPrice(josnObject.getInt(priceCapKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return managedBackMsgDao;
	}

	/**
	 * Reads a course: ids and the two type codes with getInt; publisher name, course name and
	 * description as text.
	 */
	public static MsgCenterCourseDao parseCourse(String jsonStr){
		MsgCenterCourseDao msgCenterCourseDao = new MsgCenterCourseDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return msgCenterCourseDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{courseIdKey,publicerNameKey,publicerIdKey,courseNameKey,courseTypeKey,conrseSubTypeKey,courseDescKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(courseIdKey)){
						msgCenterCourseDao.setCourseid(josnObject.getInt(courseIdKey));
					}else if (key.equals(publicerNameKey)) {
						msgCenterCourseDao.setPublicerName(josnObject.getString(publicerNameKey));
					}else if (key.equals(publicerIdKey)) {
						msgCenterCourseDao.setPublicerid(josnObject.getInt(publicerIdKey));
					}else if (key.equals(courseNameKey)) {
						msgCenterCourseDao.setCourseName(josnObject.getString(courseNameKey));
					}else if (key.equals(courseTypeKey)) {
						msgCenterCourseDao.setCoursetype(josnObject.getInt(courseTypeKey));
					}else if (key.equals(conrseSubTypeKey)) {
						msgCenterCourseDao.setConrsesubtype(josnObject.getInt(conrseSubTypeKey));
					}else if (key.equals(courseDescKey)) {
						msgCenterCourseDao.setCoursedesc(josnObject.getString(courseDescKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return msgCenterCourseDao;
	}

	/**
	 * Reads the user and plan fields of a plan message: numbers with getInt, names as text.
	 */
	public static ManagedBackMsgDao parseManagedMsgPlanUser(String jsonStr){

		ManagedBackMsgDao managedBackMsgDao = new ManagedBackMsgDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return managedBackMsgDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{userIdCapKey,userNameUpperKey,serviceIdCapKey,planIdUpperKey,numberUpperKey,planNameUpperKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(userIdCapKey)){
						managedBackMsgDao.setUserId(josnObject.getInt(userIdCapKey));
					}else if (key.equals(userNameUpperKey)) {
						managedBackMsgDao.setUserName(josnObject.getString(userNameUpperKey));
					}else if (key.equals(serviceIdCapKey)) {
						managedBackMsgDao.setServiceID(josnObject.getInt(serviceIdCapKey));
					}else if (key.equals(planIdUpperKey)) {
						managedBackMsgDao.setPlanID(josnObject.getInt(planIdUpperKey));
					}else if (key.equals(numberUpperKey)) {
						managedBackMsgDao.setNumber(josnObject.getInt(numberUpperKey));
					}else if (key.equals(planNameUpperKey)) {
						managedBackMsgDao.setPlanName(josnObject.getString(planNameUpperKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return managedBackMsgDao;
	}

	/**
	 * Reads user, view and Amount; Amount uses getInt, which truncates any decimal.
	 */
	public static ManagedBackMsgDao parseManagedMsgView(String jsonStr){

		ManagedBackMsgDao managedBackMsgDao = new ManagedBackMsgDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return managedBackMsgDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{userIdCapKey,userNameUpperKey,viewIdKey,viewNameUpperKey,amountUpperKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(userIdCapKey)){
						managedBackMsgDao.setUserId(josnObject.getInt(userIdCapKey));
					}else if (key.equals(userNameUpperKey)) {
						managedBackMsgDao.setUserName(josnObject.getString(userNameUpperKey));
					}else if (key.equals(viewIdKey)) {
						managedBackMsgDao.setViewID(josnObject.getInt(viewIdKey));
					}else if (key.equals(viewNameUpperKey)) {
						managedBackMsgDao.setViewName(josnObject.getString(viewNameUpperKey));
					}else if (key.equals(amountUpperKey)) {
						managedBackMsgDao.setAmount(josnObject.getInt(amountUpperKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return managedBackMsgDao;
	}

	/**
	 * Reads the question message: user, service, question id and question type with getInt; user
	 * name and question body as text.
	 */
	public static ManagedBackMsgDao parseManagedMsgQuestion(String jsonStr){

		ManagedBackMsgDao managedBackMsgDao = new ManagedBackMsgDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return managedBackMsgDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{userIdCapKey,userNameUpperKey,serviceIdCapKey,questionIdUpperKey,questionKey,questionTypeUpperKey};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(userIdCapKey)){
						managedBackMsgDao.setUserId(josnObject.getInt(userIdCapKey));
					}else if (key.equals(userNameUpperKey)) {
						managedBackMsgDao.setUserName(josnObject.getString(userNameUpperKey));
					}else if (key.equals(serviceIdCapKey)) {
						managedBackMsgDao.setServiceID(josnObject.getInt(serviceIdCapKey));
					}else if (key.equals(questionIdUpperKey)) {
						managedBackMsgDao.setQuestionId(josnObject.getInt(questionIdUpperKey));
					}else if (key.equals(questionKey)) {
						managedBackMsgDao.setQuestion(josnObject.getString(questionKey));
					}else if (key.equals(questionTypeUpperKey)) {
						managedBackMsgDao.setQuestionType(josnObject.getInt(questionTypeUpperKey));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return managedBackMsgDao;
	}

	/**
	 * Keys are matched by position in targetKeys, not by literal. Reordering the array changes
	 * which presence check guards which setter, while each getter still reads its fixed name.
	 */
	public static StudioAdditionalDao parseStudioAdditional(String jsonStr){

		StudioAdditionalDao studioAdditionalDao = new StudioAdditionalDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return studioAdditionalDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"studio_id","consulting_type"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(targetKeys[0])){
						studioAdditionalDao.setStudio_id(josnObject.getInt("studio_id"));
					}else if (key.equals(targetKeys[1])) {
						studioAdditionalDao.setConsulting_type(josnObject.getInt("consulting_type"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return studioAdditionalDao;
	}

	/**
	 * Serializes a consultation into the code, market, name, optType, price and position keys that
	 * parseConsultation and parseCombinationOpt read. Price and position stay text; a null
	 * consultation returns null.
	 */
	public static String consultationToJson(ConsultationDao consultation){
		String json =null;
		if(consultation != null){
			try {

				String code = consultation.getSecurityCode();
				String market = consultation.getSecurityMarketType();
				String name = consultation.getSecurityName();
				int optType = consultation.getDirection();
				String price = consultation.getSecurityPrice();
				String position = consultation.getSecurityPosition();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("code", code);
				jsonObject.put("market", market);
				jsonObject.put("name", name);
				jsonObject.put("optType", optType);
				jsonObject.put("price", price);
				jsonObject.put("position", position);
				json = jsonObject.toString();
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * Inverse of consultationToJson. There is no empty check, so empty text fails in the tokenizer
	 * and the default object is returned.
	 */
	public static ConsultationDao parseConsultation(String consultationStr){
		ConsultationDao consultation = new ConsultationDao();
		try{
			JSONObject josnObject = (JSONObject) new JSONTokener(consultationStr)
					.nextValue();
			String[] targetKeys = new String[]{"code","market","name","optType","price","position"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("code")){
						consultation.setSecurityCode(josnObject.getString("code"));
					}else if (key.equals("market")) {
						consultation.setSecurityMarketType(josnObject.getString("market"));
					}else if (key.equals("name")) {
						consultation.setSecurityName(josnObject.getString("name"));
					}else if (key.equals("price")) {
						consultation.setSecurityPrice(josnObject.getString("price"));
					}else if (key.equals("position")) {
						consultation.setSecurityPosition(josnObject.getString("position"));
					}else if (key.equals("optType")) {
						consultation.setDirection(josnObject.getInt("optType"));
					}
				}
			}
		}catch(Exception e){
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return consultation;

	}

	/**
	 * Returns headaddr, or the empty string when the text is not an object carrying it.
	 */
	public static String parseHeadAddress(String headAdr){
		String headAddr = "";
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(headAdr)
					.nextValue();
			String[] targetKeys = new String[]{"headaddr"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("headaddr")){
						headAddr = josnObject.getString("headaddr");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return headAddr;
	}

	/**
	 * Uses -1 as the fallback so callers can tell a missing or unreadable state from a real 0.
	 */
	public static int parseState(String stateStr){
		int state = -1;
		try {
			if(AppCommonUtils.isEmptyString(stateStr)){
				return state;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(stateStr)
					.nextValue();
			String[] targetKeys = new String[]{"state"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("state")){
						state = josnObject.getInt("state");
					}
				}
			}
		} catch (Exception e) {

			LogUtil.log(logTag, e.toString());
		}
		return state;
	}

	/**
	 * Writes a single DynamicType value.
	 */
	public static String buildDynamicTypeJson(int dynamicType){
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("DynamicType", dynamicType);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Unlike most parsers here, returns null both for empty input and for any parse failure, so
	 * callers get either a whole result or nothing. ComplaintTeleNO is stored through setTouSuTel,
	 * and FatherID and OrderID are kept as text.
	 */
	public static TelPhotoDao parseTelPhoto(String telJson){
		TelPhotoDao dao = null;
		if(!AppCommonUtils.isEmptyString(telJson)){
			dao = new TelPhotoDao();
			try {
				JSONObject josnObject = (JSONObject) new JSONTokener(telJson)
						.nextValue();
				String[] targetKeys = new String[]{workRoomTelphoneKey,cooperationTypeKey,fatherIdKey,sustomerRiskTypeKey,roomNameKey,roomIconKey,orderIdKey,changeStateKey,hotTelphoneKey,complaintTeleNoKey,isValidKey};
				for(String key : targetKeys){
					if(josnObject.has(key)){
						if(key.equals(workRoomTelphoneKey)){
							dao.setWorkRoomTelphone(josnObject.getString(workRoomTelphoneKey));
						}else if (key.equals(cooperationTypeKey)) {
							dao.setCooperationType(josnObject.getInt(cooperationTypeKey));
						}else if (key.equals(fatherIdKey)) {
							dao.setFatherID(josnObject.getString(fatherIdKey));
						}else if(key.equals(sustomerRiskTypeKey)){
							dao.setSustomerRiskType(josnObject.getInt(sustomerRiskTypeKey));
						}else if (key.equals(roomNameKey)) {
							dao.setRoomName(josnObject.getString(roomNameKey));
						}else if (key.equals(roomIconKey)) {
							dao.setRoomIcon(josnObject.getString(roomIconKey));
						}else if (key.equals(orderIdKey)) {
							dao.setOrderID(josnObject.getString(orderIdKey));
						}else if (key.equals(changeStateKey)) {
							dao.setChangeState(josnObject.getInt(changeStateKey));
						}else if (key.equals(hotTelphoneKey)) {
							dao.setHotTelphone(josnObject.getString(hotTelphoneKey));
						}else if (key.equals(complaintTeleNoKey)) {
							dao.setTouSuTel(josnObject.getString(complaintTeleNoKey));
						}else if (key.equals(isValidKey)) {
							dao.setIs_valid(josnObject.getInt(isValidKey));
						}

					}
				}
			} catch (Exception e) {
				LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
				// Fields set before the failure are discarded with the object, so a null result
				// means failure or empty input.
				dao = null;
			}
		}
		return dao;
	}


	/**
	 * Returns null on empty input or any failure, like parseTelPhoto. ServiceTime is parsed from
	 * text as an int and CouponPrice is read with getDouble; contract address, phone, id card and
	 * name are text.
	 */
	public static OderDetailsDao parseOrderDetails(String jsonStr){
		OderDetailsDao oderDetailsDao = null;
		if(!AppCommonUtils.isEmptyString(jsonStr)){
			oderDetailsDao = new OderDetailsDao();
			try {
				JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
						.nextValue();
				String[] targetKeys = new String[]{serviceTimeKey,couponPriceKey,contractAddressKey,stateKey,telKey,idcardKey,nameKey,copiesKey,orderTypeKey,timeUnitKey,versionIdLowerKey};
				for(String key : targetKeys){
					if(josnObject.has(key)){
						if(key.equals(serviceTimeKey)){
							oderDetailsDao.setServiceTime(Integer.parseInt(josnObject.getString(serviceTimeKey)));
						}else if (key.equals(couponPriceKey)) {
							oderDetailsDao.setCouponPrice(josnObject.getDouble(couponPriceKey));
						}else if (key.equals(contractAddressKey)) {
							oderDetailsDao.setContract_Address(josnObject.getString(contractAddressKey));
						}else if (key.equals(stateKey)) {
							oderDetailsDao.setState(josnObject.getInt(stateKey));
						}else if (key.equals(telKey)) {
							oderDetailsDao.setUsertel(josnObject.getString(telKey));
						}else if (key.equals(idcardKey)) {
							oderDetailsDao.setUseridcard(josnObject.getString(idcardKey));
						}else if (key.equals(nameKey)) {
							oderDetailsDao.setUsername(josnObject.getString(nameKey));
						}else if (key.equals(copiesKey)) {
							oderDetailsDao.setCopies(josnObject.getInt(copiesKey));
						}else if (key.equals(orderTypeKey)) {
							oderDetailsDao.setOrdertype(josnObject.getInt(orderTypeKey));
						}else if (key.equals(timeUnitKey)) {
							oderDetailsDao.setTimeunit(josnObject.getInt(timeUnitKey));
						}else if (key.equals(versionIdLowerKey)) {
							oderDetailsDao.setVersionid(josnObject.getInt(versionIdLowerKey));
						}

					}
				}
			} catch (Exception e) {
				LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
				oderDetailsDao = null;
			}
		}
		return oderDetailsDao;
	}

	/**
	 * Skips only 0, so a negative id still produces {"productid":-1}. buildServiceIdJson, by
	 * contrast, rejects every value below 1.
	 */
	public static String buildProductIdJson(int productid){
		String json = "";
		if(productid == 0){
			return json;
		}
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("productid", productid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		json = josnObject.toString();
		return json;
	}

	/**
	 * Reads lowercase orderid from the response's extend text. A null response or non-object
	 * extend text is caught and gives the empty string.
	 */
	public static String parseOrderIdFromExtend(ResponseDao responseDao){
		String orderId = "";
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(responseDao.getExtend())
					.nextValue();
			String[] targetKeys = new String[]{"orderid"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("orderid")){
						orderId = josnObject.getString("orderid");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return orderId;
	}

	/**
	 * Same lookup with capitalized OrderID, reading the extend text of the response's goods object
	 * instead.
	 */
	public static String parseOrderIdFromGoods(ResponseDao responseDao){
		String orderId = "";
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(responseDao.getGoodsDao().getExtend())
					.nextValue();
			String[] targetKeys = new String[]{"OrderID"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("OrderID")){
						orderId = josnObject.getString("OrderID");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return orderId;
	}

	/**
	 * Reads Telphone as a long; getLong also accepts digit text, such as the string
	 * buildTelOrderJson writes. There is no empty check, so empty text returns the default object
	 * after logging.
	 */
	public static IdentityExtendDao parseIdentityExtend(String jsonStr){
		IdentityExtendDao indentityExtendDao = new IdentityExtendDao();
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"Telphone"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("Telphone")){
						indentityExtendDao.setTelphone(josnObject.getLong("Telphone"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return indentityExtendDao;
	}

	/**
	 * Writes Telphone and orderid as given; null values are dropped by put.
	 */
	public static String buildTelOrderJson(String telphone,String orderid){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Telphone", telphone);
			jsonObject.put("orderid", orderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Reads yield and current positions with getDouble, and counts and ids with getInt. The
	 * success-count key is " SuccessTimes" with a leading space, matched exactly as written; an
	 * object whose key lacks that space leaves the success count unset.
	 */
	public static AccountDao parseAccount(String jsonStr){
		AccountDao accountDao = new AccountDao();
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return accountDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"ProductName","AccumYield"," SuccessTimes","FailTimes","CurrentPositions",
					"HoldPositions","OperaPositionsTimes","AccountID","AccountSubID"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("ProductName")){
						accountDao.setProductName(josnObject.getString("ProductName"));
					}else if (key.equals("AccumYield")) {
						accountDao.setAccumYield(josnObject.getDouble("AccumYield"));
					}
					else if (key.equals(" SuccessTimes")) {
						accountDao.setSuccessTimes(josnObject.getInt(" SuccessTimes"));
					}else if (key.equals("FailTimes")) {
						accountDao.setFailTimes(josnObject.getInt("FailTimes"));
					}else if (key.equals("CurrentPositions")) {
						accountDao.setCurrentPositions(josnObject.getDouble("CurrentPositions"));
					}else if (key.equals("HoldPositions")) {
						accountDao.setHoldPositions(josnObject.getInt("HoldPositions"));
					}else if (key.equals("OperaPositionsTimes")) {
						accountDao.setOperaPositionsTimes(josnObject.getInt("OperaPositionsTimes"));
					}else if (key.equals("AccountID")) {
						accountDao.setAccountID(josnObject.getInt("AccountID"));
					}else if (key.equals("AccountSubID")) {
						accountDao.setAccountSubID(josnObject.getInt("AccountSubID"));
					}

				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return accountDao;
	}

	/**
	 * Rejects only negative states, so 0 gives {"State":0} and -1 gives the empty string.
	 */
	public static String buildStateJson(int state){
		String json = "";
		if(state < 0){
			return json;
		}
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("State", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		json = josnObject.toString();
		return json;
	}

	/**
	 * Writes stocktype under QuryState and the holding id under HoldingID, with the keys spelled
	 * as shown.
	 */
	public static String buildStockUserJson(int stocktype,int holdingID){
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("QuryState", stocktype);
			jsonObject.put("HoldingID", holdingID);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Writes codetype under SortType.
	 */
	public static String buildSortTypeJson(int codetype){
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("SortType", codetype);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Inverse of shareContentToJson, using title, content, url, imagePath and type, a different
	 * key set from parseShareJson. imagePath goes to the icon and type to the share type.
	 */
	public static PublicPlamDao parseShareContent(String shareContent) {
		PublicPlamDao publicPlamDao = new PublicPlamDao();
		try {
			if(AppCommonUtils.isEmptyString(shareContent)){
				return publicPlamDao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(shareContent)
					.nextValue();
			String[] targetKeys = new String[]{"title","content","url","imagePath","type"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("title")){
						publicPlamDao.setTitle(josnObject.getString("title"));
					}else if (key.equals("content")) {
						publicPlamDao.setContent(josnObject.getString("content"));
					}else if (key.equals("url")) {
						publicPlamDao.setUrl(josnObject.getString("url"));
					}else if(key.equals("imagePath")){
						publicPlamDao.setIcon(josnObject.getString("imagePath"));
					}else if(key.equals("type")){
						publicPlamDao.setShare_type(josnObject.getString("type"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return publicPlamDao;
	}

	/**
	 * Writes the five share keys that parseShareContent reads. A null DAO gives the empty string,
	 * and null fields are dropped by put.
	 */
	public static String shareContentToJson(PublicPlamDao plamDao){
		String json = "";
		if(plamDao == null){
			return json;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("title", plamDao.getTitle());
			jsonObject.put("content", plamDao.getContent());
			jsonObject.put("url", plamDao.getUrl());
			jsonObject.put("imagePath", plamDao.getIcon());
			jsonObject.put("type", plamDao.getShare_type());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Skips only 0, so a negative holding id is still written.
	 */
	public static String buildHoldingIdJson(int HoldingID){
		String json = "";
		if(HoldingID == 0){
			return json;
		}
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("HoldingID", HoldingID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		json = josnObject.toString();
		return json;
	}

	/**
	 * Returns the same fixed text on every call, with the first key written as "app " including
	 * its trailing space.
	 */
	public static String buildAppVersionJson(){
		String json = "";
		


		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("app ", 1);
			josnObject.put("versionType", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		json = josnObject.toString();
		return json;
	}

	/**
	 * Appends one string field by cutting the last character, taken to be the closing brace, and
	 * adding the pair plus a new brace. ({"a":1}, "b", "x") gives {"a":1,"b":"x"}. publishJson
	 * must be non-null and end with a closing brace. The value is inserted without escaping, so it
	 * must not contain quotes or backslashes.
	 */
	public static String appendJsonField(String publishJson,String jsonKey,String jsonValue){
		String newPublishJson = null;
		String headStr = publishJson.substring(0, publishJson.length() - 1);
		newPublishJson = headStr + ",\""+jsonKey+"\":\""+jsonValue+"\"}";
		return newPublishJson;
	}

	/**
	 * 解析推送的优惠券
	 */
	public static PushCouponsMessageDao parsePushCoupons(String json) {

		final PushCouponsMessageDao dao = new PushCouponsMessageDao();
		try {
			try {
				JSONObject root = new JSONObject(json);
				String temp = "";
				// Content is read first, so a missing Content throws before CouponID and Url,
				// leaving all three unset. The content is cut at its last http link by
				// trimAfterHttp. Any other throwable is swallowed by the outer catch, and the
				// caller still gets the DAO.
				temp = root.getString("Content");
				temp = trimAfterHttp(temp);
				dao.setContent(temp);
				dao.setCouponId(root.getInt("CouponID"));
				dao.setUrl(root.getString("Url"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}

		return dao;
	}

	/**
	 * 过期的优惠券
	 */
	public static OverdueCouponsMessageDao parseOverdueCoupons(String json) {

		final OverdueCouponsMessageDao dao = new OverdueCouponsMessageDao();
		try {
			try {
				JSONObject root = new JSONObject(json);
				String temp = "";
				// Same as parsePushCoupons without a coupon id: Content is trimmed at its last
				// http link, and a missing Content leaves Url unread.
				temp = root.getString("Content");
				temp = trimAfterHttp(temp);
				dao.setContent(temp);
				dao.setUrl(root.getString("Url"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}

		return dao;
	}

	private static String trimAfterHttp(String content) {
		try {
			try {
				content = content.substring(0, content.lastIndexOf("http") - 1);
			} catch (Exception e1) {

				e1.printStackTrace();
			}
		} catch (Throwable e) {
		}

		return content;
	}

	/**
	 * Binds the whole text onto NotifyMessageBoxDao through fastjson; any failure is swallowed and
	 * null is returned.
	 */
	public static NotifyMessageBoxDao parseNotifyMessageBox(String json) {
		NotifyMessageBoxDao dao = null;
		try {
			dao = JSON.parseObject(json, NotifyMessageBoxDao.class);

		} catch (Exception e) {

		}
		return dao;
	}


	public static LiveRoomRewardDao parseLiveRoomReward(String content){
		LiveRoomRewardDao dao = new LiveRoomRewardDao();
		try{
			if(AppCommonUtils.isEmptyString(content)){
				return dao;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(content)
					.nextValue();
			String[] targetKeys = new String[]{"title","content","url","imagePath","type"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
				}
			}

		}catch (Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return dao;
	}

	/**
	 * Reads the live-room push: ids with getInt; service name, service head address, publisher
	 * head address, message content and publisher name as text. There is no empty check, so empty
	 * text returns the default object after logging.
	 */
	public static NewLiveRoomMsgPushDao parseNewLiveRoomMsgPush(String content){
		NewLiveRoomMsgPushDao dao = new NewLiveRoomMsgPushDao();
		try{
			JSONObject josnObject = (JSONObject) new JSONTokener(content)
					.nextValue();
			String[] targetKeys = new String[]{"type","TopicID","ServiceID","ServiceName","ServiceHeadAddress","publishUserID","publishHeadAddress","MsgContent","publishName"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("type")){
						dao.setType(josnObject.getInt("type"));
					}else if(key.equals("TopicID")){
						dao.setTopicID(josnObject.getInt("TopicID"));
					}else if (key.equals("ServiceID")) {
						dao.setServiceID(josnObject.getInt("ServiceID"));
					}else if (key.equals("ServiceName")) {
						dao.setServiceName(josnObject.getString("ServiceName"));
					}else if (key.equals("ServiceHeadAddress")) {
						dao.setServiceHeadAddress(josnObject.getString("ServiceHeadAddress"));
					}else if (key.equals("publishUserID")) {
						dao.setPublishUserID(josnObject.getInt("publishUserID"));
					}else if (key.equals("publishHeadAddress")) {
						dao.setPublishHeadAddress(josnObject.getString("publishHeadAddress"));
					}else if (key.equals("MsgContent")) {
						dao.setMsgContent(josnObject.getString("MsgContent"));
					}else if (key.equals("publishName")) {
						dao.setPublishName(josnObject.getString("publishName"));
					}
				}
			}

		}catch (Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return dao;
	}

	/**
	 * Fills a live news item and, from ExContent, its reply list. ExContent is last in the key
	 * order, so the item's own fields are set before replies are read.
	 */
	public static QueryLiveNewsSonDao parseQueryLiveNews(String content){
		QueryLiveNewsSonDao queryLiveNewsSonDao = new QueryLiveNewsSonDao();
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(content)
					.nextValue();
			String[] targetKeys = new String[]{"TopicID","PublishType","PublisherID","PublisherName","PublisherHeadAddress","SendTime","MessageID","MessageType","Content","ExContent"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("TopicID")){
						queryLiveNewsSonDao.setBroadcastRoomID(josnObject.getInt("TopicID"));
					}
					else if(key.equals("PublishType")){
						queryLiveNewsSonDao.setPublishType(josnObject.getInt("PublishType"));
					}
					else if (key.equals("PublisherID")) {
						queryLiveNewsSonDao.setUserID(josnObject.getInt("PublisherID"));
					}else if (key.equals("PublisherName")) {
						queryLiveNewsSonDao.setNikName(josnObject.getString("PublisherName"));
					}else if (key.equals("PublisherHeadAddress")) {
						queryLiveNewsSonDao.setHeadPhotoAddress(josnObject.getString("PublisherHeadAddress"));
					}else if (key.equals("SendTime")) {
						queryLiveNewsSonDao.setMessageTime(josnObject.getLong("SendTime"));
					}else if (key.equals("MessageID")) {
						queryLiveNewsSonDao.setMessageID(josnObject.getInt("MessageID"));
					}else if (key.equals("MessageType")) {
						queryLiveNewsSonDao.setMessageType(josnObject.getInt("MessageType"));
					}else if (key.equals("Content")) {
						queryLiveNewsSonDao.setContent(josnObject.getString("Content"));
					}else if (key.equals("ExContent")) {
						// getJSONArray throws if ExContent is not an array. Each reply must also
						// hold all eight keys; a missing one throws, the list is never attached,
						// and the item is returned without replies.
						JSONArray jsonArray = josnObject.getJSONArray("ExContent");
						ArrayList<QueryLiveNewsSonForcommentDao> list = new ArrayList<QueryLiveNewsSonForcommentDao>();
						for (int i = 0; i < jsonArray.length(); i++) {
							QueryLiveNewsSonForcommentDao liveNewsSonForcommentDao = new QueryLiveNewsSonForcommentDao();
							JSONObject jsonObject = (JSONObject)jsonArray.get(i);
							liveNewsSonForcommentDao.setPublishType(jsonObject.getInt("PublishType"));
							liveNewsSonForcommentDao.setUserID(jsonObject.getInt("PublisherID"));
							liveNewsSonForcommentDao.setNikName(jsonObject.getString("PublisherName"));
							liveNewsSonForcommentDao.setHeadPhotoAddress(jsonObject.getString("PublisherHeadAddress"));
							liveNewsSonForcommentDao.setReplayMsgTime(jsonObject.getLong("SendTime"));
							liveNewsSonForcommentDao.setReplayID(jsonObject.getInt("MessageID"));
							liveNewsSonForcommentDao.setMessageType(jsonObject.getInt("MessageType"));
							liveNewsSonForcommentDao.setContent(jsonObject.getString("Content"));
							list.add(liveNewsSonForcommentDao);
						}
						queryLiveNewsSonDao.setReplayList(list);
					}
				}
			}

		} catch (Exception e) {
			LogUtil.log(logTag,e.toString());
		}
		return queryLiveNewsSonDao;
	}

	/**
	 * Returns the SustomerRiskType text, or null for empty, absent or failed input. The key check
	 * compares against sustomerRiskTypeKey, which holds the same text as the array entry.
	 */
	public static String parseSustomerRiskType(String jsonStr){
		String sustomerRiskType = null;
		try {
			if(AppCommonUtils.isEmptyString(jsonStr)){
				return sustomerRiskType;
			}
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			String[] targetKeys = new String[]{"SustomerRiskType"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals(sustomerRiskTypeKey)){
						sustomerRiskType = josnObject.getString(sustomerRiskTypeKey);
						// Returns at the first match; with a single key in the array this is the
						// same as finishing the loop.
						return sustomerRiskType;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString()+"Json解析异常，请查看JsonUtill");
		}
		return sustomerRiskType;
	}

	/**
	 * Reads the risk type from the service's sequence extend text and converts it with
	 * Integer.valueOf. A null from parseSustomerRiskType or a non-numeric value throws and gives
	 * -1, so "3" gives 3 and a missing key gives -1.
	 */
	public static int parseSeqExtendInt(InvestServiceListDao investServiceListDao){
		int riskType = -1;
		try {
			String str = parseSustomerRiskType(investServiceListDao.getSeqExtend());
			riskType = Integer.valueOf(str);
		}catch (Exception e){
			LogUtil.log(logTag,"Exception "+e.getMessage());
		}
		return riskType;
	}

	/**
	 * Writes the five pay request fields under capitalized keys, with ip under SpbillCreateIp;
	 * null arguments are dropped by put.
	 */
	public static String buildPayJson(String ip,String appId,String MchId,String appName,String body){

		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Body", body);
			jsonObject.put("AppId", appId);
			jsonObject.put("MchId",MchId);
			jsonObject.put("AppName",appName);
			jsonObject.put("SpbillCreateIp",ip);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Copies the server's pay fields onto a PayReq, for example MchId to partnerId, timeEnd to
	 * timeStamp and OutTradeNo to extData. Other PayReq fields are not set here. A failure
	 * part-way is logged, and the request is returned as filled so far.
	 */
	public static PayReq parsePayReq(String jsonStr) {
		PayReq req = new PayReq();
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"MchId", "NonceStr", "Sign", "PrepayId", "timeEnd","OutTradeNo"};
			for (String key : targetKeys) {
				if (josnObject.has(key)) {
					if (key.equals("MchId")) {
						req.partnerId = josnObject.getString("MchId");
					} else if (key.equals("NonceStr")) {
						req.nonceStr = josnObject.getString("NonceStr");
					} else if (key.equals("Sign")) {
						req.sign = josnObject.getString("Sign");
					} else if (key.equals("PrepayId")) {
						req.prepayId = josnObject.getString("PrepayId");
					} else if (key.equals("timeEnd")) {
						req.timeStamp = josnObject.getString("timeEnd");
					} else if(key.equals("OutTradeNo")){
						req.extData = josnObject.getString("OutTradeNo");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag,e.toString());
		}
		return req;
	}


	/**
	 * Reads messageid as text into the DAO. There is no empty check, so empty text returns the
	 * default object after logging.
	 */
	public static NewLiveRoomMessageDao parseNewLiveRoomMessage(String content) {

		NewLiveRoomMessageDao dao = new NewLiveRoomMessageDao();
		try{
			JSONObject josnObject = (JSONObject) new JSONTokener(content)
					.nextValue();
			String[] targetKeys = new String[]{"messageid"};
			for(String key : targetKeys){
				if(josnObject.has(key)){
					if(key.equals("messageid")){
						dao.setMessageid(josnObject.getString("messageid"));
					}
				}
			}
		}catch (Exception e){
			LogUtil.log(logTag,e.toString());
		}
		return dao;
	}

	/**
	 * @param clazz
	 *            目标类
	 * @param jsonString
	 *            json字符串
	 * @return 转换后的对象
	 */
	public static Object fromJson(Class<?> clazz, String jsonString){
		// Builds a new Gson per call. Nothing is caught, so malformed text throws Gson's
		// JsonSyntaxException to the caller, and the caller must cast the result.
		Gson gg = new Gson();
		return gg.fromJson(jsonString, clazz);
	}

	/**
	 * Binds an array type such as Item[].class and wraps it with Arrays.asList, whose fixed size
	 * makes add and remove throw. Null or empty text makes Gson return null, which is passed back
	 * as null; "[]" gives an empty list.
	 */
	public static <T>List<T> listFromJson(String json,Class<T[]> clazz){
		Gson gg = new Gson();
		T[] lst =  gg.fromJson(json,clazz);
		if(lst == null) return null;
		return Arrays.asList(lst);
	}

	/**
	 * Writes four ints under IsShow, ViewState, ProductID and StockPoolType.
	 */
	public static String buildViewStateJson(int isShow,int viewState,int productID,int stockPoolType){
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("IsShow", isShow);
			josnObject.put("ViewState", viewState);
			josnObject.put("ProductID", productID);
			josnObject.put("StockPoolType", stockPoolType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return josnObject.toString();
	}

	/**
	 * Produces the same stocktype and userid object as buildStockUserRequestJson.
	 */
	public static String buildStockUserJsonFor(int stockType, int userid) {
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("stocktype", stockType);
			josnObject.put("userid", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return josnObject.toString();
	}

	/**
	 * Writes refType under RiskTypeList, and refId under RefType only when TextUtils.isEmpty
	 * reports it non-empty, so a null or empty id is omitted.
	 */
	public static String buildRiskRefJson(int refType,String refId){
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("RiskTypeList",refType);
			if(!TextUtils.isEmpty(refId)) {
				josnObject.put("RefType", refId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return josnObject.toString();
	}
	/**
	 * Writes riskType under the lowercase key risktype.
	 */
	public static String buildRiskTypeJson(int riskType){
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("risktype", riskType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return josnObject.toString();
	}

	/**
	 * Same output as buildStockUserJsonFor.
	 */
	public static String buildStockUserRequestJson(int stockType, int userid){
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("stocktype", stockType);
			josnObject.put("userid", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return josnObject.toString();
	}
	
	/**
	 * Returns fans_count as an int, 0 when absent or unreadable. Like the small readers below, it
	 * has no empty check and relies on the catch for empty text.
	 */
	public static int parseFansCount(String jsonStr){
		int fansCount = 0;
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"fans_count"};
			for (String key : targetKeys) {
				if (josnObject.has(key)) {
					if (key.equals("fans_count")) {
						fansCount = josnObject.getInt("fans_count");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return fansCount;
	}
	
	/**
	 * Returns mainblockid, with 0 as the fallback.
	 */
	public static int parseMainBlockId(String jsonStr){
		int mainId = 0;
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"mainblockid"};
			for (String key : targetKeys) {
				if (josnObject.has(key)) {
					if (key.equals("mainblockid")) {
						mainId = josnObject.getInt("mainblockid");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return mainId;
	}
	
	/**
	 * Returns acce_type, with 0 as the fallback.
	 */
	public static int parseAcceType(String jsonStr){
		int acce_type = 0;
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"acce_type"};
			for (String key : targetKeys) {
				if (josnObject.has(key)) {
					if (key.equals("acce_type")) {
						acce_type = josnObject.getInt("acce_type");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return acce_type;
	}
	
	/**
	 * Returns VitServiceID, the same key parseLiveService reads, with 0 as the fallback.
	 */
	public static int parseVitServiceId(String jsonStr){
		int vitServiceID = 0;
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"VitServiceID"};
			for (String key : targetKeys) {
				if (josnObject.has(key)) {
					if (key.equals("VitServiceID")) {
						vitServiceID = josnObject.getInt("VitServiceID");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return vitServiceID;
	}
	
	/**
	 * Returns tabNum, with 0 as the fallback.
	 */
	public static int parseTabNum(String jsonStr){
		int tabNum = 0;
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"tabNum"};
			for (String key : targetKeys) {
				if (josnObject.has(key)) {
					if (key.equals("tabNum")) {
						tabNum = josnObject.getInt("tabNum");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return tabNum;
	}
	
	/**
	 * Returns the value stored under the key text, or the empty string.
	 */
	public static String parseTextField(String jsonStr){
		String text = "";
		try {
			JSONObject josnObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
			String[] targetKeys = new String[]{"text"};
			for (String key : targetKeys) {
				if (josnObject.has(key)) {
					if (key.equals("text")) {
						text = josnObject.getString("text");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(logTag, e.toString());
		}
		return text;
	}
	
	/**
	 * Describes the running app. Version and channel are read from App.getApp() on each call, so
	 * the app object must exist; platform is fixed to android.
	 */
	public static String buildAppInfoJson() {
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("version", App.getApp().getVersion());
			josnObject.put("platform", "android");
			josnObject.put("channel", App.getApp().getAppChanelStr());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return josnObject.toString();
	}
	
	/**
	 * Writes is_valid, the key parseTelPhoto reads.
	 */
	public static String buildIsValidJson(int is_valid) {
		JSONObject josnObject = new JSONObject();
		try {
			josnObject.put("is_valid", is_valid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return josnObject.toString();
	}
	
	/**
	 * Binds the text onto StockPickingInfoDao through fastjson; failures are swallowed and null is
	 * returned.
	 */
	public static StockPickingInfoDao parseStockPickingInfo(String jsonStr){
		StockPickingInfoDao stockPickingInfoDao = null;
		try {
			stockPickingInfoDao = JSON.parseObject(jsonStr,StockPickingInfoDao.class);
		} catch (Exception e) {
		}
		return stockPickingInfoDao;
	}
	
}

/*
 * Sets up the client side of a set of distributed ESB services: one shared Context creates a
 * Service object for each service name while the fields are initialised, before the constructor
 * body runs. The constructor then turns off IPv6 on that Context, gives every Service an XML
 * template (a cached copy if one exists, else a file under the app root path) and registers server
 * addresses. The addresses come from a JSON string cached under "esb_addr", or from the bundled
 * asset json/esb_ip.json. Callers get a Service back through getService by its ServiceType.
 * registerServerAddress maps a service name string to the Service it belongs to.
 */
package com.torsalio.app;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.torsalio.esb.Context;
import com.torsalio.esb.Service;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EsbServiceManager {

	/**
	 * Tag passed to LogUtil.d for this class's debug output.
	 */
	private final static String TAG = EsbServiceManager.class.getSimpleName();
	
	/**
	 * Name strings shared by the createService calls and by registerServerAddress, so that both
	 * refer to the same service. The quote, history, update, sns, auth, file, search and msg
	 * services use string literals instead, and any renaming must keep those literals in step in
	 * both places.
	 */
	public interface ServiceAddressKeys{
		// 互动平台
		public static final String INTERACTION_NAME = "dist.public.interaction";
		// 模拟交易
		public static final String MONI_NAME = "dist.public.moni";
		// 虚拟道具
		public static final String GIFT_NAME = "dist.public.gift";
		// 快付通
		public static final String PAY_NAME = "dist.public.pay";
		// 淘股圈
		public static final String TSCIRCLE_NAME = "dist.public.tscircle";
		// 模拟大赛
		public static final String MONIMEGAGAME_NAME = "dist.public.monimegagame";
		// 公共平台
		public static final String PLATFORM_NAME = "dist.public.platform";
		// 真实交易
		public static final String TRUETRADE_NAME = "dist.public.truetrade";
		// 支付提供商
		public static final String PAYPROVIDER_NAME = "dist.public.payprovider";
		// 组合平台服务
		public static final String COMBINATION_NAME = "dist.public.combination";
		// 群聊服务
		public static final String CHAT_NAME="dist.public.chat";
		// 投资顾问
		public static final String INVESTMENT_NAME="dist.public.investment";
		// 新消息推送
		public static final String PUBMESSAGE_NAME="dist.public.pubmessage";
		// 用户行为
		public static final String USERACTION_NAME="dist.public.useraction";
		// 资讯
		public static final String INFORMATION_NAME="dist.public.information";
		// 活动
		public static final String ACTIVITY_NAME="dist.public.activity";
		// 业务员
		public static final String CUSTOMERSUPPORT_NAME="dist.public.customersupport";
		// 直播间
		public static final String BROADCAST_NAME="dist.public.broadcast";
	}
	
	/**
	 * Every value except SVC_TEST is passed to exactly one createService call below, and
	 * getService maps it back to that field; SVC_TEST has no Service.
	 */
	public enum ServiceType {
		SVC_TRADE,          //模拟交易
		SVC_SNAPSHOT,       //报价
		SVC_HISTORYDATA,  	//历史数据
		SVC_SOFTUPDATE,     //系统升级
		SVC_SNS,             //投资企鹅
		
		SVC_AUTH,            //认证服务
		
		SVC_FILE,            //文件服务
		
		SVC_SEARCH,         //搜索服务
		
		SVC_TEST,            //测试用
		
		SVC_MESSAGE_PLAT,    //广场平台
		
		SVC_INTERACTION_PLAT, //互动平台
		
		SVC_GIFT,             //虚拟道具
		
		SVC_FASTPAY,          //快付通
		
		SVC_TAO_STOCK_CIRCLE,   //淘股圈

		SVC_BIG_CONTEST,       //模拟大赛
		
		SVC_PUBLIC_PLATFORM,   //公共平台
		
		SVC_TRADING_FIRM,      //真实交易
		
		SVC_STRATEGY_COMBINATION, //组合平台
		
		SVC_PAYMENT,                   //支付
		
		SVC_GROUP,				// 群聊天
		
		SVC_INVESTMENT,			//　投资顾问
		
		SVC_MESSAGE_PUSH_SERVICE,	// 新消息推送
		
		SVC_USER_ACTION,			// 用户行为
		
		SVC_INFORMATION,			// 资讯
		
		SVC_DIST_ACTIVITY,			// 活动
		
		SVC_SALEMAN_BUSINESS,		// 业务员
		
		SVC_NEW_LIVE_ROOM			// 直播间
	}
	
	/**
	 * Lets callers name the listener type through this class; it adds nothing to
	 * Service.EsbListener.
	 */
	public interface ServiceListener extends Service.EsbListener{}
	
	private android.content.Context appContext = null;
	
	/** 
	 * eSB接口对象
	 */
	private Context esbContext = new Context();
	/**
	 * 各个ESB分布式服务
	 */
	/** 报价服务器 */
	private Service quoteService = esbContext.createService("dist.public.quote", ServiceType.SVC_SNAPSHOT, 0);
	/** 历史数据服务器 */
	private Service historyService = esbContext.createService("dist.public.history", ServiceType.SVC_HISTORYDATA, 0);
	/** 系统升级服务器 */
	private Service updateService = esbContext.createService("dist.public.update", ServiceType.SVC_SOFTUPDATE, 0);
	/** 投资企鹅服务器 */
	private Service snsService = esbContext.createService("dist.public.sns", ServiceType.SVC_SNS, 0);
	/** 认证服务器 */
	private Service authService = esbContext.createService("dist.public.auth", ServiceType.SVC_AUTH, 0);
	/** 文件服务器 */
	private Service fileService = esbContext.createService("dist.public.file", ServiceType.SVC_FILE, 0);
	/** 搜索服务器 */
	private Service searchService = esbContext.createService("dist.public.search", ServiceType.SVC_SEARCH, 0);
	/** 广场平台 */
	private Service messageService = esbContext.createService("dist.public.msg", ServiceType.SVC_MESSAGE_PLAT, 0);
	/** 互动平台 */
	private Service interactionService = esbContext.createService(ServiceAddressKeys.INTERACTION_NAME, ServiceType.SVC_INTERACTION_PLAT, 0);
	/** 虚拟道具 */
	private Service giftService = esbContext.createService(ServiceAddressKeys.GIFT_NAME, ServiceType.SVC_GIFT, 0);	
	/** 模拟交易 */
	private Service tradeService = esbContext.createService(ServiceAddressKeys.MONI_NAME, ServiceType.SVC_TRADE, 0);
	/** 快付通 */
	private Service payService = esbContext.createService(ServiceAddressKeys.PAY_NAME, ServiceType.SVC_FASTPAY, 0);
	/** 淘股圈 */
	private Service taoCircleService = esbContext.createService(ServiceAddressKeys.TSCIRCLE_NAME, ServiceType.SVC_TAO_STOCK_CIRCLE, 0);
	/** 模拟大赛*/
	private Service megaGameService = esbContext.createService(ServiceAddressKeys.MONIMEGAGAME_NAME, ServiceType.SVC_BIG_CONTEST, 0);
	/** 公共平台 */
	private Service platformService = esbContext.createService(ServiceAddressKeys.PLATFORM_NAME, ServiceType.SVC_PUBLIC_PLATFORM, 0);
	/** 真实交易*/
	private Service trueTradeService = esbContext.createService(ServiceAddressKeys.TRUETRADE_NAME, ServiceType.SVC_TRADING_FIRM, 0);
	/**支付提供商*/
	private Service payProviderService = esbContext.createService(ServiceAddressKeys.PAYPROVIDER_NAME, ServiceType.SVC_PAYMENT, 0);
	/**组合平台服务*/
	private Service combinationService = esbContext.createService(ServiceAddressKeys.COMBINATION_NAME, ServiceType.SVC_STRATEGY_COMBINATION, 0);
	/** 群聊天 */
	private Service chatService = esbContext.createService(ServiceAddressKeys.CHAT_NAME, ServiceType.SVC_GROUP, 0);
	/** 投资顾问 */
	private Service investmentService = esbContext.createService(ServiceAddressKeys.INVESTMENT_NAME, ServiceType.SVC_INVESTMENT, 0);
	/** 新消息推送  */
	private Service pubMessageService = esbContext.createService(ServiceAddressKeys.PUBMESSAGE_NAME, ServiceType.SVC_MESSAGE_PUSH_SERVICE, 0);
	/** 用户行为  */
	private Service userActionService = esbContext.createService(ServiceAddressKeys.USERACTION_NAME, ServiceType.SVC_USER_ACTION, 0);
	/** 资讯  */
	private Service informationService = esbContext.createService(ServiceAddressKeys.INFORMATION_NAME, ServiceType.SVC_INFORMATION, 0);
	/** 活动  */
	private Service activityService = esbContext.createService(ServiceAddressKeys.ACTIVITY_NAME, ServiceType.SVC_DIST_ACTIVITY, 0);
	/** 业务员*/
	private Service customerSupportService = esbContext.createService(ServiceAddressKeys.CUSTOMERSUPPORT_NAME, ServiceType.SVC_SALEMAN_BUSINESS, 0);
	/** 直播间  */
	private Service broadcastService = esbContext.createService(ServiceAddressKeys.BROADCAST_NAME, ServiceType.SVC_NEW_LIVE_ROOM, 0);
	/** 数据缓存 */
	private DataCache aCache;
	
	/**
	 * 获取对应服务的eSB接口对象
	 * @param serviceType 服务类型
	 * @return Service esb服务
	 */
	public Service getService(ServiceType serviceType){
		// Stays null for SVC_TEST and for any enum value without a case, so callers must check for
		// null.
		Service service = null;
		
		// A null serviceType throws NullPointerException here, because switching on a null enum
		// does that in Java.
		switch(serviceType){
		case SVC_SNAPSHOT:
			service = quoteService;
			break;				
		case SVC_HISTORYDATA:
			service = historyService;
			break;
		case SVC_SOFTUPDATE:
			service = updateService;			
			break;			
		case SVC_SNS:
			service = snsService;
			break;		
		case SVC_AUTH:
			service = authService;
			break;
		case SVC_FILE:
			service = fileService;
			break;
		case SVC_SEARCH:
			service = searchService;
			break;
		case SVC_MESSAGE_PLAT:
			service = messageService;
			break;
		case SVC_INTERACTION_PLAT:
			service = interactionService;
			break;
		case SVC_TRADE:
			service = tradeService;
			break;
		case SVC_GIFT:
			service = giftService;
			break;	
		case SVC_FASTPAY:
			service = payService;
			break;
		case SVC_TAO_STOCK_CIRCLE:
			service = taoCircleService;
			break;	
		case SVC_BIG_CONTEST:
			service = megaGameService;
			break;	
			// 平台信息
		case SVC_PUBLIC_PLATFORM:
			service = platformService;
			break;	
			// 真实交易
		case SVC_TRADING_FIRM:
			service = trueTradeService;
			break;	
			// 支付提供者
		case SVC_PAYMENT:
			service = payProviderService;
			break;	
		case SVC_STRATEGY_COMBINATION:
			service = combinationService;
			break;
		case SVC_GROUP:
			service = chatService;
			break;
		case SVC_INVESTMENT:
			service = investmentService;
			break;
		case SVC_MESSAGE_PUSH_SERVICE:
			service = pubMessageService;
			break;
		case SVC_USER_ACTION:
			service = userActionService;
			break;
		case SVC_INFORMATION:
			service = informationService;
			break;
		case SVC_DIST_ACTIVITY:
			service = activityService;
			break;
		case SVC_SALEMAN_BUSINESS:
			service = customerSupportService;
			break;
		case SVC_NEW_LIVE_ROOM:
			service = broadcastService;
			break;
		// SVC_TEST falls through to default on purpose, leaving service null.
		case SVC_TEST:
		default:
			break;
		}
		return service;
	}
	
	/**
	 * All Service fields are already built by their initialisers when this body runs, so templates
	 * and addresses can be attached straight away.
	 */
	public EsbServiceManager(android.content.Context context){
		appContext = context;
		// Set on the shared Context before any template or address is added to the services it
		// created.
		esbContext.setIPv6(false);
		// Templates are loaded before addresses; loadTemplate also fills aCache, which the address
		// step does not rely on because it fetches the cache from App itself.
		addAllTemplates();
		loadEsbAddresses();
	}
	
	/*
	 * 增加所有服务模板
	 */
	public void addAllTemplates() {
		// Each service field gets exactly one template file name here; where the file comes from
		// is decided in loadTemplate.
		loadTemplate(informationService, "dist_information.xml");
		loadTemplate(userActionService, "dist_user_action.xml");
		loadTemplate(pubMessageService, "dist_message_push_service.xml");
		loadTemplate(investmentService, "dist_investment_consultin_services.xml");
		loadTemplate(combinationService, "dist_combination_provider.xml");
		loadTemplate(payProviderService, "dist_pay_provider.xml");
		loadTemplate(trueTradeService, "dist_true_trade_provider.xml");
		loadTemplate(platformService, "dist_public_platform.xml");
		loadTemplate(megaGameService, "dist_moni_megagame.xml");
		loadTemplate(taoCircleService, "dist_tao_share_circle.xml");
		loadTemplate(payService, "dist_fastpay.xml");
		loadTemplate(giftService, "dist_gift.xml");
		loadTemplate(tradeService, "dist_simulate_trade.xml");
		loadTemplate(interactionService, "dist_interaction_plat.xml");
		
		loadTemplate(messageService,"dist_message_plat.xml");
		loadTemplate(searchService, "dist_search.xml");
		loadTemplate(fileService, "dist_file.xml");
		loadTemplate(snsService, "dist_invest_group.xml");
		loadTemplate(updateService, "dist_soft_update.xml");
		loadTemplate(historyService, "dist_hisdata.xml");
		loadTemplate(quoteService, "dist_quote.xml");
		loadTemplate(authService, "dist_auth.xml");
		loadTemplate(chatService,"dist_group_chat.xml");
		loadTemplate(activityService, "dist_activity.xml");
		loadTemplate(customerSupportService, "dist_saleman_promote_business.xml");
		loadTemplate(broadcastService, "dist_broadcast.xml");
		
	}

	/**
	 * Chooses the template path for one service: the copy in the data cache under the same name if
	 * there is one, otherwise the file under the template folder of the root path.
	 */
	private void loadTemplate(Service service, String filePath){
		String fileDirPath = FileUtil.getRootPath();
		// The cache is fetched from App once, on the first call, and reused by every later call.
		if (aCache == null) {
			aCache = App.getApp().getaCache();
		}
		// A null result means no cached copy of this template exists, so the code falls back to
		// the packaged location.
		File file = aCache.getCacheFile(filePath);
		if (null != file) {
			service.addTemplate(file.getPath());
		}else {
			// If getRootPath returns R, "dist_quote.xml" resolves to R/template/dist_quote.xml.
			service.addTemplate(fileDirPath + "/template/" + filePath);
		}
	}
	
	/**
	 * 获得地址，优先使用缓存中的地址，缓存为空时读取assets/json/esb_ip.json
	 */
	private void loadEsbAddresses(){
		// The cached value is expected to hold the same JSON shape as the bundled asset, which
		// parseEsbAddresses reads.
		String esbAddr = App.getApp().getaCache().getAsString("esb_addr");
		String jsonStr;
		try {
			// A null or zero-length cached string counts as no cache, and the bundled asset is
			// read instead.
			if(esbAddr != null && esbAddr.length() != 0){
				jsonStr = esbAddr;
			}else{
				jsonStr = readAssetJson(0);
			}
			parseEsbAddresses(jsonStr);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			try {
				parseEsbAddresses(readAssetJson(0));
			} catch (Exception e1) {
				// If the asset also fails, the error is only printed and the services are left
				// with whatever addresses were already added.
				e1.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Expects {"data":{"info":[[{"name":"address",...},...],...]}}; a missing "data" or "info" key
	 * registers nothing and throws nothing.
	 */
	private void parseEsbAddresses(String result) throws JSONException {
		Object mObj = new JSONTokener(result).nextValue();
		// A top-level value that is not an object throws ClassCastException, which is not a
		// JSONException but is still caught by the catch (Exception) in loadEsbAddresses.
		JSONObject mListObj = (JSONObject) mObj;
		if (mListObj.has("data")) {
			JSONObject info = mListObj.getJSONObject("data");
			if (info.has("info")) {
				JSONArray arr = info.getJSONArray("info");
				// Only the first element of "info" is read, and it must itself be an array; any
				// later elements are ignored.
				arr = (JSONArray) arr.get(0);
				int len = arr.length();
				for(int i=0;i<len;i++){
					JSONObject mObject = (JSONObject)arr.get(i);
					String str = mObject.toString();
					// Converts the org.json object to a fastjson map by going through its string
					// form, so that every key–value pair can be walked.
					Map<String,Object> map = JSON.parseObject(str);
					Set<String> keySet = map.keySet();
					for(String skey : keySet){
						// Each key is a service name and its value is the address; a value that is
						// not a string is registered using its string form.
						String address = map.get(skey).toString();
						// Pairs with an empty name or an empty address are skipped.
						if(!(AppCommonUtils.isEmptyString(skey))&&!(AppCommonUtils.isEmptyString(address))){
							registerServerAddress(skey, address);
						}
					}
				}
			}
		}
	}
	
	@NonNull
	private String readAssetJson(int isDebug) throws IOException {
		InputStream	is = null;
		StringBuffer buffer = new StringBuffer();
		if (isDebug == 0) {
			is = App.getApp().getAssets().open("json/esb_ip.json");
		}
		else if (isDebug == 1) {
			is = App.getApp().getAssets().open("json/esb_ip_test.json");
		}
		
		String str = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try {
			// readLine drops line breaks, so the lines are joined with no separator. JSON text is
			// unaffected by this, except that a line break inside a string literal is removed.
			while((str = reader.readLine()) != null){
				buffer.append(str);
			}
		} finally {
			// Closing the reader also closes the asset stream underneath it, even when reading
			// throws.
			reader.close();
		}
		
		return buffer.toString();
	}
	
	/*
	 * 从xml中读取ESB服务地址
	 */
	private void loadServicesFromXml(){
		// Parses the XML file at getEsbConfigPath and, for each Service element, registers each ip
		// child under the name child that came before it. Any exception stops processing of all
		// remaining entries and is only printed.
		try{
			String path = AppCommonUtils.getEsbConfigPath();
			File configFile = new File(path);
			NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configFile)
					.getElementsByTagName("Service");
			for(int serviceIdx = 0; serviceIdx < entries.getLength(); serviceIdx++) {
				Node entry = entries.item(serviceIdx);
				NodeList properties = entry.getChildNodes();
				// Reset for each Service element so that a name from the previous entry can't be
				// paired with this entry's ip.
				String server_name = "";
				for(int i=0; i<properties.getLength(); i++){
					Node property = properties.item(i);
					if(property.getNodeType() == Node.ELEMENT_NODE){
						String name = property.getNodeName();
						if(name.equals("name")){
							// Reads the element's first child, expected to be its text node; an
							// empty element has no child and throws, which the outer catch
							// handles.
							server_name = property.getFirstChild().getNodeValue();
						}
						// An ip element that comes before any name element in the same entry is
						// skipped, because server_name is still empty at that point. Several ip
						// elements after one name are each registered.
						if(name.equals("ip")){
							String ip_address = property.getFirstChild().getNodeValue();
							if(!(AppCommonUtils.isEmptyString(server_name))&&!(AppCommonUtils.isEmptyString(ip_address))){
								registerServerAddress(server_name, ip_address);
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param server_name :服务器名	 
	 * @param ip_address ：服务器地址
	 */
	public void registerServerAddress(String server_name, String ip_address){
		// Every call is logged, including names that match no service; unknown names are then
		// ignored without error.
		LogUtil.d(TAG, "server_name="+server_name+",ip_address="+ip_address);
		
		// Exact, case-sensitive match against the same literal passed to createService for
		// quoteService; the other literal branches below work the same way.
		if(server_name.equals("dist.public.quote")){// 实时报价服务器
			quoteService.addAddress(ip_address);
		} else if(server_name.equals("dist.public.history")){// 历史数据服务器
			historyService.addAddress(ip_address);
		} else if(server_name.equals("dist.public.update")){// 系统升级服务器
			updateService.addAddress(ip_address);
		} else if(server_name.equals("dist.public.sns")){// 投资交流服务器
			snsService.addAddress(ip_address);
		} else if (server_name.equals("dist.public.auth")){ //认证服务器
			authService.addAddress(ip_address);
		} else if(server_name.equals("dist.public.file")) {//文件服务器
			fileService.addAddress(ip_address);
		} else if(server_name.equals("dist.public.search")){//搜索服务器
			searchService.addAddress(ip_address);
		} else if(server_name.equals("dist.public.msg")){//广场平台
			messageService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.INTERACTION_NAME)){//互动平台
			interactionService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.MONI_NAME)){//模拟交易
			tradeService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.GIFT_NAME)){//虚拟道具
			giftService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.PAY_NAME)){//快付通
			payService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.TSCIRCLE_NAME)){//淘股圈
			taoCircleService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.MONIMEGAGAME_NAME)){//模拟大赛
			megaGameService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.PLATFORM_NAME)){//公共平台
			platformService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.TRUETRADE_NAME)){//真实交易
			trueTradeService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.PAYPROVIDER_NAME)){//支付提供商
			payProviderService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.COMBINATION_NAME)){//组合平台服务
			combinationService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.CHAT_NAME)){//群聊服务
			chatService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.INVESTMENT_NAME)){//投资顾问
			investmentService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.PUBMESSAGE_NAME)){//新消息推送  
			pubMessageService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.USERACTION_NAME)){//用户行为
			userActionService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.INFORMATION_NAME)){//资讯
			informationService.addAddress(ip_address);
		} else if(server_name.equals(ServiceAddressKeys.ACTIVITY_NAME)){//活动
			activityService.addAddress(ip_address);
		}  else if(server_name.equals(ServiceAddressKeys.CUSTOMERSUPPORT_NAME)){//业务员
			customerSupportService.addAddress(ip_address);
		}  else if(server_name.equals(ServiceAddressKeys.BROADCAST_NAME)){//直播间
			// No final else: a name that matches no branch is dropped after the log line above.
			broadcastService.addAddress(ip_address);
		} 
	}
}

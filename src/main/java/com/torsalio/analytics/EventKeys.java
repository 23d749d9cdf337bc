/*
 * Holds the string constants used for analytics: shared device and session attribute keys, page
 * and app lifecycle event names, per-event parameter keys, a few fixed parameter values, and a
 * long run of click event names grouped by screen. There are no methods or state; callers pair an
 * event name with parameter keys and values taken from here. Several constants share one string,
 * such as "name", "price", "type" and "code", so the string alone does not tell which constant
 * produced it.
 */
package com.torsalio.analytics;

/**
 * Final and made only of static constants, so it is never subclassed; with no declared constructor
 * Java supplies a public default one.
 */
public final class EventKeys {
	
	 //公共属性：
	 public static final String PLATFORM="platform";	// 平台 （iPhone,ipad,android）	
	 /**
	  * A value rather than a key; it is one of the platform names listed for PLATFORM.
	  */
	 public static final String ANDROID="android";
	 public static final String USER_ID="user_id";	// 用户id Guest 表示游客，其他表示登录用户
	 public static final String SESSION="session";	// sessionid 取值范围：（1-特别大的正整数）
	 public static final String PHONE_MODEL="phone_model";	// 手机型号
	 public static final String PHONE_SDK="phone_sdk";	// 手机sdk版本 
	 public static final String PHONE_VERSION="phone_version";	// 手机操作系统版本 
	 public static final String APP_VERSION="app_version";	// app应用版本号
	 public static final String CONTENT="content";	// 网页内容或url，如果是app可忽略 
	 public static final String PARAMETER="paremeter";	// 参数 
	 /**
	  * Five separate device identifier keys follow, each sent under its own string.
	  */
	 public static final String ANDROID_ID="android_id";	// android id 
	 public static final String DEVICE_ID="device_id";	// 设备id 
	 public static final String UUID="uuid";	// uuid 
	 public static final String MAC_ID="mac_id";	// mac id 
	 public static final String MAC_ADDRESS="mac_address";	// mac 地址
	 public static final String TIME="time";	// 访问时间
	 public static final String SCREEN_SIZE="screensize";	// 分辨率
	 public static final String TELE_SERVICE="teleService";	// 电信运营商 
	 public static final String NETWORK="network";	// 网络 
	 public static final String APP_NAME="app_name";	// app名称
	 public static final String ADDRESS_IP="adress_ip";	// 地址 IP 
	 
	 //用户行为Event:
	 public static final String CLICK_EVENT="click_even";	//用户点击事件 
	 public static final String CLICK_ID="click_id";    //事件ID
	 /**
	  * Lifecycle events come in pairs: start and end, show and hide for pages, and start and end
	  * for the app, plus one error event.
	  */
	 public static final String PAGE_START="page_start";	//页面被启动、呼出
	 public static final String PAGE_END="page_end";	//页面被关闭或退出
	 public static final String PAGE_SHOW="page_show";	//页面被展示
	 public static final String PAGE_HIDE="page_hide";	//页面被隐藏
	 public static final String APP_START="app_start";	//反应app的启动场景
	 public static final String APP_END="app_end";	//反应app的关闭退出场景
	 public static final String APP_ERR="app_err";	//反应app的crash场景
	 
	//页面ID-Event:
	 public static final String PAGE_NAME="page_name"; //页面名称
	  
	 //各事件参数：
	 public static final String CHANNEL="channel";	//登录方式取值("qq","sina","weixin","phone")，
	 /**
	  * Registration counterpart of CHANNEL and LOGIN_TYPE; no value constants are declared for it
	  * here.
	  */
	 public static final String REGISTER_TYPE="register_type";	//注册方式

	 //更换绑定手机号
	 public static final String PHONE="phone";	//电话号码

	 /**
	  * Values for CHANNEL, matching its listed login channels; the other listed value, "phone", is
	  * the same string as PHONE.
	  */
	 public static final String QQ="qq";
	 public static final String SINA="sina";
	 public static final String WEIXIN="weixin";
	 /**
	  * Generic type key; WORKROOM_TYPE uses the same string.
	  */
	 public static final String TYPE="type";	//类型

	 //设置-主题更换
	 public static final String THEME_CHANGE="ThemeChange";	//主题更换
	 
	 /**
	  * Key for the operation performed, declared in the same block as THEME_CHANGE and TEL.
	  */
	 public static final String ACTION="action";	//操作行为
	 public static final String TEL="tel";	//更改电话号码
	  
	 public static final String LOGIN_TYPE="login_type";	//登录方式取值("code-验证码","password-密码")
	 /**
	  * Same string as PRODUCT_PRICE, so the two keys are interchangeable in a payload.
	  */
	 public static final String PRICE="price";	//委托价格
	 public static final String COST_TYPE="cost_type";	//买卖分类限价(0)，对方最优价格(1)，本方最优价格(2) 
	 
	 //充值
	 public static final String BANK_NAME="bank_name";	//银行名称
	 public static final String BANK_INFO="bank_info";	//银行信息
	 
	 //提现、绑定银行卡、买/卖商品
	 public static final String CARDHOLDER_NAME="name";	//持卡人姓名
	 public static final String IDENTIFY="identify";	//身份证
	 public static final String CARD_NUM="card_num";	//银行卡号
	 public static final String CARD_TYPE="card_type";
	 public static final String PRODUCT_TYPE="product_type";
	 /**
	  * Same string "name" as CARDHOLDER_NAME; both are declared for the withdraw, bind-card and
	  * buy group, so one payload cannot carry both under distinct keys.
	  */
	 public static final String PRODUCT_NAME="name";	//商品名称
	 public static final String PRODUCT_PRICE="price";	//商品价格
	 /**
	  * The string "code" is used here as a key and again as the value LOGIN_CODE.
	  */
	 public static final String STOCK_CODE="code";	//股票代码
	 public static final String VOLUME_TYPE="volume_type";	//买卖数量类型  手   股  
	 
	 //分享
	 public static final String SHARE_TYPE="share_type";
	 public static final String SHARE_CLIENT="share_client ";	//分享客户端
	 public static final String SHARE_URL="share_url";	//分享地址
	 
	 //淘问里的提问
	 public static final String CONSULT_ID="consultid";	//顾问编码
	 public static final String QUESTION_TYPE="question_type";	//提问分类
	 public static final String IS_HAVE="isHave";	
	 public static final String QUESTION="question";
	 /**
	  * Distinct from USER_ID: the strings differ, so the two are separate keys.
	  */
	 public static final String USERID="userid";	//用户编码
	 
	 //牛人业绩列表  成为牛人心愿列表
	 public static final String PUBLISH_ID="publishid";	//牛人编码
	 public static final String PUBLISH_NAME="publishname";	//牛人名称
	 
	 //关注
	 public static final String ATTENT_ID="attent_id";
	 
	 //排行榜
	 public static final String RANK_TYPE="rank_type";  //总收益："allincome"选股率："choseratio",实时交易：daytrade
	 
	 //获取期货大赛状态 
	 public static final String STATE_TYPE="state_type";	//比赛状态取值(“nostart”从未开始,"ing"比赛进行中，"end"比赛结束)
	 
	 //实时播报
	 public static final String TIME_TYPE="time_type";	//24点抑或12点
	 
	 //涨跌停，新高新低
	 public static final String PRICE_TYPE="price_type";	//1，新高
	 public static final String SELECT_TYPE="select_type";	//1，涨幅
	 
	 
	 //实时直播间
	 public static final String WORKROOM_TYPE="type";
	 /**
	  * Same string as TYPE.
	  */
	 public static final String GROUP_ID="groupid";	//讲堂编号
	 public static final String WORKROOM_ID="workroomid";
	 public static final String STOCK_NAME="stockname";	//股票名称
	 /**
	  * A second stock code key, with a string different from STOCK_CODE's "code".
	  */
	 public static final String SECU_CODE="secucode";	//股票代码
	 public static final String MARKET_TYPE="markettype";	//市场类型
	 public static final String COLUMN_NAME="columnname";	//专栏名称
	 public static final String COLUMN_ID="columnid";	//专栏编码
	 
	 //搜索页面
	 public static final String SEARCH_TYPE="search_type";
	 /**
	  * Value strings declared with SEARCH_TYPE; SEARCH_CONSULT is the same string as PAGE_CONSULT.
	  */
	 public static final String SEARCH_STOCK="stoke"; 
	 public static final String SEARCH_CONSULT="consult"; 
	 public static final String SEARCH_PLAN="plan"; 
	 
	 //首页-弹框
	 public static final String TITLE="title";
	 public static final String LINK_URL="linkurl";
	 
	 
	 //登陆界面
	 public static final String ENTER_CODE_LOGIN="enter_code_login";
	 /**
	  * One click event per login method, code, password and three third-party channels, alongside
	  * the entry event above.
	  */
	 public static final String CLICK_CODE_LOGIN="click_code_login";
	 public static final String CLICK_PASS_LOGIN="click_pass_login";
	 public static final String CLICK_WX_LOGIN="click_wx_login";
	 public static final String CLICK_QQ_LOGIN="click_qq_login";
	 public static final String CLICK_WB_LOGIN="click_wb_login";
	 
	//绑定手机号
	 public static final String CLICK_BIND_PHONE="click_bind_phone";
	 
	// 个人中心充值功能
	 public static final String CLICK_RECHARGE="click_recharge";
	 
	// 个人中心提现功能
	 public static final String CLICK_WITHDRAW="click_withdraw";
	 
	// 个人中心 绑定银行卡点击
	 public static final String CLICK_BIND_BANKCARD="click_bind_bankcard";
	 
	// 用户点击购买商品
	 public static final String CLICK_BUY_GOODS="click_buy_goods";
	 
	// 点击模拟买入按钮
	 public static final String CLICK_MONI_BUY="click_moni_buy";
	 
	// 点击模拟卖出按钮
	 public static final String CLICK_MONI_SELL="click_moni_sell";
	 
	// 淘股圈股票查询条件搜索按钮
	 public static final String CLICK_SEARCH_STOCK="click_search_stock";
	 
	// 淘股圈牛人查询条件搜索按钮
	 public static final String CLICK_SEARCH_CONSULT="click_search_consult";
	 
	// app内分享
	 public static final String CLICK_SHARE_INAPP="click_share_inapp";
	 
	// 网页版分享
	 public static final String CLICK_SHARE_INWEB="click_share_inweb";
	 
	// 点击股票问答主页查询框提问功能
	 public static final String CLICK_ASK_STOCK_HOME="click_ask_stock_home";
	 
	// 个股详情提问按钮
	 public static final String CLICK_ASK_STOCK_STOCKDETAIL="click_ask_stock_stockdetail";
	 
	 /**
	  * Holds the same string as CLICK_ASK_STOCK_STOCKDETAIL, so either constant logs the same
	  * event.
	  */
	 public static final String CLICK_ASK_STOCK_DETAIL="click_ask_stock_stockdetail";
	 
	 public static final String CLICK_ASK_STOCK="click_ask_stock";
	 
	// 淘股圈主页、个人中心评论按钮
	 public static final String CLICK_TGQ_COMMENT="click_tgq_comment";
	 
	// 淘股圈主页、个人中心发布按钮
	 public static final String CLICK_TGQ_PUBLISH="click_tgq_publish";
	 
	// 淘股圈主页、个人中心编辑修改点击
	 public static final String CLICK_STOCK_EDIT_UP="click_stock_edit_up";
	 
	// 淘股圈主页、个人中心删除点击
	 public static final String CLICK_STOCK_EDIT_DELETE="click_stock_edit_delete";
	 
	// 淘股圈主页、个人中心申请顾问按钮点击
	 public static final String CLICK_APPLY_CONSULT="click_apply_consult";

	// 淘股圈主页、个人中心申请牛人按钮点击
	 public static final String CLICK_APPLY_GENIUS="click_apply_genius";
	 
	// 淘股圈主页、个人中心点赞按钮点击
	 public static final String CLICK_TGQ_PRAISE="click_tgq_praise";
	 
	// 股票问答点赞
	 public static final String CLICK_ASK_STOCK_PRAISE="click_ask_stock_praise";
	
	// 加入比赛点击
	 public static final String CLICK_JOIN_MATCH="click_join_match";
	 
	// 添加自选股
	 public static final String CLICK_ADD_STOCK="click_add_stock";
	 
	// 删除自选股
	 public static final String CLICK_REDUCE_STOCK="click_reduce_stock";

	// 进入群聊点击
	 public static final String CLICK_ENTER_GROUP_CHAT="click_enter_group_chat";
	 
	// 关注按钮点击
	 public static final String CLICK_ATTENT="click_attent";

	// 取消关注按钮点击
	 public static final String CLICK_DISATTENT="click_disattent";
	 
	// 股票排名按钮点击
	public static final String CLICK_STOCK_RANK="click_stock_rank";
	
	// 牛人方案查询按钮点击
	public static final String CLICK_SEARCH_PLAN="click_search_plan";
	
	// 涨跌停、新高新低、涨幅榜标签点击
	public static final String CLICK_ALERT_SELECTION ="click_alert_selection";
	
	// 发现主页功能按钮点击
	public static final String CLICK_DISCOVER_HOME_FUNCTION ="click_discover_home_function";
	
	// 绑定手机号发送验证码点击
	public static final String CLICK_BIND_PHONE_CODE ="click_bind_phone_code";
	
	// 支付点击之前
	public static final String CLICK_PAY_BEFORE ="click_pay_before";
	
	// 支付按钮点击
	public static final String CLICK_PAY_BTN ="click_pay_btn";
	
	// 常用专线，热线订购专线点击
	public static final String CLICK_TOUSERVICE_HOT_NUMBER ="click_touservice_hot_number";
	
	// 专线资讯，投诉专线点击
	public static final String CLICK_TOUSERVICE_COMPLAIN_NUMBER ="click_touservice_complain_number";
	
	// 常用专线，热线服务专线点击
	public static final String CLICK_TOUSERVICE_SERVICE_NUMBER ="click_touservice_hot_number";
	
	// 为客户点击社区，为牛人点击牛人 
	public static final String CLICK_TOUSERVICE_CHATDETAIL_CUSTOMER ="click_touservice_chatdetail_customer";
	
	// 为直播间点击
	public static final String CLICK_TOUSERVICE_CHATDETAIL_WORKROOM ="click_touservice_chatdetail_workroom";
	
	// 为个人中心，自选股盯盘点击
	public static final String CLICK_TOUSERVICE_CHATDETAIL_HOLDCHECK ="click_touservice_chatdetail_holdcheck";
	
	// 为个股提问点击
	public static final String CLICK_TOUSERVICE_CHATDETAIL_STOCKASK ="click_touservice_chatdetail_stockask";
	
	// 为直播内部点击
	public static final String CLICK_TOUSERVICE_INSIDER ="click_touservice_insider";
	
	// 为动态点击
	public static final String CLICK_TOUSERVICE_CONSULTDYNAMIC ="click_touservice_consultdynamic";
	
	//搜索点击
	public static final String CLICK_SEARCH = "click_search";
	
	//个股服务问答提问点击
	public static final String CLICK_ASK_STOCK_COMMON = "click_ask_stock_common";
	
	//页面ID--首页
	public static final String PAGE_HOME = "home";
	
	//页面ID--个股主页
	public static final String PAGE_STOCKDETAIL = "stockdetail";
	
	//页面ID--首页--牛人主页
	public static final String PAGE_CONSULT = "consult";
	
	//页面ID--个股主页--问答提问界面
	public static final String PAGE_ASKDETAIL = "askdetail";
	
	//页面ID--直播间
	public static final String PAGE_LIVEDETAIL = "livedetail";
	
	//关联APP--讨论
	public static final String CLICK_APP_DISCUSS = "click_app_discuss";
	/**
	 * Value strings declared with CLICK_APP_DISCUSS; DISCUSS_TAOGP shares "taogp" with
	 * PRAISE_TAOGP.
	 */
	public static final String DISCUSS_NEWS = "news";
	public static final String DISCUSS_TAOGP = "taogp";
	
	// 关联APP--登录
	public static final String CLICK_APP_LOGIN = "click_app_login";
	/**
	 * Value strings declared with CLICK_APP_LOGIN.
	 */
	public static final String LOGIN_CODE = "code";
	public static final String LOGIN_PASS = "pass";

	//关联APP--点赞
	public static final String CLICK_APP_PRAISE = "click_app_praise";
	/**
	 * Value strings declared with CLICK_APP_PRAISE.
	 */
	public static final String PRAISE_ASK = "ask";
	public static final String PRAISE_TAOGP = "taogp";
	
	/**
	 * Stands apart from the grouped sections, with no value constants of its own.
	 */
	public static final String CLICK_BANNER_DISCOVER_TOP = "click_banner_discover_top"; 


}

/*
 * Points categories, each pairing a display label with the code string that ScoreReporter sends as
 * the type; codes are grouped by leading digit, 1 to 4.
 */
package com.torsalio.score;

public enum ScoreType {

	READ_NEWS("阅读新闻资讯", "101"),
	WATCH_LIVING("观看直播", "102"),
	SHARE("分享", "103"),
	WRITE_CONTENT("撰写内容", "104"),
	COMMENT("评论", "105"),

	ATTENTION_CONSULT("关注投顾", "201"),
	ADD_SELF_SELECT_STOCK("添加自选股", "202"),
	ATTENTION_FRIEND("关注好友", "203"),
	MOCK_TRADING("模拟交易", "204"),
	COMPLETE_ASK("完成提问", "205"),

	BUY_JIN_NANG("购买锦囊", "301"),
	BUY_PLAN("购买计划", "302"),
	OPEN_STOCK_ACCOUNT("股票开户", "303"),

	SIGN_IN("签到", "401");

	public String label;
	/**
	 * Sent as the "type" parameter.
	 */
	public String code;

	ScoreType(String label, String code) {
		this.label = label;
		this.code = code;
	}
}

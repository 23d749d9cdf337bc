package com.torsalio.dao.web;

/**
 * DEFAULT is the value WebConfig and WebEnterConfig hold until another type is set.
 */
public enum WEB_TYPE {
    DEFAULT,

    COUPON,//卡券页面

    SIGN,              //签到中心

    GOLD_MALL,      //金币充值中心

    LIVING_COURSE, //  直播课

    LIANG_HUA_HOMEPAGE,  //量化掘金首页

    LIANG_HUA_VIEWPOINT,  //量化观点

    OPNE_USER, // 开户

    WORK_ROOM_PAGE,//工作台

    STOCK_PICKING,

    DATA_CENTER,
    ALPHAH_STOCK_PICKING        // 阿尔法
}

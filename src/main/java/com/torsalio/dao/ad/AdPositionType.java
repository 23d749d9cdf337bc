/*
 * Lists the ad positions that can be requested, each constant carrying the key string that
 * identifies its position. Callers read that key from the public positon_key_word field. A
 * constant's name and its key need not match: DISCOVER_TO, for example, maps to a key ending in a
 * version suffix.
 */
package com.torsalio.dao.ad;

public enum AdPositionType {
    ADV_LAUNCH("adv_launch"),                           //启动页
    ADV_LAUNCH_HGCJ("adv_launch_hgcj"),                 //启动页宏观财经
    ADV_DISCOVER_BLINK_IMAGE("adv_discover_blink"),     //发现页瀑布流图片
    ADV_DISCOVER_BLINK_TEXT("adv_discover_blink_text"), //发现页瀑布流文字
    DISCOVER_TO("adv_discover_top_v4.0"),               //发现页
    COMBINAITON_TOP("adv_combinaiton_top_v3.5"),        //组合页
    OPINION_TOP("adv_opinion_top"),                     //观点页
    NEWS_INFO_TOP("adv_news_top"),                      //资讯页
    ADV_COURSE_TOP("adv_live_course_top"),              //直播课堂
    CONSULT_TOP("adv_consult_top"),                     //咨询
    CONSULT_TOP_V_FOUR("adv_consult_top_v4.0"),                     //咨询4.0

    STOCK_PICKING("adv_product_top_v4.0"),

    /**
     * 发现页文字广告
     */
    FRAGMENT_MAIN_TEXT_ADVERTISEMENT("adv_discover_text_top_v4.0")
    ;


    public String positon_key_word;

    AdPositionType(String positon_key_word) {
        this.positon_key_word = positon_key_word;
    }
}

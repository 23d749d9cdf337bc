package com.torsalio.utils.market;

import com.torsalio.app.App;
import com.torsalio.model.StockModels.StockDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 证券工具类。
 *
 */
public final class SecurityUtils {

    /**
     * 过滤证券
     */
    public static List<StockDetail> filterSecurities (String filter) {
        // Results keep cache order, and each security is added at most once because the checks are
        // else-if. Code and name match case-sensitively, while pinyin is compared against the
        // upper-cased filter. An empty filter matches everything.
        List<StockDetail> securities = new ArrayList();

        final List<StockDetail> cacheSecurities = App.getApp().getCacheHelper().getEntries();
        for (int i=0; i < cacheSecurities.size(); ++i ) {
            StockDetail security = cacheSecurities.get(i);
            if(security.secuCode.indexOf(filter) >= 0) {
                securities.add(security);
            } else if (security.secuName.indexOf(filter) >= 0) {
                securities.add(security);
            } else if (security.pinyin.indexOf(filter.toUpperCase()) >= 0) {
                securities.add(security);
            }
        }
        return securities;
    }

    /**
     * 获取市场名称
     */
    public static String getMarketName (int innerCode) {
        // Any code not listed below returns "未知".
        String marketName = "未知";
        switch (innerCode) {
            case 0x00010001: {
                marketName = "沪A";
                break;
            }
            case 0x00010009: {
                marketName = "沪指";
                break;
            }
            case 0x00020001: {
                marketName = "深A";
                break;
            }
            case 0x00020009:{
                marketName = "深指";
                break;
            }
            default:
        }

        return marketName;
    }
}

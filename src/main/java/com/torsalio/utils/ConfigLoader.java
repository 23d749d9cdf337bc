/*
 * Reads app configuration from two XML files under FileUtil.getRootPath() + "/config" when
 * constructed. The market list is read first and fills a list and a map keyed by code. softset.xml
 * is read next for the share, attention, package, product flag, update file and user agreement
 * texts. Any read or parse failure is printed and leaves the affected fields at their defaults of
 * empty strings and empty collections. interval and pageSize are plain settable values.
 */
package com.torsalio.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ConfigLoader {

    int interval = 3 * 1000;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    ArrayList<MarketInfo> markets = null;

    HashMap<Integer, MarketInfo> marketsByCode = null;

    public HashMap<Integer, MarketInfo> getMarketsByCode() {
        return marketsByCode;
    }

    public ArrayList<MarketInfo> getMarkets() {
        return markets;
    }

    String shareText = "";

    public String getShareText() {
        return shareText;
    }

    String attentionText = "";

    public String getAttentionText() {
        return attentionText;
    }

    String packageName = "";

    public String getPackageName() {
        return packageName;
    }

    String productFlag = "";

    public String getProductFlag() {
        return productFlag;
    }

    String tradeText = "";

    public String getTradeText() {
        return tradeText;
    }

    String helpText = "";

    public String getHelpText() {
        return helpText;
    }

    String appName = "";

    public String getAppName() {
        return appName;
    }

    String softUpdateName = "";

    /**
     * 升级文件名(softset.xml的softupdate)
     */
    public String getSoftUpdateName() {
        return softUpdateName;
    }

    String userAgreementText = "";

    /**
     * 用户协议及风险提示(softset.xml的useragreement)
     */
    public String getUserAgreementText() {
        return userAgreementText;
    }

    String versionName = "";

    public String getVersionName() {
        return versionName;
    }

    int pageSize = 30;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public ConfigLoader() {
        // The collections must exist before loadMarketList runs, because it adds to them directly.
        markets = new ArrayList<MarketInfo>();
        marketsByCode = new HashMap<Integer, ConfigLoader.MarketInfo>();
        loadMarketList();//加载市场列表
        loadSoftset();//加载软件设置
    }

    /**
     * A non-static inner class, so each instance is tied to its enclosing ConfigLoader;
     * loadMarketList fills its fields directly.
     */
    public class MarketInfo {
        public int code;
        public String name;
    }

    /***
     * 加载一些配置信息:分享，关注，包名等
     */

    private void loadSoftset() {
        try {

            // 读取 /config/softset.xml 分享、关注等信息
            File xmlFile = new File(FileUtil.getRootPath() + "/config/softset.xml");
            Document doc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder().parse(xmlFile);
            NodeList list_softset = doc.getElementsByTagName("softset");
            // For each softset element i, the i-th share, attention and other elements in the
            // whole document are read, so with several softset elements the last one wins. A
            // missing or empty element throws and is caught, and fields already read in that pass
            // keep their new values.
            for (int i = 0; i < list_softset.getLength(); i++) {
                // 分享
                shareText = doc.getElementsByTagName("share").item(i)
                        .getFirstChild().getNodeValue();
                // 关注
                attentionText = doc.getElementsByTagName("attention").item(i)
                        .getFirstChild().getNodeValue();
                // 包名
                packageName = doc.getElementsByTagName("package").item(i)
                        .getFirstChild().getNodeValue();
                // 产品标识
                productFlag = doc.getElementsByTagName("productflag").item(i)
                        .getFirstChild().getNodeValue();
                // 升级文件名
                softUpdateName = doc.getElementsByTagName("softupdate").item(i)
                        .getFirstChild().getNodeValue();
                // 用户协议
                userAgreementText = doc.getElementsByTagName("useragreement").item(i)
                        .getFirstChild().getNodeValue();
            }

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * 市场代码
     */
    private void loadMarketList() {
        try {
            File xmlFile = new File(FileUtil.getRootPath() + "/config/marketlist.xml");
            Document doc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder().parse(xmlFile);
            NodeList list_softset = doc.getElementsByTagName("market");
            // The i-th code is paired with the i-th name across the document, so codes and names
            // must appear in the same order and number as the market elements.
            for (int i = 0; i < list_softset.getLength(); i++) {
                // A non-numeric code throws NumberFormatException, which ends the load and keeps
                // the markets read so far.
                int code = Integer.parseInt(doc.getElementsByTagName("code").item(i)
                        .getFirstChild().getNodeValue().toString());
                String name = doc.getElementsByTagName("name").item(i)
                        .getFirstChild().getNodeValue();
                MarketInfo mi = new MarketInfo();

                // 市场代码
                mi.code = code;

                // 市场名称
                mi.name = name;

                markets.add(mi);

                // A duplicate code keeps both entries in markets but only the later one in
                // marketsByCode.
                marketsByCode.put(mi.code, mi);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}

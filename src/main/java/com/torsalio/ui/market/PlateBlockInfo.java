/*
 * Serializable holder for one sector's summary: name, code, change percent, rising, flat and
 * falling member counts, and the leading stock with its own change. It has only plain getters and
 * setters, with no validation or derived values.
 */
package com.torsalio.ui.market;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance go into a Bundle or Intent extra whole. Every field
 * is a String or a primitive, so default serialization covers all of them.
 */
public class PlateBlockInfo implements Serializable{

    private String blockName;//板块名称
    private String blockCode;//板块编码
    /**
     * The value is stored exactly as set; no scaling or rounding happens here.
     */
    private double deltaPercent;//涨跌幅百分比
    private int rise;//上涨数量
    private int flatCount;//平盘数
    private int fall;//下跌数量
    private String topStock;//领涨股票
    private double topDeltaPercent;//领涨涨跌幅

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockCode() {
        return blockCode;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public double getDeltaPercent() {
        return deltaPercent;
    }

    public void setDeltaPercent(double deltaPercent) {
        this.deltaPercent = deltaPercent;
    }

    public int getRise() {
        return rise;
    }

    public void setRise(int rise) {
        this.rise = rise;
    }

    public int getFlatCount() {
        return flatCount;
    }

    public void setFlatCount(int flatCount) {
        this.flatCount = flatCount;
    }

    public int getFall() {
        return fall;
    }

    public void setFall(int fall) {
        this.fall = fall;
    }

    public String getTopStock() {
        return topStock;
    }

    public void setTopStock(String topStock) {
        this.topStock = topStock;
    }

    public double getTopDeltaPercent() {
        return topDeltaPercent;
    }

    public void setTopDeltaPercent(double topDeltaPercent) {
        this.topDeltaPercent = topDeltaPercent;
    }

}

/*
 * Describes one block entry as a Serializable bean. It holds the block's index, code, name and
 * percent change, a set of Top-prefixed fields giving one security's code, market, name, percent
 * change and current value, and an extension string. Getters and setters pass every value through
 * unchanged.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class PlateMsgSonDao implements Serializable {
   private  int BlockIndex;
 private  String BlockCode;
  private  String BlockName;
  /**
   * DeltaPercent and TopDeltaPercent are doubles stored as received; nothing here scales or rounds
   * them.
   */
  private  double DeltaPercent;
 /**
  * TopSecuCode is held as an int, while BlockCode is a String.
  */
 private   int TopSecuCode;
  private  int TopMarket;
   private String TopSecuName;
   private  double TopDeltaPercent;
   private  double TopNowValue;
   /**
    * Extension text for this entry, separate from the extend field of PlateMsgDao.
    */
   private  String SeqExtend;

    public int getBlockIndex() {
        return BlockIndex;
    }

    public void setBlockIndex(int blockIndex) {
        BlockIndex = blockIndex;
    }

    public String getBlockCode() {
        return BlockCode;
    }

    public void setBlockCode(String blockCode) {
        BlockCode = blockCode;
    }

    public String getBlockName() {
        return BlockName;
    }

    public void setBlockName(String blockName) {
        BlockName = blockName;
    }

    public double getDeltaPercent() {
        return DeltaPercent;
    }

    public void setDeltaPercent(double deltaPercent) {
        DeltaPercent = deltaPercent;
    }

    public int getTopSecuCode() {
        return TopSecuCode;
    }

    public void setTopSecuCode(int topSecuCode) {
        TopSecuCode = topSecuCode;
    }

    public int getTopMarket() {
        return TopMarket;
    }

    public void setTopMarket(int topMarket) {
        TopMarket = topMarket;
    }

    public String getTopSecuName() {
        return TopSecuName;
    }

    public void setTopSecuName(String topSecuName) {
        TopSecuName = topSecuName;
    }

    public double getTopDeltaPercent() {
        return TopDeltaPercent;
    }

    public void setTopDeltaPercent(double topDeltaPercent) {
        TopDeltaPercent = topDeltaPercent;
    }

    public double getTopNowValue() {
        return TopNowValue;
    }

    public void setTopNowValue(double topNowValue) {
        TopNowValue = topNowValue;
    }

    public String getSeqExtend() {
        return SeqExtend;
    }

    public void setSeqExtend(String seqExtend) {
        SeqExtend = seqExtend;
    }
}

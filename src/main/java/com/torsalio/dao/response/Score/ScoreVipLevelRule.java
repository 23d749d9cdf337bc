/*
 * Each constant pairs a VIP level with a score value, rising from 0 at VIP_0 to 2000 at VIP_4.
 */
package com.torsalio.dao.response.Score;

public enum  ScoreVipLevelRule {
    VIP_0(0, 0),
    VIP_1(1, 10),
    VIP_2(2, 50),
    VIP_3(3, 500),
    VIP_4(4, 2000);

    int vipLevel;
    int score;

    ScoreVipLevelRule(int vipLevel, int score){
        this.vipLevel = vipLevel;
        this.score = score;
    }
}

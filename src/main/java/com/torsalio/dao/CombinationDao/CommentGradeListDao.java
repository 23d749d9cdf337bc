/*
 * Holds one grading record as plain mutable state: five numeric scores, a grading-standard type
 * code with its name and item count, and an opaque seqExtend string. Each field is read and
 * written through a matching getter/setter pair with no validation and no cross-field checks.
 * Numeric fields start at zero and strings start as null, so a reader cannot tell an unset score
 * from a real zero.
 */
package com.torsalio.dao.CombinationDao;

import java.io.Serializable;

public class CommentGradeListDao implements Serializable {
	private double gradeTotalCount = 0.0;//综合评分
	private double gootRate = 0.0;//点赞率
	private double scoreValue1 = 0.0;//评分项目1
	private double scoreValue2 = 0.0;//评分项目2
	private double scoreValue3 = 0.0;//评分项目3
	/**
	 * The setter accepts any int, and nothing here limits judgeType to the listed codes; the
	 * default 0 matches none of them.
	 */
	private int judgeType = 0;        // 评分标准数据类型 1-点赞评分标准，2-风险控制标准，3-收益率水平标准
	private String judgename;// String 评分标准名
	private int judgecount = 0;    // 评分项目 点赞，评分项目为 0
	private String seqExtend;
	public double getGradeTotalCount() {
		return gradeTotalCount;
	}
	public void setGradeTotalCount(double gradeTotalCount) {
		this.gradeTotalCount = gradeTotalCount;
	}
	public double getGootRate() {
		return gootRate;
	}
	public void setGootRate(double gootRate) {
		this.gootRate = gootRate;
	}
	public double getScoreValue1() {
		return scoreValue1;
	}
	public void setScoreValue1(double scoreValue1) {
		this.scoreValue1 = scoreValue1;
	}
	public double getScoreValue2() {
		return scoreValue2;
	}
	public void setScoreValue2(double scoreValue2) {
		this.scoreValue2 = scoreValue2;
	}
	public double getScoreValue3() {
		return scoreValue3;
	}
	public void setScoreValue3(double scoreValue3) {
		this.scoreValue3 = scoreValue3;
	}
	public int getJudgeType() {
		return judgeType;
	}
	public void setJudgeType(int judgeType) {
		this.judgeType = judgeType;
	}
	public String getJudgename() {
		return judgename;
	}
	public void setJudgename(String judgename) {
		this.judgename = judgename;
	}
	public int getJudgecount() {
		return judgecount;
	}
	public void setJudgecount(int judgecount) {
		this.judgecount = judgecount;
	}
	public String getSeqExtend() {
		return seqExtend;
	}
	public void setSeqExtend(String seqExtend) {
		this.seqExtend = seqExtend;
	}
	
}

/*
 * Two-step contract: start() begins timing and submit() sends the points report.
 */
package com.torsalio.score;

public interface ScoreSubmitter {

	/**
	 * 开始计时
	 */
	void start();

	/**
	 * 提交积分
	 */
	void submit();
}

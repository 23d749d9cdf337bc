package com.torsalio.widget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KLineChartForInvest extends View {
	private ArrayList<KLineChartDao> dataList;
	float itemWidth = 0;
	/**
	 * Number of bars in the visible window.
	 */
	int showNum = 60;
	/**
	 * Stays -1 until a window start is set.
	 */
	int currentFirstIndex = -1;
	private double highestPrice = 0;
	private double lowestPrice = 0;

	private double kdj_highest = 0, kdj_lowest = 0;// kdj的最大值跟最小值
	private double macd_highest = 0, macd_lowest = 0;// macd的最大值跟最小值
	private double maxVolume = 0;

	private OnKLineListener onKLineListener = null;
	private OnRightSelectListener onRightSelectListener = null;

	private boolean needRedrawBackground = true, isReComputeCurrentIndex = true;

	private boolean isInInvestmentPage = false;
	private String rightStr = "";
	private int indicatorMark = 0;
	IndicatorTABType indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;

	private List<Double> Kdj_RSV = new ArrayList<Double>();
	private List<Double> Kdj_K = new ArrayList<Double>();
	private List<Double> Kdj_D = new ArrayList<Double>();
	private List<Double> Kdj_J = new ArrayList<Double>();
	private List<Double> Macd_Ema12 = new ArrayList<Double>();
	private List<Double> Macd_Ema26 = new ArrayList<Double>();
	private List<Double> Macd_Dif = new ArrayList<Double>();
	private List<Double> Macd_Dea = new ArrayList<Double>();
	private List<Double> Macd = new ArrayList<Double>();

	private List<Double> SKDJ_K_data = new ArrayList<Double>();
	private List<Double> SKDJ_D_data = new ArrayList<Double>();

	private List<Double> LWR_1_data = new ArrayList<Double>();
	private List<Double> LWR_2_data = new ArrayList<Double>();

	private List<Double> WR_1_data = new ArrayList<Double>();
	private List<Double> WR_2_data = new ArrayList<Double>();

	private List<Double> CR_data = new ArrayList<Double>();
	private List<Double> CR_MA1_data = new ArrayList<Double>();
	private List<Double> CR_MA2_data = new ArrayList<Double>();
	private List<Double> CR_MA3_data = new ArrayList<Double>();
	private List<Double> CR_MA4_data = new ArrayList<Double>();

	private List<Double> CCI_data = new ArrayList<Double>();

	private List<Double> BR_data = new ArrayList<Double>();
	private List<Double> AR_data = new ArrayList<Double>();

	private List<Double> TRIX_data = new ArrayList<Double>();
	private List<Double> MATRIX_data = new ArrayList<Double>();

	private List<Double> VR_data = new ArrayList<Double>();
	private List<Double> MAVR_data = new ArrayList<Double>();

	private List<Double> DIF_data = new ArrayList<Double>();
	private List<Double> DIFMA_data = new ArrayList<Double>();

	private List<Double> DPO_data = new ArrayList<Double>();
	private List<Double> MADPO_data = new ArrayList<Double>();

	private List<Double> BIAS1_data = new ArrayList<Double>();
	private List<Double> BIAS2_data = new ArrayList<Double>();
	private List<Double> BIAS3_data = new ArrayList<Double>();

	private List<Double> OBV_data = new ArrayList<Double>();
	private List<Double> MAOBV_data = new ArrayList<Double>();

	private List<Double> BOLL_data = new ArrayList<Double>();
	private List<Double> VB_data = new ArrayList<Double>();
	private List<Double> LB_data = new ArrayList<Double>();

	private List<Double> RSI1_data = new ArrayList<Double>();
	private List<Double> RSI2_data = new ArrayList<Double>();
	private List<Double> RSI3_data = new ArrayList<Double>();

	/**
	 * The index order matches the tab list. Values outside 0 to 16 keep the current tab.
	 */
	public void setIndicatorTAB(int indicatorsIndex) {
		switch (indicatorsIndex) {
		case 0:
			indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;
			break;
		case 1:
			indicatorTAB = IndicatorTABType.TAB_KDJ;
			break;
		case 2:
			indicatorTAB = IndicatorTABType.TAB_MACD;
			break;
		case 3:
			indicatorTAB = IndicatorTABType.TAB_SKDJ;
			break;
		case 4:
			indicatorTAB = IndicatorTABType.TAB_LWR;
			break;
		case 5:
			indicatorTAB = IndicatorTABType.TAB_WR;
			break;
		case 6:
			indicatorTAB = IndicatorTABType.TAB_CR;
			break;
		case 7:
			indicatorTAB = IndicatorTABType.TAB_CCI;
			break;
		case 8:
			indicatorTAB = IndicatorTABType.TAB_BRAR;
			break;
		case 9:
			indicatorTAB = IndicatorTABType.TAB_TRIX;
			break;
		case 10:
			indicatorTAB = IndicatorTABType.TAB_VR;
			break;
		case 11:
			indicatorTAB = IndicatorTABType.TAB_DMA;
			break;
		case 12:
			indicatorTAB = IndicatorTABType.TAB_DPO;
			break;
		case 13:
			indicatorTAB = IndicatorTABType.TAB_BIAS;
			break;
		case 14:
			indicatorTAB = IndicatorTABType.TAB_OBV;
			break;
		case 15:
			indicatorTAB = IndicatorTABType.TAB_BOLL;
			break;
		case 16:
			indicatorTAB = IndicatorTABType.TAB_RSI;
			break;
		default:
			break;
		}
	}

	/**
	 * Only the horizontal distance between the first two pointers is used. With fewer than two
	 * pointers it returns 0.
	 */
	private float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2)
			return 0;

		float x = event.getX(0) - event.getX(1);
		return Math.abs(x);
	}

	/**
	 * Needs at least two pointers, since it reads pointer indexes 0 and 1.
	 */
	private void midPoint(PointF point, MotionEvent event) {

		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public void setOnKLineListener(OnKLineListener l) {
		this.onKLineListener = l;
	}

	public void setOnRightSelectListener(OnRightSelectListener l) {
		this.onRightSelectListener = l;
	}

	public void setDataList(ArrayList<KLineChartDao> dataList) {
		this.dataList = dataList;
		LogUtil.debug("KLineSize:", dataList.size() + "");
		// An empty list is stored but returns before any recompute or redraw, so the earlier state
		// and drawing stay as they were.
		if (dataList.size() == 0) {
			return;
		}
		itemWidth = 0;
		needRedrawBackground = true;
		isReComputeCurrentIndex = true;
		computeAvgData();
		// New data always resets the indicator tab to trading volume.
		indicatorMark = 0;
		setIndicatorTAB(0);
		int mode = PreferenceCache.getInstance().getInt2("rightmode", 0);
		// A rightmode other than 0, 1 or 2 leaves rightStr unchanged.
		if (mode == 0) {// 复权
			rightStr = "复权";
		} else if (mode == 1) {// 前复权
			rightStr = "前复权";
		} else if (mode == 2) {// 后复权
			rightStr = "后复权";
		}
		invalidate();
	}

	/**
	 * Unlike setDataList, this keeps the current tab and scroll flags. It recalculates the price
	 * range, then recomputes the averages and clears the indicator data.
	 */
	public void setRightData(ArrayList<KLineChartDao> dataList) {
		this.dataList = dataList;
		int mode = PreferenceCache.getInstance().getInt2("rightmode", 0);
		if (mode == 0) {// 复权
			rightStr = "复权";
		} else if (mode == 1) {// 前复权
			rightStr = "前复权";
		} else if (mode == 2) {// 后复权
			rightStr = "后复权";
		}
		computerHighestAndLowest();
		computeAvgData();
		clearIndicatorData();
		invalidate();
	}

	/**
	 * 计算Macd DIF,收盘数据是curStock.getKLine().getClose()
	 * */
	private void updateMacdDifData() {
		// Both EMAs are seeded with the first close and DIF starts at 0. This appends to the
		// lists, so indexes match dataList only when the lists start empty, and dataList must not
		// be empty.
		Macd_Dif.add(0.0);
		double cur_closing_EMA12 = GetFourWeiDouble(dataList.get(0).getKLine()
				.getClose());
		double cur_closing_EMA26 = GetFourWeiDouble(dataList.get(0).getKLine()
				.getClose());
		Macd_Ema12.add(cur_closing_EMA12);
		Macd_Ema26.add(cur_closing_EMA26);
		for (int i = 1; i < dataList.size(); i++) {
			// EMA = (2 * close + (n - 1) * previous) / (n + 1), e.g. n 12, previous 10 and close
			// 13 give 136 / 13 = 10.4615. Each step is rounded to four decimals before it feeds
			// the next step.
			cur_closing_EMA12 = (2 * dataList.get(i).getKLine().getClose()
					+ (12 - 1) * cur_closing_EMA12) / (12 + 1);
			cur_closing_EMA12 = GetFourWeiDouble(cur_closing_EMA12);
			cur_closing_EMA26 = (2 * dataList.get(i).getKLine().getClose()
					+ (26 - 1) * cur_closing_EMA26) / (26 + 1);
			cur_closing_EMA26 = GetFourWeiDouble(cur_closing_EMA26);
			Macd_Ema12.add(cur_closing_EMA12);
			Macd_Ema26.add(cur_closing_EMA26);
			Macd_Dif.add(cur_closing_EMA12 - cur_closing_EMA26);
		}
	}

	/**
	 * 计算Macd Dea,收盘数据是curStock.getKLine().getClose()
	 * */
	private void updateMacdDeaData() {
		// The first DEA is 2 * DIF / 10, which is 0 because the first DIF is 0. Later values take
		// 8/10 of the previous DEA plus 2/10 of DIF, e.g. 0.5 and 1.0 give 0.6. Macd_Dif must
		// already hold one value per bar.
		Macd_Dea.add(2 * Macd_Dif.get(0) / ((9 - 1) + 2));
		for (int i = 1; i < dataList.size(); i++) {
			Macd_Dea.add((9 - 1) * Macd_Dea.get(i - 1) / (9 + 1)
					+ 2 * Macd_Dif.get(i) / (9 + 1));
		}
	}

	/**
	 * 计算Macd Macd
	 * */
	private void updateMacdData() {
		for (int i = 0; i < dataList.size(); i++) {
			// The bar value is twice DIF minus DEA, so Dif and Dea must both be filled first.
			Macd.add(2 * (Macd_Dif.get(i) - Macd_Dea.get(i)));
		}
	}

	/**
	 * Rounds through text with pattern "0.0000", e.g. 1.23456 becomes 1.2346.
	 */
	public double GetFourWeiDouble(double value) {
		DecimalFormat decimalFormat = new DecimalFormat("0.0000");// 保留四位小数
		String format = decimalFormat.format(value);
		return Double.parseDouble(format);
	}

	/**
	 * 创建RSV的线
	 * 
	 * @param data
	 *            数据
	 * @param calculateType
	 *            0为计算RSV,1为计算反向RSV,进计算LWR
	 * @param days
	 *            天数：如计算7天的W&R设置为7
	 * */
	private void CreateRSVIndexLine(List<Double> data, int calculateType,
			int days) {
		// The output list is cleared first, so it always ends with one value per bar. A days of 0
		// falls back to 8, and the first days bars use a window that starts at bar 0.
		data.clear();
		if (days == 0) {
			days = 8;
		}
		for (int i = 0; i < dataList.size() && i < days; i++) {
			double zdj = dataList.get(0).getKLine().getHigh();
			double zxj = dataList.get(0).getKLine().getLow();
			for (int j = 0; j <= i; j++) {
				QuoteSnapshot curStock = dataList.get(j).getKLine();
				if (zdj < curStock.getHigh()) {
					zdj = curStock.getHigh();
				}
				if (zxj > curStock.getLow()) {
					zxj = curStock.getLow();
				}
			}
			// A flat window (high equals low) stores 100 instead of dividing by zero.
			if (zdj == zxj) {
				data.add(100.00);
			} else {
				// 0是计算RSV,1是计算反向RSV,计算LWR,2是计算WR
				if (calculateType == 0) {
					// With high 12, low 8 and close 11, type 0 gives 75 and type 1 gives 25; any
					// type other than 0 or 1 takes the same formula as 0.
					data.add((dataList.get(i).getKLine().getClose() - zxj)
							/ (zdj - zxj) * 100);
				} else if (calculateType == 1) {
					data.add((zdj - dataList.get(i).getKLine().getClose()) / (zdj - zxj)
							* 100);
				} else {
					data.add((dataList.get(i).getKLine().getClose() - zxj)
							/ (zdj - zxj) * 100);
				}
			}
		}
		if (dataList.size() > days) {
			for (int i = days; i < dataList.size(); i++) {
				// Extremes are seeded from bar i - days and the inner loop adds bars i-days+1
				// through i, so each window here spans bars i-days through i.
				double zdj = dataList.get(i - days).getKLine().getHigh();
				double zxj = dataList.get(i - days).getKLine().getLow();
				for (int j = i - (days - 1); j <= i; j++) {
					QuoteSnapshot curStock = dataList.get(j).getKLine();
					if (zdj < curStock.getHigh()) {
						zdj = curStock.getHigh();
					}
					if (zxj > curStock.getLow()) {
						zxj = curStock.getLow();
					}
				}
				if (zdj == zxj) {
					data.add(100.00);
				} else {
					// 0是计算RSV,1是计算反向RSV,计算LWR,2是计算WR
					if (calculateType == 0) {
						data.add((dataList.get(i).getKLine().getClose() - zxj)
								/ (zdj - zxj) * 100);
					} else if (calculateType == 1) {
						data.add((zdj - dataList.get(i).getKLine().getClose())
								/ (zdj - zxj) * 100);
					} else {
						data.add((dataList.get(i).getKLine().getClose() - zxj)
								/ (zdj - zxj) * 100);
					}
				}
			}
		}
	}

	/**
	 * 计算Kdj K
	 * */
	private void updateKDJData_K() {
		// A list with more than one value recomputes only its last entry from the one before it.
		// An empty list is rebuilt from a seed of 50. A list of exactly one value is left as it
		// is. Kdj_RSV must hold one value per bar.
		if (Kdj_K.size() > 1) {
			double tem_a = 2 * Kdj_K.get(Kdj_K.size() - 2);
			double tem_b = (tem_a + Kdj_RSV.get(Kdj_K.size() - 1)) / 3;
			Kdj_K.set(Kdj_K.size() - 1, tem_b);
		} else if (Kdj_K.size() <= 0) {
			Kdj_K.add(50.0d);
			for (int i = 1; i < dataList.size(); i++) {
				// K = (2 * previous K + RSV) / 3, e.g. previous 50 and RSV 80 give 60.
				double tem_a = 2 * Kdj_K.get(i - 1);
				double tem_b = (tem_a + Kdj_RSV.get(i)) / 3;
				Kdj_K.add(tem_b);
			}
		}
	}

	/**
	 * 计算Kdj D
	 * */
	private void updateKDJData_D() {
		// Same update rule as K, applied to K values. Kdj_K must be filled before this runs.
		if (Kdj_D.size() > 1) {
			double tem_a = 2 * Kdj_D.get(Kdj_D.size() - 2);
			double tem_b = (tem_a + Kdj_K.get(Kdj_D.size() - 1)) / 3;
			Kdj_D.set(Kdj_D.size() - 1, tem_b);
		} else if (Kdj_D.size() <= 0) {
			Kdj_D.add(50.0d);
			for (int i = 1; i < dataList.size(); i++) {
				double tem_a = 2 * Kdj_D.get(i - 1);
				double tem_b = (tem_a + Kdj_K.get(i)) / 3;
				Kdj_D.add(tem_b);
			}
		}
	}

	/**
	 * 计算Kdj J
	 * */
	private void updateKDJData_J() {
		// J = 3K - 2D, e.g. K 60 and D 53.33 give 73.33. A non-empty list has only its last value
		// recomputed.
		if (Kdj_J.size() > 0) {
			double j = 3 * Kdj_K.get(Kdj_J.size() - 1) - 2
					* Kdj_D.get(Kdj_J.size() - 1);
			Kdj_J.set(Kdj_J.size() - 1, j);
		} else {
			for (int i = 0; i < dataList.size(); i++) {
				double j = 3 * Kdj_K.get(i) - 2 * Kdj_D.get(i);
				Kdj_J.add(j);
			}
		}
	}

	/**
	 * 测量最高及最低价格
	 */
	public void computerHighestAndLowest() {
		// The window runs from currentFirstIndex up to showNum bars or to the end of the list,
		// whichever comes first. currentFirstIndex must already be 0 or more, because its initial
		// value is -1.
		highestPrice = 0;
		lowestPrice = 0;
		kdj_highest = 0;
		kdj_lowest = 0;
		maxVolume = 0;
		List<Double> kList = new ArrayList<Double>();
		List<Double> dList = new ArrayList<Double>();
		int end = 0;
		if (currentFirstIndex + showNum > dataList.size()) {
			end = dataList.size();
		} else {
			end = currentFirstIndex + showNum;
		}
		for (int i = currentFirstIndex; i < end; i++) {

			if (highestPrice < dataList.get(i).getKLine().getHigh()) {
				highestPrice = dataList.get(i).getKLine().getHigh();
			}
			// A lowestPrice of 0 means no value is set yet. Moving averages equal to 0 are left
			// out of the low, but any average can raise the high.
			if ((lowestPrice == 0)
					|| (lowestPrice > dataList.get(i).getKLine().getLow())) {
				lowestPrice = dataList.get(i).getKLine().getLow();
			}
			if (highestPrice < dataList.get(i).getAvg5DayPrice()) {
				highestPrice = dataList.get(i).getAvg5DayPrice();
			}
			if (highestPrice < dataList.get(i).getAvg10DayPrice()) {
				highestPrice = dataList.get(i).getAvg10DayPrice();
			}
			if (highestPrice < dataList.get(i).getAvg20DayPrice()) {
				highestPrice = dataList.get(i).getAvg20DayPrice();
			}
			if (highestPrice < dataList.get(i).getAvg60DayPrice()) {
				highestPrice = dataList.get(i).getAvg60DayPrice();
			}
			if ((dataList.get(i).getAvg5DayPrice() != 0)
					&& (lowestPrice > dataList.get(i).getAvg5DayPrice())) {
				lowestPrice = dataList.get(i).getAvg5DayPrice();
			}
			if ((dataList.get(i).getAvg10DayPrice() != 0)
					&& (lowestPrice > dataList.get(i).getAvg10DayPrice())) {
				lowestPrice = dataList.get(i).getAvg10DayPrice();
			}
			if ((dataList.get(i).getAvg20DayPrice() != 0)
					&& (lowestPrice > dataList.get(i).getAvg20DayPrice())) {
				lowestPrice = dataList.get(i).getAvg20DayPrice();
			}
			if ((dataList.get(i).getAvg60DayPrice() != 0)
					&& (lowestPrice > dataList.get(i).getAvg60DayPrice())) {
				lowestPrice = dataList.get(i).getAvg60DayPrice();
			}

			if (maxVolume < dataList.get(i).getKLine().getVolume()) {
				maxVolume = dataList.get(i).getKLine().getVolume();
			}

			kList.add(dataList.get(i).getKLine().getHigh());
			dList.add(dataList.get(i).getKLine().getLow());
		}
		computerKDJHighestAndLowest(end);
		if (isInInvestmentPage) {
			// The investment page adds a quarter of the range above the top, e.g. high 20 and low
			// 12 give 22.
			highestPrice += (highestPrice - lowestPrice) / 4;
		}
	}
	
	//指标选择后的计算
	public void computerIndicatorHighestAndLowest() {
		int end = 0;
		if (currentFirstIndex + showNum > dataList.size()) {
			end = dataList.size();
		} else {
			end = currentFirstIndex + showNum;
		}
		// kdj_highest and kdj_lowest are not reset here, so values left from an earlier call act
		// as starting bounds.
		computerKDJHighestAndLowest(end);
	}

	/**
	 * 测量kdj最高及最低价格
	 * */
	public void computerKDJHighestAndLowest(int end) {
		if (indicatorTAB == IndicatorTABType.TAB_KDJ) {
			// 测量K的最大及最小值
			for (int i = currentFirstIndex; i < end; i++) {
				if (kdj_highest < Kdj_K.get(i)) {
					kdj_highest = Kdj_K.get(i);
				}
				// A kdj_lowest of 0 counts as unset, so a series value of exactly 0 does not stay
				// as the low.
				if (kdj_lowest == 0
						|| kdj_lowest > Kdj_K.get(i)) {
					kdj_lowest = Kdj_K.get(i);
				}
			}
			// 测量D的最大及最小值
			for (int i = currentFirstIndex; i < end; i++) {
				if (kdj_highest < Kdj_D.get(i)) {
					kdj_highest = Kdj_D.get(i);
				}
				if (kdj_lowest == 0
						|| kdj_lowest > Kdj_D.get(i)) {
					kdj_lowest = Kdj_D.get(i);
				}
			}
			// 测量J的最大及最小值
			for (int i = currentFirstIndex; i < end; i++) {
				if (kdj_highest < Kdj_J.get(i)) {
					kdj_highest = Kdj_J.get(i);
				}
				if (kdj_lowest == 0
						|| kdj_lowest > Kdj_J.get(i)) {
					kdj_lowest = Kdj_J.get(i);
				}
			}
		} else if (indicatorTAB == IndicatorTABType.TAB_MACD) {
			// 测量Dif,Dea的最大值
			double dif_max = getListMaxOrMinValue(Macd_Dif, 0,
					end);
			if (getListMaxOrMinValue(Macd_Dea, 0,
					end) > dif_max) {
				dif_max = getListMaxOrMinValue(Macd_Dea, 0,
						end);
			}
			macd_highest = getListMaxOrMinValue(Macd, 0,
					end) > dif_max ? getListMaxOrMinValue(Macd, 0,
							end) : dif_max;
			// 测量Dif,Dea的最小值
			double dif_min = getListMaxOrMinValue(Macd_Dif, 1,
					end);
			if (getListMaxOrMinValue(Macd_Dea, 1,
					end) < dif_min) {
				dif_min = getListMaxOrMinValue(Macd_Dea, 1,
						end);
			}
			macd_lowest = getListMaxOrMinValue(Macd, 1,
					end) < dif_min ? getListMaxOrMinValue(Macd, 1,
							end) : dif_min;
		}else if(indicatorTAB == IndicatorTABType.TAB_SKDJ){
			setHightestAndLowest(end , SKDJ_K_data,SKDJ_D_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_LWR){
			setHightestAndLowest(end,LWR_1_data,LWR_2_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_WR){
			setHightestAndLowest(end, WR_1_data, WR_2_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_CR){
			setHightestAndLowest(end, CR_data, CR_MA1_data,CR_MA2_data,CR_MA3_data,CR_MA4_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_CCI){
			setHightestAndLowest(end, CCI_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_BRAR){
			setHightestAndLowest(end, BR_data,AR_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_TRIX){
			setHightestAndLowest(end, TRIX_data,MATRIX_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_VR){
			setHightestAndLowest(end, VR_data,MAVR_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_DMA){
			setHightestAndLowest(end, DIF_data,DIFMA_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_DPO){
			setHightestAndLowest(end, DPO_data,MADPO_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_BIAS){
			setHightestAndLowest(end, BIAS1_data,BIAS2_data,BIAS3_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_OBV){
			setHightestAndLowest(end, OBV_data,MAOBV_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_BOLL){
			setHightestAndLowest(end, BOLL_data,VB_data,LB_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_RSI){
			setHightestAndLowest(end, RSI1_data,RSI2_data,RSI3_data);
		}
	}

	public interface OnKLineListener {
		void onSelected(KLineChartDao selectItem, int selectIndex);

		void onUnselected();

		void onClick();

		// 需要更多数据的时候回调
		void onGetMoreData(int leftIndex);
	}

	public interface OnRightSelectListener {
		public void onSelected(int productType);

	}

}

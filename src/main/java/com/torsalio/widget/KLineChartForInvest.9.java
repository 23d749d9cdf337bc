package com.torsalio.widget;

import android.view.View;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.navigation.ChangeNotifier;
import com.torsalio.popwindows.PickerPopup;
import com.torsalio.utils.PreferenceCache;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KLineChartForInvest extends View{
	
	private OnRightSelectListener onRightSelectListener = null;
	
	public interface OnRightSelectListener {
		void onSelected(int rightMode);
	}
	
	/**
	 * K线图的手势事件监听器
	 */
	public interface OnKLineListener {
		
		/**
		 * 单击事件
		 */
		void onClick();
		
		void onGetMoreData(int poor);
		
		/**
		 * 选择了某个节点
		 */
		void onSelected(KLineChartDao data, int position);
		
		/**
		 * 取消了对节点的选择
		 */
		void onUnselected();
	}
	
	/**
	 * 手势类型
	 */
	public enum ActionType {
		ACTION_NORMAL(0),
		ACTION_SELECT(1),
		ACTION_DRAG(2),
		ACTION_ZOOM(3),
		ACTION_PARENT(4);
		
		final int actionType;
		private ActionType(int actionType) {
			this.actionType = actionType;
		}
	}
	
	/**
	 * 均线种类
	 */
	private enum AvgLineType {
		AVG_5_DAY,		//5日均线
		AVG_10_DAY,		//10日均线
		AVG_20_DAY,		//20日均线
		AVG_60_DAY		//60日均线
	}
	
	/**
	 * 指标类型
	 */
	enum IndicatorTABType {
		TAB_TRADING_VOLUME(0,"成交量"),
		TAB_KDJ(1,"KDJ"),
		TAB_MACD(2,"MACD"),
		TAB_SKDJ(3,"SKDJ"),
		TAB_LWR(4,"LWR"),
		TAB_WR(5,"WR"),
		TAB_CR(6,"CR"),
		TAB_CCI(7,"CCI"),
		TAB_BRAR(8,"BRAR"),
		TAB_TRIX(9,"TRIX"),
		TAB_VR(10,"VR"),
		TAB_DMA(11,"DMA"),
		TAB_DPO(12,"DPO"),
		TAB_BIAS(13,"BIAS"),
		TAB_OBV(14,"OBV"),
		TAB_BOLL(15,"BOLL"),
		TAB_RSI(16,"RSI");
		int mode;
		String item;
		private IndicatorTABType(int mode,String item) {
			this.mode = mode;
			this.item = item;
		}
		
		public int getMode() { return mode;}
		public String getItem() { return item;}
	}
		
	/**
	 * K线图上的可用颜色种类
	 */
	public enum ColorType {
		COLOR_BACKGROUND_LINE(0),			//背景
		COLOR_BACKGROUND_DASHED(1),			//背景网格
		COLOR_RISE(2),						//涨
		COLOR_FALL(3),						//跌
		COLOR_FLAT(4),						//持平
		COLOR_5DAY_LINE(5),					//5日线
		COLOR_10DAY_LINE(6),				//10日线
		COLOR_20DAY_LINE(7),				//20日线
		COLOR_60DAY_LINE(8),				//60日线
		COLOR_NORMAL_TEXT(9),				//普通文字
		COLOR_SELECT_LINE(10),				//选点时的交叉线
		COLOR_SELECT_TEXT_BACKGROUND(11),	//选点时信息显示框
		COLOR_SELECT_TEXT(12),				//选点时信息显示文字
		COLOR_PRICE(13);					//衡量价格的色条
		
		final int colorType;
		private ColorType(int colorType) {
			this.colorType = colorType;
		}
	}
	
	private ArrayList<KLineChartDao> dataList;
	private String[] indexLineItem;
	private int rightMode = 0;//复权方式（0=复权，1=前复权，2=后复权）
	private String rightStr = "";//复权方式名称
	private ActionType actionType = ActionType.ACTION_NORMAL;
	private int indicatorMark = 0;//默认显示成交量
	//复权
	private PickerPopup wheelPopForFuquan;
	//指标
	private PickerPopup wheelPopForIndexLine;
	
	/**
	 * KDJ指标统计数值
	 */
	private List<Double> Kdj_RSV = new ArrayList<Double>();
	private List<Double> Kdj_K = new ArrayList<Double>();
	private List<Double> Kdj_D = new ArrayList<Double>();
	private List<Double> Kdj_J = new ArrayList<Double>();
	
	/**
	 * Macd指标统计数值
	 */
	private List<Double> Macd_Ema12 = new ArrayList<Double>();
	private List<Double> Macd_Ema26 = new ArrayList<Double>();
	private List<Double> Macd_Dif = new ArrayList<Double>();
	private List<Double> Macd_Dea = new ArrayList<Double>();
	private List<Double> Macd = new ArrayList<Double>();
	
	/**
	 * SKDJ指标统计数值
	 */
	private List<Double> SKDJ_K_data = new ArrayList<Double>();
	private List<Double> SKDJ_D_data = new ArrayList<Double>();
	
	/**
	 * LWR指标统计数值
	 */
	private List<Double> LWR_1_data = new ArrayList<Double>();
	private List<Double> LWR_2_data = new ArrayList<Double>();
	
	/**
	 * WR指标统计数值
	 */
	private List<Double> WR_1_data = new ArrayList<Double>();
	private List<Double> WR_2_data = new ArrayList<Double>();
	
	/**
	 * CR指标统计数值
	 */
	private List<Double> CR_data = new ArrayList<Double>();
	private List<Double> CR_MA1_data = new ArrayList<Double>();
	private List<Double> CR_MA2_data = new ArrayList<Double>();
	private List<Double> CR_MA3_data = new ArrayList<Double>();
	private List<Double> CR_MA4_data = new ArrayList<Double>();
	
	/**
	 * CCI指标统计数值
	 */
	private List<Double> CCI_data = new ArrayList<Double>();
	
	/**
	 * BRAR指标统计数值
	 */
	private List<Double> BR_data = new ArrayList<Double>();
	private List<Double> AR_data = new ArrayList<Double>();
	
	/**
	 * TRIX指标统计数值
	 */
	private List<Double> TRIX_data = new ArrayList<Double>();
	private List<Double> MATRIX_data = new ArrayList<Double>();
	
	/**
	 * VR指标统计数值
	 */
	private List<Double> VR_data = new ArrayList<Double>();
	private List<Double> MAVR_data = new ArrayList<Double>();
	
	/**
	 * DMA指标统计数值
	 */
	private List<Double> DIF_data = new ArrayList<Double>();
	private List<Double> DIFMA_data = new ArrayList<Double>();
	
	/**
	 * DPO指标统计数值
	 */
	private List<Double> DPO_data = new ArrayList<Double>();
	private List<Double> MADPO_data = new ArrayList<Double>();
	
	/**
	 * BIAS指标统计数值
	 */
	private List<Double> BIAS1_data = new ArrayList<Double>();
	private List<Double> BIAS2_data = new ArrayList<Double>();
	private List<Double> BIAS3_data = new ArrayList<Double>();

	/**
	 * OBV指标统计数值
	 */
	private List<Double> OBV_data = new ArrayList<Double>();
	private List<Double> MAOBV_data = new ArrayList<Double>();
	
	/**
	 * BOLL指标统计数值
	 */
	private List<Double> BOLL_data = new ArrayList<Double>();
	private List<Double> VB_data = new ArrayList<Double>();
	private List<Double> LB_data = new ArrayList<Double>();
	
	/**
	 * RSI指标统计数值
	 */
	private List<Double> RSI1_data = new ArrayList<Double>();
	private List<Double> RSI2_data = new ArrayList<Double>();
	private List<Double> RSI3_data = new ArrayList<Double>();	
		
	/**
	 * 计算平均绝对偏差
	 */
	private List<Double> calculateAVEDEV(List<Double> originalData,int n) {
		List<Double> resultData = new ArrayList<Double>();
		double sum, avg, resultAvg ;
		for (int i = n; i < originalData.size(); i++) {
			sum = 0;
			resultAvg = 0;
			for (int j = i; j > i - n; j--) {
				sum += originalData.get(j);
			}
			avg = sum / n;
			for (int j = i; j > i - n; j--) {
				resultAvg += Math.abs(avg - originalData.get(j));
			}
			resultData.add(resultAvg / n);
		}
		return resultData;
	}
	
	/**
	 * 计算CR
	 */
	private void calculateCRdata() {
		// Each of the first 26 bars sums over every bar from 1 up to itself. Each term compares a
		// bar with the midpoint of the previous bar's open and high. Index 0 has no previous bar
		// and is fixed at 0.
		for (int i = 0; i < dataList.size() && i < 26; i++) { // 头部无足够数据，用有的计算
			double BR_AVG_d1 = 0.0,BR_AVG_d2 = 0.0;
			if (i == 0) {
				CR_data.add(0.0);
			} else {
				for (int j = 1; j < i + 1; j++) {
					QuoteSnapshot kLine = dataList.get(j).getKLine();
					QuoteSnapshot kLinePrec = dataList.get(j-1).getKLine();
					double HO_AVG = (kLinePrec.getOpen() + kLinePrec.getHigh()) / 2;
					BR_AVG_d1 = BR_AVG_d1 + Math.max(0.0, kLine.getOpen() - HO_AVG);
					BR_AVG_d2 = BR_AVG_d2 + Math.max(0.0, HO_AVG - kLine.getHigh());
				}
				// A zero denominator yields 0 instead of a division by zero.
				if(BR_AVG_d2==0) {
					CR_data.add(Double.valueOf(0));
				}else {					
					CR_data.add(Double.valueOf(BR_AVG_d1 / BR_AVG_d2 * 100.0));
				}
			}
		}
		// From bar 26 on, the window is the 26 bars ending at k. The lowest index read is k - 26,
		// which is never below 0, so CR_data ends with exactly one entry per bar.
		if ((dataList.size() > 26)) {
			for (int k = 26; k < dataList.size(); k++) {
				double BR_AVG_d1 = 0.0,BR_AVG_d2 = 0.0;
				for (int i = k; i > k - 26; i--) { // 统计26个周期内的数据
					QuoteSnapshot kLinePrec = dataList.get(i-1).getKLine();
					double HO_AVG = (kLinePrec.getOpen() + kLinePrec.getHigh()) / 2;
					QuoteSnapshot kLine = dataList.get(i).getKLine();
					BR_AVG_d1 = BR_AVG_d1 + Math.max(0.0, kLine.getOpen() - HO_AVG);
					BR_AVG_d2 = BR_AVG_d2 + Math.max(0.0, HO_AVG - kLine.getHigh());
				}
				if(BR_AVG_d2==0) {
					CR_data.add(Double.valueOf(0));
				}else {
					CR_data.add(Double.valueOf(BR_AVG_d1 / BR_AVG_d2 * 100.0));
				}
			}

		}
		// Each moving average has one entry per CR value. The inserts below then shift it right by
		// 5, 9, 17 and 25 entries. For example, CR_MA1 index 5 holds the value for bar 0, and the
		// lists end up longer than CR_data.
		CR_MA1_data.addAll(calcuMAdata(CR_data,10));
		CR_MA2_data.addAll(calcuMAdata(CR_data,20));
		CR_MA3_data.addAll(calcuMAdata(CR_data,40));
		CR_MA4_data.addAll(calcuMAdata(CR_data,62));
		calculateCRMAdata(CR_MA1_data,5);
		calculateCRMAdata(CR_MA2_data,9);
		calculateCRMAdata(CR_MA3_data,17);
		calculateCRMAdata(CR_MA4_data,25);
	}
		
	/**
	 * 在列表头部插入date个1E-6占位值
	 */
	public void calculateCRMAdata(List<Double> datalist,int date) {
		for(int i=0;i<date;i++) {
			datalist.add(i, 1E-6);
		}
	}
	
	//计算EMAdata 
	private List<Double> calcuEMAdata(List<Double> data, int N) {
		List<Double> EMAData = new ArrayList<Double>();
		double EMAResult = GetFourWeiDouble(data.get(0));
		EMAData.add(Double.valueOf(EMAResult));
		for (int i = 1; i < data.size(); i++) { // 头部无足够数据，用有的计算
			// The value from GetFourWeiDouble feeds the next step, so its effect carries through
			// the whole series.
			EMAResult = GetFourWeiDouble(((EMAResult * (N - 1)) + 2 * data.get(i)) / (N + 1));
			EMAData.add(Double.valueOf(EMAResult));
		}
		return EMAData;
	}
	
	//计算SMAdata 
	private List<Double> calcuSMAdata(List<Double> data, int N) {
		List<Double> SMAData = new ArrayList<Double>();
		double SMAResult = GetFourWeiDouble(1);
		SMAData.add(Double.valueOf(SMAResult));
		for (int i = 1; i < data.size(); i++) { // 头部无足够数据，用有的计算
			SMAResult = GetFourWeiDouble((SMAResult * (N - 1) + 1*data.get(i)) / N);
			SMAData.add(Double.valueOf(SMAResult));
		}
		return SMAData;
	}
	
	//计算MAdata
	private List<Double> calcuMAdata(List<Double> data, int N) {
		List<Double> MAData = new ArrayList<Double>();
		for (int i = 0; i < data.size() && i < N; i++) { // 头部无足够数据，用有的计算
			double MA_result = 0.0f;
			for (int j = 0; j < i + 1; j++) {
				MA_result = MA_result + data.get(j);
			}
			MAData.add(Double.valueOf(MA_result / (i + 1)));
		}
		if ((data.size() > N)) {
			for (int i = N; i < data.size(); i++) {
				double MA_result = 0.0f;
				for (int j = i - (N-1); j <= i; j++) {
					MA_result = MA_result + data.get(j);
				}
				MAData.add(Double.valueOf(MA_result / N));
			}
		}
		// 前N个位置置为1E-6
		for(int i=0; i<data.size() && i<N; i++) {
			MAData.set(i, Double.valueOf(1E-6));
		}
		return MAData;
	}
	
	private void inintPopData() {
		List<String> listForFuquan = new ArrayList<String>();
		listForFuquan.add("前复权");
		listForFuquan.add("复权");
		listForFuquan.add("后复权");
		// The view's context must be a BaseActivity, or this cast throws.
		wheelPopForFuquan = new PickerPopup((BaseActivity) getContext(), listForFuquan);
		wheelPopForFuquan.setOnCommitListener(new PickerPopup.OnCommitListener() {
			@Override
			public void comit(String result) {
				// For a null result, "".equals(null) is false, so the null check still returns.
				if ("".equals(result) || result == null) {
					return;
				}
				rightStr = result;
				// Modes are matched by text, so the picker order does not affect them. Any other
				// text updates rightStr but keeps the old rightMode.
				if("复权".equals(result)) {
					rightMode = 0;
				}else if("前复权".equals(result)){
					rightMode = 1;
				}else if("后复权".equals(result)){
					rightMode = 2;
				}
				// 复权方式有变化时才保存并通知
				if(PreferenceCache.getInstance().getInt("rightmode", 0) != rightMode) {
					PreferenceCache.getInstance().putInt("rightmode", rightMode);
					if(onRightSelectListener != null) {
						onRightSelectListener.onSelected(rightMode);
					}
					ChangeNotifier.getInstance().notifyChange(rightMode);
				}
			}
		});
		
		// Picker items follow enum declaration order. indicatorMark is the picker position, which
		// matches each mode only while modes run 0, 1, 2… in declaration order.
		indexLineItem = new String[IndicatorTABType.values().length];
		IndicatorTABType[] types = IndicatorTABType.values();
		for(int i=0;i<IndicatorTABType.values().length;i++) {
			indexLineItem[i] = types[i].getItem();
		}
		final List<String> listForIndexLine = Arrays.asList(indexLineItem);
		wheelPopForIndexLine = new PickerPopup((BaseActivity) getContext(), listForIndexLine);
		wheelPopForIndexLine.setOnCommitListener(new PickerPopup.OnCommitListener() {
			@Override
			public void comit(String result) {
				if (listForIndexLine.contains(result)) {
					indicatorMark = listForIndexLine.indexOf(result);	
					reFreshIndicatorData();
				}
			}
		});
	}
	
	/**
	 * 重新计算指标数据，刷新视图
	 */
	private void reFreshIndicatorData() {
		// invalidate comes last so the next draw uses the results of the three calls before it.
		calculationIndexLineData(indicatorMark);
		setIndicatorTAB(indicatorMark);
		computerIndicatorHighestAndLowest();
		invalidate();
	}
	
	/**
	 * 清空并重新计算指标数据
	 */
	private void clearIndicatorData() {
		Kdj_RSV.clear();
		Kdj_K.clear();
		Kdj_D.clear();
		Kdj_J.clear();
		Macd_Ema12.clear();
		Macd_Ema26.clear();
		Macd_Dif.clear();
		Macd_Dea.clear();
		Macd.clear();
		SKDJ_K_data.clear();
		SKDJ_D_data.clear();
		LWR_1_data.clear();
		LWR_2_data.clear();
		WR_1_data.clear();
		WR_2_data.clear();
		CR_data.clear();
		CR_MA1_data.clear();
		CR_MA2_data.clear();
		CR_MA3_data.clear();
		CR_MA4_data.clear();
		CCI_data.clear();
		BR_data.clear();
		AR_data.clear();
		TRIX_data.clear();
		MATRIX_data.clear();
		VR_data.clear();
		MAVR_data.clear();
		DIF_data.clear();
		DIFMA_data.clear();
		DPO_data.clear();
		MADPO_data.clear();
		BIAS1_data.clear();
		BIAS2_data.clear();
		BIAS3_data.clear();
		OBV_data.clear();
		MAOBV_data.clear();
		BOLL_data.clear();
		VB_data.clear();
		LB_data.clear();
		RSI1_data.clear();
		RSI2_data.clear();
		RSI3_data.clear();
		reFreshIndicatorData();
	}
	
}

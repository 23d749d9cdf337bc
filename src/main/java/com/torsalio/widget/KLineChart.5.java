package com.torsalio.widget;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This view draws candles, a text band with indicator tabs, an indicator chart and a date row. It
 * shows up to showNum items from currentFirstIndex, each itemWidth wide.
 */
public class KLineChart extends View {

	private ArrayList<KLineChartDao> dataList;

	/**
	 * This is the value range drawSKDJ scales by. It is kept apart from highestPrice and
	 * lowestPrice, which the candles use.
	 */
	private double highest;
	private double lowest;
	private float indicatorTABRectPadding;

	int colorRise = Color.RED; // 上涨颜色
	int colorFall = Color.CYAN; // 下跌颜色
	/**
	 * Field initializers run after the View constructor returns, so getResources() is available
	 * here.
	 */
	int colorred = getResources().getColor(R.color.red); // 开盘等于收盘时的颜色

	int color5DayLine = getResources().getColor(R.color.m_line_price); // 5日均线颜色
	int color10DayLine = getResources().getColor(R.color.m_line_avg_price); // 10日均线颜色
	int color20DayLine = getResources().getColor(R.color.day_20_line); // 20日均线颜色

	int timetextHeight;
	int pt_indicator_tab_color = getResources().getColor(R.color.color_999999_333333);

	int contentLeft = 0;
	int contentRight = 0; // 内容区右边界
	int contentTop = 0; // K线图顶部padding
	int kLineChartHeight = 0; // k线图高度
	int textHeight = 0; // K线图与指标图之间文字栏的高度
	int indicatorChartHeight = 0; // 指标图表的高度

	float itemWidth = 0;
	int showNum = 60; // 显示数量
	/**
	 * -1 means not yet set. The drawing code indexes dataList with this value directly.
	 */
	int currentFirstIndex = -1; // 第一个显示K线的下标
	private double highestPrice = 0;
	private double lowestPrice = 0;
	private Paint ptGuideLine = null; // 辅助线
	private Paint ptCurveLine = null;
	private Paint ptText;

	private boolean isInInvestmentPage = false;
	private String rightStr = "";

	private HashMap<String, List<Integer>> invesServiceOperationMap = new HashMap<>();

	IndicatorTABType indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;

	/** 成交量的各种tab的矩形框 */
	RectF IndicatorTABRect = new RectF();

	/** KDJ_K线起始点是否画过了 **/
	boolean isFirstDrawKDJKline = true;
	/** KDJ_D线起始点是否画过了 **/
	boolean isFirstDrawKDJDline = true;
	/** KDJ_J线起始点是否画过了 **/
	boolean isFirstDrawKDJJline = true;
	/** MACD_DIF线起始点是否画过了 **/
	boolean isFirstDrawKMACDDIF = true;
	/** MACD_DEA线起始点是否画过了 **/
	boolean isFirstDrawKMACDDEA = true;
	private List<Double> SKDJ_K_data = new ArrayList<Double>();
	private List<Double> SKDJ_D_data = new ArrayList<Double>();

	/**
	 * K线图 中的 ma均线
	 */
	private enum AvgLineType {
		/** 5日均线 **/
		AVG_5_DAY,
		/** 10日均线 **/
		AVG_10_DAY,
		/** 20日均线 **/
		AVG_20_DAY,
		/** 60日均线 **/
		AVG_60_DAY;
	}

	/**
	 * 画 指标的tab按钮
	 */
	private void drawIndicatorTAB(Canvas canvas) {
		// The initial value covers any tab type not listed below.
		String leftText = "成交量";
		if (indicatorTAB == IndicatorTABType.TAB_TRADING_VOLUME) {
			leftText = "成交量";
		} else if (indicatorTAB == IndicatorTABType.TAB_KDJ) {
			leftText = "KDJ";
		} else if (indicatorTAB == IndicatorTABType.TAB_MACD) {
			leftText = "MACD";
		} else if (indicatorTAB == IndicatorTABType.TAB_SKDJ) {
			leftText = "SKDJ";
		} else if (indicatorTAB == IndicatorTABType.TAB_LWR) {
			leftText = "LWR";
		} else if (indicatorTAB == IndicatorTABType.TAB_WR) {
			leftText = "WR";
		} else if (indicatorTAB == IndicatorTABType.TAB_CR) {
			leftText = "CR";
		} else if (indicatorTAB == IndicatorTABType.TAB_CCI) {
			leftText = "CCI";
		} else if (indicatorTAB == IndicatorTABType.TAB_BRAR) {
			leftText = "BRAR";
		} else if (indicatorTAB == IndicatorTABType.TAB_TRIX) {
			leftText = "TRIX";
		} else if (indicatorTAB == IndicatorTABType.TAB_VR) {
			leftText = "VR";
		} else if (indicatorTAB == IndicatorTABType.TAB_DMA) {
			leftText = "DMA";
		} else if (indicatorTAB == IndicatorTABType.TAB_DPO) {
			leftText = "DPO";
		} else if (indicatorTAB == IndicatorTABType.TAB_BIAS) {
			leftText = "BIAS";
		} else if (indicatorTAB == IndicatorTABType.TAB_OBV) {
			leftText = "OBV";
		} else if (indicatorTAB == IndicatorTABType.TAB_BOLL) {
			leftText = "BOLL";
		} else if (indicatorTAB == IndicatorTABType.TAB_RSI) {
			leftText = "RSI";
		}

		int size = DensityUtils.dip2px(getContext(), 10);
		ptText.setTextSize(size);
		ptText.setColor(pt_indicator_tab_color);
		FontMetrics fm = ptText.getFontMetrics();
		float len = (float) ptText.measureText(leftText);

		/************** 左边的 ************************/
		Paint ptRectText = new Paint();
		ptRectText.setStrokeWidth(1);
		ptRectText.setAntiAlias(true);
		ptRectText.setColor(pt_indicator_tab_color);
		ptRectText.setStyle(Style.STROKE);// 空心

		// The box spans x from 10 to 10dp plus the text width. Vertically it covers the middle 80%
		// of the text band between the two charts.
		IndicatorTABRect.left = 10;
		IndicatorTABRect.right = DensityUtils.dip2px(getContext(), 10) + len;
		IndicatorTABRect.top = contentTop + kLineChartHeight
				+ (int) (textHeight * 0.1);
		IndicatorTABRect.bottom = contentTop + kLineChartHeight
				+ (int) (textHeight * 0.9);

		canvas.drawRoundRect(IndicatorTABRect, 5, 5, ptRectText);
		// This baseline centers text in the box: the box's vertical midpoint minus the midpoint of
		// the font's top and bottom metrics. The right tab reuses it because its box has the same
		// top and bottom.
		int y = (int) ((IndicatorTABRect.bottom + IndicatorTABRect.top
				- fm.bottom - fm.top) / 2);

		canvas.drawText(leftText, (IndicatorTABRect.width() - len) / 2
				+ IndicatorTABRect.left, y, ptText);
		indicatorTABRectPadding = DensityUtils.dip2px(getContext(), 10) + len;

		/************** 右边的 ************************/
		leftText = rightStr;
		len = (float) ptText.measureText(leftText);

		Paint ptRect = new Paint();
		ptRect.setStrokeWidth(1);
		ptRect.setAntiAlias(true);
		ptRect.setColor(pt_indicator_tab_color);
		ptRect.setStyle(Style.STROKE);// 空心

		// The same rect object is reused, so after this method it holds the right box's bounds,
		// not the left one's.
		IndicatorTABRect.left = contentRight
				- (DensityUtils.dip2px(getContext(), 10) + len);
		IndicatorTABRect.right = contentRight - 10;
		IndicatorTABRect.top = contentTop + kLineChartHeight
				+ (int) (textHeight * 0.1);
		IndicatorTABRect.bottom = contentTop + kLineChartHeight
				+ (int) (textHeight * 0.9);
		float padding = (IndicatorTABRect.width() - len) / 2;// 内边距
		canvas.drawRoundRect(IndicatorTABRect, 5, 5, ptRect);
		canvas.drawText(leftText, padding + IndicatorTABRect.left, y, ptText);
	}

	/**
	 * 画 k线图间的 时间文字
	 */
	private void drawTimeText(Canvas canvas) {
		// An empty list returns here. Otherwise currentFirstIndex must already be a valid index,
		// because its initial -1 would fail in get().
		if (dataList.size() == 0) {
			return;
		}
		String leftText = dataList.get(currentFirstIndex).getKLine().getDate() + "";

		int size = DensityUtils.dip2px(getContext(), 10);
		ptText.setTextSize(size);
		ptText.setColor(pt_indicator_tab_color);
		FontMetrics fm = ptText.getFontMetrics();
		float len = (float) ptText.measureText(leftText);

		// 时间文字的基线：向下偏移到指标图下方的时间栏
		int y = (int) ((contentTop + kLineChartHeight + contentTop
				+ kLineChartHeight
				+ timetextHeight
				- fm.bottom - fm.top) / 2)
				+ indicatorChartHeight + timetextHeight;
		// x works out to (10dp - 10) / 2 + 10, the same x as the left indicator tab text. For
		// example, 10dp = 20px gives 15.
		canvas.drawText(leftText,
				(DensityUtils.dip2px(getContext(), 10) + len - 10 - len) / 2 + 10, y,
				ptText);

		// This overwrites the value drawIndicatorTAB stored, using the date text width instead.
		indicatorTABRectPadding = DensityUtils.dip2px(getContext(), 10) + len;

		// This picks the last visible candle. With 100 items, first index 50 and showNum 60, index
		// 109 is past the end, so item 99 is used.
		leftText = dataList
				.get(dataList.size() < showNum ? dataList.size() - 1
						: currentFirstIndex + showNum - 1 < dataList.size() ? currentFirstIndex
								+ showNum - 1 : dataList.size() - 1).getKLine()
				.getDate() + "";
		len = (float) ptText.measureText(leftText);
		// padding reduces to (10dp - 10) / 2, so the date lines up with the right indicator tab
		// text.
		float padding = (contentRight
				- 10
				- (contentRight - (DensityUtils.dip2px(getContext(), 10) + len)) - len) / 2;
		canvas.drawText(leftText, contentRight
				- (len + DensityUtils.dip2px(getContext(), 10)) + padding, y, ptText);
	}

	/**
	 * 画蜡烛(柱子)
	 */
	private void drawKLine(Canvas canvas) {
		// 每个K线的宽度为itemWidth

		// 画原始蜡烛
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			// The loop stops after showNum candles or at the list end. The averages are drawn
			// after the candles, so their lines lie on top.
			drawKLineItem(canvas, i);
		}

		// 画均线
		drawAvgLine(canvas, AvgLineType.AVG_5_DAY);
		drawAvgLine(canvas, AvgLineType.AVG_10_DAY);
		drawAvgLine(canvas, AvgLineType.AVG_20_DAY);
		drawAvgLine(canvas, AvgLineType.AVG_60_DAY);

	}

	private void drawKLineItem(Canvas canvas, int curIndex) {
		ptGuideLine.setStyle(Paint.Style.STROKE);// 空心
		ptGuideLine.setStrokeWidth(1);
		ptGuideLine.setAntiAlias(true);
		int chartHeight = kLineChartHeight;

		QuoteSnapshot currentKL = dataList.get(curIndex).getKLine();
		int kItemIndex = curIndex - currentFirstIndex;
		int left = contentLeft + (int) (kItemIndex * itemWidth) + 1;
		// Prices map to y with lowestPrice at the chart bottom and highestPrice at contentTop. For
		// example, contentTop 0, height 200, range 10 to 20 and price 15 give y 100. A higher
		// price gives a smaller y, so bottom holds the high and heightestPrice the low.
		int right = 0;

		/* 计算得到开盘价的Y */
		int top = contentTop
				+ chartHeight
				- (int) ((currentKL.getOpenPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));

		/* 计算得到收盘价的Y */
		int avg = contentTop
				+ chartHeight
				- (int) ((currentKL.getClosePrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));

		/* 计算得到最高价的Y */
		int bottom = contentTop
				+ chartHeight
				- (int) ((currentKL.getHighPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));
		/* 计算得到最低价的Y */
		int heightestPrice = contentTop
				+ chartHeight
				- (int) ((currentKL.getLowPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));
		// 开盘=收盘
		if (currentKL.getOpenPrice() == currentKL.getClosePrice()) {
			ptGuideLine.setColor(colorred);
			ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			ptGuideLine.setStrokeWidth(2);
			// When open equals close, top equals avg and the rect has no height. The
			// fill-and-stroke at width 2 is what shows it as a flat bar.
			right = (int) (left + itemWidth - 1);
			Rect rect = new Rect(left + 1, top, right, avg);
			canvas.drawRect(rect, ptGuideLine);
		} else if (currentKL.getOpenPrice() > currentKL.getClosePrice()) { // 下跌
			ptGuideLine.setColor(colorFall);
			ptGuideLine.setStrokeWidth(1);
			if (isInInvestmentPage) {
				ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
			}
			ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			right = (int) (left + itemWidth - 1);
			Rect rect = new Rect(left + 1, top, right, avg);
			canvas.drawRect(rect, ptGuideLine);
		} else { // 上涨
			ptGuideLine.setStrokeWidth(2);
			ptGuideLine.setColor(colorRise);
			ptGuideLine.setStyle(Paint.Style.STROKE);
			if (isInInvestmentPage) {
				ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			}

			// Rising bodies are inset 2px on each side instead of 1px and drawn hollow, except on
			// the investment page.
			right = (int) (left + itemWidth - 2);
			Rect rect = new Rect(left + 2, avg, right, top);
			canvas.drawRect(rect, ptGuideLine);
			// 交换后 top 为柱子上沿，avg 为柱子下沿
			int temp = top;
			top = avg;
			avg = temp;
		}
		ptGuideLine.setStyle(Paint.Style.STROKE);// 空心
		ptGuideLine.setStrokeWidth(1);
		// Wicks are 1px for falling candles and 2px for the others.
		if (currentKL.getOpenPrice() > currentKL.getClosePrice()) {
			ptGuideLine.setStrokeWidth(1);
		} else {
			ptGuideLine.setStrokeWidth(2);
		}
		// 上影线
		canvas.drawLine((int) (left + itemWidth * 0.5), bottom,
				(int) (left + itemWidth * 0.5), top, ptGuideLine);
		// 下影线
		canvas.drawLine((int) (left + itemWidth * 0.5), avg,
				(int) (left + itemWidth * 0.5), heightestPrice, ptGuideLine);

		if (isInInvestmentPage) {
			// invesServiceOperationMap根据date来获取该点的操作类型：1、3为买入，2、4为卖出
		HashMap<String, List<Integer>> invesServiceOperationMap = this.invesServiceOperationMap;
		Paint paint = new Paint();
		String date = String.valueOf(currentKL.getDate());
		// Only a candle that has a following candle merges gap dates; the last candle in the list
		// keeps only the operations stored under its own date.
		if (curIndex < dataList.size() - 1) {
			// This is one less than the day count to the next candle, so a one-day step gives 0
			// and nothing is merged.
			long subDays = AppCommonUtils
					.getDaysBetween(date,
							String.valueOf(dataList.get(curIndex + 1).getKLine().getDate()))-1;
			if (subDays > 0) {
				String subDate;
				// 把到下一根K线之间的日期上的操作合并到当前日期
				for (int i = 0; i< subDays; i++) {
					subDate =AppCommonUtils.getDatePlusDays(date, i);
					// The shared map is edited while drawing. A gap date's list is appended to, or
					// moved under, the candle's date, and the gap key is removed, so later draws
					// find those operations only under the candle date. The list under the candle
					// date must accept addAll.
					if (invesServiceOperationMap.containsKey(subDate)) {
						if (invesServiceOperationMap.containsKey(date)) {
							List<Integer> temp = invesServiceOperationMap.get(subDate);
							invesServiceOperationMap.get(date).addAll(temp);
						} else {
							invesServiceOperationMap.put(date, invesServiceOperationMap.get(subDate));
						}
						this.invesServiceOperationMap.remove(subDate);
					}

				}
			}

		}
		// More than one operation on a date shows the combined icon. A single code of 1 or 3 shows
		// buy, 2 or 4 shows sell, and any other code shows nothing.
		if (invesServiceOperationMap.containsKey(date)) {
			if (invesServiceOperationMap.get(date).size() != 0) {
				if (invesServiceOperationMap.get(date).size() > 1) {
					// Each icon sits 2dp above the upper wick's end and is shifted left by a
					// quarter of its width.
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_more);
					canvas.drawBitmap(bm, left - bm.getWidth() / 4, bottom - dp2px(2) - bm.getHeight(), paint);
				} else {
					if (invesServiceOperationMap.get(date).get(0) == 1
							|| invesServiceOperationMap.get(date).get(0) == 3) {
						Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_buy);
						canvas.drawBitmap(bm, left - bm.getWidth() / 4, bottom - dp2px(2) - bm.getHeight(), paint);
					} else if (invesServiceOperationMap.get(date).get(0) == 2
							|| invesServiceOperationMap.get(date).get(0) == 4) {
						Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_sell);
						canvas.drawBitmap(bm, left - bm.getWidth() / 4, bottom - dp2px(2) - bm.getHeight(), paint);
					}

				}
			}
		}
		}
	}

	private void drawBollItem(Canvas canvas, int curIndex) {
		ptGuideLine.setStyle(Paint.Style.STROKE);// 空心
		ptGuideLine.setStrokeWidth(1);
		ptGuideLine.setAntiAlias(true);
		// This uses the same layout as drawKLineItem, but the base is the indicator area's bottom
		// edge (contentTop + kLineChartHeight + textHeight + indicatorChartHeight). It is still
		// scaled by highestPrice and lowestPrice, and the stroke stays 1px.
		int chartHeight = indicatorChartHeight;
		// 获取当前的k线对象
		QuoteSnapshot currentKL = dataList.get(curIndex).getKLine();
		// 第几个K线
		int kItemIndex = curIndex - currentFirstIndex;
		int left = contentLeft + (int) (kItemIndex * itemWidth) + 1;
		int right = 0;
		Rect rect;
		/* 计算得到开盘价的Y */
		int top = contentTop
				+ kLineChartHeight
				+ textHeight
				+ chartHeight
				- (int) ((currentKL.getOpenPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));

		/* 计算得到收盘价的Y */
		int avg = contentTop
				+ kLineChartHeight
				+ textHeight
				+ chartHeight
				- (int) ((currentKL.getClosePrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));

		/* 计算得到最高价的Y */
		int bottom = contentTop
				+ kLineChartHeight
				+ textHeight
				+ chartHeight
				- (int) ((currentKL.getHighPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));
		/* 计算得到最低价的Y */
		int heightestPrice = contentTop
				+ kLineChartHeight
				+ textHeight
				+ chartHeight
				- (int) ((currentKL.getLowPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));
		// 开盘=收盘
		if (currentKL.getOpenPrice() == currentKL.getClosePrice()) {
			ptGuideLine.setColor(colorred);
			ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			right = (int) (left + itemWidth - 1);
			rect = new Rect(left + 1, top, right, avg);
		} else {
			// 上下跌
			if (currentKL.getOpenPrice() > currentKL.getClosePrice()) { // 下跌
				ptGuideLine.setColor(colorFall);
				if (isInInvestmentPage) {
					ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
				}
				ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
				right = (int) (left + itemWidth - 1);
				rect = new Rect(left + 1, top, right, avg);
			} else { // 上涨
				ptGuideLine.setColor(colorRise);
				ptGuideLine.setStyle(Paint.Style.STROKE);
				if (isInInvestmentPage) {
					ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
				}
				right = (int) (left + itemWidth - 2);
				rect = new Rect(left + 2, avg, right, top);
				// 交换后 top 为柱子上沿，avg 为柱子下沿
				int temp = top;
				top = avg;
				avg = temp;
			}
		}
		// 画柱子
		canvas.drawRect(rect, ptGuideLine);

		ptGuideLine.setStyle(Paint.Style.STROKE);// 空心
		ptGuideLine.setStrokeWidth(1);
		// 上影线和下影线
		canvas.drawLine((int) (left + itemWidth * 0.5), bottom,
				(int) (left + itemWidth * 0.5), top, ptGuideLine);
		canvas.drawLine((int) (left + itemWidth * 0.5), avg,
				(int) (left + itemWidth * 0.5), heightestPrice, ptGuideLine);
	}

	/**
	 * 画 KDJ
	 */
	private void drawMACDorKDJ(Canvas canvas) {
		// These flags are reset on every draw. Each one is passed by value, so every item call
		// gets the field as it stands at that call.
		isFirstDrawKDJKline = true;
		isFirstDrawKDJDline = true;
		isFirstDrawKDJJline = true;

		// KDJ_K-----------------------------------------------------------------------------
		Path path1 = new Path();
		// The K, D and J lines reuse the 5, 10 and 20 day average colors.
		ptCurveLine.setColor(color5DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawMACDorKDJKItem(i, isFirstDrawKDJKline, path1);
		}
		canvas.drawPath(path1, ptCurveLine);

		// KDJ_D-----------------------------------------------------------------------------
		Path path2 = new Path();
		ptCurveLine.setColor(color10DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawMACDorKDJDItem(i, isFirstDrawKDJDline, path2);
		}
		canvas.drawPath(path2, ptCurveLine);

		// KDJ_J-----------------------------------------------------------------------------
		Path path3 = new Path();
		ptCurveLine.setColor(color20DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawMACDorKDJJItem(i, isFirstDrawKDJJline, path3);
		}
		canvas.drawPath(path3, ptCurveLine);

	}

	/**
	 * 画 MACD
	 */
	private void drawMACD(Canvas canvas) {
		// The MACD histogram is drawn after both lines and the dashed line, so it lies over them.
		isFirstDrawKMACDDIF = true;
		isFirstDrawKMACDDEA = true;

		// DIFF-----------------------------------------------------------------------------
		Path path1 = new Path();
		ptCurveLine.setColor(color5DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawMACDItemDIF(i, isFirstDrawKMACDDIF, path1);
		}
		canvas.drawPath(path1, ptCurveLine);

		// DEA-----------------------------------------------------------------------------
		Path path3 = new Path();
		ptCurveLine.setColor(color10DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawMACDItemDEA(i, isFirstDrawKMACDDEA, path3);
		}
		canvas.drawPath(path3, ptCurveLine);

		// 虚线
		drawXuLine(canvas);

		// MACD-----------------------------------------------------------------------------
		drawMACDMACD(canvas);

	}

	/**
	 * 画 SKDJ
	 */
	private void drawSKDJ(Canvas canvas) {

		// SKDJ_K-----------------------------------------------------------------------------
		Path path1 = new Path();
		ptCurveLine.setColor(color5DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			// SKDJ is scaled by highest and lowest, not by the candle range highestPrice and
			// lowestPrice.
			drawItem(i, path1, SKDJ_K_data, highest, lowest);
		}
		canvas.drawPath(path1, ptCurveLine);

		// SKDJ_D-----------------------------------------------------------------------------
		Path path2 = new Path();
		ptCurveLine.setColor(color10DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawItemHaveNullPart(i, path2, SKDJ_D_data, highest, lowest);
		}
		canvas.drawPath(path2, ptCurveLine);
	}

}

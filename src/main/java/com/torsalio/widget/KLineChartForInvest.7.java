package com.torsalio.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.tgw.R;
import com.torsalio.utils.NumberFormatUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KLineChartForInvest extends View {

	int minuteLineHeight;
	/**
	 * K线图上各个参考线的颜色配置。
	 */
	int colorFall = 0xFF00FFFF;
	int colorred = getResources().getColor(R.color.red);
	// 5日均价线的颜色
	int color5DayLine = getResources().getColor(R.color.color_day05_);
	int color5DayLineForInvestmentPage = getResources().getColor(R.color.bg_new_year_page);
	// 10日均价线的颜色
	int color10DayLine = getResources().getColor(R.color.color_day10_);
	// 20日均价线的颜色
	int color20DayLine = getResources().getColor(R.color.color_day20_);
	// 60日均价线的颜色
	int color30DayLine = getResources().getColor(R.color.color_day30_);
	int colorSelectLine = 0x99AAAAAA; // 选中指示线颜色
	int colorSelectTextBackground = 0xFFAAAAAA; // 选中指示文字背景色
	int colorSelectText = 0xFF030303; // 选中指示文字颜色
	/**
	 * 整个分时图的宽和高，以及其它相关参数，如宽高、左右边空隙、上下空隙 等
	 */
	int contentWidth = 0; // 图形宽度
	int contentHeight = 0; // 图形高度
	int contentLeft = 0; // 图形起始查原点
	int contentRight = 0; // 图形最右边位置
	int contentTop = 0; // 最上边位置
	int contentBottom = 0; // 最下边位置
	int kLineChartHeight = 0;
	/**
	 * 画图项的宽度,showNum 在屏幕上显示的数目
	 */
	float itemWidth = 0; // 每个线段所占的宽度
	int showNum = 60;
	/**
	 * -1 means no data is positioned yet. Drawing code indexes dataList from this value, so it has
	 * to be set before any draw.
	 */
	int currentFirstIndex = -1; // 在显示短线中，最先显示的线段在整个线段中的索引位置
	private ArrayList<KLineChartDao> dataList; // 所有数据
	// 分别缓存所有data的Pane值，在draw方法中直接显示
	private Bitmap bitmapBackground = null; // 背景
	private Bitmap bitmapTextPane = null; // 所有text的bitmap
	private Bitmap bitmapKLinePane = null; // K线图的bitmap
	private Bitmap bitmapIndicatorPane = null; // 量指图的Bitmap
	private Bitmap bitmapSelectPane = null; // 选中显示所有图的Bitmap
	private double highestPrice = 0; // K线图最高价
	private double lowestPrice = 0; // K线图最低价
	private double macd_highest = 0;
	private double macd_lowest = 0;
	private double maxVolume = 0; // 成交量最大值
	/**
	 * 手动选中显示数值的类的一些属性
	 */
	private float selectedX = 0; // 选中点在视图中的坐标X
	private float selectedY = 0; // 选中点在视图中的坐标Y
	private OnKLineListener onKLineListener = null; // 选中回调接口
	private Paint ptGuideLine = null;
	private Paint ptCurveLine = null;
	private Paint ptText = null; // 文字画笔
	/**
	 * 投顾K线图标记类型偏好相关内容
	 */
	private boolean isInInvestmentPage = false;
	private HashMap<String, List<Integer>> invesServiceOperationMap = new HashMap<String, List<Integer>>();


	/**
	 * 显示的平均线类别
	 */
	private enum AvgLineType {
		AVG_5_DAY, AVG_10_DAY, AVG_20_DAY, AVG_60_DAY;
	}

	boolean isFirstDrawKMACDDEA = true;
	int paddingBottomKDJ = 2;


	/**
	 * 属性selectedIndex 为当前选中的索引
	 */
	int selectedIndex = 0; // 当前选中的索引值

	private List<Double> Macd_Dea  = new ArrayList<>();

	/**
	 * 把index位置的DEA值加入路径
	 * 
	 * @param index
	 * @param firstKLine
	 * @param path
	 */
	private void drawMACDItemDEA(int index, boolean firstKLine, Path path) {
		int indexInCurrentView = index - currentFirstIndex;
		// Each item gets a column of itemWidth offset by 1px, and the point sits at its middle.
		// With contentLeft 0, itemWidth 10 and the fourth visible item, left is 31 and x is 36.
		int left = contentLeft + (int) (indexInCurrentView * itemWidth) + 1;
		int x = left + (int) (itemWidth * 0.5);

		int y = -paddingBottomKDJ + (int) (1 - (Macd_Dea.get(index) - macd_lowest)
				/ (macd_highest - macd_lowest) * -paddingBottomKDJ);
		// Clearing the flag makes the caller's following points continue the path with lineTo.
		if (firstKLine) {
			isFirstDrawKMACDDEA = false;
			path.moveTo(x, y+minuteLineHeight);
		} else {
			path.lineTo(x, y+minuteLineHeight);
		}
	}

	/**
	 * 画MACD零轴位置的虚线
	 * @param canvas
     */
	private void drawXuLine(Canvas canvas){
		double mid = (0 - macd_lowest) / (macd_highest - macd_lowest);

		float start_h = (float) (contentLeft);
		float start_w = (float) (-mid);
		float stop_h  = (float) (contentLeft + contentWidth);
		float stop_w  = (float) (-mid);
		if(start_w==stop_w){
			Paint paint=new Paint(Paint.DITHER_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(getResources().getColor(R.color.gray_666));
			paint.setAntiAlias(true);
			if(start_w==stop_w){
				float Max = start_h;
				float Min = stop_h;
				if(Max<Min){
					Max = stop_h;
					Min = start_h;
				}
				// Dashes are 5px long with 5px gaps, spanning the content width. Min and Max are
				// ordered first so the loop runs left to right.
				for(int i=(int)Min;i<Max;i = i+10){
					canvas.drawLine(i, start_w+minuteLineHeight , i+5, start_w+minuteLineHeight, paint);
				}

			}
		}
	}

	private void drawItem(int index, Path path, List<Double> listdata, double kylineHigh, double lowestLowLine) {
		int indexInCurrentView = index - currentFirstIndex;
		int left = contentLeft + (int) (indexInCurrentView * itemWidth) + 1;
		int x = left + (int) (itemWidth * 0.5);

		int y = -paddingBottomKDJ + (int) (1 - (((Double) listdata.get(index)) - lowestLowLine)
				/ (kylineHigh - lowestLowLine) * -paddingBottomKDJ);
		// Points must be added in ascending order from currentFirstIndex. Otherwise the first
		// lineTo starts from the path's origin (0,0).
		if (index == currentFirstIndex) {
			path.moveTo(x, y+minuteLineHeight);
		} else {
			path.lineTo(x, y+minuteLineHeight);
		}
	}

	/**
	 * 画指标中含空值的部分，空值以1e-06标记，跳过空值，并在最后一个空值之后重新起笔
	 * @param index
	 * @param path
	 * @param listdata
	 * @param kylineHigh
	 * @param lowestLowLine
     */
	private void drawItemHaveNullPart(int index, Path path, List<Double> listdata, double kylineHigh, double lowestLowLine) {
		int indexInCurrentView = index - currentFirstIndex;
		int left = contentLeft + (int) (indexInCurrentView * itemWidth) + 1;
		int x = left + (int) (itemWidth * 0.5);

		int y = -paddingBottomKDJ + (int) (1 - (((Double) listdata.get(index)) - lowestLowLine)
				/ (kylineHigh - lowestLowLine) * -paddingBottomKDJ);
		// Values equal to the 1e-06 marker produce no point, leaving a gap in the path.
		if (Double.doubleToLongBits((Double) listdata.get(index))!=Double.doubleToLongBits(0.000001) && (Double) listdata.get(index)!=1e-06) {
			// lastIndexOf compares boxed Doubles by value and returns -1 when no marker exists. In
			// that case the path starts at the first visible item; otherwise it restarts just
			// after the last marker.
			int count = listdata.lastIndexOf(0.000001);
			if(currentFirstIndex>count){
				if (index == currentFirstIndex) {
					path.moveTo(x, y+minuteLineHeight);
				} else {
					path.lineTo(x, y+minuteLineHeight);
				}
			}else{
				if (index == count+1) {
					path.moveTo(x, y+minuteLineHeight);
				} else {
					path.lineTo(x, y+minuteLineHeight);
				}
			}
		}
	}

	/**
	 * 绘制所有柱状图
	 *
	 * @param canvas
	 */
	private void drawIndicator(Canvas canvas) {
		// Stops after showNum items or at the end of the list, whichever comes first.
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
			if (i < dataList.size())
				drawIndicatorItem(canvas, i);
			else
				break;
		}
	}

	/**
	 * 绘制一个柱状
	 *
	 * @param index
	 */
	private void drawIndicatorItem(Canvas canvas, int index) {
		ptGuideLine.setStyle(Paint.Style.STROKE);
		ptGuideLine.setAntiAlias(true);
		QuoteSnapshot line = dataList.get(index).getKLine();
		int indexInCurrentView = index - currentFirstIndex;
		float left = contentLeft + (int) (indexInCurrentView * itemWidth) + 1;
		int top = (int) ((maxVolume - line.getVolume()) / maxVolume);
		top = minuteLineHeight + top;
		int right = 0;
		int bottom = minuteLineHeight;
		// Only open > close counts as falling; equal open and close is drawn as rising.
		if (line.getOpenPrice() > line.getClosePrice()) { //跌
			ptGuideLine.setColor(colorFall);
			ptGuideLine.setStrokeWidth(1f);
			if(isInInvestmentPage){
				ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
			}
			ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			// A falling bar is filled, with a 1px stroke and a 1px gap on each side.
			right = (int) (left + itemWidth - 1);
			left += 1; // 留一个缝
			Rect rect = new Rect((int) left, top, (int) right, bottom);
			canvas.drawRect(rect, ptGuideLine);
		} else { //涨
			ptGuideLine.setColor(colorred);
			ptGuideLine.setStyle(Paint.Style.STROKE);
			ptGuideLine.setStrokeWidth(2f);
			if(isInInvestmentPage){
				ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			}
			// A rising bar uses a 2px stroke, so it is inset 2px per side. It is hollow except on
			// the investment page, where it is filled.
			right = (int) (left + itemWidth - 2);
			left += 2; // 留一个缝
			Rect rect = new Rect((int) left, top, (int) right, bottom);
			canvas.drawRect(rect, ptGuideLine);
		}
	}

	/**
	 * 绘制指定类别的均线
	 */
	public void drawAvgLine(Canvas canvasAvgLinePane, AvgLineType avgLineType) {
		int left = 0;
		float value = 0;
		int Xaxis = 0;
		int count;
		int Yaxis = 0;
		switch (avgLineType) {
		case AVG_5_DAY:
			ptCurveLine.setColor(color5DayLine);
			if(isInInvestmentPage){
				ptCurveLine.setColor(color5DayLineForInvestmentPage);
			}
			break;
		case AVG_10_DAY:
			ptCurveLine.setColor(color10DayLine);
			break;
		case AVG_20_DAY:
			ptCurveLine.setColor(color20DayLine);
			break;
		case AVG_60_DAY:
			ptCurveLine.setColor(color30DayLine);
			break;
		}
		Path path = new Path();

		boolean firstPoint = true;
		int height = kLineChartHeight;
		if (dataList != null) {
			for (int i = currentFirstIndex; i < currentFirstIndex
					+ showNum; i++) {
				if (i >= dataList.size())
					break;
				value = 0;
				switch (avgLineType) {
				case AVG_5_DAY:
					value = dataList.get(i).getAvg5DayPrice();
					break;
				case AVG_10_DAY:
					value = dataList.get(i).getAvg10DayPrice();
					break;
				case AVG_20_DAY:
					value = dataList.get(i).getAvg20DayPrice();
					break;
				case AVG_60_DAY:
					value = dataList.get(i).getAvg60DayPrice();
					break;
				}

				// A zero average is taken as "not yet available", so the line begins at the first
				// item whose window is full.
				if (value != 0)// 去掉数据有头的那部分不画线
				{
					// 每一个条的指定角标的偏移量
					count = i-currentFirstIndex;
					left = contentLeft + (int) (count * itemWidth) + 1; // K线图左边的x坐标
					// 当前的点的位置
					Xaxis = left + (int) (itemWidth * 0.5);
					// lowestPrice maps to the bottom (contentTop + height) and highestPrice to
					// contentTop. With low 10, high 20, height 200, a value of 15 lands at
					// contentTop + 100.
					Yaxis = contentTop + height - (int) ((value - lowestPrice)
							/ (highestPrice - lowestPrice) * height);
					if (firstPoint) {
						firstPoint = false;
						path.moveTo(Xaxis, Yaxis);
					} else {
						path.lineTo(Xaxis, Yaxis);
					}
				}
			}
			canvasAvgLinePane.drawPath(path, ptCurveLine);
		}
	}

	/**
	 * 设置选中指示文字背景 画选中指示线和时间、价格选中显示处理，均在K线图上
	 *
	 * @param canvas
	 */
	private void drawSelected(Canvas canvas) {
		ptText.setStrokeWidth(0.5f);
		ptText.setColor(colorSelectText); // 设置指示文字颜色
		ptText.setTextSize(24); // 设置指示文字尺寸
		ptGuideLine.setStrokeWidth(1.0f);
		ptGuideLine.setAntiAlias(true);
		ptGuideLine.setColor(colorSelectLine);
		selectedIndex = 0;
		float x = selectedX - getPaddingLeft();
		float y = selectedY - getPaddingTop();
		if (x < 0) {
			x = 0;
		} else if (x > contentWidth) {
			x = contentWidth;
		}
		if (y < 0) {
			// 纵向不做限制
		} else if (y > contentHeight) {
			// 纵向不做限制
		}
		// With no data, selectedIndex stays reset to 0 and the listener is not called.
		if ((dataList == null || dataList.size() == 0)) {
			return;
		}
		// Column under the finger is floor(x / itemWidth). With itemWidth 10 and x 35 this is 3,
		// so the fourth visible item. Because x is clamped to contentWidth, this can point one
		// column past the view, so only the upper end is clamped below.
		int addition = (int) Math.floor(x / itemWidth);
		selectedIndex = currentFirstIndex + addition;
		if (selectedIndex >= dataList.size()) {
			selectedIndex = dataList.size() - 1;
		}
		KLineChartDao dataItem = dataList.get(selectedIndex);

		if (onKLineListener != null)
			onKLineListener.onSelected(dataItem, selectedIndex);

		// These locals shadow the touch fields. From here on, the crosshair is snapped to the
		// item's column center and to its close price, not to the raw touch point.
		int selectedX = (int) (itemWidth * (selectedIndex - currentFirstIndex) + itemWidth * 0.5 + contentLeft + 1);
		int selectedY = contentTop + (int) (kLineChartHeight - kLineChartHeight
				* (float) ((dataItem.getKLine().getClosePrice() - lowestPrice) / (highestPrice - lowestPrice)));
		String priceText = NumberFormatUtil.formatTrimmed(dataItem.getKLine().getClosePrice());
		float priceWidth = ptText.measureText(priceText) + 4;
		String timeText = dataItem.getKLine().getTime()+"";
		float timeWidth = ptText.measureText(timeText) + 4;
		Paint.FontMetrics fm = ptText.getFontMetrics();
		double peak = Math.ceil(fm.descent - fm.ascent);
		RectF rectPrice = new RectF();
		RectF rectTime = new RectF();
		// The price label is centered on the crosshair row but pushed back inside
		// contentTop..contentBottom when it would overflow either edge.
		if (selectedY - (int) (peak / 2.0) < contentTop) {
			rectPrice.left = contentLeft;
			rectPrice.right = (int) priceWidth + rectPrice.left;
			rectPrice.top = contentTop;
			rectPrice.bottom = rectPrice.top + (int) peak;
		} else if (selectedY - (int) (peak / 2.0) > (contentBottom - peak)) {
			rectPrice.left = contentLeft;
			rectPrice.right = (int) priceWidth + rectPrice.left;
			rectPrice.top = contentBottom - (int) peak;
			rectPrice.bottom = rectPrice.top + (int) peak;
		} else {
			rectPrice.left = contentLeft;
			rectPrice.right = (int) priceWidth + rectPrice.left;
			rectPrice.top = selectedY - (int) (peak / 2.0);
			rectPrice.bottom = rectPrice.top + (int) peak;
		}

		// The time label always sits on the bottom row. Its left edge starts a third of its width
		// before the crosshair and is shifted to stay inside contentLeft..contentRight.
		if (selectedX - (int) (timeWidth / 3.0f) < contentLeft) {
			rectTime.left = contentLeft;
			rectTime.right = rectTime.left + (int) timeWidth;
			rectTime.top = contentBottom - (int) peak;
			rectTime.bottom = contentBottom;
		} else if (selectedX - (int) (timeWidth / 3.0f) > (contentRight - timeWidth)) {
			rectTime.left = contentRight - (int) timeWidth;
			rectTime.right = rectTime.left + (int) timeWidth;
			rectTime.top = contentBottom - (int) peak;
			rectTime.bottom = contentBottom;
		} else {
			rectTime.left = selectedX - (int) (timeWidth / 3.0f);
			rectTime.right = rectTime.left + (int) timeWidth;
			rectTime.top = contentBottom - (int) peak;
			rectTime.bottom = contentBottom;
		}
		ptGuideLine.setStyle(Paint.Style.STROKE);
		canvas.drawLine(contentLeft, selectedY, contentRight, selectedY, ptGuideLine);
		canvas.drawLine(selectedX, contentTop, selectedX, contentBottom, ptGuideLine);
		ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
		ptGuideLine.setColor(colorSelectTextBackground); // 设置指示文字背景色
		canvas.drawRoundRect(rectPrice, 3, 3, ptGuideLine);
		canvas.drawRoundRect(rectTime, 3, 3, ptGuideLine);
		// The zero terms leave just -fm.bottom, so the baseline is raised enough for descenders to
		// stay inside the rounded rect.
		double offsetBottom = peak * (0) + (fm.descent - fm.ascent) * 0 - fm.bottom;
		canvas.drawText(priceText, rectPrice.left + 2, rectPrice.bottom + (int) offsetBottom, ptText);
		canvas.drawText(timeText, rectTime.left + 2, rectTime.bottom + (int) offsetBottom, ptText);
	}

	/**
	 * 更新均线的值
	 */
	private void computeAvgData() {
		if (dataList != null) {
			float sumFor5 = 0;
			float sumFor10 = 0;
			float sumFor20 = 0;
			float sumFor60 = 0;
			// Rolling sums: each close is added once and removed once it leaves its window. With
			// closes 1..6, at i = 5 the 5-day sum is 2+3+4+5+6 = 20, giving 4. Sums are floats, so
			// precision follows float accumulation.
			for (int i = 0; i < dataList.size(); i++) {
				sumFor5 += dataList.get(i).getKLine().getClosePrice();
				sumFor10 += dataList.get(i).getKLine().getClosePrice();
				sumFor20 += dataList.get(i).getKLine().getClosePrice();
				sumFor60 += dataList.get(i).getKLine().getClosePrice();
				if (i > 4) {
					sumFor5 -= dataList.get(i - 5).getKLine().getClosePrice();
				}
				if (i > 9) {
					sumFor10 -= dataList.get(i - 10).getKLine().getClosePrice();
				}
				if (i > 19) {
					sumFor20 -= dataList.get(i - 20).getKLine().getClosePrice();
				}
				if (i > 59) {
					sumFor60 -= dataList.get(i - 60).getKLine().getClosePrice();
				}

				// An average is written only once its window is full. Earlier items are left
				// untouched by this method.
				if (i >= 4) {
					dataList.get(i).setAvg5DayPrice(sumFor5 / 5);
				}
				if (i >= 9) {
					dataList.get(i).setAvg10DayPrice(sumFor10 / 10);
				}
				if (i >= 19) {
					dataList.get(i).setAvg20DayPrice(sumFor20 / 20);
				}
				if (i >= 59) {
					dataList.get(i).setAvg60DayPrice(sumFor60 / 60);
				}
			}
		}
	}

	/**
	 * The result is truncated toward zero: 3dp at density 1.5 gives 4.5, drawn as 4.
	 */
	protected int dp2px(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setInInvestmentPage(boolean inInvestmentPage) {
		this.isInInvestmentPage = inInvestmentPage;
	}
	/**
	 * The caller's map is kept by reference; later changes to it are seen here.
	 */
	public void setInvesServiceOperationMap(HashMap<String, List<Integer>> invesServiceOperationMap) {
		this.invesServiceOperationMap = invesServiceOperationMap;
	}



	/**
	 * 释放Bitmap资源
	 */
	public void recycleBitmap() {
		if (bitmapBackground != null) {
			bitmapBackground.recycle();
		}
		if (bitmapTextPane != null) {
			bitmapTextPane.recycle();
		}
		if (bitmapKLinePane != null) {
			bitmapKLinePane.recycle();
		}
		if (bitmapIndicatorPane != null) {
			bitmapIndicatorPane.recycle();
		}
		if (bitmapSelectPane != null) {
			bitmapSelectPane.recycle();
		}
	}
}

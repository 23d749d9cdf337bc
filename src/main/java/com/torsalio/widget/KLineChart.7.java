package com.torsalio.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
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

/**
 * K线图表自定义控件。
 */
public class KLineChart extends View {
	// K线数据
	private ArrayList<KLineChartDao> dataList;
	/*
	 * =====================默认值设置=================================
	 */
	// 画笔相关
	int minuteLineHeight;
	int colorFall = Color.CYAN;// 下跌成交量
	int colorred = getResources().getColor(R.color.red);// 使用红色做上涨成交量
	int color5DayLine = getResources().getColor(R.color.m_line_price);
	int color5DayLineForInvestmentPage = getResources().getColor(
			R.color.bg_new_year_page);// 投资页面中的5日均线颜色
	int color10DayLine = getResources().getColor(R.color.m_line_avg_price);
	int color20DayLine = getResources().getColor(R.color.day_20_line);
	int color30DayLine = getResources().getColor(R.color.day_30_line);
	int colorSelectLine = 0x99aaaaaa;// 选中K线时引导线颜色
	int colorSelectTextBackground = 0xffaaaaaa;// 选中K线时，信息框背景的颜色
	int colorSelectText = 0xff030303;// 选中K线时，文本的颜色
	// 显示数据的区域
	int contentWidth = 0, contentHeight = 0;// 有效的绘图区宽高
	int contentLeft = 0, contentRight = 0, contentTop = 0, contentBottom = 0;// 绘图区边界
	// 各图表显示的区域高
	int kLineChartHeight = 0;// K线主图表
	int indicatorChartHeight = 0;// 成交量图表
	int indicatorMACDorKDJ = 0;// MACD或KDJ图表高
	// 用于展示K线或成交量图的宽
	float itemWidth = 0;// 每个K线的宽度
	// 用于展示线的位置
	int showNum = 60;// 当前显示K线的个数，默认60
	/**
	 * -1 means no window has been set yet.
	 */
	int currentFirstIndex = -1;// 当前界面显示的第一个K线的index
	// 各绘图层的Bitmap
	private Bitmap bitmapBackground = null;// 背景
	private Bitmap bitmapTextPane = null;// 文字层
	private Bitmap bitmapKLinePane = null;// K线层
	private Bitmap bitmapIndicatorPane = null;// 指标层
	private Bitmap bitmapSelectPane = null;// 选中层
	// 当前K线显示的数据中最高价和最低价
	private double highestPrice = 0;
	private double lowestPrice = 0;
	private double macd_highest = 0;
	private double macd_lowest = 0;
	private double maxVolume = 0;
	private float selectedX = 0;
	private float selectedY = 0;

	private OnKLineListener onKLineListener = null;
	// 画笔
	private Paint ptGuideLine = null, ptCurveLine = null, ptText = null;
	// 是否在投资页面
	private boolean isInInvestmentPage = false;
	// 存放投资服务的操作数据
	private HashMap<String, List<Integer>> invesServiceOperationMap = new HashMap<String, List<Integer>>();
	private enum AvgLineType {
		/**
		 * 5日平均线
		 */
		AVG_5_DAY,
		/**
		 * 10日平均线
		 */
		AVG_10_DAY,
		/**
		 * 20日平均线
		 */
		AVG_20_DAY,
		/**
		 * 60日平均线
		 */
		AVG_60_DAY;
	}
	 boolean isFirstDrawKMACDDIF=true;
	 boolean isFirstDrawKMACDDEA=true;
	 /**
	  * Pixels kept free at the bottom of the MACD/KDJ area.
	  */
	 int paddingBottomKDJ=2;
	int selectedIndex=0;
	private List<Double> Macd_Dif=new ArrayList<Double>();
	private List<Double> Macd_Dea=new ArrayList<Double>();
	/**
	 * 绘制条目下的macdDif
	 * 
	 * @param i
	 * @param bo
	 * @param kj_K2
	 */
	private void drawMACDItemDIF(int i, boolean bo, Path kj_K2) {
		int pos = i - currentFirstIndex;
		int left = contentLeft + (int) (pos * itemWidth) + 1;
		int half=(int) (itemWidth*0.5);
		int cx = left+half;
				int cy=indicatorMACDorKDJ-paddingBottomKDJ + (int) (1 - (Macd_Dif.get(i) - macd_lowest)
				/ (macd_highest - macd_lowest)
				* (indicatorMACDorKDJ-paddingBottomKDJ));
		if(bo){
			// Clears the first-point flag so that later calls extend the line instead of starting
			// a new one. Macd_Dif shares its indexing with dataList.
			isFirstDrawKMACDDIF=false;
			kj_K2.moveTo(cx, cy+minuteLineHeight);
		}else{
			kj_K2.lineTo(cx, cy+minuteLineHeight);
		}
	}
	/**
	 * 绘制条目下的macdDea
	 * 
	 * @param i
	 * @param bo
	 * @param kj_K2
	 */
	private void drawMACDItemDEA(int i, boolean bo, Path kj_K2) {
		int pos = i - currentFirstIndex;
		int left = contentLeft + (int) (pos * itemWidth) + 1;
		int half=(int) (itemWidth*0.5);
		int cx = left+half;
				int cy=indicatorMACDorKDJ-paddingBottomKDJ + (int) (1 - (Macd_Dea.get(i) - macd_lowest)
				/ (macd_highest - macd_lowest)
				* (indicatorMACDorKDJ-paddingBottomKDJ));
		if(bo){
			// Clears the first-point flag so that later calls extend the line. Macd_Dea shares its
			// indexing with dataList.
			isFirstDrawKMACDDEA=false;
			kj_K2.moveTo(cx, cy+minuteLineHeight);
		}else{
			kj_K2.lineTo(cx, cy+minuteLineHeight);
		}
	}

	/**
	 * 绘制虚线
	 */
	private void drawXuLine(Canvas canvas) {
		// Finds where 0 falls between macd_lowest and macd_highest. For example, with lowest -2,
		// highest 2 and height 100, the line is drawn at y = 50.
		double pos0XPrecent = (0 - macd_lowest)/(macd_highest - macd_lowest);
		double pos0Y = indicatorMACDorKDJ*pos0XPrecent;
		float x_start = contentLeft;
		float  y_start = (float) (indicatorMACDorKDJ  - pos0Y);
		float x_end = (float)(contentLeft+contentWidth);
		float  y_end = (float) (indicatorMACDorKDJ  - pos0Y);
		if(y_start==y_end){
			Paint p=new Paint(Paint.DITHER_FLAG);  
			p.setStyle(Paint.Style.STROKE);  
			p.setStrokeWidth(1);  
			p.setColor(getResources().getColor(R.color.gray_666));  
			p.setAntiAlias(true);  
			if(y_start==y_end){  
			          if(x_start<x_end){  
			        	  // Each 10px step draws a 5px dash followed by a 5px gap.
			        	  for(float i=x_start; i<x_end; i+=10){
			        		  canvas.drawLine(i, y_start+minuteLineHeight, i+5, y_start+minuteLineHeight, p);
			        	  }
			          }else{  
			        	  for(float i=x_end; i<x_start;  i+=10){
			        		  canvas.drawLine(i, y_end+minuteLineHeight, i+5, y_end+minuteLineHeight, p);
			        	  }
			          }  
			}  
		}
		
	}
	
	/**
	 * 绘制条目下价格(MACD或KDJ曲线)
	 * 
	 * @param i
	 * @param kj_K2
	 * @param list_data
	 * @param JD_highest
	 * @param JD_lowest
	 */
	private void drawItem(int i, Path kj_K2, List<Double> list_data,double JD_highest,double JD_lowest) {
		int pos = i - currentFirstIndex;
		int left = contentLeft + (int) (pos * itemWidth) + 1;
		int half=(int) (itemWidth*0.5);
		int cx = left+half;
				// Same mapping as the empty-aware variant: the lowest value lands at h+1 and the
				// highest at 1.
				int cy=indicatorMACDorKDJ-paddingBottomKDJ + (int) (1 - (list_data.get(i) - JD_lowest)
				/ (JD_highest - JD_lowest)
				* (indicatorMACDorKDJ-paddingBottomKDJ));
		// moveTo happens only at currentFirstIndex, so callers must start from the first visible
		// index. Otherwise the first lineTo starts from the path origin at (0,0).
		if(currentFirstIndex==i){
			kj_K2.moveTo(cx, cy+minuteLineHeight);
		}else{
			kj_K2.lineTo(cx, cy+minuteLineHeight);
		}
	}
	/**
	 * 绘制条目下价格(MACD或KDJ曲线)，跳过值为1e-6的空数据部分
	 * 
	 * @param i
	 * @param kj_K2
	 * @param list_data
	 * @param JD_highest
	 * @param JD_lowest
	 */
	private void drawItemHaveNullPart(int i, Path kj_K2, List<Double> list_data,double JD_highest,double JD_lowest) {
		int pos = i - currentFirstIndex;
		int left = contentLeft + (int) (pos * itemWidth) + 1;
		int half=(int) (itemWidth*0.5);
		int cx = left+half;
				// Maps a value into 1 to h+1, where h is indicatorMACDorKDJ minus
				// paddingBottomKDJ; larger values sit higher. For example, with h 98, a value
				// midway between the bounds gives 98 + (int)(1 - 49) = 50.
				int cy=indicatorMACDorKDJ-paddingBottomKDJ + (int) (1 - (list_data.get(i) - JD_lowest)
				/ (JD_highest - JD_lowest)
				* (indicatorMACDorKDJ-paddingBottomKDJ));
		// 空数据不画
		if(list_data.get(i).doubleValue()==1e-6||list_data.get(i).doubleValue()==1e-6){
			
		}else{
			// Values equal to 1e-6 mark empty entries. lastIndexOf boxes 1e-6 to a Double and
			// matches by equals, so index_start is the first index after the last empty entry, or
			// 0 when there is none. The path begins there if that index is visible, otherwise at
			// the first visible index.
			int index_start=list_data.lastIndexOf(1e-6)+1;//判断正常起点是否在当前条目显示前，还是后
			if(currentFirstIndex<=index_start){//正常起点在之后
				if(i==index_start){
					kj_K2.moveTo(cx, cy+minuteLineHeight);
				}else{
					kj_K2.lineTo(cx, cy+minuteLineHeight);
				}
			}else{//起点在之前
				if(currentFirstIndex==i){
					kj_K2.moveTo(cx, cy+minuteLineHeight);
				}else{
					kj_K2.lineTo(cx, cy+minuteLineHeight);
				}
			}
		}
	}
	/**
	 * 绘制成交量
	 */
	private void drawIndicator(Canvas canvas) {
		// Requires dataList to be non-null and currentFirstIndex to be at least 0. Drawing stops
		// at showNum items or at the end of the list, whichever comes first.
		int index = currentFirstIndex;
		while ((index < (currentFirstIndex + showNum))
				&& (index < dataList.size())) {
			this.drawIndicatorItem(canvas, index);
			index++;
		}
	}

	/**
	 * 绘制成交量条目
	 */
	private void drawIndicatorItem(Canvas canvas, int indexPosition) {
		ptGuideLine.setStyle(Style.STROKE);
		ptGuideLine.setAntiAlias(true);
		QuoteSnapshot item = dataList.get(indexPosition).getKLine();
		indexPosition = indexPosition - currentFirstIndex;
		float left = contentLeft + (int) (indexPosition * itemWidth) + 1;
		// 某项的具体柱形范围
		Rect rect = null;
		// Scales volume so that maxVolume reaches the top of the volume area. For example, with
		// maxVolume 1000, volume 250 and height 80, top = 60. A maxVolume of 0 makes this a double
		// division by zero.
		int top = (int) ((maxVolume - item.getVolume()) / maxVolume * indicatorChartHeight);
		if (item.getLow() > item.getClose()) {
			// 当前价格是下跌
			ptGuideLine.setColor(colorFall);
			ptGuideLine.setStrokeWidth(1);
			if (isInInvestmentPage) {
				ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
			}
			ptGuideLine.setStyle(Style.FILL_AND_STROKE);
			rect = new Rect((int) (left + 1), top+minuteLineHeight,
					(int) (left + itemWidth - 1), indicatorChartHeight+minuteLineHeight);

		} else {
			// 当前是涨或水平
			ptGuideLine.setColor(colorred);
			ptGuideLine.setStyle(Style.STROKE);
			ptGuideLine.setStrokeWidth(2);
			if (isInInvestmentPage) {
				ptGuideLine.setStyle(Style.FILL_AND_STROKE);
			}
			rect = new Rect((int) (left + 2), top+minuteLineHeight,
					(int) (left + itemWidth - 2), indicatorChartHeight+minuteLineHeight);
		}
		canvas.drawRect(rect, ptGuideLine);
	}

	// 核心：画均线
	public void drawAvgLine(Canvas canvas, AvgLineType type) {
		switch (type) {
		case AVG_5_DAY:
			ptCurveLine.setColor(color5DayLine);
			if (isInInvestmentPage) {
				ptCurveLine.setColor((color5DayLineForInvestmentPage));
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
		float avgary;
		// 是否是第一个点
		boolean isFirst = true;
		int kLineChartVHeight = kLineChartHeight;
		if (dataList != null) {
			// 遍历当前显示的数据
			int nex = currentFirstIndex;
			int X = 0;
			for (; nex < (currentFirstIndex + showNum)
					&& (nex < dataList.size()); nex++) {
				avgary = 0;
				switch (type) {
				case AVG_5_DAY:
					avgary = dataList.get(nex).getAvg5DayPrice();
					break;
				case AVG_10_DAY:
					avgary = dataList.get(nex).getAvg10DayPrice();
					break;
				case AVG_20_DAY:
					avgary = dataList.get(nex).getAvg20DayPrice();
					break;
				case AVG_60_DAY:
					avgary = dataList.get(nex).getAvg60DayPrice();
					break;
				}
				// 均线值为0的不画
				if (avgary != 0) {

					X = nex - currentFirstIndex;
					X = contentLeft + (int) (X * itemWidth) + 1
							+ (int) (itemWidth * 0.5);
					// Price maps onto the main chart with the highest price at contentTop. For
					// example, with lowest 10, highest 20, height 200 and contentTop 0, an average
					// of 15 gives Y = 100. highestPrice must differ from lowestPrice.
					int Y = contentTop
							+ kLineChartVHeight
							- (int) ((avgary - lowestPrice)
									/ (highestPrice - lowestPrice) * kLineChartVHeight);
					if (isFirst) {
						isFirst = false;
						path.moveTo(X, Y);
					} else {
						path.lineTo(X, Y);
					}
				}
			}
			canvas.drawPath(path, ptCurveLine);
		}

	}

	/**
	 * 绘制选中的线和框.
	 */
	private void drawSelected(Canvas canvas) {
		// 初始设置
		ptText.setStrokeWidth(0.5f);
		ptText.setColor(colorSelectText);
		ptText.setTextSize(24f);
		ptGuideLine.setStrokeWidth(1);
		ptGuideLine.setAntiAlias(true);
		ptGuideLine.setColor(colorSelectLine);
		// showXY控制框显示的左右位置和上下位置
		int showX;
		int showY;
		this.selectedIndex = 0;
		float x = selectedX - this.getPaddingLeft();
		float y = selectedY - this.getPaddingTop();
		if (x < 0) {
			x = 0;
		} else if (x > this.contentWidth) {
			x = this.contentWidth;
		}

		if (y < 0) {

		} else if (y > this.contentHeight) {
			y = this.contentHeight;
		}
		if (this.dataList == null || this.dataList.size() == 0) {
			return;
		}
		selectedIndex = this.currentFirstIndex;
		// Converts the touch x into a slot. For example, with itemWidth 10 and x = 37, the slot is
		// 3. The result is clamped to the last item. A negative index, such as when
		// currentFirstIndex is still -1, draws nothing.
		int num = (int) Math.floor(x / itemWidth);
		selectedIndex = selectedIndex + num;
		if (selectedIndex >= dataList.size()) {
			selectedIndex = dataList.size() - 1;
		}
		if (selectedIndex < 0) {
			return;
		}

		KLineChartDao kLine = this.dataList.get(selectedIndex);
		// The listener is told about the selection before anything is drawn. It is not called when
		// the list is empty.
		if (this.onKLineListener != null) {
			this.onKLineListener.onSelected(kLine, selectedIndex);
		}
		showX = (int) (itemWidth * (selectedIndex - currentFirstIndex)
				+ itemWidth * 0.5 + contentLeft + 1);
		showY = contentTop
				+ (int) (kLineChartHeight - (float) kLineChartHeight
						* (float) ((kLine.getKLine().getClose() - lowestPrice) / (highestPrice - lowestPrice)));
		String strPrice = NumberFormatUtil.formatTrimmed(kLine.getKLine()
				.getClose());
		String str_id = String.valueOf(kLine.getKLine().getId());
		float widthPrice = ptText.measureText(strPrice);
		float widthId = ptText.measureText(str_id);
		// 带字的框的宽
		widthPrice = widthPrice + 4;
		widthId = widthId + 4;
		FontMetrics fontMetrics = ptText.getFontMetrics();
		double digHight = Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		// 与引导线在一起的框子
		RectF pricerect = new RectF();
		// 与底部在一起的框子
		RectF idRect = new RectF();
		// price框的位置
		if (showY - (int) (digHight / 2) < contentTop) {
			pricerect.left = contentLeft;
			pricerect.right = pricerect.left + (int) widthPrice;
			pricerect.top = contentTop;
			pricerect.bottom = pricerect.top + (int) digHight;
		} else if (showY - (int) (digHight / 2) > contentBottom
				- digHight) {
			pricerect.left = contentLeft;
			pricerect.right = pricerect.left + (int) widthPrice;
			pricerect.top = contentBottom - (int) digHight;
			pricerect.bottom = pricerect.top + (int) digHight;
		} else {
			pricerect.left = contentLeft;
			pricerect.right = pricerect.left + (int) widthPrice;
			pricerect.top = showY - (int) (digHight / 2);
			pricerect.bottom = pricerect.top + (int) digHight;
		}
		// id框的位置
		if (showX - (int) (widthId / 3.0f) < contentLeft) {
			idRect.left = contentLeft;
			idRect.right = idRect.left + (int) widthId;
			idRect.top = contentBottom - (int) digHight;
			idRect.bottom = contentBottom;
		} else if (showX - (int) (widthId / 3.0f) > contentRight
				- widthId) {

			idRect.left = contentRight - (int) widthId;
			idRect.right = idRect.left + (int) widthId;
			idRect.top = contentBottom - (int) digHight;
			idRect.bottom = contentBottom;
		} else {
			idRect.left = showX - (int) (widthId / 3.0f);
			idRect.right = idRect.left + (int) widthId;
			idRect.top = contentBottom - (int) digHight;
			idRect.bottom = contentBottom;
		}
		// 先画线
		ptGuideLine.setStyle(Style.STROKE);
		canvas.drawLine(contentLeft, showY, contentRight, showY, ptGuideLine);
		canvas.drawLine(showX, contentTop, showX, contentBottom,
				ptGuideLine);

		// 画框的背景图
		ptGuideLine.setStyle(Style.FILL_AND_STROKE);
		ptGuideLine.setColor(colorSelectTextBackground);
		canvas.drawRoundRect(pricerect, 3f, 3f, ptGuideLine);
		canvas.drawRoundRect(idRect, 3f, 3f, ptGuideLine);
		// 画数字
		double top = 0 * (fontMetrics.descent - fontMetrics.ascent);
		// The zero factors reduce this to -fontMetrics.bottom, so text sits that far above the box
		// bottom. For example, a bottom of 6 gives a baseline 6px above it.
		double baseline = digHight * 0 - fontMetrics.bottom + top;
		canvas.drawText(strPrice, pricerect.left + 2, pricerect.bottom
				+ (int) baseline, ptText);
		canvas.drawText(str_id, idRect.left + 2, (int) baseline
				+ idRect.bottom, ptText);

	}

	// 算均线
	private void computeAvgData() {
		if (this.dataList != null) {
			float avg_5 = 0;
			float avg_10 = 0;
			float avg_20 = 0;
			float avg_60 = 0;
			for (int i = 0; i < dataList.size(); i++) {
				// Each sum is a sliding window. The newest close is added, and once the window is
				// full the close that falls out is subtracted. For example, at i = 5 avg_5 holds
				// closes 1 through 5.
				avg_5 = (float) (avg_5 + dataList.get(i).getKLine().getClose());
				avg_10 = (float) (avg_10 + dataList.get(i).getKLine().getClose());
				avg_20 = (float) (avg_20 + dataList.get(i).getKLine().getClose());
				avg_60 = (float) (avg_60 + dataList.get(i).getKLine().getClose());
				if (i > 4) {
					avg_5 = (float) (avg_5 - dataList.get(i - 5).getKLine().getClose());
				}
				if (i > 9) {
					avg_10 = (float) (avg_10 - dataList.get(i - 10).getKLine().getClose());
				}
				if (i > 19) {
					avg_20 = (float) (avg_20 - dataList.get(i - 20).getKLine().getClose());
				}
				if (i > 59) {
					avg_60 = (float) (avg_60 - dataList.get(i - 60).getKLine().getClose());
				}
				/*
				 * 数据不足一个周期时不设置均线值
				 */
				if(i>=4){
					dataList.get(i).setAvg5DayPrice((avg_5 / 5));
				}
				if(i>=9){
					dataList.get(i).setAvg10DayPrice((avg_10 / 10));
				}
				if(i>=19){
					dataList.get(i).setAvg20DayPrice((avg_20 / 20));
				}
				if(i>=59){
					dataList.get(i).setAvg60DayPrice((avg_60 / 60));
				}
			}
		}
	}

	protected int dp2px(int dp) {
		// The result is truncated. For example, 3dp at density 1.5 gives 4, not 5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				this.getResources().getDisplayMetrics());
	}

	public void setInInvestmentPage(boolean isInvestPage) {
		this.isInInvestmentPage = isInvestPage;
	}

	public void setInvesServiceOperationMap(
			HashMap<String, List<Integer>> investmentEvents) {
		// Keeps the caller's map itself, so later changes to that map are seen here.
		this.invesServiceOperationMap = investmentEvents;
	}

	/**
	 * The fields still point to the recycled bitmaps, so they must not be drawn after this.
	 */
	public void recycleBitmap() {
		if (this.bitmapBackground != null) {
			this.bitmapBackground.recycle();
		}
		if (this.bitmapTextPane != null) {
			this.bitmapTextPane.recycle();
		}
		if (this.bitmapKLinePane != null) {
			this.bitmapKLinePane.recycle();
		}
		if (this.bitmapIndicatorPane != null) {
			this.bitmapIndicatorPane.recycle();
		}
		if (this.bitmapSelectPane != null) {
			this.bitmapSelectPane.recycle();
		}
	}
}

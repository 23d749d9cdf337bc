/*
 * Draws an asset-allocation donut chart from a CapitalChartDao. setChartData stores the data
 * source, a type flag and the allocation list, and caps the slice count at seven. onDraw then
 * calls initData, which reads the chart size from the DAO rather than from the view's measured
 * size. If the list is empty it draws a grey ring; otherwise drawMyArc paints one colored wedge
 * per entry clockwise from 0 degrees, and a white disc on top hollows the pie into a ring.
 */
package com.torsalio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.torsalio.dao.CapitalChartDao;
import com.torsalio.dao.CombinationDao.AssetAllocationDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class StockAllocationView extends View {
	private final int MAX_SIZE = 7;

	/**
	 * One color per wedge position; its seven entries match MAX_SIZE, so every allowed position
	 * has a color.
	 */
	public static final int[] STOCK_COLOR = { 
		R.color.wc_1,
		R.color.wc_2,
		R.color.wc_3,
		R.color.wc_4,
		R.color.wc_5,
		R.color.wc_6,
		R.color.wc_7
		};
	private final int C_WIDTH = 70;
	int color1 = getResources().getColor(R.color.red);
	int whiteColor = getResources().getColor(R.color.white);
	private int width;
	private int height;
	private int lastLow;
	private int lastHeight;
	Handler myHandler = null;
	/**
	 * Static, so it is shared by every instance and by setAnimation; drawMyArc overwrites it with
	 * each wedge's sweep.
	 */
	private static float currentAngle = 0;//当前角度
	/**
	 * Static running total that each drawMyArc call adds its sweep to.
	 */
	private static float currentValue = 0;
	CapitalChartDao dao = new CapitalChartDao();
	List<AssetAllocationDao> assetAllocationList = new ArrayList<AssetAllocationDao>();
	private int dataSize = 0;
	private static ValueAnimator progressAnimator;
	private float startNow = 0;
	private int type;

	public StockAllocationView(Context context) {
		super(context);
	}

	public StockAllocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockAllocationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Data with 9 entries gives dataSize 7, and the extra entries are never drawn. No redraw is
	 * requested here; the data appears at the next onDraw.
	 */
	public void setChartData(CapitalChartDao d,int t){
		dao = d;
		type = t;
		assetAllocationList = dao.getAssetAllocationList();
		dataSize = assetAllocationList.size();
		dataSize = dataSize <= MAX_SIZE ? dataSize:MAX_SIZE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		initData();
		Paint paint = new Paint();
		paint.setColor(color1);
		paint.setAntiAlias(true);
		// Empty list: the grey disc of radius half the box plus 1 is covered by a white disc 35dp
		// smaller. With lastLow 500 that is radius 201, leaving a grey ring.
		if(assetAllocationList.size() <= 0 ){
			paint.setColor(getResources().getColor(R.color.ededed));
			canvas.drawCircle(width/2, height/2, (lastLow*4/5) * 1 / 2 + 1,
					paint);
			paint.setColor(whiteColor);
			canvas.drawCircle(width/2, height/2, (lastLow*4/5) * 1 / 2 - DensityUtils.dip2px(this.getContext(), 35),
					paint);
		}else{
			paint.setColor(color1);
			// Square box of side lastLow*4/5, centred in the view. For 600x500: left
			// (600-400)/2 = 100, top 50, right 500, bottom 450.
			RectF rect = new RectF((width - (lastLow*4/5)) / 2, (height - (lastLow*4/5)) / 2, (width - (lastLow*4/5)) / 2
					+ (lastLow*4/5), (height - (lastLow*4/5)) / 2 + (lastLow*4/5));
			// Reset so the first wedge starts at angle 0 on every redraw instead of continuing
			// from the previous frame's end.
			startNow = 0;
			for(int i = 0; i < dataSize; i++){
				drawMyArc(canvas,paint,rect,i);
			}
			paint.setColor(whiteColor);
			// C_WIDTH is in raw pixels; with a 400 box the white disc has radius 130, leaving a 70
			// px colored ring.
			canvas.drawCircle(width/2, height/2, (lastLow*4/5) * 1 / 2 - C_WIDTH,
					paint);
			
		}
	}
	public void drawMyArc(Canvas canvas, Paint paint, RectF rect, int position){
		myHandler = new Handler();
		// The proportion is a fraction of the full circle: 0.25 sweeps 90 degrees. For type 2 it
		// is divided by 10 first, so 2.5 also sweeps 90.
		float proportion = (float) assetAllocationList.get(position).getProportion();
		if(type == 2){
			proportion = proportion/10;
		}	
		if(position <=6){
			paint.setColor(getResources().getColor(STOCK_COLOR[position]));
		}
		currentAngle = proportion*360;
		currentValue = currentValue + currentAngle;
		// useCenter true draws a pie wedge. startNow then advances by the same sweep so the next
		// wedge begins where this one ends.
		canvas.drawArc(rect, startNow, currentAngle, true, paint);
		//绘制第二个表格时，需要从饼状图位置起始
		startNow += proportion*360;
	}

	public float getProportion(float proportion){
		if(assetAllocationList.size() > 1){
			
		}
		return proportion;
		
	}


	/**
	 * lastLow is the smaller side and sizes the chart box; lastHeight holds the larger side.
	 */
	public void initData() {
		width = dao.getWidth();
		height = dao.getHeight();
		lastLow = getLow(width, height);
		lastHeight = getHeight(width, height);

	}

	public static int getLow(int a, int b) {
		return a <= b ? a : b;
	}

	/**
	 * Despite the name, this returns the larger of the two values.
	 */
	public static int getHeight(int a, int b) {
		return a <= b ? b : a;
	}
    /**
     * 执行动画
     */
    public static void setAnimation(float current, float target, int duration) {
        // Animates from current to target over duration milliseconds. Each frame stores the value
        // in the shared static currentAngle and logs it; no redraw is requested.
        progressAnimator = ValueAnimator.ofFloat(current, target);
        progressAnimator.setDuration(duration);
        progressAnimator.setTarget(currentAngle);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            	currentAngle = (float) animation.getAnimatedValue();
                LogUtil.log("ttt","currentAngle="+currentAngle);
                
            }
        });
        progressAnimator.start();
    }
	
}

/*
 * Draws a progress bar as a gray track across the screen width, with a colored line and a circular
 * cursor that grow toward rate times the screen width. onDraw posts the view itself as a Runnable
 * on the handler. run moves the cursor one pixel and invalidates, which calls onDraw again. The
 * loop repeats until the cursor reaches leftWidth.
 */
package com.torsalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;

/**
 * 进度条控件
 */
public class PlanScheduleView extends View implements Runnable {
	/**
	 * 左侧区域画笔
	 */
	private Paint mPaint1;
	/**
	 * 进度游标画笔
	 */
	private Paint mPaint2;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth = 0;
	/**
	 * 左侧宽
	 */
	private int leftWidth = 0;
	/**
	 * 游标位置
	 */
	private int cursor = 0;
	double rate = 0;
	/**
	 * 游标半径
	 */
	private int radius = 20;

	Handler handler = new Handler();
	private Context context;

	/**
	 * Only this constructor stores context and rate. The XML constructors leave context null and
	 * rate 0 before init passes that context to DensityUtils.
	 */
	public PlanScheduleView(Context context, double rate) {
		super(context);
		this.context = context;
		this.rate = rate;
		init();
	}

	public PlanScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PlanScheduleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LogUtil.d("TAG", "PPT onDraw");
		drawRight(canvas);
		// Each frame queues one more run; once the cursor stops growing, run no longer invalidates
		// and the loop ends.
		handler.postDelayed(this,0);
		// The line and the circle are centered at y = radius so that the circle's top touches y 0.
		// The view needs a height of at least 2 * radius to show the full circle.
		canvas.drawLine(0, radius, cursor, radius, mPaint1);
		canvas.drawCircle(cursor, radius, radius, mPaint2);
	}

	/**
	 * 灰色进度
	 */
	public void drawRight(Canvas canvas) {
		// A new Paint is built on every frame, and the track always spans the screen width, not
		// the view width.
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.gray_aaa));
		paint.setStrokeWidth(10);// 画笔粗细像素
		canvas.drawLine(0, radius, screenWidth, radius, paint);
	}
	/**
	 * 初始化宽度
	 */
	public void init() {
		// Only values above 1 are clamped; a negative rate passes through unchanged.
		if (rate > 1) {
			rate = 1;
		}
		screenWidth = DensityUtils.getInstance(context).getScreenWidth();
		// For example, screen width 1080 and rate 0.5 give 540. Rate 0 gives 0, which becomes
		// radius so the cursor stays fully visible. Rate 1 gives 1080 - 20 = 1060 so the circle
		// does not run off the right edge.
		leftWidth = (int) (screenWidth * rate);
		if (leftWidth == 0) {
			leftWidth = radius;
		} else {
			if (rate == 1) {
				leftWidth = leftWidth - radius;
			}
		}
		mPaint1 = new Paint();
		mPaint1.setColor(getResources().getColor(R.color.pink));
		// Only a complete rate changes the line color, to yellow; every other rate keeps the pink
		// already set.
		if (rate == 0.0) {
			mPaint1.setColor(getResources().getColor(R.color.pink));
		} else if (rate == 1.0) {
			mPaint1.setColor(getResources().getColor(R.color.yellow));
		}
		mPaint1.setStrokeWidth(10);// 画笔粗细像素

		mPaint2 = new Paint();
		mPaint2.setColor(getResources().getColor(R.color.pink));
		mPaint2.setStrokeWidth(10);// 画笔粗细像素
	}
	@Override
	public void run() {
		LogUtil.d("TAG","PPT cursor:"+cursor+" leftWidth:"+leftWidth);
		// The cursor advances one pixel per frame, so reaching 540 takes 540 redraws.
		if (cursor<leftWidth) {
			cursor=cursor+1;
			invalidate();
		} else {
			handler.removeCallbacks(this);
		}
	}

}

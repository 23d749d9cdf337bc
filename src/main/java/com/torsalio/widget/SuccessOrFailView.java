/*
 * Draws a fixed 420 by 26 pixel bar split into a red success part and a green fail part, sized by
 * their counts. setData stores the counts, computes the pixels per count and posts a redraw.
 * onDraw picks one of four layouts depending on which counts are positive.
 */
package com.torsalio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SuccessOrFailView extends View {
	
	private int success;
	private int fail;
	private int maxHight = 26;
	private int maxWidth = 420;
	private int minhight = 10;
	private float currentAngle = 0; // 当前角度
	private ValueAnimator progressAnimator;
	private int maxinteget = 0;
	private int aniSpeed = 1000;
	private Paint paints;
	private Paint paintf;
	private int currentwidth;
	private float k = 0;
	private String colors = "#d92e2e";
	private String colorf = "#5aa027";

	public SuccessOrFailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}


	public SuccessOrFailView(Context context) {
		super(context);
		initView();
	}

	public SuccessOrFailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored; the size is always 420x26 raw pixels, although the rectangles
		// are drawn down to y 50.
		setMeasuredDimension(maxWidth, maxHight);
	}
	
	public void setData(int samount,int famount){
		success = samount;
		fail = famount;
		if (samount > 0 && famount > 0) {
			// The scale covers 418 px so that a 2 px gap fits between the two parts. For 3
			// successes and 1 failure, k is 104.5: red spans 0 to 313.5 and green spans 315.5 to
			// 420. When either count is zero, k keeps its previous value, but onDraw uses k only
			// when both counts are positive.
			k = (maxWidth - 2) / (float) (samount + famount);
		}
		// postInvalidate lets setData be called from a non-UI thread.
		postInvalidate();
	}
	
	private void initView() {
		paints = new Paint();
		paints.setStyle(Paint.Style.FILL);
		paints.setColor(Color.parseColor(colors));
		paints.setAntiAlias(true);

		paintf = new Paint();
		paintf.setStyle(Paint.Style.FILL);
		paintf.setColor(Color.parseColor(colorf));
		paintf.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (success > 0 && fail > 0) {
			canvas.drawRect(0, 0, k * success, 50, paints);
			canvas.drawRect(k * success + 2, 0, maxWidth, 50, paintf);
			
		} else if (success > 0 && fail <= 0) {
			canvas.drawRect(0, 0, maxWidth, 50, paints);
		} else if (success <= 0 && fail > 0) {
			canvas.drawRect(0, 0, maxWidth, 50, paintf);
		} else if (success <= 0 && fail <= 0) {
			// With no counts on either side the bar is split evenly: red spans 0 to 209 and green
			// spans 211 to 420.
			canvas.drawRect(0, 0, (maxWidth - 2) / 2, 50,
					paints);
			canvas.drawRect((maxWidth - 2) / 2 + 2, 0, maxWidth, 50, paintf);
		}

	}

	/**
	 * Animates currentAngle from from to to over length milliseconds.
	 */
	private void setAnimation(float from, float to, int length) {
		progressAnimator = ValueAnimator.ofFloat(from, to);
		progressAnimator.setDuration(length);
		progressAnimator.setTarget(currentAngle);
		progressAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						currentAngle = (float) animation.getAnimatedValue();
					}
				});
		progressAnimator.start();
	}

}

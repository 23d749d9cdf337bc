/*
 * A clickable span that draws its text without an underline, in a given color or the paint's link
 * color, and does nothing when clicked.
 */
package com.torsalio.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUnderLineClickSpan extends ClickableSpan {
	
	private int colorRes;
	
	public NoUnderLineClickSpan()
	{
	
	}
	
	public NoUnderLineClickSpan(int color)
	{
		this.colorRes = color;
	}
	@Override
	public void onClick(View widget) {
		
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// A value of 0 means no color was given, as with the no-argument constructor. Any other
		// value goes straight to setColor, so it must be a color value, not a resource id.
		if(colorRes == 0)
		{
			ds.setColor(ds.linkColor);
		}else
		{
			ds.setColor(colorRes);
		}
		
		ds.setUnderlineText(false);
	}
}

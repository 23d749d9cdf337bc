/*
 * Picasso transformation that crops each loaded bitmap to a circle through BitmapUtils, recycling
 * the source only when a circular result was made and otherwise returning null.
 */
package com.torsalio.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/***
 * 
 * 圆形图片处理（所有角度都为圆角）
 * 
 *
 */

public class AllCircleTransform implements Transformation {
	
	
	/**
	 * 返回转换后的圆形位图，转换成功时回收源位图
	 * **/
	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap out = BitmapUtils.toCircleBitmap(source);
		if(out == null){
			return null;
		}else{
			//回收原始位图
			BitmapUtils.recycleBitmap(source);
			return out;
		}
	}

	
	/**
	 * 缓存键，所有实例必须返回相同的值
	 * 
	 * ***/
	@Override
	public String key() {
		return "all_circle_transform";
	}

}

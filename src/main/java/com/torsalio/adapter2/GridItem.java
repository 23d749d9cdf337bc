/*
 * Holds one grid cell's data, a title and a drawable resource id; GridAdapter reads the public
 * fields directly rather than the getters.
 */
package com.torsalio.adapter2;

/**
 * 网格中每项实体类
 */
public class GridItem {

	public String title; // 标题
	public int imageResId; // 图片资源ID

	public GridItem(String title, int imageResId) {
		super();
		this.title = title;
		this.imageResId = imageResId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImageResId() {
		return imageResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

}

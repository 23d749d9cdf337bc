/*
 * Pairs a studio_id with a consulting_type, both ints that start at 0 and are set independently
 * without validation.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class StudioAdditionalDao implements Serializable{
	private int studio_id;
	private int consulting_type;
	public int getStudio_id() {
		return studio_id;
	}
	public void setStudio_id(int studio_id) {
		this.studio_id = studio_id;
	}
	public int getConsulting_type() {
		return consulting_type;
	}
	public void setConsulting_type(int consulting_type) {
		this.consulting_type = consulting_type;
	}
}

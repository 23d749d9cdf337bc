/*
 * Bare record of one ad entry, with public fields and no accessors.
 */
package com.torsalio.dao;

public class AdRecord {
	public int id;
	public String name;
	public String imageUrl;
	public String actionCMD;
	public int type;
}

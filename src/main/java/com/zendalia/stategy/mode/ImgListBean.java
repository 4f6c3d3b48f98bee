/*
 * One page of grid pictures; each ImgItme has ListMoreInfo's fields.
 */
package com.zendalia.stategy.mode;

import java.util.ArrayList;

/**
 * One page of the image grid; has_more arrives as a numeric string.
 */
public class ImgListBean {
	/**
	 * Because has_more is a string, it has to be compared or parsed and cannot be tested as a
	 * boolean.
	 */
	private String has_more;
	/**
	 * ImgItme is inner and non-static, so each instance needs an enclosing ImgListBean.
	 */
	private ArrayList<ImgItme> list;

	public String getHas_more() {
		return has_more;
	}

	public void setHas_more(String has_more) {
		this.has_more = has_more;
	}

	public ArrayList<ImgItme> getList() {
		return list;
	}

	public void setList(ArrayList<ImgItme> list) {
		this.list = list;
	}

	/** One picture of the grid: the same fields as a row of the article list. */
	public class ImgItme extends ListMoreInfo {
	}
}

/*
 * Plain holder of a list row's id, title, image and time, with a getter and setter for each and no
 * logic.
 */
package com.zendalia.stategy.mode;

/**
 * One row of the paged article list; ctime is in seconds.
 */
public class ListMoreInfo {
	/**
	 * DetailActivity.start reads this id from an ImgItme to build the detail request.
	 */
	private String detail_id;
	private String title;
	private String image_url;
	/**
	 * Seconds here, unlike HjSaveArticleInfo's milliseconds; scale by 1000 before comparing the
	 * two.
	 */
	private long ctime;

	public String getDetail_id() {
		return detail_id;
	}

	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
}

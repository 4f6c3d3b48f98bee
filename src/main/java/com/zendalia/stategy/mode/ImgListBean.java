package com.zendalia.stategy.mode;

import java.util.ArrayList;

/**
 * One page of the image grid; has_more arrives as a numeric string.
 */
public class ImgListBean {
	private String has_more;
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

	public class ImgItme {
		private String detail_id;
		private String title;
		private String image_url;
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
}

/*
 * Home page payload: carousel items, buttons keyed by a string, hot articles and recommended
 * games. All four collections start empty rather than null.
 */
package com.zendalia.stategy.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class HomepagInfo {

	public ArrayList<HjItemInfo> carousels = new ArrayList<HjItemInfo>();
	public HashMap<String, HjItemInfo> buttons = new HashMap<String, HjItemInfo>();
	public ArrayList<HjItemInfo> hot_article = new ArrayList<HjItemInfo>();
	public ArrayList<GameInfoBean> rec_game = new ArrayList<GameInfoBean>();

	public class HjItemInfo implements Serializable {
		/**
		 * These values are compared with list_style in HjTagPagerAdapter: 2 selects
		 * ListInfoFragment and 1 selects ImgListFragment.
		 */
		public static final int TYPE_LIST_ONLY_ICON = 2;
		public static final int TYPE_LIST = 1;
		public static final int TYPE_DETAILS = 3;

		public int is_list;
		public ArrayList<String> tags;
		public String image_url;
		public String detail_id;
		public String apk_type_id;
		public String title;
		public long ctime;
		public String is_url;
		public String url;
		public int list_style;
		public int order; // 首页按钮的排列顺序, 升序

		/**
		 * Starts at -1. toString leaves out both this field and order.
		 */
		public int type_position = -1;

		@Override
		public String toString() {
			// The output is labelled HjClickInfo, not HjItemInfo.
			return "HjClickInfo [is_list=" + is_list + ", tags=" + tags
					+ ", image_url=" + image_url + ", detail_id=" + detail_id
					+ ", apk_type_id=" + apk_type_id + ", title=" + title
					+ ", ctime=" + ctime + ", is_url=" + is_url + ", url="
					+ url + ", list_style=" + list_style + "]";
		}

	}
}

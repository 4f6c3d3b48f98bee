/*
 * Public fields with no accessors. SearchArticleInfo is an inner class, so each one needs an
 * enclosing SearchBean.
 */
package com.zendalia.stategy.mode;

import java.util.ArrayList;

/**
 * One page of search results, and the hot games sent when nothing matches.
 */
public class SearchBean {
	/**
	 * An int here, unlike ImgListBean's string has_more.
	 */
	public int has_more;
	public int total_cnt;
	public ArrayList<SearchArticleInfo> list;
	public ArrayList<GameInfoBean> hot_game;

	public class SearchArticleInfo {
		public String detail_id;
		public String title;
		public String description;
		public String image_url;
		public long ctime; // 秒
	}
}

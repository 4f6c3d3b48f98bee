/*
 * Page of gallery entries, with the server's paging fields has_more and total_cnt.
 */
package com.zendalia.stategy.mode;

import java.util.ArrayList;

public class GalleryBean {

	public ArrayList<GiftInfoBean.GalleryInfo> list;
	public int has_more;
	public int total_cnt;
	
}

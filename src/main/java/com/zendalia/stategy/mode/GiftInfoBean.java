/*
 * Page of gift entries and gallery entries, with paging counts. The nested entry types implement
 * Serializable, which lets a single entry be carried in a Bundle or Intent.
 */
package com.zendalia.stategy.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftInfoBean {
	public int has_more;
	public int total_cnt;
	public ArrayList<GiftInfo> list;
	public ArrayList<GalleryInfo> gallery_list;

	public class GiftInfo implements Serializable {
		public int gift_id; // 礼包id
		public String icon; // 游戏icon
		public String title; // 游戏标题
		public String plat; // 平台
		public String content; // 礼包描述
		public String instructions; // 礼包说明
		public int status;
		public long end_date; // 截止日期
		public int giftcode_totalcnt;
		/**
		 * giftcode_totalcnt and giftcode_leftcnt hold the total and remaining counts of codes for
		 * this gift.
		 */
		public int giftcode_leftcnt;
	}

	public class GalleryInfo implements Serializable {
		public int gallery_id;
		public String cover; // 图集封面
		public String title; // 图集标题
	}
}

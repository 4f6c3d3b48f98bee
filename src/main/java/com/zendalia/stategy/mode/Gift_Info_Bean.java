/*
 * Holds one nested Gift_info. Gift_info is an inner, non-static class, so each instance needs an
 * enclosing Gift_Info_Bean.
 */
package com.zendalia.stategy.mode;

/**
 * A gift's detail with its state for the calling token.
 */
public class Gift_Info_Bean {
	public Gift_info gift_info;

	public class Gift_info {
		public int gift_id;
		public String icon;
		public String title;
		public String plat; // 平台
		public String content; // 兑换内容
		public String instructions; // 使用说明
		public int status; // 1 可领取, 2 已领取, 3 已抢光, 4 已过期, 5 活动已停止
		/**
		 * Multiply by 1000 before comparing it with millisecond clocks.
		 */
		public long end_date; // 截止日期, 秒
		public int giftcode_totalcnt;
		public int giftcode_leftcnt;
	}
}

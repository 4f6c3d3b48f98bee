/*
 * Page of gift codes the user already holds, with error fields. GiftCodeAdapter multiplies
 * end_date by 1000 before formatting it, so end_date is counted in seconds.
 */
package com.zendalia.stategy.mode;

import java.util.ArrayList;

public class MyGiftCodeBean {
	public int has_more;
	public ArrayList<MyGiftCodeInfo> list;
	public int error_code;
	public String error_msg;

	public class MyGiftCodeInfo {
		public String icon;
		public String title;
		public String gift_code;
		public long end_date;
	}
}

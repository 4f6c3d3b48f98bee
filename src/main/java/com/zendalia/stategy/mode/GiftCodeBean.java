/*
 * Result of a gift-code request: an error code, a message and the code itself.
 */
package com.zendalia.stategy.mode;

public class GiftCodeBean {

	public int error_code;
	public String error_msg;
	public String gift_code;
}

/*
 * Holds a single message string, which is null until it is set.
 */
package com.zendalia.stategy.mode;

/**
 * The user centre's refusal; info is the reason shown to the user.
 */
public class LoginErrorBean {
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}

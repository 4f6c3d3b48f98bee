/*
 * A single public field; an instance carries only a package name.
 */
package com.zendalia.stategy.mode;

/**
 * An installed game that InstalledAppSender reports.
 */
public class HjGameItem {
	public String package_name;
}

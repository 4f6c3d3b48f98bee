/*
 * Plain data holder with one getter and one setter per field and no logic; the underscored names
 * are used as they stand.
 */
package com.zendalia.stategy.mode;

/**
 * A recommended game: what the game lists show and what its download needs.
 */
public class GameInfoBean {
	private String name;
	private String package_name;
	private String icon;
	private String type;
	/**
	 * The size is held as a string of megabytes, so it has to be parsed before any arithmetic.
	 */
	private String size; // MB
	/**
	 * Every field stays null until it is set, so readers must handle a missing download_url or
	 * icon.
	 */
	private String download_url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
}

/*
 * Bean for a configuration response. It carries the server time, an error code, request limits, an
 * about text and game package, upload and share addresses, an update flag with its intervals, and
 * splash content in the nested SplashInfoBean. Each of the fourteen fields is private and is
 * reached only through its own getter and setter pair. toString prints every field, and prints
 * splash through that object's own toString.
 */
package com.zendalia.stategy.mode;

public class HjResponseInfo {
	private long time;
	private int error_code;
	private long request_interval;
	private int max_request_oneday;
	private int report_error_log;
	private String about;
	private String game_package;
	private long mtime;
	private String share_url;
	private String upload_url;
	/**
	 * Null until it is set; toString then prints splash=null.
	 */
	private SplashInfoBean splash;
	private int compel_update;
	private long update_package_interval;
	private long upload_package_interval;
	
	public long getUpload_package_interval() {
		return upload_package_interval;
	}

	public void setUpload_package_interval(long upload_package_interval) {
		this.upload_package_interval = upload_package_interval;
	}

	public long getUpdate_package_interval() {
		return update_package_interval;
	}

	public void setUpdate_package_interval(long update_package_interval) {
		this.update_package_interval = update_package_interval;
	}

	public SplashInfoBean getSplash() {
		return splash;
	}

	public void setSplash(SplashInfoBean splash) {
		this.splash = splash;
	}

	public int getCompel_update() {
		return compel_update;
	}

	public void setCompel_update(int compel_update) {
		this.compel_update = compel_update;
	}

	public String getUpload_url() {
		return upload_url;
	}

	public void setUpload_url(String upload_url) {
		this.upload_url = upload_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public long getMtime() {
		return mtime;
	}

	public void setMtime(long mtime) {
		this.mtime = mtime;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public long getRequest_interval() {
		return request_interval;
	}

	public void setRequest_interval(long request_interval) {
		this.request_interval = request_interval;
	}

	public int getMax_request_oneday() {
		return max_request_oneday;
	}

	public void setMax_request_oneday(int max_request_oneday) {
		this.max_request_oneday = max_request_oneday;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getReport_error_log() {
		return report_error_log;
	}

	public void setReport_error_log(int report_error_log) {
		this.report_error_log = report_error_log;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getGame_package() {
		return game_package;
	}

	public void setGame_package(String game_package) {
		this.game_package = game_package;
	}

	@Override
	public String toString() {
		// String concatenation turns a null field into the text null, so this never throws on
		// unset fields.
		return "HjResponseInfo [time=" + time + ", error_code=" + error_code
				+ ", request_interval=" + request_interval
				+ ", max_request_oneday=" + max_request_oneday
				+ ", report_error_log=" + report_error_log + ", about="
				+ about + ", game_package=" + game_package + ", mtime="
				+ mtime + ", share_url=" + share_url + ", upload_url="
				+ upload_url + ", splash=" + splash + ", compel_update="
				+ compel_update + ", update_package_interval="
				+ update_package_interval + ", upload_package_interval="
				+ upload_package_interval + "]";
	}

	/**
	 * Inner class, so an instance needs an enclosing HjResponseInfo. Its three fields start as
	 * empty strings, not null, so code that reads them never gets null unless null is assigned.
	 */
	public class SplashInfoBean {
		public String click_url = "";
		public String icon = "";
		public String title = "";
		@Override
		public String toString() {
			return "SplashInfoBean [click_url=" + click_url + ", icon=" + icon
					+ ", title=" + title + "]";
		}
		
	}
}

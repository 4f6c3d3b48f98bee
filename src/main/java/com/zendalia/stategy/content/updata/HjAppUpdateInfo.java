/*
 * Plain holder that Gson fills from the update answer. The field names must match the JSON keys,
 * so renaming one breaks parsing. UpdateChecker treats error_code 0 as a successful check.
 */
package com.zendalia.stategy.content.updata;

/**
 * Answer of ApiUrls.checkUpdateUrl. list holds the latest version only when it is newer than the
 * vcode sent; it is absent when the app is up to date.
 */
public class HjAppUpdateInfo {

	private int error_code;
	private UpdateItem list;

	public int getError_code() {
		return error_code;
	}

	public UpdateItem getList() {
		return list;
	}

	public static class UpdateItem {
		private String new_features; // 新功能, 以"。"分隔
		private String download_url; // 新版本APK地址

		public String getNew_features() {
			return new_features;
		}

		public String getDownload_url() {
			return download_url;
		}
	}
}

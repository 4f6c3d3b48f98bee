/*
 * Plain data holder for one app: package name, display name, icon URL, version code, an enabled
 * flag and a channel, exposed both as public fields and through getters and setters.
 */
package com.zendalia.stategy.content.installapp;

public class AppRecord {
    public String packageName;
    public String appName;
    public String iconUrl;

    public int versionCode;
    /**
     * Starts false until set.
     */
    public boolean enabled = false;
	public String channel;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}

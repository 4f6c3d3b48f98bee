// Stand-in for the share SDK (com.umeng.socialize), written for this project: a plain social share service, only the members its callers use.
package com.umeng.socialize;

/** The app keys of each platform, kept as given. */
public class PlatformConfig {

    public static String weixinId;
    public static String weixinSecret;
    public static String qqZoneId;
    public static String qqZoneKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}

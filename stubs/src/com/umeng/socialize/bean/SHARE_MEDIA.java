// Stand-in for the share SDK (com.umeng.socialize), written for this project: a plain social share service, only the members its callers use.
package com.umeng.socialize.bean;

/** The platforms a share can go to. */
public enum SHARE_MEDIA {
    /**
     * Only four platforms here; the SDK's enum has many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}

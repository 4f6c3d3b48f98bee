// Stand-in for the share SDK (com.umeng.socialize), written for this project: a plain social share service, only the members its callers use.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share: a drawable resource (url null) or an image URL (resId 0). */
public class UMImage {

    public final int resId;
    public final String url;

    /**
     * The SDK's UMImage also takes a File, Bitmap or byte array.
     */
    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }

    @Override
    public String toString() {
        return url != null ? url : "res:" + resId;
    }
}

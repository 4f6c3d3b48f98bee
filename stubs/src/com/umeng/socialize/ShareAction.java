// Stand-in for the share SDK (com.umeng.socialize), written for this project: a plain social share service, only the members its callers use.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects one share; share() records it in SHARED and answers the listener with onResult on the
 * main thread.
 */
public class ShareAction {

    /** Every share made in this process, oldest first. */
    public static final List<Shared> SHARED = new ArrayList<Shared>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private String title;
    private UMImage media;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        // This stub only records the share and reports success; the real SDK hands it to the
        // platform's client, and onError or onCancel never come from here.
        SHARED.add(new Shared(platform, title, text, media, targetUrl));
        final UMShareListener listener = callback;
        final SHARE_MEDIA to = platform;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(to));
        }
    }

    /** One recorded share. */
    public static class Shared {
        public final SHARE_MEDIA platform;
        public final String title;
        public final String text;
        public final UMImage media;
        public final String targetUrl;

        Shared(SHARE_MEDIA platform, String title, String text, UMImage media, String targetUrl) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.media = media;
            this.targetUrl = targetUrl;
        }

        @Override
        public String toString() {
            return platform + " \"" + title + "\" " + text + " " + media + " " + targetUrl;
        }
    }
}

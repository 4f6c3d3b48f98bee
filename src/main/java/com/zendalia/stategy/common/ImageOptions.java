/*
 * Shared display options for the image loader, with one placeholder drawable for loading, an empty
 * URI and failure. LIST_ITEM caches in memory and on disk. LARGE_IMAGE skips the memory cache and
 * decodes to RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4.
 */
package com.zendalia.stategy.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.KiHan.gl.wx.R;

/**
 * The image loader's display options: the placeholder while loading and on failure.
 */
public class ImageOptions {

    /** List rows, icons and grid items. */
    public static final DisplayImageOptions LIST_ITEM = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.new_list_page_img_back)
            .showImageForEmptyUri(R.drawable.new_list_page_img_back)
            .showImageOnFail(R.drawable.new_list_page_img_back)
            .cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * These aliases keep older field names. All four point to the same LIST_ITEM instance, so an
     * edit to LIST_ITEM affects every one of them.
     */
    public static final DisplayImageOptions listItemOptions = LIST_ITEM;
    public static final DisplayImageOptions iconOptions = LIST_ITEM;
    public static final DisplayImageOptions imgItemOptions = LIST_ITEM;
    public static final DisplayImageOptions displayOptions = LIST_ITEM;

    /** Full-size gallery pictures: kept on disk only, decoded in RGB_565. */
    public static final DisplayImageOptions LARGE_IMAGE = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.new_list_page_img_back)
            .showImageForEmptyUri(R.drawable.new_list_page_img_back)
            .showImageOnFail(R.drawable.new_list_page_img_back)
            .cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
}

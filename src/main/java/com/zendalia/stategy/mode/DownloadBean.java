/*
 * Plain mutable holder for one download row: a flag, the target file and the HTTP handle, next to
 * the views of that row. It has no behaviour of its own.
 */
package com.zendalia.stategy.mode;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class DownloadBean {
	public boolean isDownload = false;
	public ProgressBar pb;
	public File file;
	public TextView downloadButton,title,size;
	public ImageView icon;
	public HttpHandler<File> holderHttp;
}

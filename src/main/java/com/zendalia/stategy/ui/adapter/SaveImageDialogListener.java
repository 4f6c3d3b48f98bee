/*
 * Handles the choice in the long-press dialog by list index: 0 saves the image and 1 cancels.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.zendalia.stategy.common.SaveImageTask;

class SaveImageDialogListener implements DialogInterface.OnClickListener {
	final ImageLongClickListener listener;
	final AlertDialog.Builder builder;

	SaveImageDialogListener(ImageLongClickListener listener, AlertDialog.Builder builder) {
		this.listener = listener;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// The drawing cache is enabled so that getDrawingCache returns a bitmap of what the
			// view currently shows; when it is null, nothing is saved.
			listener.image.setDrawingCacheEnabled(true);
			Bitmap bitmap = listener.image.getDrawingCache();
			if (bitmap != null) {
				new SaveImageTask().execute(bitmap);
			}
			break;
		case 1:
			// builder.show() creates a new dialog from the builder, which is then dismissed at
			// once.
			builder.show().dismiss();
			break;

		default:
			break;
		}

	}
}

/*
 * On a long press of a pager image, shows a two-item list dialog (save image, cancel) whose choice
 * goes to SaveImageDialogListener. It returns true to consume the long press; without an activity
 * no dialog can be built and it returns false.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.zendalia.stategy.ui.view.PinchImageView;

class ImageLongClickListener implements View.OnLongClickListener {
	final ImagePagerAdapter pagerAdapter;
	final PinchImageView image;

	ImageLongClickListener(ImagePagerAdapter pagerAdapter, PinchImageView image) {
		this.pagerAdapter = pagerAdapter;
		this.image = image;
	}

	@Override
	public boolean onLongClick(View v) {
		if (pagerAdapter.activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					pagerAdapter.activity);
			builder.setItems(new String[] { "保存图片", "取消" },
					new SaveImageDialogListener( this,builder));
			builder.show();
			return true;
		} else {
			return false;
		}
	}
}

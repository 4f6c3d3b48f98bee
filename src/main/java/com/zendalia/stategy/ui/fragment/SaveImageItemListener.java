/*
 * Handles the two items of the dialog shown over MeFragment's gongzhonghaoImage picture. Item 0
 * hands the picture's bitmap to a SaveImageTask, and item 1 dismisses the dialog.
 */
package com.zendalia.stategy.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zendalia.stategy.common.SaveImageTask;

/**
 * Items of the official-account dialog: 0 saves the picture, 1 cancels.
 */
class SaveImageItemListener implements DialogInterface.OnClickListener {
    final MeFragment fragment;
    final AlertDialog.Builder builder;

    SaveImageItemListener(MeFragment fragment, AlertDialog.Builder builder) {
        this.fragment = fragment;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            // The drawable is read at click time, so whatever the image view shows at that moment
            // is what gets saved.
            Drawable picture = fragment.gongzhonghaoImage.getDrawable();
            // Only a BitmapDrawable has a bitmap to save; any other drawable, or none, saves
            // nothing.
            if (picture instanceof BitmapDrawable) {
                new SaveImageTask().execute(((BitmapDrawable) picture).getBitmap());
            }
            break;
        case 1:
            dialog.dismiss();
            break;
        default:
            break;
        }
    }
}

/*
 * Static helpers shared by the screens hosted in ReplacFragmentActivity. initTitleBar builds a
 * TitleBar whose back button closes the activity, open starts a new ReplacFragmentActivity with
 * the screen number in the "postion" extra, and close finishes the current activity. All three
 * accept a null activity and then do nothing, so fragments may call them after they have detached.
 * Opening and closing both use the platform fade animations.
 */
package com.zendalia.stategy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.view.hodler.TitleBar;

/**
 * What the screens of ReplacFragmentActivity share: their title bar, opening another screen of
 * ReplacFragmentActivity and closing their own.
 */
final class Screens {

    /**
     * No instances; only the static helpers are used.
     */
    private Screens() {
    }

    static void initTitleBar(Activity activity, int titleId) {
        if (activity != null) {
            initTitleBar(activity, activity.getString(titleId));
        }
    }

    /** Sets the title; the back button closes the screen. */
    static void initTitleBar(final Activity activity, String title) {
        if (activity == null) {
            return;
        }
        // Each call makes a new TitleBar over the activity; the back listener captures it so it
        // can call backEvent.
        final TitleBar titleBar = new TitleBar(activity);
        titleBar.setTitle(title);
        titleBar.setBackBtnEnable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.backEvent();
                close(activity);
            }
        });
    }

    static void open(Activity activity, int position) {
        if (activity != null) {
            Intent intent = new Intent(activity, ReplacFragmentActivity.class);
            // SearchArticleFragment writes the same "postion" key, so both places must change
            // together.
            intent.putExtra("postion", position);
            activity.startActivity(intent);
            // overridePendingTransition applies to the transition just requested, so it must
            // follow startActivity here and finish in close.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    static void close(Activity activity) {
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}

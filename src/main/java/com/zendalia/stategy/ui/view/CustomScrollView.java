/*
 * A ScrollView that declines to intercept drags more horizontal than vertical, so sideways swipes
 * stay with the views that handle them.
 */
package com.zendalia.stategy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The Me tab's scroll view: it takes only mostly vertical drags, leaving sideways swipes to the
 * ViewPager around it.
 */
public class CustomScrollView extends ScrollView {

	private float downX;
	private float downY;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down point is stored for each gesture, and later moves are compared against it.
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move of 30 px across and 10 px down is declined here, while 10 px across and 30 px
			// down goes on to the normal ScrollView check.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		}
		// Down and other events still reach ScrollView, which needs the down to track its own
		// drag.
		return super.onInterceptTouchEvent(ev);
	}
}

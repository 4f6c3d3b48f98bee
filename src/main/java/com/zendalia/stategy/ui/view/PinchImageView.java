/*
 * Lets the user zoom the image between 1x and 4x with two fingers, centred between them, while a
 * single finger keeps the normal ImageView clicks. The zoom is applied as the view's own scaleX
 * and scaleY, so its layout size never changes. Every touch event goes to a ScaleGestureDetector
 * in screen coordinates, whose listener sets the pivot and the clamped scale. While two fingers
 * are down, the parent is kept from intercepting and the long press is cancelled.
 */
package com.zendalia.stategy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms between 1x and 4x with two fingers; one finger keeps the plain clicks.
 */
public class PinchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private ScaleGestureDetector scaleDetector;

	public PinchImageView(Context context) {
		this(context, null);
	}

	public PinchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The new scale is the current one times the detector's step, held between
						// 1 and 4: at 3.5 a step of 1.5 gives 5.25, stored as 4, and at 1x a step
						// of 0.8 gives 0.8, stored as 1.
						float scale = Math.max(1f, Math.min(MAX_SCALE,
								getScaleX() * detector.getScaleFactor()));
						// The pivot follows the fingers' focus point, so the part of the image
						// between them stays in place while the rest grows or shrinks around it.
						setPivotX(detector.getFocusX());
						setPivotY(detector.getFocusY());
						setScaleX(scale);
						setScaleY(scale);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event comes in the view's own, already scaled coordinates; the detector is given
		// them mapped back through the view's matrix, so the spread of the fingers is measured
		// as it is on the screen.
		MotionEvent onScreen = MotionEvent.obtain(event);
		onScreen.transform(getMatrix());
		scaleDetector.onTouchEvent(onScreen);
		onScreen.recycle();
		if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
			// Two fingers zoom: the pager must not swipe and no long press fires.
			getParent().requestDisallowInterceptTouchEvent(true);
			cancelLongPress();
		} else {
			super.onTouchEvent(event);
		}
		// Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
		// coming to this view even when it has no click listener.
		return true;
	}
}

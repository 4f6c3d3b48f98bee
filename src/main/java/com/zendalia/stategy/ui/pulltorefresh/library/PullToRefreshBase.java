/*
 * Wraps a scrolling view between a header and a footer LoadingLayout and turns vertical drags at
 * its ends into refreshes. Touch handling runs in two steps. First, onInterceptTouchEvent records
 * the down point and takes over the gesture once checkPullStart sees a drag past the slop towards
 * a showing end. Then onTouchEvent updates the pull/release text and, on a release past the
 * threshold, calls startRefresh, which shows the loading row and notifies the listener. The
 * refreshing flag blocks new pulls until onRefreshComplete hides both rows. The readiness checks
 * cast the child from createRefreshableView to AbsListView.
 */
package com.zendalia.stategy.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.KiHan.gl.wx.R;

/**
 * A list with pull to refresh: dragging down past the threshold while the list shows its top (or
 * up while it shows its end) calls the listener with that mode, and the loading header (or footer)
 * shows until onRefreshComplete. Ends not in the mode, or a disabled footer, ignore pulls.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Which ends may be pulled; for PULL_FROM_END and BOTH, isFooterEnabled also depends on
	 * footerEnabled.
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private LoadingLayout header;
	private LoadingLayout footer;
	private Mode mode = Mode.PULL_FROM_START;
	/**
	 * The end of the current pull, set by checkPullStart and startRefresh; it decides which row
	 * shows and the sign used by pullDistance.
	 */
	private Mode currentMode = Mode.PULL_FROM_START;
	/**
	 * A screen clears this when there is no more data. It does not stop pulls, it only changes
	 * what isFooterEnabled reports.
	 */
	private boolean footerEnabled = true;
	private boolean refreshing;
	/**
	 * True from the move that crossed the slop until the finger lifts or the gesture is cancelled.
	 */
	private boolean pulling;
	/**
	 * Y of the last ACTION_DOWN in this view's coordinates; pull distances are measured from it.
	 */
	private float downY;
	private int touchSlop;
	private int threshold;
	private OnRefreshListener<T> listener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels: at density 2.0, a pull must reach 120 px to refresh.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context);
		footer = new LoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A height of 0 with weight 1 makes the child take all the space the wrap-content header
		// and footer leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The view being refreshed; it takes the attributes of this view's XML element.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * The end of the latest pull or refresh.
	 */
	public Mode getCurrentMode() {
		return currentMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * Works only when the child is an AbsListView, as ListView and GridView are; any other child
	 * throws ClassCastException.
	 */
	public void setAdapter(ListAdapter adapter) {
		((AbsListView) refreshableView).setAdapter(adapter);
	}

	public boolean isHeaderEnabled() {
		return mode != Mode.PULL_FROM_END;
	}

	public boolean isFooterEnabled() {
		return mode != Mode.PULL_FROM_START && footerEnabled;
	}

	public void setFooterEnabled(boolean enabled) {
		footerEnabled = enabled;
	}

	/**
	 * Whether a pull could start now: an enabled end is showing.
	 */
	public boolean isInterceptTouchEnable() {
		// The end side checks mode directly rather than isFooterEnabled, so a disabled footer
		// still counts as ready.
		return (isHeaderEnabled() && isReadyForPullStart())
				|| (mode != Mode.PULL_FROM_START && isReadyForPullEnd());
	}

	public void onRefreshComplete() {
		refreshing = false;
		// Hides both rows, whichever end was refreshing.
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	/**
	 * Closes a refresh from the start; one from the end goes on.
	 */
	public void onHeaderRefreshComplete() {
		if (currentMode == Mode.PULL_FROM_START) {
			onRefreshComplete();
		}
	}

	/**
	 * Refreshes from the start as if pulled.
	 */
	public void autoRefresh() {
		if (!refreshing && isHeaderEnabled()) {
			startRefresh(Mode.PULL_FROM_START);
		}
	}

	private void startRefresh(Mode end) {
		refreshing = true;
		currentMode = end;
		(end == Mode.PULL_FROM_START ? header : footer).show(R.string.ptr_loading, true);
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	protected boolean isReadyForPullStart() {
		AbsListView list = (AbsListView) refreshableView;
		// An empty list, or one with no laid-out children, counts as being at both ends.
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		// At the start when the first item is shown and its top is not above the top padding; a
		// top of 0 with a padding of 0 counts.
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	protected boolean isReadyForPullEnd() {
		AbsListView list = (AbsListView) refreshableView;
		int count = list.getCount();
		if (count == 0 || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// At the end when the last item is shown and its bottom lies within the height less the
		// bottom padding.
		return list.getLastVisiblePosition() == count - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	/**
	 * Starts a pull when the drag since the touch went past the slop towards a showing end that the
	 * mode allows. A disabled footer still pulls: the screen's listener says there is no more.
	 */
	private boolean checkPullStart(float y) {
		if (!refreshing && !pulling) {
			// A positive dy is a drag down, towards the header: with a slop of 16 px, a move 20 px
			// below downY starts a pull from the start.
			float dy = y - downY;
			if (dy > touchSlop && isHeaderEnabled() && isReadyForPullStart()) {
				pulling = true;
				currentMode = Mode.PULL_FROM_START;
			} else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
				pulling = true;
				currentMode = Mode.PULL_FROM_END;
			}
		}
		// Also returns true while an earlier pull in the same gesture is still going on.
		return pulling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture clears the pull state left from the last one and is never intercepted
			// at once, so taps still reach the child.
			downY = ev.getY();
			pulling = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			return checkPullStart(ev.getY());
		default:
			// Up and cancel are taken over only while a pull is going on.
			return pulling;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the down; this view then keeps the gesture, so it must
			// reset the pull state here too.
			downY = ev.getY();
			pulling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Past the threshold the row shows the release text, and before it the pull text; the
			// distance is measured along the pull's own direction.
			if (checkPullStart(ev.getY())) {
				(currentMode == Mode.PULL_FROM_START ? header : footer).show(
						pullDistance(ev) >= threshold ? R.string.ptr_release
								: R.string.ptr_pull, false);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				// A cancelled gesture never refreshes, and an up short of the threshold only hides
				// the row without calling the listener.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& pullDistance(ev) >= threshold) {
					startRefresh(currentMode);
				} else {
					onRefreshComplete();
				}
			}
			return true;
		default:
			return true;
		}
	}

	private float pullDistance(MotionEvent ev) {
		float dy = ev.getY() - downY;
		// Negated for the footer so the distance towards the pulled end is positive: a drag 150 px
		// up from downY gives 150.
		return currentMode == Mode.PULL_FROM_START ? dy : -dy;
	}

	/**
	 * The header or footer row: a progress circle while loading and a text.
	 */
	private static class LoadingLayout extends LinearLayout {
		private ProgressBar progress;
		private TextView text;

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			// 10 dp of padding around the row and between the spinner and the text.
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			setPadding(padding, padding, padding, padding);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			text = new TextView(context);
			text.setPadding(padding, 0, 0, 0);
			addView(progress);
			addView(text);
			// Hidden until show is called.
			setVisibility(GONE);
		}

		void show(int textId, boolean loading) {
			text.setText(textId);
			progress.setVisibility(loading ? VISIBLE : GONE);
			setVisibility(VISIBLE);
		}
	}
}

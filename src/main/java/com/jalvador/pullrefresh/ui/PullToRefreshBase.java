package com.jalvador.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a refreshable view: a pull down while that view is at its top asks
 * the listener to refresh, a pull up while it is at its bottom asks it to load more (when
 * enabled). The header shows the last-updated label while a refresh runs.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private final T refreshableView;
	private final TextView header;
	private final int touchSlop;
	private OnRefreshListener refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	/**
	 * Set when a pull starts and cleared only by the matching complete call, so a second pull
	 * can't fire while one runs.
	 */
	private boolean refreshing = false;
	private boolean loading = false;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Vertical moves no longer than this count as taps, not pulls.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Called from the constructor, before the subclass's own fields are initialised, so
		// implementations must not rely on them.
		refreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 gives this view all the height the header leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view is scrolled to its top. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the refreshable view is scrolled to its bottom. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		header.setText(label);
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Positive means the finger moved down: a press at 100 and release at 160 gives 60,
			// compared with touchSlop.
			float distance = event.getY() - downY;
			// A pull down is checked first. A pull up is only considered when this one fails.
			if (distance > touchSlop && pullRefreshEnabled && !refreshing && isReadyForPullDown()) {
				refreshing = true;
				header.setVisibility(VISIBLE);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else if (-distance > touchSlop && pullLoadEnabled && !loading && isReadyForPullUp()) {
				loading = true;
				if (refreshListener != null) {
					refreshListener.onLoadMore(this);
				}
			}
			break;
		}
		// The event is always passed on, so the child still scrolls. A pull is only judged on
		// release and is never consumed.
		return super.dispatchTouchEvent(event);
	}
}

/*
 * A vertical LinearLayout of a header label, a refreshable view supplied by the subclass, and a
 * footer label, which turns a vertical drag past a threshold into a refresh request.
 * onInterceptTouchEvent takes over the gesture once drag decides it is a pull. From then on
 * onTouchEvent updates the label, and on release it either calls refresh, which notifies the
 * listener, or resets. While the state is REFRESHING every touch is ignored until the caller
 * invokes onRefreshComplete, which resets the state and hides both labels. Subclasses report
 * whether their content is at its top or bottom.
 */
package com.tellefen.samzhao.taobaozang.util.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载：竖直排列的头部文字、可刷新的 View、底部文字
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public static enum State {
		RESET, REFRESHING
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnPullEventListener<V extends View> {
		public void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	/**
	 * Directions allowed by setMode; until it is changed only the pull from the top is allowed.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * Direction of the latest pull, chosen when a drag starts; getCurrentMode exposes it so a
	 * refresh listener can tell which end was pulled.
	 */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener<T> mOnRefreshListener;
	private T mRefreshableView;
	private TextView mHeader, mFooter;
	/**
	 * mThreshold is 50 dp in pixels, the pull distance needed to refresh.
	 */
	private int mTouchSlop, mThreshold;
	/**
	 * mPull is the distance dragged away from the edge being pulled, positive for both directions.
	 */
	private float mDownX, mDownY, mPull;
	/**
	 * True once a gesture is accepted as a pull; cleared on each ACTION_DOWN and after release.
	 */
	private boolean mDragging;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Example: at density 2.0 the threshold is 100 px; it must be set before the labels are
		// made, because their padding uses it.
		mThreshold = (int) (50 * getResources().getDisplayMetrics().density);
		mHeader = createLabel(context);
		mRefreshableView = createRefreshableView(context);
		mFooter = createLabel(context);
		// 用父类的 addView，子类可以把 XML 里的子 View 转给可刷新的 View
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the refreshable view all the space the visible labels
		// leave.
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		// A quarter of the threshold above and below, 25 px at a 100 px threshold.
		label.setPadding(0, mThreshold / 4, 0, mThreshold / 4);
		label.setVisibility(GONE);
		return label;
	}

	/**
	 * Called from the base constructor before subclass fields are initialised, so implementations
	 * must not rely on their own fields.
	 */
	protected abstract T createRefreshableView(Context context);

	/** 可刷新的 View 是否已在顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新的 View 是否已在底部 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 刷新结束：收起头部和底部文字 */
	public void onRefreshComplete() {
		mState = State.RESET;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled or refreshing, no pull starts and the child keeps the events.
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			down(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mDragging) {
			// Once dragging has started, later moves go to onTouchEvent instead.
			drag(ev);
		}
		// Returning true takes the rest of the gesture away from the child.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				down(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				drag(ev);
				break;
			// UP and CANCEL end the gesture alike. Example: with a 100 px threshold, releasing
			// after a 120 px pull refreshes, while 80 px just hides the label.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 拉过阈值才刷新，否则收起
				if (mDragging && mPull > mThreshold) {
					refresh();
				} else {
					// Hides the labels without calling the listener.
					onRefreshComplete();
				}
				mDragging = false;
				break;
		}
		// Consuming every event while enabled keeps the gesture coming here.
		return true;
	}

	private void down(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDragging = false;
	}

	/** 在顶部下拉或在底部上拉（模式允许时）开始拖动，并记下拉动的距离 */
	private void drag(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		if (!mDragging) {
			// Moves inside the touch slop, or more sideways than vertical, are left to the child.
			if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mDownX)) {
				return;
			}
			// Down becomes a top pull only if the mode allows it and the view is at its top; up
			// becomes a bottom pull likewise; otherwise the child keeps scrolling.
			if (dy > 0 && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (dy < 0 && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
				mCurrentMode = Mode.PULL_FROM_END;
			} else {
				return;
			}
			mDragging = true;
		}
		boolean start = mCurrentMode == Mode.PULL_FROM_START;
		// Example: an upward drag of 60 px during a bottom pull gives dy = -60 and mPull = 60.
		mPull = start ? dy : -dy;
		TextView label = start ? mHeader : mFooter;
		// Past the threshold the label asks to release; below it, it shows the pull or load prompt
		// for that end.
		label.setText(mPull > mThreshold ? "松开刷新" : start ? "下拉刷新" : "上拉加载");
		label.setVisibility(VISIBLE);
	}

	private void refresh() {
		mState = State.REFRESHING;
		// The label stays visible with the progress text until onRefreshComplete hides it.
		if (mCurrentMode == Mode.PULL_FROM_START) {
			mHeader.setText("正在刷新...");
		} else {
			mFooter.setText("正在加载...");
		}
		// A listener must be set with setOnRefreshListener before any pull can complete.
		mOnRefreshListener.onRefresh(this);
	}
}

/*
 * Pull-to-refresh wrapper around a ScrollView. Children written inside this view in XML are sent
 * into the ScrollView through the addView override, while the base class adds its header,
 * ScrollView and footer through super.addView.
 */
package com.tellefen.samzhao.taobaozang.util.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// Ready to pull from the top only when it is not scrolled at all.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView sv = getRefreshableView();
		View child = sv.getChildAt(0);
		// Example: scrollY 400 plus height 600 reaches a 1000 px child, so it is at the bottom;
		// with no child it also counts as at the bottom.
		return child == null || sv.getScrollY() + sv.getHeight() >= child.getHeight();
	}

	/** XML 里写在本控件中的子 View 放进 ScrollView */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// ScrollView accepts a single direct child, so the XML must wrap its content in one view.
		getRefreshableView().addView(child, index, params);
	}
}

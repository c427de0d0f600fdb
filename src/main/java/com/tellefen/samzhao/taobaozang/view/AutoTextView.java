/*
 * A TextSwitcher for a one-line rolling notice that fades between its two TextViews. Acting as its
 * own ViewFactory, it makes the single-line TextViews, and setText writes the new text into the
 * hidden one and switches to it.
 */
package com.tellefen.samzhao.taobaozang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 滚动公告：setText切换到新的一条
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setFactory builds both child views at once, so it must come before any setText.
		setFactory(this);
		setInAnimation(context, android.R.anim.fade_in);
		setOutAnimation(context, android.R.anim.fade_out);
	}

	// 下一条：当前显示之外的那一条
	@Override
	public View getNextView() {
		// With two children, showing 0 returns 1 and showing 1 returns 0.
		return getChildAt(getDisplayedChild() == 0 ? 1 : 0);
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setSingleLine();
		return textView;
	}
}

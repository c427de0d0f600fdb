/*
 * Pairs the public empty-view setter with an internal variant that implementing views provide
 * separately.
 */
package com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.internal;

import android.view.View;

/**
 * This is extremely hacky...
 * 
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyView(View v);

	public void setEmptyViewInternal(View emptyView);
}

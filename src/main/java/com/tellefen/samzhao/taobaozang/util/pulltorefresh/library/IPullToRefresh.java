package com.tellefen.samzhao.taobaozang.util.pulltorefresh.library;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Common contract for the pull-to-refresh widgets. T is the wrapped scrollable view:
 * getRefreshableView() returns it, and the pull and refresh listeners are typed on the same T, so
 * a listener written for one view type only fits widgets of that type.
 */
public interface IPullToRefresh<T extends View>
{

	/**
	 * A drawable which will be used in {@link Mode#BOTH} mode, as the Drawable
	 * on the bottom, and on the top. If one is set via xml and not the other,
	 * you can use this to set the other. This is also used to reset state.
	 * 
	 * @param imageDrawable
	 *            - Drawable to display
	 */
	void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Get the mode that this view is currently in. This is set via attr - XML,
	 * or programmatically.
	 * 
	 * @return Mode that the view is currently in
	 */
	PullToRefreshBase.Mode getMode();

	/**
	 * Get the mode that this view is currently operating in. If
	 * {@link #getMode()} returns {@link PullToRefreshBase.Mode#BOTH}, this
	 * method can be used to see which mode is currently in use.
	 * 
	 * @return Mode that the view is currently in
	 */
	PullToRefreshBase.Mode getCurrentMode();

	/**
	 * Get the View which is currently providing the Refreshable Content. This
	 * will be the AdapterView or WebView.
	 * 
	 * @return The View which is currently Refreshable
	 */
	T getRefreshableView();

	/**
	 * Get the current state
	 * 
	 * @return The current state
	 */
	PullToRefreshBase.State getState();

	/**
	 * Whether pulling can trigger a refresh at all; isPullToRefreshOverScrollEnabled() reports the
	 * separate over-scroll setting.
	 */
	public boolean isPullToRefreshEnabled();

	/**
	 * Returns whether the Pull-to-Refresh functionality is enabled over-scroll
	 * mode.
	 * 
	 * @return true if enabled.
	 */
	public boolean isPullToRefreshOverScrollEnabled();

	/**
	 * Returns a boolean whether the Adapter View should show it's Views whilst
	 * the Mode is in either Refreshing or Overscrolling state. The default
	 * value is <var>false</var>.
	 * 
	 * @return true - Adapter View's Views are shown, false - Default Behaviour
	 */
	public boolean getShowViewWhileRefreshing();

	/**
	 * Returns whether disabling scrolling of the AdapterView whilst refreshing
	 * has been enabled. The default value is <var>false</var>.
	 * 
	 * @return true if enabled.
	 */
	public boolean isDisableScrollingWhileRefreshing();

	/**
	 * Returns whether the header and/or footer layout is currently being
	 * displayed / refreshed.
	 * 
	 * @return true if the Layout is being displayed / refreshed.
	 */
	public boolean isRefreshing();

	/**
	 * Returns whether the touch events are filtered by direction or not. 'true'
	 * means, touch events are not filtered by their directions. On the other
	 * hand, 'false' means, touch events are filtered by their directions.
	 * 
	 * @return true if the touch events are filtered by direction
	 */
	public boolean getFilterTouchEvents();

	/**
	 * Mark the current Refresh as complete. Will Reset the UI and hide the
	 * Refreshing View
	 */
	public void onRefreshComplete();

	/**
	 * By default the Widget disabled scrolling on the AdapterView. This means
	 * that the user can only pull the AdapterView when it is scrolled to the
	 * top of the first visible item, or to the end of the last item. This can
	 * mean that when an AdapterView is empty, or there are only a few items on
	 * the screen, the user can't scroll the AdapterView and get the
	 * <var>onScrollListener</var> (such as Endless Scrolling) triggered because
	 * they cannot scroll the Adapter.
	 * </p>
	 * <p>
	 * By enabling this function, the Widget will not disable the Views scroll
	 * and simply call the listeners. This means that something like Endless
	 * Scrolling will be fired, loading more items to the AdapterView.
	 * 
	 * @param disableScrollingWhileRefreshing
	 *            - true if you want to disable scrolling whilst refreshing.
	 */
	public void setDisableScrollingWhileRefreshing(
			boolean disableScrollingWhileRefreshing);

	public boolean demo();

	/**
	 * Setter paired with getFilterTouchEvents().
	 */
	public void setFilterTouchEvents(boolean filterEvents);


	/**
	 * Text for the last-updated line of the loading layout; it takes a CharSequence, so styled
	 * text can be passed.
	 */
	public void setLastUpdatedLabel(CharSequence label);


	/**
	 * Mode form of setLoadingDrawable(Drawable): the mode picks which end's layout gets the
	 * drawable, so top and bottom can differ under Mode.BOTH.
	 */
	public void setLoadingDrawable(Drawable drawable,
			PullToRefreshBase.Mode mode);

	/**
	 * Set the mode of Pull-to-Refresh that this view will use.
	 * 
	 * @param mode
	 *            - Mode to set the View to
	 */
	public void setMode(PullToRefreshBase.Mode mode);

	/**
	 * Register a listener to get notified of full-pulls
	 */
	public void setOnPullEventListener(
			PullToRefreshBase.OnPullEventListener<T> listener);

	/**
	 * Sets the Listener to be called when the Widget is set to Refresh.
	 * 
	 * @param listener
	 *            - Listener to be called when the View is set to Refresh.
	 */
	public void setOnRefreshListener(
			PullToRefreshBase.OnRefreshListener<T> listener);

	/**
	 * Sets the Listener to be called when the Widget is set to Refresh.
	 * 
	 * @param listener
	 *            - Listener to be called when the View is set to Refresh.
	 */
	public void setOnRefreshListener(
			PullToRefreshBase.OnRefreshListener2<T> listener);

	/**
	 * The pull, refreshing and release labels each have a form without a mode and a form taking a
	 * PullToRefreshBase.Mode that names the end to change.
	 */
	public void setPullLabel(CharSequence pullLabel);

	public void setPullLabel(CharSequence pullLabel,
			PullToRefreshBase.Mode mode);

	/**
	 * PullToRefresh has a specific behaviour on pre-gingerbread devices. By
	 * default we disable the 'Over Scroll' feature that was introduced in
	 * Gingerbread. The reason we do this is because when you pull down from the
	 * top on these devices, OverScroll causes the event stream to be taken away
	 * from us, meaning that the user has to pull down again before the
	 * Pull-to-Refresh gesture is detected. This is a decent workaround if the
	 * user has a large enough scrollable View, but means that if their View
	 * isn't large enough, overscroll appears before we capture the event.
	 * 
	 * This method allows you to reenable this Over Scroll feature if you wish.
	 * Please be aware that when you enable this feature, you're telling the
	 * library that you wish for the user to have to pull twice if the View is
	 * not large enough, in order to get Pull-to-Refresh working.
	 * 
	 * @param enabled
	 *            - true if you wish to re-enable over scroll.
	 */
	public void setPullToRefreshOverScrollEnabled(boolean enabled);

	/**
	 * Enters the refreshing state from code instead of from a pull gesture; onRefreshComplete()
	 * ends it.
	 */
	public void setRefreshing();

	public void setRefreshing(boolean doScroll);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel,
			PullToRefreshBase.Mode mode);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setReleaseLabel(CharSequence releaseLabel,
			PullToRefreshBase.Mode mode);

	/**
	 * Set the interpolator used for smooth scroll animations.
	 * 
	 * @param interpolator
	 *            - Interpolator to use
	 */
	public void setScrollAnimationInterpolator(Interpolator interpolator);

	/**
	 * Set whether the Adapter View should show it's Views whilst the Mode is in
	 * either Refreshing or Overscrolling state. This doesn't affect the
	 * operation of {@link #setDisableScrollingWhileRefreshing(boolean)
	 * setDisableScrollingWhileRefreshing(...)}. The default value is
	 * <var>false</var>.
	 * 
	 * @param showView
	 *            - true to show the AdapterView's views, false to use default
	 *            behaviour.
	 */
	public void setShowViewWhileRefreshing(boolean showView);

}

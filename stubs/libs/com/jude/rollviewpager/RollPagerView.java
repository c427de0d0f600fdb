// Stand-in for RollViewPager's RollPagerView, written from the app's calls.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.hintview.ColorPointHintView;

/** A ViewPager under the XML children, turning pages on a timer, with the dots at the bottom. */
public class RollPagerView extends RelativeLayout {
    private final ViewPager pager;
    private ColorPointHintView hintView;
    private OnItemClickListener listener;
    private int delay, realCount;

    /**
     * Turns pages on a fixed timer whether or not the user is touching the pager, whereas the
     * library's RollPagerView holds the roll back for a delay after each touch.
     */
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            postDelayed(this, delay);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null && realCount > 0) hintView.setCurrent(position % realCount);
            }
        });
    }

    public void setPlayDelay(int delay) {
        this.delay = delay;
        play();
    }

    /** stored only: pages turn with the ViewPager's own scroll */
    public void setAnimationDurtion(int duration) {
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) removeView(this.hintView);
        this.hintView = hintView;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintView, lp);
        hintView.setCount(realCount);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** LoopPagerAdapter: the data changed; show real position 0 */
    public void onDataChanged(int realCount) {
        this.realCount = realCount;
        if (hintView != null) hintView.setCount(realCount);
        pager.setCurrentItem(realCount * 500, false);
        play();
    }

    /** LoopPagerAdapter: a page was tapped */
    public void onPageClick(int realPosition) {
        if (listener != null) listener.onItemClick(realPosition);
    }

    private void play() {
        removeCallbacks(roll);
        if (isAttachedToWindow() && delay > 0 && realCount > 1) postDelayed(roll, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}

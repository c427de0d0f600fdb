// Stand-in for RollViewPager's OnItemClickListener, written from the app's calls.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    /** position: the real position of the tapped page */
    void onItemClick(int position);
}

/*
 * A LinearLayoutManager that makes a RecyclerView as tall as all its items together, so it can sit
 * inside a scrolling parent and show every item. Auto-measure is turned off in the constructor so
 * RecyclerView calls this onMeasure, which gets each item view, measures it, adds up heights,
 * margins and vertical padding, and hands the view back to the recycler.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * SizeFitLinearLayout
 * RecyclerView嵌套在ScrollView中时，高度为所有item之和，全部显示
 */
public class SizeFitLinearLayout extends LinearLayoutManager {

    public SizeFitLinearLayout(Context context) {
        super(context);
        setAutoMeasureEnabled(false);// 使用下面的onMeasure
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Vertical padding is counted once; each item then adds its measured height and top and
        // bottom margins.
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));
            height += view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
            // Each measured view goes back to the recycler so the real layout pass can reuse it.
            recycler.recycleView(view);
        }
        // Width is taken from the spec as is, while the summed height ignores any limit in the
        // height spec.
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
    }
}

/*
 * LinearLayoutManager whose smooth scrolls multiply the scroller's time per pixel by a factor: 2
 * doubles each scroll's duration and 0.5 halves it. Only smoothScrollToPosition goes through this
 * scroller.
 */
package com.melrivio.carshare.util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list whose smooth scroll is slower by the given factor. */
public class VariableScrollSpeedLinearLayoutManager extends LinearLayoutManager {
    private final float factor;

    public VariableScrollSpeedLinearLayoutManager(Context context, float factor) {
        super(context);
        this.factor = factor;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The base value is milliseconds per pixel, so a larger product means a slower
                // scroll. For example, factor 3 turns 0.1 ms/px into 0.3 ms/px.
                return super.calculateSpeedPerPixel(displayMetrics) * factor;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}

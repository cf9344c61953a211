/*
 * Connects a BottomSheetFragment to its inflated layout. The direction and expander views are
 * optional, so each is looked up, stored on the fragment and given a debounced click listener only
 * when the layout contains it. unbind clears those fields, and calling it a second time throws.
 */
package com.melrivio.carshare.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;

public class BottomSheetFragment_ViewBinding implements Unbinder {
    private BottomSheetFragment target;


    public BottomSheetFragment_ViewBinding(BottomSheetFragment fragment, View source) {
        this.target = fragment;
        fragment.directionView = source.findViewById(R.id.direction);
        if (fragment.directionView != null) {
            // A tap on the direction view starts navigation through the fragment's
            // onDirectionClick.
            fragment.directionView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    fragment.onDirectionClick();
                }
            });
        }
        fragment.expanderView = source.findViewById(R.id.expander);
        if (fragment.expanderView != null) {
            fragment.expanderView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Toggle between expanded and collapsed
                    switch(fragment.behavior.getState()) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            fragment.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            fragment.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void unbind() {
        BottomSheetFragment target = this.target;
        // A null target means bindings were already released, so a repeated unbind fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.directionView = null;
        target.expanderView = null;
    }
}

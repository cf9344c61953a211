/*
 * Bottom sheet behaviour whose touch dragging and nested scrolling can be switched off, plus a
 * lock flag that is stored for callers to read. While dragging is off, the three overrides return
 * false, so the sheet neither intercepts nor handles touches and starts no nested scrolls.
 */
package com.melrivio.carshare.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom sheet's behaviour: a screen can turn its dragging off, and lock it so that it stays
 * while nothing is selected (the trip's sheet).
 */
public class LockableBottomSheetBehaviour<V extends View> extends BottomSheetBehavior<V> {
    private boolean dragEnabled = true;
    /**
     * Only stored and returned by isLocked; nothing else in this class reads it.
     */
    private boolean locked;

    public LockableBottomSheetBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // The && short-circuits, so with dragging off the superclass never sees any event of the
        // gesture, including its down event.
        return dragEnabled && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        return dragEnabled && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return dragEnabled && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}

/*
 * The row changes only when the finger lifts: a left drag past the touch slop opens it, and a
 * right drag, or a short tap while open, closes it. Unlike the library, it never follows the
 * finger.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SwipeRevealLayout library (not served): a row whose main view (the last child)
 * slides left to reveal the view behind it (the first child) when dragged, unless its drag is
 * locked; a drag back or a tap closes it.
 */
public class SwipeRevealLayout extends FrameLayout {
    private final int touchSlop;
    private boolean lockDrag;
    private boolean opened;
    private float downX;
    OnOpenListener onOpenListener;

    interface OnOpenListener {
        void onOpened(SwipeRevealLayout layout);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
        if (lock) close(false);
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    public void open(boolean animation) {
        opened = true;
        float offset = -getChildAt(0).getWidth();
        if (animation) mainView().animate().translationX(offset);
        else mainView().setTranslationX(offset);
        if (onOpenListener != null) onOpenListener.onOpened(this);
    }

    public void close(boolean animation) {
        opened = false;
        if (getChildCount() == 0) return;
        if (animation) mainView().animate().translationX(0);
        else mainView().setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        return !lockDrag && event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (dx < -touchSlop) open(true);
            else if (dx > touchSlop || opened) close(true);
        }
        return true;
    }
}

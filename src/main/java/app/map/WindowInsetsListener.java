/*
 * Adds the system window insets to a view's initial relative padding on the sides chosen by three
 * flags, applies the result as padding, and passes the updated padding to an optional delegate.
 * Left and right insets are mapped to start or end according to the layout direction.
 */
package app.map;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

public final class WindowInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {
    public final boolean applyBottom;
    public final boolean applyLeft;
    public final boolean applyRight;
    public final ViewUtils.OnApplyWindowInsetsListener delegate;

    public WindowInsetsListener(boolean applyBottom, boolean applyLeft, boolean applyRight, ViewUtils.OnApplyWindowInsetsListener delegate) {
        this.applyBottom = applyBottom;
        this.applyLeft = applyLeft;
        this.applyRight = applyRight;
        this.delegate = delegate;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        // The insets are added into the initialPadding object that the delegate receives as well,
        // so the delegate sees padding with the insets already included.
        if (this.applyBottom) {
            initialPadding.bottom += insets.getSystemWindowInsetBottom();
        }
        boolean isRtl = ViewUtils.isLayoutRtl(view);
        // In a right-to-left layout the physical left side is the end edge, so the left inset
        // grows end; in a left-to-right layout it grows start. Example: right-to-left, left inset
        // 24 and end 8 gives end 32.
        if (this.applyLeft) {
            if (isRtl) {
                initialPadding.end = insets.getSystemWindowInsetLeft() + initialPadding.end;
            } else {
                initialPadding.start += insets.getSystemWindowInsetLeft();
            }
        }
        if (this.applyRight) {
            if (isRtl) {
                initialPadding.start = insets.getSystemWindowInsetRight() + initialPadding.start;
            } else {
                initialPadding.end += insets.getSystemWindowInsetRight();
            }
        }
        // No flag covers the top, so top padding passes through unchanged.
        ViewCompat.setPaddingRelative(view, initialPadding.start, initialPadding.top, initialPadding.end, initialPadding.bottom);
        // Without a delegate, the insets are returned exactly as they were received.
        return this.delegate != null ? this.delegate.onApplyWindowInsets(view, insets, initialPadding) : insets;
    }
}

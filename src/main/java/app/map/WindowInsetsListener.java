package app.map;

import android.view.View;

public final class WindowInsetsListener implements InsetsPaddingListener {
    public final boolean applyBottom;
    public final boolean applyLeft;
    public final boolean applyRight;
    public final InsetsPaddingListener delegate;

    public WindowInsetsListener(boolean applyBottom, boolean applyLeft, boolean applyRight, InsetsPaddingListener delegate) {
        this.applyBottom = applyBottom;
        this.applyLeft = applyLeft;
        this.applyRight = applyRight;
        this.delegate = delegate;
    }

    @Override
    public SystemInsets onApplyWindowInsets(View view, SystemInsets insets, PaddingValues initialPadding) {
        if (this.applyBottom) {
            initialPadding.bottom += insets.bottomInset();
        }
        boolean isRtl = UiUtils.isLayoutRtl(view);
        boolean applyLeftInset = this.applyLeft;
        if (applyLeftInset) {
            if (isRtl) {
                initialPadding.end = insets.leftInset() + initialPadding.end;
            } else {
                initialPadding.start += insets.leftInset();
            }
        }
        boolean applyRightInset = this.applyRight;
        if (applyRightInset) {
            if (isRtl) {
                initialPadding.start = insets.rightInset() + initialPadding.start;
            } else {
                initialPadding.end += insets.rightInset();
            }
        }
        PaddingUtils.setPaddingRelative(view, initialPadding.start, initialPadding.top, initialPadding.end, initialPadding.bottom);
        InsetsPaddingListener next = this.delegate;
        return next != null ? next.onApplyWindowInsets(view, insets, initialPadding) : insets;
    }
}

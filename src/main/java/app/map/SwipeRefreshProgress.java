package app.map;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The swipe refresh layout's own progress step, which it keeps to its package: its circle (the first
 * child, added when the layout is made) grows with the animation's progress.
 */
public final class SwipeRefreshProgress {
    private SwipeRefreshProgress() {
    }

    public static void setAnimationProgress(SwipeRefreshLayout layout, float progress) {
        View circle = layout.getChildAt(0);
        circle.setScaleX(progress);
        circle.setScaleY(progress);
    }
}

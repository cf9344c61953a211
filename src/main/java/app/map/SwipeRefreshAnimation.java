/*
 * Animation that, on each frame, passes its interpolated time to SwipeRefreshProgress so the
 * layout's progress follows the animation.
 */
package app.map;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Animation for the swipe refresh resource.
 */
public class SwipeRefreshAnimation extends Animation {

    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Constructor.
     *
     * @param swipeRefreshLayout swipe refresh layout
     */
    public SwipeRefreshAnimation(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        // interpolatedTime is the frame's normalized time after the interpolator has run, usually
        // running from 0 to 1.
        SwipeRefreshProgress.setAnimationProgress(swipeRefreshLayout, interpolatedTime);
    }
}

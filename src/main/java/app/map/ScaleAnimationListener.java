/*
 * Applies each animation frame's value as both the horizontal and the vertical scale of the
 * holder's view, so the scaling is uniform.
 */
package app.map;

import android.animation.ValueAnimator;

public class ScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScaledViewHolder holder;

    public ScaleAnimationListener(ScaledViewHolder scale) {
        this.holder = scale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, as from ValueAnimator.ofFloat, or this cast
        // fails.
        float value = ((Float) animator.getAnimatedValue()).floatValue();
        this.holder.scaledView.setScaleX(value);
        this.holder.scaledView.setScaleY(value);
    }
}

/*
 * Moves a swipe panel as an integer animation runs, applying only the change since the previous
 * frame, in the opposite direction.
 */
package app.map;

import android.animation.ValueAnimator;

public class SlideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeController owner;
    public int lastValue;

    public SlideAnimationListener(SwipeController controller) {
        this.lastValue = 0;
        this.owner = controller;
    }

    @Override  // android.animation.ValueAnimator$AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = (int)(((Integer)animator.getAnimatedValue()));
        // lastValue starts at 0, so values 0, 30 and 50 give deltas 0, 30 and 20, and the panel
        // moves by 0, -30 and -20.
        int delta = value - this.lastValue;
        this.lastValue = value;
        this.owner.panel.offsetBy(((float)(delta * -1)));
    }
}

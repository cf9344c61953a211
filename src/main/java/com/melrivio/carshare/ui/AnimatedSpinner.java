/*
 * Image view that spins around its centre, one turn per second without end, while started. It
 * keeps a flag that callers can read to know whether it was started.
 */
package com.melrivio.carshare.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/** An icon that turns while the request that its button started is running. */
public class AnimatedSpinner extends AppCompatImageView {
    private boolean running;

    public AnimatedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAnimating() {
        return running;
    }

    public void startAnimation() {
        // The flag follows calls to startAnimation and stopAnimation, not the view's actual
        // animation.
        running = true;
        // The pivot sits at half the view's own width and height, so the icon turns around its
        // centre. The linear interpolator keeps the speed even through each 1000 ms turn.
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }

    public void stopAnimation() {
        running = false;
        clearAnimation();
    }
}

/*
 * Animates a ProgressBar between two values over ten seconds by setting its progress on each
 * animation frame.
 */
package app.map;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/** Moves a progress bar from one value to another over the animation's run. */
public class ProgressAnimation extends Animation {
    static final long DURATION_MS = 10000;

    public final ProgressBar progressBar;
    public final float from;
    public final float to;

    public ProgressAnimation(ProgressBar progressBar, float from, float to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
        setDuration(DURATION_MS);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // The interpolated time runs from 0 to 1, and the cast drops the fraction: from 20 to 80
        // at 0.51 gives 50.6, so 50.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}

/*
 * Transition that animates a TextView's scale. It records the view's X scale at the start and end
 * of a scene change. When the two differ, it returns an animator that sets both the X and Y scale
 * to each intermediate value.
 */
package app.map;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import java.util.Map;

public class TextScaleTransition extends Transition {

    private static final String PROPNAME_SCALE = "android:textscale:scale";

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    public final void captureValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // Other views record nothing, and createAnimator also returns null for them.
        if (!(view instanceof TextView)) {
            return;
        }
        transitionValues.values.put(PROPNAME_SCALE, view.getScaleX());
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null || !(startValues.view instanceof TextView) || !(endValues.view instanceof TextView)) {
            return null;
        }
        TextView view = (TextView) endValues.view;
        Map<String, Object> startVals = startValues.values;
        Map<String, Object> endVals = endValues.values;
        // A missing entry counts as a scale of 1.0.
        float startScale = startVals.get(PROPNAME_SCALE) != null
                ? (float) startVals.get(PROPNAME_SCALE)
                : 1.0f;
        float endScale = endVals.get(PROPNAME_SCALE) != null ? (float) endVals.get(PROPNAME_SCALE) : 1.0f;
        // Equal scales need no animation, and returning null makes the transition framework skip
        // this view.
        if (startScale == endScale) {
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Y follows the animated X value, so the captured X scale drives both axes. For
                // example, a start of 1.0 and an end of 1.5 grow the text uniformly by half.
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        return animator;
    }
}

/*
 * Keeps a list of state sets, each paired with a value animator, and tracks which animator is
 * running. Every added animator gets the one shared listener, which clears runningAnimator when
 * that animator ends.
 */
package app.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class StateAnimatorManager {
    public static class Entry {
        public final ValueAnimator animator;

        public final int[] states;

        public Entry(int[] states, ValueAnimator animator) {
            this.states = states;
            this.animator = animator;
        }
    }

    public final ArrayList<Entry> entries;
    public Entry current;
    public ValueAnimator runningAnimator;
    public final Animator.AnimatorListener animatorListener;
    public StateAnimatorManager() {
        this.entries = new ArrayList<>();
        this.current = null;
        this.runningAnimator = null;
        this.animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                StateAnimatorManager manager = StateAnimatorManager.this;
                // Cleared only when the ending animator is the one recorded as running, so an
                // older animator that finishes late leaves a newer one in place.
                if(StateAnimatorManager.this.runningAnimator == animator) {
                    manager.runningAnimator = null;
                }
            }
        };
    }

    /**
     * Entries are appended, so they keep the order in which they were added.
     */
    public void addAnimator(int[] states, ValueAnimator animator) {
        Entry entry = new Entry(states, animator);
        animator.addListener(this.animatorListener);
        this.entries.add(entry);
    }

}

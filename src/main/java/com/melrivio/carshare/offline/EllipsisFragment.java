/*
 * Animates a trailing ellipsis in a bound text view. While the fragment is resumed, a main-thread
 * handler reruns dotAnimator once a second, and onPause removes the pending run so the animation
 * stops.
 */
package com.melrivio.carshare.offline;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

public abstract class EllipsisFragment extends Fragment {

    public AppCompatTextView ellipsisView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Number of dots shown, kept in the range 0 to 3 by the modulo in dotAnimator.
     */
    public int dotCount = 0;
    // Cycles the text through zero to three dots, one step per second
    public final Runnable dotAnimator = new Runnable() {
        @Override
        public void run() {
            // Increment, then wrap: from 3 it goes to 4 % 4 = 0, so the text reads "", ".", "..",
            // "..." and repeats. The first run after resume shows one dot.
            EllipsisFragment.this.dotCount++;
            EllipsisFragment.this.dotCount %= 4;
            String ellipsis = "";
            for (int i = 0; i < EllipsisFragment.this.dotCount; i++) {
                ellipsis = ellipsis.concat(".");
            }
            // Before the view is bound the text is skipped, but the next run is still scheduled.
            if (EllipsisFragment.this.ellipsisView != null) {
                EllipsisFragment.this.ellipsisView.setText(ellipsis);
            }
            EllipsisFragment.this.handler.postDelayed(this, 1000L);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        this.handler.postDelayed(this.dotAnimator, 1000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.handler.removeCallbacks(this.dotAnimator);
    }
}

/*
 * Bound to one OfflineWithBookingFragment, it runs when an animation ends and works on that
 * fragment's public views directly.
 */
package app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.melrivio.carshare.offline.OfflineWithBookingFragment;

/** Once the spinner has faded, it is hidden and the action button works again. */
public class ProgressHideListener extends AnimatorListenerAdapter {
    private final OfflineWithBookingFragment fragment;

    public ProgressHideListener(OfflineWithBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With no progress view the callback stops here, so the button is not re-enabled either.
        if (fragment.bleActionProgress == null) return;
        fragment.bleActionProgress.setVisibility(View.GONE);
        fragment.bleActionBtn.setEnabled(true);
        fragment.bleActionBtn.setActivated(true);
    }
}

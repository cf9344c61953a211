/*
 * Counts down on the PIN screen and keeps the fragment's resend link disabled, labelled with the
 * seconds left, until the timer finishes and the link is enabled again.
 */
package app.map;

import android.os.CountDownTimer;

import com.melrivio.carshare.fragments.PinCodeFragment;

/** The wait before the PIN may be sent again: the resend link counts the seconds down, then is enabled. */
public class ResendCountDownTimer extends CountDownTimer {
    private final PinCodeFragment fragment;
    private final String resendMessage;

    public ResendCountDownTimer(PinCodeFragment fragment, long millisInFuture, long countDownInterval, String resendMessage) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.resendMessage = resendMessage;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The link is null when the fragment's view is gone, and then the tick does nothing.
        if (fragment.resendCodeLink == null) return;
        fragment.resendCodeLink.setEnabled(false);
        // Rounds up to whole seconds: 1500 ms left shows 2, 1000 shows 1, and 1 ms still shows 1,
        // so 0 is never shown.
        fragment.resendCodeLink.setText(resendMessage + " (" + (millisUntilFinished + 999) / 1000 + ")");
    }

    @Override
    public void onFinish() {
        if (fragment.resendCodeLink == null) return;
        fragment.resendCodeLink.setEnabled(true);
        fragment.resendCodeLink.setText(resendMessage);
    }
}

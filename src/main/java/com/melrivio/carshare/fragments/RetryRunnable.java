package com.melrivio.carshare.fragments;

// Keeps trying to focus the pin entry, doubling the delay each time
public class RetryRunnable implements Runnable {

    public final PinCodeFragment fragment;
    public final int delay;

    public RetryRunnable(PinCodeFragment fragment, int delay) {
        this.fragment = fragment;
        this.delay = delay;
    }

    @Override
    public void run() {
        if (!fragment.pinEntry.hasFocus()) {
            fragment.pinEntry.focus();
        }
        // Focus is checked again after the call, and doubling stops once scheduleRetry sees a
        // delay above 3200.
        if (!fragment.pinEntry.hasFocus()) fragment.scheduleRetry(delay + delay);
    }
}

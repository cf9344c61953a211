/*
 * Runs a PIN-entry screen that makes up a random numeric PIN, hands it to a listener to send, and
 * limits how often it can be resent. Its state lives in the arguments bundle, under keys such as
 * "pin", "pinSentCount", "maxResendCount" and the display texts, so it survives recreation. On the
 * first resume with nothing sent yet, it makes a PIN and starts retrying focus on the entry. The
 * host then reports each send through handleSendResult, which raises the count, restarts or stops
 * the countdown, and swaps the resend link for the help link once the cap is reached. The listener
 * and arguments must be set before the fragment resumes.
 */
package com.melrivio.carshare.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import java.security.SecureRandom;
import java.util.Random;

import app.map.AppUtils;
import app.map.PinEnteredListener;
import app.map.ResendCountDownTimer;

public class PinCodeFragment extends Fragment {
    /**
     * SecureRandom supplies each PIN digit.
     */
    public final Random random = new SecureRandom();
    /**
     * The countdown is created in onCreateView, so handleSendResult must only run after the view
     * exists.
     */
    public CountDownTimer countDownTimer;
    /**
     * A public field that the host must set; resendPinCode calls it without a null check.
     */
    public PinCodeFragment.PinCodeListener listener;

    public AppCompatTextView titleText;
    public AppCompatTextView subTitleText;
    public PinEntryEditText pinEntry;
    public AppCompatTextView pinNotReceivedTxt;
    public AppCompatTextView resendCodeLink;
    public AppCompatTextView needHelpLink;

    /**
     * Replaced, together with the entry's max length, when the "digitsCount" argument is present.
     */
    public int digitsCount = 8;
    /**
     * onCreateView always overwrites this with the argument, or with 10 when it is absent.
     */
    public int resendCountDownDuration = 30;

    public PinCodeFragment() {
        // Required empty public constructor
    }

    public interface PinCodeListener {
        boolean onPinEntered(int pinAttempt, int pinSentCount);
        void onNeedHelp();
        boolean onResendRequested();
        void onPinGenerated(String pin);
    }

    // Gives up once the delay exceeds 3200 ms
    public final void scheduleRetry(int delay) {
        // Starting from onResume's 100 ms, attempts run at 100, 200, 400, 800, 1600 and 3200 ms;
        // the next delay, 6400, is dropped, so focus is tried at most six times.
        if (delay > 3200) return;
        pinEntry.postDelayed(new RetryRunnable(this, delay), delay);
    }

    public void setNeedHelpVisible(boolean visible) {
        // INVISIBLE keeps the link's space in the layout, unlike the GONE used in onCreateView.
        needHelpLink.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void resendPinCode() {
        // A missing maximum reads as -1, so sends are unlimited.
        int maxResendCount = getArguments().getInt("maxResendCount", -1);
        int sentCount = getArguments().getInt("pinSentCount", 0);

        // A negative maximum means no limit
        if (sentCount >= maxResendCount && maxResendCount >= 0) return;


        // Each of digitsCount digits is 0 to 9, so the PIN can start with zeros and is kept as
        // text.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digitsCount; i++) {
            sb.append(random.nextInt(10));
        }
        Bundle args = getArguments();
        // Storing the PIN in the arguments keeps it across recreation; the sent count is not
        // raised here but in handleSendResult.
        args.putString("pin", sb.toString());
        setArguments(args);
        // The resend link stays disabled after a PIN is made.
        resendCodeLink.setEnabled(false);
        listener.onPinGenerated(getArguments().getString("pin"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pincode_validation, container, false);
        ButterKnife.bind(this, view);
        // The arguments, which the fragment keeps across recreation, give every key below.
        Bundle args = getArguments();
        // Without "digitsCount", both the 8-digit default and the entry's own length stay.
        if (args.containsKey("digitsCount")) {
            digitsCount = args.getInt("digitsCount");
            pinEntry.setMaxLength(digitsCount);
        }
        resendCountDownDuration = args.getInt("resendCountDownDuration", 10);
        // Each optional text is shown when its key is present and is removed from the layout with
        // GONE when it is not.
        if (args.containsKey("title")) {
            titleText.setText(args.getString("title"));
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (args.containsKey("subTitle")) {
            subTitleText.setText(args.getString("subTitle"));
        } else {
            subTitleText.setVisibility(View.GONE);
        }
        if (args.containsKey("codeNotReceivedHintMessage")) {
            pinNotReceivedTxt.setText(args.getString("codeNotReceivedHintMessage"));
        } else {
            pinNotReceivedTxt.setVisibility(View.GONE);
        }
        if (args.containsKey("resendCodeMessage")) {
            resendCodeLink.setText(args.getString("resendCodeMessage"));
        } else {
            resendCodeLink.setVisibility(View.GONE);
        }
        if (args.containsKey("needHelpMessage")) {
            needHelpLink.setText(args.getString("needHelpMessage"));
        } else {
            needHelpLink.setVisibility(View.GONE);
        }

        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new PinEnteredListener(this));
        }

        // Call back for resend/timer
        String resendMessage = getArguments().getString("resendCodeMessage");
        // The duration is in seconds, so 10 becomes a 10000 ms countdown ticking every second; it
        // is only created here, not started.
        countDownTimer = new ResendCountDownTimer(this, resendCountDownDuration * 1000, 1000L, resendMessage);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        int sentCount = getArguments().getInt("pinSentCount", 0);
        // Only a fragment that has not yet sent anything makes a PIN on resume, so coming back
        // after a send keeps the current PIN.
        if (sentCount == 0) {
            resendPinCode();
            // Focus is tried right after layout and then retried with growing delays until the
            // entry holds focus.
            pinEntry.postDelayed(new RetryRunnable(this, 100), 100);
        }
    }

    public void handleSendResult(boolean status) {
        int maxCount = getArguments().getInt("maxResendCount", -1);
        int sentCount = getArguments().getInt("pinSentCount", 0);
        // With a maximum of 2, the first success makes the count 1, clears the entry and restarts
        // the timer; the second makes it 2, which hides resend and shows help.
        if (status) {
            Bundle args = getArguments();
            int newSentCount = sentCount + 1;
            args.putInt("pinSentCount", newSentCount);
            setArguments(args);
            // A successful send re-enables the entry.
            pinEntry.setEnabled(true);
            if (newSentCount >= maxCount && maxCount >= 0) {
                countDownTimer.cancel();
                resendCodeLink.setVisibility(View.GONE);
                needHelpLink.setVisibility(View.VISIBLE);
            } else {
                pinEntry.setText(null);
                pinEntry.setError(false);
                resendCodeLink.setVisibility(View.VISIBLE);
                // Cancelling before start makes the countdown run again from its full duration.
                countDownTimer.cancel();
                countDownTimer.start();
            }
        } else {
            resendCodeLink.setVisibility(View.VISIBLE);
            needHelpLink.setVisibility(View.VISIBLE);
            countDownTimer.cancel();
            // Calling onFinish directly applies the timer's end-of-countdown handling at once
            // after a failed send.
            countDownTimer.onFinish();
            // The failure text comes from the "sendFailureToastMessage" argument and is shown at
            // the bottom of the screen.
            Toast toast = AppUtils.makeToast(getContext(), getArguments().getString("sendFailureToastMessage"));
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();

        }
    }

}

package app.map;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.melrivio.carshare.fragments.PinCodeFragment;

/**
 * Checks the PIN typed against the one that the fragment sent: the right one ends the check
 * (the listener's onResendRequested); a wrong one says so and counts the try, and past
 * maxPinTryOutCount tries the listener refuses and the entry is closed.
 */
public class PinEnteredListener implements PinEntryEditText.OnPinEnteredListener {
    private final PinCodeFragment fragment;

    public PinEnteredListener(PinCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPinEntered(CharSequence pin) {
        Bundle args = fragment.getArguments();
        if (pin.toString().equals(args.getString("pin"))) {
            toast(args.getString("pinSuccessToastMessage"));
            fragment.listener.onResendRequested();
            return;
        }
        int attempt = args.getInt("pinAttempt", 0) + 1;
        args.putInt("pinAttempt", attempt);
        fragment.pinEntry.setError(true);
        fragment.pinEntry.setText(null);
        toast(args.getString("errorToastMessage"));
        if (!fragment.listener.onPinEntered(attempt, args.getInt("maxPinTryOutCount", -1))) {
            fragment.pinEntry.setEnabled(false);
        }
    }

    private void toast(String message) {
        Toast toast = AppUtils.makeToast(fragment.getContext(), message);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }
}

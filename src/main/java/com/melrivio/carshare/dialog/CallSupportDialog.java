/*
 * Builds a support-call dialog that keeps its phone number in the fragment arguments. When the
 * positive button is pressed, that number goes to the dialer.
 */
package com.melrivio.carshare.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Asks the user to call customer support; the positive answer opens the dialer on the number. */
public class CallSupportDialog extends CustomDialog {
    public static class Builder extends CustomDialog.Builder<Builder> {
        public Builder setPhoneNumber(String phoneNumber) {
            arguments.putString("phone_number", phoneNumber);
            return this;
        }

        @Override
        public CallSupportDialog build() {
            return withArguments(new CallSupportDialog());
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == RESULT_POSITIVE) {
            // ACTION_DIAL only fills in the dialer and does not place the call. A missing number
            // falls back to an empty string, which leaves just "tel:".
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getArguments().getString("phone_number", ""))));
        }
        super.onClick(dialog, which);
    }
}

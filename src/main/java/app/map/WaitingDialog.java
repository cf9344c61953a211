/*
 * A non-cancelable progress dialog whose text comes from a string resource id held in the
 * arguments. The builder stores that id, and the dialog reads it back when it creates its view.
 */
package app.map;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

/** A spinner with a message that the user cannot dismiss; the screen dismisses it by its tag. */
public class WaitingDialog extends BaseDialogFragment {
    public static class Builder {
        private final Bundle arguments = new Bundle();

        public Builder setMessage(int messageId) {
            // Stores a string resource id, not the text itself. It is resolved with getString when
            // the dialog is created.
            arguments.putInt("message_id", messageId);
            return this;
        }

        public WaitingDialog build() {
            WaitingDialog dialog = new WaitingDialog();
            dialog.setArguments(arguments);
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this setting, neither the back button nor a touch outside closes the dialog, so
        // only the screen can remove it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireActivity());
        dialog.setIndeterminate(true);
        // The message must have been set through the builder, since the arguments are read here.
        dialog.setMessage(getString(requireArguments().getInt("message_id")));
        return dialog;
    }
}

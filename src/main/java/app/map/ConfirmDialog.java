/*
 * Builds an AlertDialog from its argument bundle and reports the pressed button, or a cancel, to
 * one receiver chosen at that moment. Builder fills the same keys that onCreateDialog reads and
 * can set a target fragment, and onCreate applies the cancelable flag. onClick, onCancel and
 * dismissWithResult all go through sendResult, which passes the dialog's arguments and tag, so one
 * screen can tell its dialogs apart.
 */
package app.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * A dialog built from its arguments (title_id or title, message_id, message or message_html,
 * icon_id, positive_id, negative_id, neutral_id, cancelable). Its answer goes to its listener if
 * one is set, else to the target fragment, the parent fragment or the activity that showed it, with
 * its arguments and tag.
 */
public class ConfirmDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
    /**
     * These reuse DialogInterface's button values, so onClick passes the button it gets straight
     * to sendResult; those values are negative, so 0 is free to mean a cancel.
     */
    public static final int RESULT_POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static final int RESULT_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
    public static final int RESULT_NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
    public static final int RESULT_CANCEL = 0;

    /** Receives the answers; a screen overrides the ones it handles. */
    public interface Listener {
        default void onDialogPositiveClick(Bundle args, String tag) {
        }

        default void onDialogNegativeClick(Bundle args, String tag) {
        }

        default void onDialogNeutral(Bundle args, String tag) {
        }

        default void onDialogCancelled(Bundle args, String tag) {
        }
    }

    /** A listener without a negative answer of its own: the negative button cancels. */
    public interface Callback extends Listener {
        @Override
        default void onDialogNegativeClick(Bundle args, String tag) {
            // So a negative press reaches the same handler as the back key or a touch outside.
            onDialogCancelled(args, tag);
        }
    }

    public interface DialogListener extends Listener {
    }

    public interface OnButtonClickListener extends Listener {
    }

    /**
     * The self type lets a subclass's builder chain these setters and keep its own type.
     */
    public static class Builder<B extends Builder<B>> {
        public final Bundle arguments = new Bundle();
        public Fragment targetFragment;

        @SuppressWarnings("unchecked")
        private B self() {
            // Sound only while B is the concrete builder class itself.
            return (B) this;
        }

        public B setTitle(int titleId) {
            arguments.putInt("title_id", titleId);
            return self();
        }

        public B setTitleText(String title) {
            arguments.putString("title", title);
            return self();
        }

        public B setMessage(int messageId) {
            arguments.putInt("message_id", messageId);
            return self();
        }

        public B setMessageText(String message) {
            arguments.putString("message", message);
            return self();
        }

        public B setPositiveButton(int textId) {
            arguments.putInt("positive_id", textId);
            return self();
        }

        public B setNegativeButton(int textId) {
            arguments.putInt("negative_id", textId);
            return self();
        }

        public B setIcon(int iconId) {
            arguments.putInt("icon_id", iconId);
            return self();
        }

        public B setCancelable(boolean cancelable) {
            arguments.putBoolean("cancelable", cancelable);
            return self();
        }

        public BaseDialogFragment build() {
            return withArguments(new ConfirmDialog());
        }

        /**
         * Lets subclass builders give a ConfirmDialog subtype the same arguments and target.
         */
        protected <D extends ConfirmDialog> D withArguments(D dialog) {
            dialog.setArguments(arguments);
            if (targetFragment != null) {
                // sendResult later finds this fragment through getTargetFragment, ahead of the
                // parent and the activity.
                dialog.setTargetFragment(targetFragment, 0);
            }
            return dialog;
        }
    }

    public Listener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the key the dialog is cancelable; when it is false, the back key and touches
        // outside no longer close it, so no cancel is sent that way.
        setCancelable(arguments().getBoolean("cancelable", true));
    }

    private Bundle arguments() {
        // With no arguments an empty bundle stands in, so every key is absent and each read takes
        // its default.
        return getArguments() == null ? new Bundle() : getArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = arguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // A title string wins over title_id. Likewise message_html beats message, which beats
        // message_id: with both message and message_id set, the text is shown.
        if (args.containsKey("title")) builder.setTitle(args.getString("title"));
        else if (args.containsKey("title_id")) builder.setTitle(args.getInt("title_id"));
        if (args.containsKey("message_html")) builder.setMessage(Html.fromHtml(args.getString("message_html")));
        else if (args.containsKey("message")) builder.setMessage(args.getString("message"));
        else if (args.containsKey("message_id")) builder.setMessage(args.getInt("message_id"));
        if (args.containsKey("icon_id")) builder.setIcon(args.getInt("icon_id"));
        // Only buttons whose keys are set appear; with none of the three, the user can close the
        // dialog only by cancelling it.
        if (args.containsKey("positive_id")) builder.setPositiveButton(args.getInt("positive_id"), this);
        if (args.containsKey("negative_id")) builder.setNegativeButton(args.getInt("negative_id"), this);
        if (args.containsKey("neutral_id")) builder.setNeutralButton(args.getInt("neutral_id"), this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sendResult(which);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // After the base class has handled the cancel, it is reported as RESULT_CANCEL.
        sendResult(RESULT_CANCEL);
    }

    public void dismissWithResult(int result) {
        // The result goes out before dismissal, while the dialog is still attached and its parent
        // and activity can be found. Allowing state loss lets the dismissal go through after the
        // state has been saved.
        sendResult(result);
        dismissAllowingStateLoss();
    }

    /** Hands the answer to the listener, else to the screen that showed the dialog. */
    public void sendResult(int result) {
        Listener target = listener;
        // Order: the set listener, then the target fragment, the parent fragment and the activity;
        // the first one that implements Listener gets the answer, and with none it is dropped.
        if (target == null && getTargetFragment() instanceof Listener) target = (Listener) getTargetFragment();
        if (target == null && getParentFragment() instanceof Listener) target = (Listener) getParentFragment();
        if (target == null && getActivity() instanceof Listener) target = (Listener) getActivity();
        if (target == null) return;
        Bundle args = arguments();
        String tag = getTag();
        switch (result) {
            case RESULT_POSITIVE:
                target.onDialogPositiveClick(args, tag);
                break;
            case RESULT_NEGATIVE:
                target.onDialogNegativeClick(args, tag);
                break;
            case RESULT_NEUTRAL:
                target.onDialogNeutral(args, tag);
                break;
            // Catches RESULT_CANCEL and any other code, so dismissWithResult(5) reports a cancel.
            default:
                target.onDialogCancelled(args, tag);
                break;
        }
    }
}

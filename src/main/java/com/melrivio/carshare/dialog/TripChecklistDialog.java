/*
 * Shows a checklist popup in a plain Dialog with a transparent window and no title bar. The
 * builder puts text, button and icon values into the arguments. onCreateDialog inflates the layout
 * and lets the binder fill the view fields and wire the positive button. It then fills or hides
 * each part according to which argument keys are present.
 */
package com.melrivio.carshare.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.ConfirmDialog;
import app.map.BaseDialogFragment;

public class TripChecklistDialog extends ConfirmDialog {
    public AppCompatButton positiveBtn;
    public TextView titleTxt;
    public TextView messageTxt;
    public AppCompatImageView icon;

    /**
     * A literal string under key2 wins over a string resource id under key, and with neither the
     * view is hidden. For example, with both "title" set to "Check tyres" and "title_id" set, the
     * title reads "Check tyres".
     */
    public final void bindText(TextView textView, String key, String key2, Bundle args) {
        if (args.containsKey(key2)) {
            String title = args.getString(key2);
            textView.setText(title);
        } else if (args.containsKey(key)) {
            int title = args.getInt(key);
            textView.setText(title);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new confirm dialog.
     *
     * @param savedInstanceState this parameter is unused
     * @return new instance of {@link Dialog}
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must run before setContentView, which comes further down, or Android
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(getActivity(), R.layout.trip_checklist_dialog, null);
        // Binding must come before bindText and the other field uses, because the fields are null
        // until then.
        ButterKnife.bind(this, view);
        bindText(titleTxt, "title_id", "title", args);
        bindText(messageTxt, "message_id", "message", args);
        if (args.containsKey("positive_id")) {
            positiveBtn.setText(args.getInt("positive_id"));
        } else {
            positiveBtn.setVisibility(View.GONE);
        }

        // Without an icon id the image view keeps whatever the layout gives it.
        if (args.containsKey("icon_id")) {
            int icon_id = args.getInt("icon_id");
            icon.setImageResource(icon_id);
        }

        dialog.setContentView(view);
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    public static final class TripChecklistBuilder extends Builder<TripChecklistBuilder> {
        /**
         * The target fragment is attached with request code 0, and only when one was given.
         */
        public final BaseDialogFragment build() {
            TripChecklistDialog f = new TripChecklistDialog();
            f.setArguments(arguments);
            if (targetFragment != null) {
                f.setTargetFragment(targetFragment, 0);
            }
            return f;
        }
    }
}

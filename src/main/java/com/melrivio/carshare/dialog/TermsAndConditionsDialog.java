/*
 * Shows a terms-of-use dialog for one city and sends the acceptance to the SDK. The builder stores
 * the agreement text and city id in the fragment arguments. onCreateDialog reads them, together
 * with the shared title, message and button ids, to build an AlertDialog around an inflated
 * layout. onStart then takes over the positive button so it acts only once the switch is on. A tap
 * on the link view, wired by the view binding, opens the terms page in the host activity.
 */
package com.melrivio.carshare.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;

import app.map.AgreementCheckListener;
import androidx.appcompat.app.AlertDialog;
import app.map.ConfirmDialog;
import androidx.core.content.ContextCompat;
import app.map.BaseActivity;
import app.map.BaseDialogFragment;
import app.map.TermsAcceptCallback;

public class TermsAndConditionsDialog extends ConfirmDialog {
    public TextView agreementMessage;
    public SwitchCompat agreementSwitch;

    /**
     * Set just before the accept request is sent. While it is true, further positive taps return
     * early, so only one request goes out.
     */
    public boolean accepting = false;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Each part is optional, and a key missing from the arguments leaves that part out.
        // Passing this as the button listener means the dialog handles DialogInterface clicks
        // itself.
        if (args.containsKey("title_id")) {
            builder.setTitle(args.getInt("title_id"));
        }
        if (args.containsKey("message_id")) {
            builder.setMessage(args.getInt("message_id"));
        }
        if (args.containsKey("positive_id")) {
            builder.setPositiveButton(args.getInt("positive_id"), this);
        }
        if (args.containsKey("negative_id")) {
            builder.setNegativeButton(args.getInt("negative_id"), this);
        }
        View view = View.inflate(getActivity(), R.layout.terms_and_contitions_dialog, null);
        // Fills agreementMessage and agreementSwitch and wires the link view. Both fields are null
        // until this runs, so the lines below depend on it.
        ButterKnife.bind(this, view);

        // Missing text falls back to an empty string rather than null.
        String agreement = getArguments().getString("agreementMessage", "");
        agreementMessage.setText(agreement);

        agreementSwitch.setOnCheckedChangeListener(new AgreementCheckListener(this));

        builder.setView(view);
        AlertDialog dialog = builder.create();

        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    public void onLinkClick() {
        String termsUrl = BuildConfigurationUtils.getConfiguration().getUrls().getTermsOfUse();
        // The host must be a MainActivity, or the cast throws ClassCastException.
        final BaseActivity hostActivity = (MainActivity) getActivity();
        String cityId = getArguments().getString("cityId", "");
        hostActivity.openWebPage(
                termsUrl,
                null,
                hostActivity.getSessionToken(),
                cityId,
                0,
                false
        );
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and AlertDialog only creates its buttons then, so the
        // getButton calls must follow it.
        super.onStart();

        ((AlertDialog) getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(getContext(), R.color.grey_divider));
        ((AlertDialog) getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!agreementSwitch.isChecked()) {
                            return;
                        }
                        String cityId = getArguments().getString("cityId", "");
                        // An empty or missing city id sends no request.
                        if (TextUtils.isEmpty(cityId) || accepting) {
                            return;
                        }

                        accepting = true;
                        MelrivioSdkManager.Api_Mgr.acceptCityTermsOfUse(
                                cityId,
                                new TermsAcceptCallback(TermsAndConditionsDialog.this, cityId)
                        );
                    }
                });

        // Runs on every start, so the switch is off each time the dialog becomes visible again,
        // for example after the host activity stops and restarts.
        agreementSwitch.setChecked(false);
    }

    public static final class TermsAndConditionsBuilder extends Builder<TermsAndConditionsBuilder> {
        public TermsAndConditionsBuilder setAgreementMessage(String message) {
            arguments.putString("agreementMessage", message);
            return this;
        }

        public TermsAndConditionsBuilder setCityId(String id) {
            arguments.putString("cityId", id);
            return this;
        }

        /**
         * The target fragment is attached with request code 0, and only when one was given.
         */
        public final BaseDialogFragment build() {
            TermsAndConditionsDialog f = new TermsAndConditionsDialog();
            f.setArguments(arguments);
            if (targetFragment != null) {
                f.setTargetFragment(targetFragment, 0);
            }
            return f;
        }
    }
}

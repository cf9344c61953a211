package com.melrivio.carshare.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.DebouncedClickListener;
import app.map.ViewFinder;

/**
 * Fills agreementMessage and agreementSwitch from the inflated layout and sends taps on the link
 * view to onLinkClick through a DebouncedClickListener.
 */
public class TermsAndConditionsDialog_ViewBinding implements Unbinder {
    public TermsAndConditionsDialog_ViewBinding(TermsAndConditionsDialog target, View source) {
        target.agreementMessage = ViewFinder.findRequiredViewAs(source, R.id.tandc_message, "field 'agreementMessage'", TextView.class);
        target.agreementSwitch = ViewFinder.findRequiredViewAs(source, R.id.tandc_accept_switch, "field 'agreementSwitch'", SwitchCompat.class);
        View view = ViewFinder.findRequiredView(source, R.id.tandc_link, "method 'onLinkClick'");
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View v) {
                target.onLinkClick();
            }
        });
    }
}

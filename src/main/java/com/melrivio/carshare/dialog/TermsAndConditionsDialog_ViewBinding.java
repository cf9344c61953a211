/*
 * ButterKnife.bind(this, view) in the dialog creates this binder. Each required lookup throws if
 * its view is missing from the layout or has the wrong type, so the layout must contain all three
 * ids.
 */
package com.melrivio.carshare.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills agreementMessage and agreementSwitch from the inflated layout and sends taps on the link
 * view to onLinkClick through a DebouncingOnClickListener.
 */
public class TermsAndConditionsDialog_ViewBinding implements Unbinder {
    private TermsAndConditionsDialog target;

    public TermsAndConditionsDialog_ViewBinding(TermsAndConditionsDialog target, View source) {
        this.target = target;
        target.agreementMessage = Utils.findRequiredViewAsType(source, R.id.tandc_message, "field 'agreementMessage'", TextView.class);
        target.agreementSwitch = Utils.findRequiredViewAsType(source, R.id.tandc_accept_switch, "field 'agreementSwitch'", SwitchCompat.class);
        View view = Utils.findRequiredView(source, R.id.tandc_link, "method 'onLinkClick'");
        // The debouncing listener ignores a second tap that arrives before the first has been
        // handled, so the page is not opened twice by a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLinkClick();
            }
        });
    }

    @Override
    public void unbind() {
        TermsAndConditionsDialog target = this.target;
        // unbind may run only once, and a second call throws. Nulling the fields drops the
        // dialog's view references, but the link listener stays on the view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.agreementMessage = null;
        target.agreementSwitch = null;
    }
}
